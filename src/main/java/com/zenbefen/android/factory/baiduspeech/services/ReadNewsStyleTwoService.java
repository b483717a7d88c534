/*
 * Bound service, the style-two variant of the news reader, which ReflectServices picks for style
 * code 1. onBind keeps the binding Intent, reads sign and showFloat from it, and, unless showFloat
 * is false, builds the floating window from its own menu layout and the float view. NewsBinder
 * hands clients this instance. This menu has no news button. After the parent's handling, onClick
 * opens BDTTsDialogStyleTwoActivity for settings, calls stopService with the saved Intent for
 * dismiss, and starts the news file download.
 */
package com.zenbefen.android.factory.baiduspeech.services;

import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.baiduspeech.BDTTsDialogStyleTwoActivity;
import com.zenbefen.android.factory.baiduspeech.R;
import com.zenbefen.android.factory.baiduspeech.views.FloatWindows;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class ReadNewsStyleTwoService extends ReadNewsService implements View.OnClickListener {

    /**
     * The Intent is saved in onBind so that onClick can pass the same Intent to stopService for
     * the dismiss button.
     */
    private Intent mReadNewsStyleTwoIntent;

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public IBinder onBind(Intent intent) {
        mReadNewsStyleTwoIntent = intent;
        // Extras are read from the Intent that produced this onBind call; showFloat defaults to
        // true when the extra is absent.
        sign = mReadNewsStyleTwoIntent.getStringExtra("sign");
        showFloat = intent.getBooleanExtra("showFloat", true);
        if (showFloat) {
            // Without the floating window no menu view exists, so none of the click branches below
            // can fire.
            initFloatWindows();
        }
        return new NewsBinder();
    }

    /**
     * A local binder that returns this instance, which ReflectServices casts to when the style is
     * 1.
     */
    public class NewsBinder extends Binder {
        public ReadNewsStyleTwoService getService() {
            return ReadNewsStyleTwoService.this;
        }
    }

    /**
     * 初始化悬浮窗
     */
    public void initFloatWindows() {
        // Both views must exist before FloatWindows is created and given them.
        initSpreadView();
        initFloatView();
        mFloatWindows = new FloatWindows(this);
        mFloatWindows.setFloatView(mFloatView);
        mFloatWindows.setSpreadView(mSpreadView);
    }


    /**
     * 初始化展开View
     */
    protected void initSpreadView() {
        // This is the style-two layout, with a null parent as in style one; it has no news button,
        // so menu_news_iv is not assigned here.
        mSpreadView = LayoutInflater.from(this).inflate(R.layout.news_speech_menu_style_two_layout, null);
        close_spread_iv = (ImageView) mSpreadView.findViewById(R.id.close_spread_iv);
        close_spread_iv.setOnClickListener(this);
        menu_news_title_tv = (TextView) mSpreadView.findViewById(R.id.menu_news_title_tv);
        menu_back_iv = (ImageView) mSpreadView.findViewById(R.id.menu_back_iv);
        menu_back_iv.setOnClickListener(this);
        menu_resume_iv = (ImageView) mSpreadView.findViewById(R.id.menu_resume_iv);
        menu_resume_iv.setOnClickListener(this);
        menu_go_iv = (ImageView) mSpreadView.findViewById(R.id.menu_go_iv);
        menu_go_iv.setOnClickListener(this);
        menu_download_iv = (ImageView) mSpreadView.findViewById(R.id.menu_download_iv);
        menu_download_iv.setOnClickListener(this);
        menu_setting_iv = (ImageView) mSpreadView.findViewById(R.id.menu_setting_iv);
        menu_setting_iv.setOnClickListener(this);
        menu_dismiss_iv = (ImageView) mSpreadView.findViewById(R.id.menu_dismiss_iv);
        menu_dismiss_iv.setOnClickListener(this);
        menu_setting_iv = (ImageView) mSpreadView.findViewById(R.id.menu_setting_iv);
        menu_setting_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The parent's handler runs first for every click, and the branches below add to it.
        super.onClick(v);
        if (v.getId() == R.id.menu_setting_iv) {
            // Unlike style one, the spread view is left open when settings opens;
            // FLAG_ACTIVITY_NEW_TASK is needed from a Service context.
            Intent intent = new Intent(this, BDTTsDialogStyleTwoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (v.getId() == R.id.menu_dismiss_iv) {
            // Uses the Intent saved in onBind to name this service.
            stopService(mReadNewsStyleTwoIntent);
        } else if (v.getId() == R.id.menu_download_iv) {
            // The download is started straight from the menu button.
            DownLoadNewsFile();
        }
    }


}
