/*
 * Builds a bare frame as its content and, on first creation only, fills it with one fragment. The
 * module sign comes from the intent or else the config's first module. The fragment's class comes
 * from the intent's className or else the module's "class" value, and is loaded reflectively under
 * Go2Util.APP_PACKAGE. The intent's extras become the fragment's arguments, with the resolved sign
 * put in.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;

import java.util.Map;

/**
 * The launcher: shows the module whose sign the intent gives (the config's first module when
 * none) with the fragment class the config names for it, or the intent's className.
 */
public class ModuleActivity extends FragmentActivity {
    public static final String EXTRA_SIGN = "sign";
    public static final String EXTRA_CLASS_NAME = "className";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.module_content);
        setContentView(content);
        // After recreation the fragment manager restores the fragment it already added, so adding
        // another here would stack a second copy.
        if (savedInstanceState != null) {
            return;
        }
        String sign = getIntent().getStringExtra(EXTRA_SIGN);
        if (TextUtils.isEmpty(sign) && !ConfigureUtils.module_list.isEmpty()) {
            sign = String.valueOf(ConfigureUtils.module_list.get(0).get("sign"));
        }
        Map<String, Object> module = ConfigureUtils.getModuleData(sign);
        String className = getIntent().getStringExtra(EXTRA_CLASS_NAME);
        if (TextUtils.isEmpty(className)) {
            className = ConfigureUtils.getMultiValue(module, "class", "");
        }
        Fragment fragment;
        try {
            // Needs a Fragment subclass with a public no-argument constructor; if loading or
            // creating it fails, the frame stays empty.
            fragment = (Fragment) Class.forName(Go2Util.APP_PACKAGE + className).newInstance();
        } catch (Exception e) {
            return;
        }
        Bundle arguments = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        arguments.putString(EXTRA_SIGN, sign);
        fragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().add(R.id.module_content, fragment).commit();
    }
}
