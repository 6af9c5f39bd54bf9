/*
 * Contact form view that inflates the layout, wires up the comment field, category picker and send
 * button, and passes input to ContactUsController. Tapping or focusing the comment field asks the
 * controller to make sure the user is logged in. The category row opens a dialog of radio buttons
 * built from a string array. The send button hides the keyboard, logs the tap, and then validates
 * the form before handing the category and comment to the controller. mSelectionIndex remembers
 * the confirmed category between dialogs, while mCurrentlySelectedRadioButton tracks the checked
 * button inside the open dialog.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.contactus;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.evtetec.common.ui.views.typefaced.TypefacedTextView;
import com.evtetec.common.utils.DialogUtils;
import com.evtetec.disneymoviesanywhere_goo.DMAView;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;

public class ContactUsViewImpl extends DMAView<ContactUsController> implements ContactUsView {

    /**
     * Category titles, reloaded from resources each time the dialog is built and indexed by
     * mSelectionIndex.
     */
    private String[] mCategories;
    /**
     * Radio button checked in the most recent dialog. The check listeners use it to keep only one
     * button checked, since each button sits in its own inflated row inside a plain LinearLayout.
     */
    private RadioButton mCurrentlySelectedRadioButton;
    private CheckBox mTermsCheckBox;
    private EditText mCommentEditText;
    private TypefacedTextView mCurrentCategory;
    /**
     * Index of the last category confirmed with OK. It starts at 0, so the first category is
     * pre-checked in the first dialog.
     */
    private Integer mSelectionIndex;

    public ContactUsViewImpl(DMAAnalytics analytics) {
        super(analytics);
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.fragment_settings_contact_us, null, false);

        // Handsets get a toolbar set up as the action bar with a back arrow and no title; tablets
        // skip this block.
        boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
        if (isTablet != true) {

            //Toolbar
            Toolbar toolbar = (Toolbar) v.findViewById(R.id.toolbar);
            if (toolbar != null) {
                getActivity().setSupportActionBar(toolbar);
                toolbar.setNavigationIcon(R.drawable.ic_actionbar_back);
            }

            if (getActivity().getSupportActionBar() != null) {
                getActivity().getSupportActionBar().setDisplayShowTitleEnabled(false);
                //Show back arrow
                getActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }

        mSelectionIndex = 0;

        // Looks up the platform's holo light checkbox drawable by name so that the terms checkbox
        // uses it.
        int id = Resources.getSystem().getIdentifier("btn_check_holo_light", "drawable", "android");
        mTermsCheckBox = (CheckBox) v.findViewById(R.id.terms_checkbox);
        mTermsCheckBox.setButtonDrawable(id);
        mCurrentCategory = (TypefacedTextView) v.findViewById(R.id.category_text);
        mCommentEditText = (EditText) v.findViewById(R.id.comments_edit_text);
        // Both click and focus are wired because the focus listener fires only when focus changes.
        // A tap on a field that already has focus reaches only the click listener.
        mCommentEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getController().onCommentEntryStarted();
            }
        });

        mCommentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    getController().onCommentEntryStarted();
                }
            }
        });
        v.findViewById(R.id.category_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });
        v.findViewById(R.id.send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard from the comment field's window before any validation dialog
                // or result appears.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mCommentEditText.getWindowToken(), 0);
                //Send Data to analytics
                getController().trackSendClick();
                // Tracking runs before this call, so the event is logged even when validation
                // stops the send.
                sendFeedback();

            }
        });
        return v;
    }

    @Override
    public void renderFeedbackError() {
        DialogUtils.StyledDialogDataHolder dataHolder = new DialogUtils.StyledDialogDataHolder()
                .title(getString(R.string.contact_us_error_title))
                .message(getString(R.string.contact_us_error_message))
                .positiveText(getString(R.string.ok_choice));

        DialogUtils.showStyledDialog(getActivity(), dataHolder);
    }

    @Override
    public void renderFeedbackSuccess() {
        Toast.makeText(getActivity(), getString(R.string.contact_us_success_title),Toast.LENGTH_SHORT).show();
        //Clear Data
        mCommentEditText.setText("");
        mTermsCheckBox.setChecked(false);
    }

    private void sendFeedback() {
        boolean hasComment;
        boolean termsReady;
        // A comment counts as present when it is non-empty, so a comment of only whitespace passes
        // this check.
        if (mCommentEditText.getText().toString().isEmpty() == false) {
            hasComment = true;
        } else {
            hasComment = false;
        }

        termsReady = mTermsCheckBox.isChecked();

        if (hasComment && termsReady) {
            // The category sent is whatever text the category view shows; until a category is
            // confirmed in the dialog, that is the text the view was created with.
            getController().onSendFeedback(mCurrentCategory.getText().toString(), mCommentEditText.getText().toString());
        } else {
            String message;
            // The comment is checked first, so when both the comment and the agreement are
            // missing, only the please-comment prompt appears.
            if (hasComment == false) {
                message = getString(R.string.contact_us_please_comment);
            } else {
                message = getString(R.string.contact_us_please_agree);
            }

            DialogUtils.StyledDialogDataHolder dataHolder = new DialogUtils.StyledDialogDataHolder()
                    .title(message)
                    .positiveText(getString(R.string.ok_choice));

            DialogUtils.showStyledDialog(getActivity(), dataHolder);
        }

    }

    private void showDialog() {
        DialogUtils.StyledDialogDataHolder dataHolder = new DialogUtils.StyledDialogDataHolder()
                .title(getString(R.string.contact_us_category))
                .customView(getDialogView())
                .positiveText(getString(R.string.ok_choice))
                .positiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Reads the row index stored as the button's tag. For example, confirming
                        // the third row stores 2 and shows mCategories[2]. Dismissing the dialog
                        // without OK leaves both the index and the text unchanged.
                        mSelectionIndex = (Integer) mCurrentlySelectedRadioButton.getTag();
                        mCurrentCategory.setText(mCategories[mSelectionIndex]);
                    }
                });
        DialogUtils.showStyledDialog(getActivity(), dataHolder);
    }

    private LinearLayout getDialogView() {
        LinearLayout categorySelectionsContainer = new LinearLayout(getActivity());
        categorySelectionsContainer.setOrientation(LinearLayout.VERTICAL);
        categorySelectionsContainer.setLayoutParams(
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

        // Re-read on every open, so mCategories always matches the buttons in the current dialog.
        mCategories = getResources().getStringArray(R.array.contact_us_categories);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < mCategories.length; i++) {
            View categoryView = inflater.inflate(R.layout.view_contact_us_category, categorySelectionsContainer, false);
            TypefacedTextView categoryTitle = (TypefacedTextView) categoryView.findViewById(R.id.category_title);
            categoryTitle.setText(mCategories[i]);
            final RadioButton radioButton = (RadioButton) categoryView.findViewById(R.id.category_radio_button);
            // The row index, boxed as an Integer, is what the OK listener reads back.
            radioButton.setTag(i);
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // This listener fires on both check and uncheck. Only a newly checked button
                    // unchecks the previous one and becomes current. The uncheck of the previous
                    // button re-enters here but does nothing, because that button is still
                    // current. For example, opening with index 0 checks row 0 and makes it
                    // current; tapping row 2 then unchecks row 0 and makes row 2 current.
                    if (mCurrentlySelectedRadioButton != radioButton) {
                        if (mCurrentlySelectedRadioButton != null) {
                            mCurrentlySelectedRadioButton.setChecked(false);
                        }
                        mCurrentlySelectedRadioButton = radioButton;
                    }
                }
            });

            // This runs after the listener is attached, so the pre-checked row also becomes
            // mCurrentlySelectedRadioButton and replaces any button left from an earlier dialog.
            // That keeps OK working even if the user taps nothing.
            if (i == mSelectionIndex) {
                radioButton.setChecked(true);
            }
            categorySelectionsContainer.addView(categoryView);
        }

        return categorySelectionsContainer;
    }
}
