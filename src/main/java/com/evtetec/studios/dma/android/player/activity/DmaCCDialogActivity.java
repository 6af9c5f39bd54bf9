/*
 * Runs a dialog-only activity. On creation it loads the shared caption style from DataCache and
 * lists every text size by its enum name in a single-choice dialog. A choice saves the style and
 * dismisses the dialog. Any dismissal, including back, finishes the activity, and onDestroy then
 * clears the player's caption-dialog flag.
 */
package com.evtetec.studios.dma.android.player.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.evtetec.studios.dma.android.player.DataCache;
import com.evtetec.studios.dma.android.player.support.CCStyleSupport;
import com.evtetec.studios.android.cathoid.utils.SharedPrefUtils;

/**
 * Caption settings shown over the player: picks the caption text size. The player stays open
 * while the "ccSettingDialog" flag is set; the flag is cleared when this screen closes.
 */
public class DmaCCDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final CCStyleSupport style = DataCache.getCCStyleSupport();
        // Loaded before the dialog opens, so saving after a choice keeps the rest of the stored
        // style and changes only the text size.
        style.load();
        final CCStyleSupport.TextSize[] sizes = CCStyleSupport.TextSize.values();
        String[] names = new String[sizes.length];
        for (int i = 0; i < sizes.length; i++) {
            // The raw enum names in declaration order become the list labels, so list position
            // which maps straight back to sizes[which].
            names[i] = sizes[i].name();
        }
        new AlertDialog.Builder(this)
                .setSingleChoiceItems(names, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        style.setTextSize(sizes[which]);
                        style.save();
                        dialog.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Finishing here leads to onDestroy, which clears the flag after both a
                        // choice and a cancel.
                        finish();
                    }
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        // Cleared on destroy rather than on a click, so the flag is also reset when the dialog is
        // cancelled or the activity is torn down.
        SharedPrefUtils.updateSharedPref(DisneyMoviePlayerActivity.KEY_CC_SETTING_DIALOG, false);
        super.onDestroy();
    }
}
