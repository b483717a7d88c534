/*
 * Shows a radio group of speech rates and checks the one that matches the stored rate. On a new
 * choice it saves the chosen button's tag as the rate and closes.
 */
package com.zenbefen.android.factory.baiduspeech;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zenbefen.android.factory.baiduspeech.utils.BDTTsUtils;

/**
 * The reader's settings dialog (style one): a choice of speech rates, which the reader uses from
 * its next part on. A choice closes the dialog.
 */
public class BDTTsDialogStyleOneActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.speech_setting_title);
        setContentView(getLayoutId());
        RadioGroup group = (RadioGroup) findViewById(R.id.speech_rate_rg);
        // Buttons are matched by string tag: a stored 1.5f becomes "1.5" and checks the button
        // tagged "1.5". Every child of the group must be a RadioButton.
        String rate = String.valueOf(BDTTsUtils.getSpeechRate(this));
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            ((RadioButton) child).setChecked(rate.equals(child.getTag()));
        }
        // The listener is set after the initial check, so restoring the current rate does not save
        // and close.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                BDTTsUtils.setSpeechRate(BDTTsDialogStyleOneActivity.this,
                        Float.parseFloat((String) group.findViewById(checkedId).getTag()));
                finish();
            }
        });
    }

    protected int getLayoutId() {
        return R.layout.bdtts_dialog_style_one_layout;
    }
}
