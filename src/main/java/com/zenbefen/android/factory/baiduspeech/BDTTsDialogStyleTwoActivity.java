package com.zenbefen.android.factory.baiduspeech;

/**
 * The reader's settings dialog (style two): the same choice of speech rates in a row.
 */
public class BDTTsDialogStyleTwoActivity extends BDTTsDialogStyleOneActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.bdtts_dialog_style_two_layout;
    }
}
