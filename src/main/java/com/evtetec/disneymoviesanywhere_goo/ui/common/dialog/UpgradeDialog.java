/*
 * Builds the data for a styled upgrade dialog from AppUpgradeOptions; the caller displays it. A
 * required upgrade makes the dialog non-cancelable and switches the title. The positive button
 * opens the options' upgrade URL, or the store page built from the package name. It then finishes
 * the calling activity when the context is one.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.evtetec.common.utils.DialogUtils;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.platform.model.AppUpgradeOptions;

public class UpgradeDialog {

    public static DialogUtils.StyledDialogDataHolder getUpgradeDialog(final Context context, final AppUpgradeOptions upgradeOptions) {
        // Only an optional upgrade can be cancelled; the message falls back to a default string
        // when the options carry none.
        DialogUtils.StyledDialogDataHolder dataHolder = new DialogUtils.StyledDialogDataHolder()
                .isCancelable(!upgradeOptions.isUpgradeRequired())
                .title(upgradeOptions.isUpgradeRequired() ? context.getString(R.string.upgrade_required) : context.getString(R.string.upgrade_available))
                .message(upgradeOptions.getMessage() != null ? upgradeOptions.getMessage() : context.getString(R.string.upgrade_message))
                .positiveText(context.getString(R.string.upgrade_positive))
                .positiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri uri = getDefaultStoreUri(context);

                        // Only a non-empty upgrade URL replaces the store URI, and a parse
                        // exception keeps the store URI.
                        if(upgradeOptions.getUpgradeUrl() != null && !upgradeOptions.getUpgradeUrl().isEmpty()) {
                            try {
                                uri = Uri.parse(upgradeOptions.getUpgradeUrl());
                            } catch(Exception ex) {
                            }
                        }

                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(i);

                        // The context is finished only when it is an Activity; any other context
                        // just launches the view intent.
                        if (context instanceof Activity) {
                            Activity activity = (Activity)context;
                            activity.finish();
                        }
                    }
                });

        return dataHolder;
    }

    private static Uri getDefaultStoreUri(Context context) {
        // The store base string followed by the app's package name, for example base plus this
        // app's id.
        return Uri.parse(context.getString(R.string.base_store_uri) + context.getPackageName().toString());
    }


}
