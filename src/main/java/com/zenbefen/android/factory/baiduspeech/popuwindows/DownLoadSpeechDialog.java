/*
 * Asks whether to save the spoken text of the current item, showing a different message when
 * BDTTsUtils already finds the file for ReadNewsService.mCid. Confirming calls DownLoadNewsFile on
 * the reader service; that call does nothing while no text is loaded, and a toast appears once the
 * file is written.
 */
package com.zenbefen.android.factory.baiduspeech.popuwindows;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.zenbefen.android.factory.baiduspeech.R;
import com.zenbefen.android.factory.baiduspeech.utils.BDTTsUtils;
import com.zenbefen.android.factory.baiduspeech.utils.ReflectServices;

/**
 * Offers to save the speech of the item being read to a file, and saves it on confirmation.
 */
public class DownLoadSpeechDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.speech_download_title)
                .setMessage(BDTTsUtils.ExitsSpeechFile() ? R.string.speech_file_exists : R.string.speech_download_ask)
                .setPositiveButton(R.string.speech_download, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ReflectServices.mReadNewsService.DownLoadNewsFile();
                    }
                })
                .setNegativeButton(R.string.speech_cancel, null)
                .create();
    }
}
