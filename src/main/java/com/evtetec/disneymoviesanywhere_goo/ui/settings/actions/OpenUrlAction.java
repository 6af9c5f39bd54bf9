/*
 * Opens a web address in whatever app handles ACTION_VIEW, but only after the user confirms a
 * continue-to-web dialog. An empty address shows no dialog at all.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.actions;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.evtetec.common.utils.DialogUtils;
import com.evtetec.disneymoviesanywhere_goo.R;

public class OpenUrlAction extends SettingsAction {
    private Activity mContext;
    private String mUrl;

    public OpenUrlAction(Activity context, String url) {
        mContext = context;
        mUrl = url;
    }

    @Override
    public void performAction() {
        if (!mUrl.isEmpty()) {

            final DialogUtils.StyledDialogDataHolder dataHolder = new DialogUtils.StyledDialogDataHolder()
                    .title(mContext.getString(R.string.continue_to_web_title))
                    .message(mContext.getString(R.string.continue_to_web_message))
                    .positiveText(mContext.getString(R.string.continue_choice))
                    .negativeText(mContext.getString(R.string.cancel_choice))
                    .positiveListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The intent names no target component, so the system chooses the
                            // handler from the parsed URI.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(mUrl));
                            mContext.startActivity(intent);
                        }
                    });

            // Nothing is launched until the positive button is tapped. The cancel button has no
            // listener here, so it runs no code of this class.
            DialogUtils.showStyledDialog(mContext, dataHolder);
        }
    }
}
