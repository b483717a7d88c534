/*
 * Client-side helper that binds one of the two news-reading services and forwards playback calls
 * to it. BindSercice picks the service class from a style code (0 for style one, 1 for style two),
 * puts sign and optionally showFloat on the Intent, and binds through one static connection. When
 * the connection fires, the stored style code decides which NewsBinder to cast, and the instance
 * goes into the static mReadNewsService. The forwarding methods call that field directly, so they
 * need the connection to have happened first. The state is static and shared by all instances, so
 * the latest bind wins.
 */
package com.zenbefen.android.factory.baiduspeech.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;

import com.zenbefen.android.factory.baiduspeech.popuwindows.DownLoadSpeechDialog;
import com.zenbefen.android.factory.baiduspeech.services.ReadNewsService;
import com.zenbefen.android.factory.baiduspeech.services.ReadNewsStyleOneService;
import com.zenbefen.android.factory.baiduspeech.services.ReadNewsStyleTwoService;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class ReflectServices {

    /**
     * Static, so every instance shares the Intent built by the most recent BindSercice call.
     */
    private static Intent mServiceIntent;

    /**
     * This must still hold the style of the bind being connected when onServiceConnected runs,
     * since it chooses the binder cast.
     */
    private static int mReadNewsStyle;
    private DownLoadSpeechDialog mDownLoadSpeechDialog;

    /**
     * Set in onServiceConnected and null before the first connection; CloseServices is the only
     * method here that checks for null.
     */
    public static ReadNewsService mReadNewsService;

    public void BindSercice(Context mContext,int ReadNewsStyle,String sign) {
        mReadNewsStyle = ReadNewsStyle;
        // Only 0 and 1 select a service; any other code leaves mServiceIntent as it was, which is
        // null on a first call.
        if (mReadNewsStyle == 0) {
            mServiceIntent = new Intent(mContext, ReadNewsStyleOneService.class);
        } else if (mReadNewsStyle == 1) {
            mServiceIntent = new Intent(mContext, ReadNewsStyleTwoService.class);
        }
        mServiceIntent.putExtra("sign", sign);
        // BIND_AUTO_CREATE creates the service if needed; the binder then arrives in
        // onServiceConnected.
        mContext.bindService(mServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * This overload also passes showFloat; the three-argument overload omits it, so the services
     * default it to true.
     */
    public void BindSercice(Context mContext,int ReadNewsStyle,String sign,boolean showFloat) {
        mReadNewsStyle = ReadNewsStyle;
        if (mReadNewsStyle == 0) {
            mServiceIntent = new Intent(mContext, ReadNewsStyleOneService.class);
        } else if (mReadNewsStyle == 1) {
            mServiceIntent = new Intent(mContext, ReadNewsStyleTwoService.class);
        }
        mServiceIntent.putExtra("sign", sign);
        mServiceIntent.putExtra("showFloat", showFloat);
        mContext.bindService(mServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * One static connection serves both styles, so unbinding must use a context that bound with
     * it.
     */
    private static ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Any style other than 1 casts to style one's binder, which matches BindSercice's 0
            // case.
            if (mReadNewsStyle == 1) {
                mReadNewsService = ((ReadNewsStyleTwoService.NewsBinder) service).getService();
            } else {
                mReadNewsService = ((ReadNewsStyleOneService.NewsBinder) service).getService();
            }
        }

        // Disconnection leaves mReadNewsService holding the old instance.
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };


    public boolean mCidEqualId(String Id) {
        // mCid must be non-null, or equals throws a NullPointerException.
        return ReadNewsService.mCid.equals(Id);
    }

    public void InitDataByIdView(String id, String mCid) {
        // Needs a connected service; the data is initialised before show is called.
        mReadNewsService.initDataByIdView(id, mCid);
        mReadNewsService.show();
    }


    public boolean ExitsSpeechFile() {
        return BDTTsUtils.ExitsSpeechFile();
    }

    public void pause() {
        mReadNewsService.pause();
    }

    public void resume() {
        mReadNewsService.resume();
    }

    public void stop() {
        mReadNewsService.stop();
    }

    public void InitDownLoadSpeechDialog(FragmentManager fragmentManager) {
        // Each call creates and shows a new dialog and replaces the stored reference.
        mDownLoadSpeechDialog = new DownLoadSpeechDialog();
        mDownLoadSpeechDialog.show(fragmentManager, "downloadspeechdialog");
    }

    public void UnBindServices(Context mContext) {
        // unbindService does not trigger onServiceDisconnected, so mReadNewsService keeps the old
        // instance afterwards.
        mContext.unbindService(mServiceConnection);
    }

    public void CloseServices(Context mContext) {
        // This closes the floating view only; the service stays bound until UnBindServices is
        // called.
        if (mReadNewsService != null) {
            mReadNewsService.closeFloatView();
        }
    }

    public void DownLoadFile() {
        mReadNewsService.DownLoadNewsFile();
    }
}
