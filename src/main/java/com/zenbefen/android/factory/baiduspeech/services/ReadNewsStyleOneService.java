/*
 * Bound service, the style-one variant of the news reader, which ReflectServices picks for style
 * code 0. onBind reads sign and showFloat from the binding Intent and, unless showFloat is false,
 * builds the floating window from a spread menu view and the float view. Clients reach the service
 * instance through NewsBinder.getService. Each menu click goes first to the parent's onClick. The
 * settings button also collapses the spread view and opens BDTTsDialogStyleOneActivity.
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

import com.zenbefen.android.factory.baiduspeech.BDTTsDialogStyleOneActivity;
import com.zenbefen.android.factory.baiduspeech.R;
import com.zenbefen.android.factory.baiduspeech.views.FloatWindows;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class ReadNewsStyleOneService extends ReadNewsService implements View.OnClickListener {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Extras come from the Intent of the bind that triggered onBind; showFloat defaults to
        // true, as it does when the three-argument BindSercice is used.
        sign = intent.getStringExtra("sign");
        showFloat = intent.getBooleanExtra("showFloat", true);
        if (showFloat) {
            // The menu views, and so every source of onClick, exist only after this runs, so
            // mFloatWindows is set whenever a click can arrive.
            initFloatWindows();
        }
        return new NewsBinder();
    }

    /**
     * A local binder that returns this instance directly, so the client must be in the same
     * process to cast the IBinder and call getService.
     */
    public class NewsBinder extends Binder {
        public ReadNewsStyleOneService getService() {
            return ReadNewsStyleOneService.this;
        }
    }

    /**
     * 初始化悬浮窗
     */
    public void initFloatWindows() {
        // Both views are built before FloatWindows is created and given them.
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
        // Inflated with a null parent, so the layout params on the XML root are not applied; the
        // view is handed to FloatWindows instead.
        mSpreadView = LayoutInflater.from(this).inflate(R.layout.layout_menu, null);
        close_spread_iv = (ImageView) mSpreadView.findViewById(R.id.close_spread_iv);
        close_spread_iv.setOnClickListener(this);
        menu_news_iv = (ImageView) mSpreadView.findViewById(R.id.menu_news_iv);
        menu_news_iv.setOnClickListener(this);
        // The title view is only looked up; it gets no click listener.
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
    }


    @Override
    public void onClick(View v) {
        // The parent's handler runs for every button; this override only adds the settings case.
        super.onClick(v);
        if (v.getId() == R.id.menu_setting_iv) {
            // The spread menu is closed before the settings screen opens; FLAG_ACTIVITY_NEW_TASK
            // is needed because a Service is not an Activity context.
            mFloatWindows.closeSpreadView();
            Intent intent = new Intent(this, BDTTsDialogStyleOneActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

}
