/*
 * A dialog fragment with a fixed title and a message picked from a string array by the integer
 * "dialog_type" argument. Both ways of leaving end in report: the OK button passes the button id
 * it received, and cancelling passes BUTTON_NEGATIVE, so the listener can tell them apart.
 */
package com.evtetec.studios.android.cathoid.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.evtetec.studios.android.cathoid.R;
import com.evtetec.studios.android.cathoid.utils.ResourceUtils;

/**
 * Error dialog of the player. The argument "dialog_type" picks the message (0 concurrency, 1
 * license, 2 network, 5 playback, 6 device); the listener gets the type and the button pressed.
 */
public class PlayerDialog extends DialogFragment {

    public interface OnDialogEventListener {
        void onResult(int id, int option);
    }

    /**
     * A plain field that is not saved in the arguments, so a recreated fragment has no listener
     * until one is set again, and its results are dropped.
     */
    private OnDialogEventListener mListener;

    public void setOnDialogEventListener(OnDialogEventListener listener) {
        mListener = listener;
    }

    private int getDialogType() {
        // getInt returns 0 when the key is absent, so missing arguments and a missing key both
        // give type 0.
        return getArguments() == null ? 0 : getArguments().getInt("dialog_type");
    }

    public String getTitle() {
        return ResourceUtils.getAppString(R.string.player_dialog_title);
    }

    public String getMessage() {
        String[] messages = ResourceUtils.getAppStringArray(R.array.player_dialog_messages);
        int type = getDialogType();
        // A type past the end of the array falls back to the last message. For example, type 9
        // with seven messages shows message index 6.
        return messages[type < messages.length ? type : messages.length - 1];
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(getTitle())
                .setMessage(getMessage())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is BUTTON_POSITIVE here, since it is the only button.
                        report(which);
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A back press or a touch outside the dialog is reported as the negative option.
        report(DialogInterface.BUTTON_NEGATIVE);
    }

    private void report(int option) {
        if (mListener != null) {
            mListener.onResult(getDialogType(), option);
        }
    }
}
