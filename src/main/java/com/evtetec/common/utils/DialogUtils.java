/*
 * Builds and shows the app's alert and progress dialogs. Callers fill a StyledDialogDataHolder
 * through its chained setters and pass it to showStyledDialog, showRadioButtonDialog or
 * showTVDialog, which copy its title, message, button texts, listeners, custom view and cancelable
 * flag onto an AlertDialog.Builder. Dialogs are shown only when the activity is not finishing. The
 * styled variants then restyle the positive and negative buttons after show, and showStyledDialog
 * also reports the visible title and body to analytics when the activity supports it.
 */
package com.evtetec.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evtetec.common.interfaces.AnalyticsContainer;
import com.evtetec.common.ui.views.typefaced.TypefacedTextView;
import com.evtetec.disneymoviesanywhere_goo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DialogUtils {

    /**
     * Shows a non-cancelable indeterminate spinner with no cancel listener.
     */
    public static ProgressDialog showStyledProgressDialog(Context context, String message) {
        return showStyledProgressDialog(context, message, false, null);
    }

    public static ProgressDialog showStyledProgressDialog(Context context, String message, boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {
        // Wrapping the context in the light Holo dialog theme styles the dialog the same way
        // whatever the caller's activity theme is.
        ProgressDialog dialog = new ProgressDialog(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog));
        dialog.setIndeterminate(true);
        dialog.setCancelable(cancelable);
        // Outside touches never cancel, even when cancelable is true; in that case
        // onCancelListener runs only on back or an explicit cancel.
        dialog.setCanceledOnTouchOutside(false);
        if (onCancelListener != null) {
            dialog.setOnCancelListener(onCancelListener);
        }
        dialog.setMessage(message);
        dialog.show();
        return dialog;
    }

    /**
     * Shows provider radio buttons from view_modal_options. Each map entry, in insertion order,
     * reveals the panel and radio button whose ids are the lower-cased key plus _panel and
     * _radio_button, and its value sets the initial check. A click reports the button's position
     * among the shown buttons to the holder's selected-item listener.
     */
    public static AlertDialog showRadioButtonDialog(final Activity context,final LinkedHashMap<String,Boolean> providerLinkedHashMapActiveState,final StyledDialogDataHolder dataHolder){
        // Read from assets on each call rather than through CustomFont's cache.
        final Typeface matterHornSemiBold = Typeface.createFromAsset(context.getAssets(), "fonts/Matterhorn_SemiBold.otf");
        final View titleView = LayoutInflater.from(context).inflate(R.layout.dialog_title, null);
        TextView titleTextView = (TextView) titleView.findViewById(R.id.modal_title);
        titleTextView.setText(dataHolder.title);
        final View optionsView =LayoutInflater.from(context).inflate(R.layout.view_modal_options, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
                .setOnCancelListener(dataHolder.cancelListener)
                .setPositiveButton(dataHolder.positiveText, dataHolder.positiveListener)
                .setNegativeButton(dataHolder.negativeText, dataHolder.negativeListener);
        TypefacedTextView textViewMessage = (TypefacedTextView) optionsView.findViewById(R.id.detail_text);
        textViewMessage.setText(dataHolder.message);

        // LinkedHashMap iteration keeps the caller's insertion order, which fixes the order of
        // radioButtons and so the indices reported on click.
        Iterator it = providerLinkedHashMapActiveState.entrySet().iterator();
        final List<RadioButton> radioButtons = new ArrayList<>();

        int i = 0;
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry)it.next();
            String provider = pair.getKey().toString().toLowerCase();
            // Entries with this key get no panel. The continue skips the i++ at the end, so i
            // keeps matching radioButtons' size.
            if(provider.equals("itunes"))
            {
                continue;
            }
            String panelName = provider + "_panel";
            // Ids are looked up by name at runtime, so key "abc" needs ids abc_panel and
            // abc_radio_button in view_modal_options; getIdentifier returns 0 when no such id
            // exists.
            int identifier = context.getResources().getIdentifier(panelName, "id", context.getPackageName());

            String rbtnName = provider + "_radio_button";
            int identifierRbtn = context.getResources().getIdentifier(rbtnName, "id", context.getPackageName());
            LinearLayout serviceOptionRootView = (LinearLayout) optionsView.findViewById(identifier);

            final RadioButton rdButton = (RadioButton) optionsView.findViewById(identifierRbtn);
            // Only panels for keys in the map are made visible; every other panel keeps the
            // visibility the layout gives it.
            serviceOptionRootView.setVisibility(View.VISIBLE);
            radioButtons.add(rdButton);
            // Values must be non-null Booleans, since the cast unboxes them.
            boolean isActive = (boolean) pair.getValue();
            if(isActive)
            {
                rdButton.setChecked(true);
            }

            // radioButtons.get(i) is the rdButton just added. The handler enforces single choice
            // by hand: it unchecks every listed button, then checks the clicked one. indexOf
            // counts only shown buttons, so with keys [a, skipped, b], clicking b reports 1.
            radioButtons.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    for(RadioButton btn : radioButtons) {
                        btn.setChecked(false);
                    }

                    ((RadioButton)v).setChecked(true);
                    if (dataHolder.mSelectedItemListener != null) {
                        dataHolder.mSelectedItemListener.onSelectedItemChanged(radioButtons.indexOf(v));
                    }
                }
            });

            i++;
        }

        // title defaults to "", so the custom title view is used only when a non-empty title was
        // set.
        if (!dataHolder.title.isEmpty()) {
            builder.setCustomTitle(titleView);
        }

        // A custom view replaces the generated radio options, although the loop above has already
        // configured them.
        if (dataHolder.customView != null) {
            builder.setView(dataHolder.customView);
        } else {
            builder.setView(optionsView);
        }

        builder.setCancelable(dataHolder.isCancelable);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(dataHolder.isCancelable);
        dialog.setOnDismissListener(dataHolder.dismissListener);
        // When the activity is finishing, the dialog is still created and returned, just not
        // shown, and its buttons are then not yet created, so the null checks below skip styling.
        if (!context.isFinishing()) {
            dialog.show();
        }

        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (button != null) {
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            button.setTypeface(matterHornSemiBold);
            button.setTextColor(context.getResources().getColor(com.evtetec.dmaassets.R.color.dark_grey));
        }

        Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (negativeButton != null) {
            negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            negativeButton.setTypeface(matterHornSemiBold);
            negativeButton.setTextColor(context.getResources().getColor(com.evtetec.dmaassets.R.color.dark_grey));
        }
        return dialog;

    }


    /**
     * Builds, but does not show, an offline notice whose single button only dismisses it. Back or
     * an outside touch also closes it.
     */
    public static AlertDialog getOfflineDialog(Activity activity)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.mode_offline_dialog_title);
        builder.setMessage(activity.getString(R.string.mode_offline_dialog_message));
        builder.setPositiveButton(activity.getString(R.string.mode_offline_dialog_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        final AlertDialog offlineDialog = builder.create();
        offlineDialog.setCancelable(true);
        offlineDialog.setCanceledOnTouchOutside(true);

        return offlineDialog;
    }

    /**
     * General styled dialog. A plain message takes priority over the spannable, a custom view
     * replaces the message view, the theme depends on API level, and the parts actually placed are
     * tracked before showing.
     */
    public static AlertDialog showStyledDialog(Activity context, StyledDialogDataHolder dataHolder) {
        Typeface matterHornSemiBold = Typeface.createFromAsset(context.getAssets(), "fonts/Matterhorn_SemiBold.otf");
        View titleView = LayoutInflater.from(context).inflate(R.layout.dialog_title, null);
        TextView titleTextView = (TextView) titleView.findViewById(R.id.modal_title);
        titleTextView.setText(dataHolder.title);

        View detailView = LayoutInflater.from(context).inflate(R.layout.dialog_message, null);
        TextView detailTextView = (TextView) detailView.findViewById(R.id.detail_text);
        // message defaults to "" and wins over messageSpannable when both are set. Dark grey text
        // is applied only on Lollipop and later.
        if (!dataHolder.message.isEmpty()) {
            detailTextView.setText(dataHolder.message);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                detailTextView.setTextColor(context.getResources().getColor(com.evtetec.dmaassets.R.color.dark_grey));
            }
        } else if (dataHolder.messageSpannable != null) {
            detailTextView.setText(dataHolder.messageSpannable);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                detailTextView.setTextColor(context.getResources().getColor(com.evtetec.dmaassets.R.color.dark_grey));
            }
        }

        // Before Lollipop the Holo light theme is used; from Lollipop on, the app's
        // AlertDialogTheme style.
        int alertStyle = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? AlertDialog.THEME_HOLO_LIGHT : R.style.AlertDialogTheme;

        AlertDialog.Builder builder = new AlertDialog.Builder(context, alertStyle)
                .setOnCancelListener(dataHolder.cancelListener)
                .setPositiveButton(dataHolder.positiveText, dataHolder.positiveListener)
                .setNegativeButton(dataHolder.negativeText, dataHolder.negativeListener);

        // Both stay empty unless the matching part is actually placed in the dialog; they decide
        // what the analytics call below receives.
        String modalTitle = "";
        String modalMessage = "";
        if (!dataHolder.title.isEmpty()) {
            modalTitle = dataHolder.title;
            builder.setCustomTitle(titleView);
        }

        // With a custom view the message is neither shown nor tracked, even if one was set.
        if (dataHolder.customView != null) {
            builder.setView(dataHolder.customView);
        } else {
            // With no message and no spannable, no body view is set, so the dialog carries only a
            // title and buttons.
            if (!dataHolder.message.isEmpty()  || dataHolder.messageSpannable != null) {
                // The tracked body uses the spannable's text only when no plain message is set.
                if(dataHolder.message.isEmpty())
                    modalMessage = dataHolder.messageSpannable.toString();
                else
                    modalMessage = dataHolder.message;
                builder.setView(detailView);
            }
        }

        builder.setCancelable(dataHolder.isCancelable);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(dataHolder.isCancelable);
        dialog.setOnDismissListener(dataHolder.dismissListener);

        // Each key is added only for a non-empty part; title "Error" with no message sends only
        // modal_alert_title. Tracking runs before show, even for a finishing activity, but only
        // when the activity implements AnalyticsContainer.
        if(!modalTitle.isEmpty() || !modalMessage.isEmpty()) {

            //Track the dialog's title and message as an analytics view
            HashMap<String, String> alertData = new HashMap<>();
            if(!modalTitle.isEmpty())
                alertData.put("modal_alert_title", modalTitle);
            if(!modalMessage.isEmpty())
                alertData.put("modal_alert_body", modalMessage);
            if (context instanceof AnalyticsContainer) {
                ((AnalyticsContainer) context).getAnalytics().trackTealiumView(dialog, alertData);
            }
        }

        if (!context.isFinishing()) {
            dialog.show();
        }

        // Buttons exist only after show, so they are restyled here: 14sp, semi-bold asset font,
        // dark grey, the same for both buttons.
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (button != null) {
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            button.setTypeface(matterHornSemiBold);
            button.setTextColor(context.getResources().getColor(com.evtetec.dmaassets.R.color.dark_grey));
        }

        Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (negativeButton != null) {
            negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            negativeButton.setTypeface(matterHornSemiBold);
            negativeButton.setTextColor(context.getResources().getColor(com.evtetec.dmaassets.R.color.dark_grey));
        }
        return dialog;
    }

    /**
     * Plain-themed dialog with a builder title, a negative button and the holder's custom view.
     * Unlike the styled variants it has no positive button and no button restyling.
     */
    public static AlertDialog showTVDialog(Activity context, StyledDialogDataHolder dataHolder) {
        View detailView = LayoutInflater.from(context).inflate(R.layout.dialog_message, null);
        TextView detailTextView = (TextView) detailView.findViewById(R.id.detail_text);
        if (!dataHolder.message.isEmpty()) {
            detailTextView.setText(dataHolder.message);
        } else if (dataHolder.messageSpannable != null) {
            detailTextView.setText(dataHolder.messageSpannable);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setOnCancelListener(dataHolder.cancelListener)
                .setNegativeButton(dataHolder.negativeText, dataHolder.negativeListener)
                .setOnItemSelectedListener(dataHolder.selectionListener);

        // Uses the builder's own title rather than the dialog_title layout, and passes an empty
        // title straight through.
        builder.setTitle(dataHolder.title);

        builder.setView(dataHolder.customView);
        
        builder.setCancelable(dataHolder.isCancelable);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(dataHolder.isCancelable);
        dialog.setOnDismissListener(dataHolder.dismissListener);
        if (!context.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Data holder class
     */
    public static class StyledDialogDataHolder {

        /**
         * title and message default to "" because the show methods call isEmpty on them, so their
         * setters must not be given null.
         */
        private String title = "";
        private String message = "";
        private String positiveText; //If not setting the positive or negative button
        private String negativeText; //listener you must set the text for them too, otherwise they'll remain hidden.
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnCancelListener cancelListener;
        private DialogInterface.OnDismissListener dismissListener;
        /**
         * Shown only when message is empty; set through messageSpannble.
         */
        private SpannableString messageSpannable = null;
        private AdapterView.OnItemSelectedListener selectionListener;
        private View customView;
        /**
         * Covers both back-key and outside-touch cancellation; true by default.
         */
        private boolean isCancelable = true;
        /**
         * Called only by showRadioButtonDialog, with the clicked button's position among the shown
         * buttons.
         */
        private OnSelectedItem mSelectedItemListener;

        public interface OnSelectedItem{
            /**
             * showRadioButtonDialog passes the position as a boxed Integer.
             */
            void onSelectedItemChanged(Object serviceName);
        }

        /**
         * Every setter returns this, so a holder is built in one chained expression and then
         * passed to a show method.
         */
        public StyledDialogDataHolder selectedItemChange(OnSelectedItem listener){
            this.mSelectedItemListener = listener;
            return this;
        }


        public StyledDialogDataHolder title(final String title) {
            this.title = title;
            return this;
        }

        public StyledDialogDataHolder message(final String message) {
            this.message = message;
            return this;
        }

        public StyledDialogDataHolder messageSpannble(final SpannableString message) {
            this.messageSpannable = message;
            return this;
        }

        public StyledDialogDataHolder positiveText(final String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public StyledDialogDataHolder negativeText(final String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public StyledDialogDataHolder isCancelable(boolean isCancelable){
            this.isCancelable = isCancelable;
            return this;
        }

        public StyledDialogDataHolder selectionListener(AdapterView.OnItemSelectedListener selectionListener) {
            this.selectionListener = selectionListener;
            return this;
        }

        public StyledDialogDataHolder positiveListener(DialogInterface.OnClickListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public StyledDialogDataHolder negativeListener(DialogInterface.OnClickListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        public StyledDialogDataHolder cancelListener(DialogInterface.OnCancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public StyledDialogDataHolder customView(View customView) {
            this.customView = customView;
            return this;
        }

        public StyledDialogDataHolder dismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }
    }
}
