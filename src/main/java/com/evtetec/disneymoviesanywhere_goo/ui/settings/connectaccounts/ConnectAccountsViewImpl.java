/*
 * Shows the connect-accounts settings screen, where each video provider row has a checkbox that
 * links or unlinks the account and a radio button that picks the provider used for purchases.
 * onCreateView must run first, because it finds every widget and attaches the listeners that the
 * later calls rely on. A tap on a linkable checkbox becomes an onConnectAccountClick request to
 * the controller. A per-provider linking flag then blocks further taps until onAccountLinkFinished
 * clears it. The boxes are ticked only by render, which also draws panel visibility and the
 * selected purchase option, while radio choices go back to the controller through
 * updatePurchaseOption.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.connectaccounts;

import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtetec.common.ui.views.typefaced.TypefacedTextView;
import com.evtetec.common.utils.DialogUtils;
import com.evtetec.disneymoviesanywhere_goo.DMAPlatform;
import com.evtetec.disneymoviesanywhere_goo.DMAView;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.model.ConnectAccountsContentItem;

import java.util.Collection;
import java.util.List;

/**
 * Typed on ConnectAccountsController; getController() supplies the cached purchase option and
 * receives every link and purchase-option request made from this view.
 */
public class ConnectAccountsViewImpl extends DMAView<ConnectAccountsController> implements ConnectAccountsView {
    private LinearLayout mContentLayout;
    private View mProgress;
    private CheckBox mGooglePlayCheckbox;
    private CheckBox mVuduCheckbox;
    private CheckBox mAmazonCheckbox;
    private CheckBox mITunesCheckbox;
    private CheckBox mMicrosoftCheckbox;
    private CheckBox mVerizonCheckbox;
    /**
     * Purchase-option radio buttons. The checked listeners uncheck the other buttons by hand, so
     * at most one of the five listened buttons stays selected.
     */
    private RadioButton mAmazonRadioBtn;
    private RadioButton mGooglePlayRadioBtn;
    private RadioButton mVuduRadioBtn;
    /**
     * Gets no listeners. It is used only for its layout slot, which hidePurchaseOption and
     * updatePurchaseUI hand to the iTunes checkbox before hiding this button.
     */
    private RadioButton mITunesRadioBtn;
    private RadioButton mMicrosoftRadioBtn;
    private RadioButton mVerizonRadioBtn;
    /**
     * Header views that are moved when the purchase-option column is removed.
     */
    private TextView mMyAccount;
    private TextView mConnectedProviders;
    private TextView mPurchaseOptionColumn;
    private View mHeaderSeparator;
    /**
     * Provider rows that render shows or hides (VISIBLE or GONE) from its enabled flags.
     */
    private View mAmazonPanel;
    private View mVuduPanel;
    private View mMicrosoftPanel;
    private View mVerizonPanel;

    /**
     * Each flag is set on ACTION_UP and cleared by onAccountLinkFinished(). While any is set, every
     * touch on a provider's checkbox is consumed, so only one link runs at a time.
     */
    private boolean mIsLinkingGoogle;
    private boolean mIsLinkingVudu;
    private boolean mIsLinkingAmazon;
    private boolean mIsLinkingMicrosoft;
    private boolean mIsLinkingVerizon;
    /**
     * Set once in the constructor and read by hidePurchaseOption while the view is built.
     */
    private boolean isKindle;

    /**
     * Last provider picked with a radio button and sent to the controller through
     * updatePurchaseOption.
     */
    private String mChosenProvider;


    public ConnectAccountsViewImpl(final DMAAnalytics analytics) {
        super(analytics);
        // The platform check runs once, so the Kindle layout choice cannot change for the life of
        // this view.
        isKindle = DMAPlatform.get() == DMAPlatform.AMAZON_KF;
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.fragment_settings_connect_accounts, null, false);

        // Only phones install the layout's toolbar as the support action bar, with a back icon, no
        // title and home-as-up; on tablets the action bar is not touched.
        if (!getResources().getBoolean(R.bool.is_tablet)) {
            Toolbar toolbar = (Toolbar) v.findViewById(R.id.toolbar);
            if (toolbar != null) {
                getActivity().setSupportActionBar(toolbar);
                toolbar.setNavigationIcon(R.drawable.ic_actionbar_back);
            }
            if (getActivity().getSupportActionBar() != null) {
                getActivity().getSupportActionBar().setDisplayShowTitleEnabled(false);
                getActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }

        mContentLayout = (LinearLayout) v.findViewById(R.id.content_layout);
        mProgress = v.findViewById(R.id.progress_frame);

        mGooglePlayCheckbox = (CheckBox) v.findViewById(R.id.google_account_checkbox);

        // Runs before the CheckBox's own handling. Whatever this returns decides whether the box
        // ever sees the event.
        mGooglePlayCheckbox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // consume the event if a linking operation is already in progress, to prevent any
                // clicks from going through to the CheckBox.
                boolean consumed = true;
                // ACTION_UP with no link running starts one: the flag and setClickable(false) lock
                // this box. The controller receives the state the box would move to, so a ticked
                // (linked) box sends false to unlink. Returning true stops the box from toggling
                // itself, so its tick changes only when render redraws it.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP && !isLinking()) {
                    mIsLinkingGoogle = true;
                    mGooglePlayCheckbox.setClickable(false);
                    getController().onConnectAccountClick(!mGooglePlayCheckbox.isChecked(), "Google");
                } else {
                    // Other events, such as ACTION_DOWN, reach the CheckBox for its pressed
                    // feedback when no link is running. While any link runs they are swallowed
                    // too, which blocks every provider box, not just the busy one.
                    consumed = isLinking();
                }

                return consumed;
            }
        });

        mMicrosoftPanel = v.findViewById(R.id.microsoft_panel);
        mMicrosoftCheckbox = (CheckBox) v.findViewById(R.id.microsoft_account_checkbox);
        // Same lock-and-request pattern as the Google box, sending "Microsoft".
        mMicrosoftCheckbox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // consume the event if a linking operation is already in progress, to prevent any
                // clicks from going through to the CheckBox.
                boolean consumed = true;
                if (motionEvent.getAction() == MotionEvent.ACTION_UP && !isLinking()) {
                    mIsLinkingMicrosoft = true;
                    mMicrosoftCheckbox.setClickable(false);
                    getController().onConnectAccountClick(!mMicrosoftCheckbox.isChecked(), "Microsoft");
                } else {
                    consumed = isLinking();
                }
                return consumed;
            }
        });

        mMicrosoftRadioBtn = (RadioButton) v.findViewById(R.id.microsoft_radio_button);
        // Fires on taps and on setChecked calls, render's included. The guard skips the value the
        // controller has cached, so re-ticking it sends nothing. Otherwise the four other buttons
        // are cleared, and their own listeners see false and do nothing. It reads radio fields
        // assigned further down onCreateView, so it must not fire before that method returns.
        mMicrosoftRadioBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if ((isChecked) && (!getController().getCachedPurchaseOption().equals("Microsoft"))) {
                    mGooglePlayRadioBtn.setChecked(false);
                    mVuduRadioBtn.setChecked(false);
                    mAmazonRadioBtn.setChecked(false);
                    mVerizonRadioBtn.setChecked(false);
                    mChosenProvider = "Microsoft";
                    getController().updatePurchaseOption(mChosenProvider);
                }
            }
        });

        // Swallows every touch while the Microsoft account is unlinked, so a purchase option can
        // be picked only for a connected provider. Once the box is ticked, the touch reaches the
        // button.
        mMicrosoftRadioBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return !mMicrosoftCheckbox.isChecked();
            }
        });

        mVerizonPanel = v.findViewById(R.id.verizon_panel);
        mVerizonCheckbox = (CheckBox) v.findViewById(R.id.verizon_account_checkbox);
        // Same lock-and-request pattern as the Google box, sending "Verizon".
        mVerizonCheckbox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // consume the event if a linking operation is already in progress, to prevent any
                // clicks from going through to the CheckBox.
                boolean consumed = true;
                if (motionEvent.getAction() == MotionEvent.ACTION_UP && !isLinking()) {
                    mIsLinkingVerizon = true;
                    mVerizonCheckbox.setClickable(false);
                    getController().onConnectAccountClick(!mVerizonCheckbox.isChecked(), "Verizon");
                } else {
                    consumed = isLinking();
                }

                return consumed;
            }
        });

        mVerizonRadioBtn = (RadioButton) v.findViewById(R.id.verizon_radio_button);
        // Same guard and clearing as the Microsoft button, for "Verizon".
        mVerizonRadioBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if ((isChecked) && (!getController().getCachedPurchaseOption().equals("Verizon"))) {
                    mGooglePlayRadioBtn.setChecked(false);
                    mVuduRadioBtn.setChecked(false);
                    mAmazonRadioBtn.setChecked(false);
                    mMicrosoftRadioBtn.setChecked(false);
                    mChosenProvider = "Verizon";
                    getController().updatePurchaseOption(mChosenProvider);
                }
            }
        });
        // Blocks picking Verizon for purchases until its account box is ticked.
        mVerizonRadioBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return (!mVerizonCheckbox.isChecked());
            }
        });

        mAmazonPanel = v.findViewById(R.id.amazon_panel);
        mAmazonCheckbox = (CheckBox) v.findViewById(R.id.amazon_account_checkbox);
        // Same lock-and-request pattern as the Google box, sending "Amazon".
        mAmazonCheckbox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // consume the event if a linking operation is already in progress, to prevent any
                // clicks from going through to the CheckBox.
                boolean consumed = true;
                if (motionEvent.getAction() == MotionEvent.ACTION_UP && !isLinking()) {
                    mIsLinkingAmazon = true;
                    mAmazonCheckbox.setClickable(false);
                    getController().onConnectAccountClick(!mAmazonCheckbox.isChecked(), "Amazon");
                } else {
                    consumed = isLinking();
                }

                return consumed;
            }
        });

        mAmazonRadioBtn = (RadioButton) v.findViewById(R.id.amazon_radio_button);
        // Same guard and clearing as the Microsoft button, for "Amazon".
        mAmazonRadioBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if ((isChecked) && (!getController().getCachedPurchaseOption().equals("Amazon"))) {
                    mGooglePlayRadioBtn.setChecked(false);
                    mVuduRadioBtn.setChecked(false);
                    mMicrosoftRadioBtn.setChecked(false);
                    mVerizonRadioBtn.setChecked(false);
                    mChosenProvider = "Amazon";
                    getController().updatePurchaseOption(mChosenProvider);
                }
            }
        });
        // Blocks picking Amazon for purchases until its account box is ticked.
        mAmazonRadioBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return (!mAmazonCheckbox.isChecked());
            }
        });

        mITunesCheckbox = (CheckBox) v.findViewById(R.id.apple_account_checkbox);
        // The iTunes box never starts a link or sets a linking flag. Its tick comes only from
        // render.
        mITunesCheckbox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                boolean consumed;
                // On ACTION_UP the event is consumed so the box does not toggle, and a dialog
                // explains that iTunes cannot be changed here. Other events return false and reach
                // the CheckBox normally.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    consumed = true;

                    // show a dialog indicating that Apple cannot be connected/disconnected
                    DialogUtils.StyledDialogDataHolder dataHolder =
                            new DialogUtils.StyledDialogDataHolder()
                            .title(getString(R.string.connect_accounts_itunes_required))
                            .message(getString(R.string.connect_accounts_please_switch))
                            .positiveText(getString(R.string.ok_choice));

                    DialogUtils.showStyledDialog(getActivity(), dataHolder);

                } else {
                    consumed = false;
                }
                return consumed;
            }
        });

        mITunesRadioBtn = (RadioButton) v.findViewById(R.id.itunes_radio_button);


        mVuduPanel = v.findViewById(R.id.vudu_panel);
        mVuduCheckbox = (CheckBox) v.findViewById(R.id.vudu_account_checkbox);
        // Same lock-and-request pattern as the Google box, sending "Vudu".
        mVuduCheckbox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // consume the event if a linking operation is already in progress, to prevent any
                // clicks from going through to the CheckBox.
                boolean consumed = true;
                if (motionEvent.getAction() == MotionEvent.ACTION_UP && !isLinking()) {
                    mIsLinkingVudu = true;
                    mVuduCheckbox.setClickable(false);
                    getController().onConnectAccountClick(!mVuduCheckbox.isChecked(), "Vudu");
                } else {
                    consumed = isLinking();
                }

                return consumed;
            }
        });

        mGooglePlayRadioBtn = (RadioButton) v.findViewById(R.id.google_radio_button);
        // Blocks picking Google for purchases until its account box is ticked.
        mGooglePlayRadioBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return !mGooglePlayCheckbox.isChecked();
            }
        });
        // Same guard and clearing as the Microsoft button, for "Google".
        mGooglePlayRadioBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if ((isChecked) && (!getController().getCachedPurchaseOption().equals("Google"))) {
                    mVuduRadioBtn.setChecked(false);
                    mAmazonRadioBtn.setChecked(false);
                    mMicrosoftRadioBtn.setChecked(false);
                    mVerizonRadioBtn.setChecked(false);
                    mChosenProvider = "Google";
                    getController().updatePurchaseOption(mChosenProvider);
                }
            }
        });

        mVuduRadioBtn = (RadioButton) v.findViewById(R.id.vudu_radio_button);
        // Blocks picking Vudu for purchases until its account box is ticked.
        mVuduRadioBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return (!mVuduCheckbox.isChecked());
            }
        });
        // Same guard and clearing as the Microsoft button, for "Vudu".
        mVuduRadioBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if ((isChecked) && (!getController().getCachedPurchaseOption().equals("Vudu"))) {
                    mGooglePlayRadioBtn.setChecked(false);
                    mAmazonRadioBtn.setChecked(false);
                    mMicrosoftRadioBtn.setChecked(false);
                    mVerizonRadioBtn.setChecked(false);
                    mChosenProvider = "Vudu";
                    getController().updatePurchaseOption(mChosenProvider);
                }
            }
        });

        // Header views are read only by hidePurchaseOption and updatePurchaseUI, which move them
        // when the purchase column goes away.
        mMyAccount = (TextView) v.findViewById(R.id.header_title);
        mPurchaseOptionColumn = (TextView) v.findViewById(R.id.purchase_option);
        mConnectedProviders = (TextView) v.findViewById(R.id.connected_providers);
        mHeaderSeparator = v.findViewById(R.id.header_separator);

        // on Kindle devices, hide the purchase option radio buttons
        hidePurchaseOption();

        return v;
    }

    @Override
    public void setLoading(boolean loading) {
        // GONE rather than INVISIBLE, so the hidden progress frame takes no space in the layout.
        mProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the content of the screen based on a list ContentItems
     * @param content List of ConnectAccountsContentItems
     */
    @Override
    public void setContent(List<ConnectAccountsContentItem> content) {
        // Clearing first makes each call replace the previous content instead of appending to it.
        // An empty list just leaves the layout empty.
        mContentLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Relies on each inflation of the item layout adding exactly two TextView children to
        // mContentLayout, title then text. Item index n therefore sits at children 2n and 2n+1, so
        // item 2 uses children 4 and 5.
        for (int index = 0; index < content.size(); index++) {
            inflater.inflate(R.layout.view_connect_accounts_content, mContentLayout, true);
            TextView titleView = (TextView) mContentLayout.getChildAt(index * 2);
            TextView textView = (TextView) mContentLayout.getChildAt((index * 2) + 1);
            // LinkMovementMethod makes the anchors produced by Html.fromHtml tappable in the body
            // text. The title gets no movement method, so its links are not tappable.
            textView.setLinksClickable(true);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            titleView.setText(Html.fromHtml(content.get(index).getTitle()));
            textView.setText(Html.fromHtml(content.get(index).getText()));
        }
    }

    /**
     * True while any provider link is pending. Every checkbox touch listener uses it as a shared
     * lock.
     */
    private boolean isLinking() {
        return mIsLinkingGoogle || mIsLinkingVudu || mIsLinkingAmazon || mIsLinkingMicrosoft || mIsLinkingVerizon;
    }

    /**
     * Takes no provider argument and clears the first set flag in the fixed order Google, Vudu,
     * Amazon, Microsoft, Verizon. When no flag is set it changes nothing, for example on a
     * repeated call.
     */
    @Override
    public void onAccountLinkFinished() {
        // Only one link runs at a time, so this clears the one set flag and re-enables its box.
        if (mIsLinkingGoogle) {
            mIsLinkingGoogle = false;
            mGooglePlayCheckbox.setClickable(true);
        } else if (mIsLinkingVudu) {
            mIsLinkingVudu = false;
            mVuduCheckbox.setClickable(true);
        } else if (mIsLinkingAmazon) {
            mIsLinkingAmazon = false;
            mAmazonCheckbox.setClickable(true);
        } else if (mIsLinkingMicrosoft) {
            mIsLinkingMicrosoft = false;
            mMicrosoftCheckbox.setClickable(true);
        } else if (mIsLinkingVerizon) {
            mIsLinkingVerizon = false;
            mVerizonCheckbox.setClickable(true);
        }
    }

    @Override
    public void render(
            final Collection<String> linkedProviders,
            final String purchaseOption,
            final boolean vuduEnabled,
            final boolean vuduPurchaseEnabled,
            final boolean amazonEnabled,
            final boolean amazonPurchaseEnabled,
            final boolean microsoftEnabled,
            final boolean microsoftPurchasingEnabled,
            final boolean verizonEnabled,
            final boolean verizonPurchasingEnabled) {

        // Linked state is exact membership of the provider names, case included, so "google" would
        // not tick the Google box.
        boolean linkedGoogle = linkedProviders.contains("Google");
        boolean linkedApple = linkedProviders.contains("iTunes");
        boolean linkedMicrosoft = linkedProviders.contains("Microsoft");
        boolean linkedVerizon = linkedProviders.contains("Verizon");

        // The checkboxes have no checked-change listener, so these setChecked calls update the
        // screen without sending anything to the controller.
        mVerizonCheckbox.setChecked(linkedVerizon);
        mMicrosoftCheckbox.setChecked(linkedMicrosoft);
        mGooglePlayCheckbox.setChecked(linkedGoogle);
        mITunesCheckbox.setChecked(linkedApple);
        mVuduPanel.setVisibility(vuduEnabled ? View.VISIBLE : View.GONE);
        mAmazonPanel.setVisibility(amazonEnabled ? View.VISIBLE : View.GONE);
        mMicrosoftPanel.setVisibility(microsoftEnabled ? View.VISIBLE : View.GONE);
        mVerizonPanel.setVisibility(verizonEnabled ? View.VISIBLE : View.GONE);

        // Amazon and Vudu boxes are updated only when their panel is enabled. A hidden panel keeps
        // whatever tick it had before.
        if (amazonEnabled) {
            boolean linkedAmazon = linkedProviders.contains("Amazon");
            mAmazonCheckbox.setChecked(linkedAmazon);
        }
        if (vuduEnabled) {
            boolean linkedVudu = linkedProviders.contains("Vudu");
            mVuduCheckbox.setChecked(linkedVudu);
        }
        // Clearing all five first means the chosen button always goes from unchecked to checked,
        // so its listener fires. For example, with purchaseOption "Vudu" the Vudu listener runs,
        // and it sends an update only if the controller's cached option differs.
        mGooglePlayRadioBtn.setChecked(false);
        mVuduRadioBtn.setChecked(false);
        mAmazonRadioBtn.setChecked(false);
        mMicrosoftRadioBtn.setChecked(false);
        mVerizonRadioBtn.setChecked(false);
        // A value matching none of the five names, such as "iTunes", leaves every listened button
        // unchecked. The iTunes button is never set here.
        if (purchaseOption.equals("Google")) {
            mGooglePlayRadioBtn.setChecked(true);
        } else if (purchaseOption.equals("Vudu")) {
            mVuduRadioBtn.setChecked(true);
        } else if (purchaseOption.equals("Amazon")) {
            mAmazonRadioBtn.setChecked(true);
        } else if (purchaseOption.equals("Microsoft")) {
            mMicrosoftRadioBtn.setChecked(true);
        } else if (purchaseOption.equals("Verizon")) {
            mVerizonRadioBtn.setChecked(true);
        }
        // Only the Verizon button is enabled or disabled from its flag. The other purchase flags
        // do not change any button here.
        mVerizonRadioBtn.setEnabled(verizonPurchasingEnabled);
    }

    /**
     * Runs only on Kindle. It removes the purchase-option column and shifts the header so the
     * remaining columns line up.
     */
    private void hidePurchaseOption() {
        if (isKindle) {
            // Each checkbox takes its radio button's layout params, moving it into the purchase
            // column's position, and then the radio button is hidden.
            mGooglePlayCheckbox.setLayoutParams(mGooglePlayRadioBtn.getLayoutParams());
            mGooglePlayRadioBtn.setVisibility(View.GONE);
            mITunesCheckbox.setLayoutParams(mITunesRadioBtn.getLayoutParams());
            mITunesRadioBtn.setVisibility(View.GONE);
            mVuduCheckbox.setLayoutParams(mVuduRadioBtn.getLayoutParams());
            mVuduRadioBtn.setVisibility(View.GONE);
            mAmazonCheckbox.setLayoutParams(mAmazonRadioBtn.getLayoutParams());
            mAmazonRadioBtn.setVisibility(View.GONE);
            mMicrosoftCheckbox.setLayoutParams(mMicrosoftRadioBtn.getLayoutParams());
            mMicrosoftRadioBtn.setVisibility(View.GONE);
            mVerizonCheckbox.setLayoutParams(mVerizonRadioBtn.getLayoutParams());
            mVerizonRadioBtn.setVisibility(View.GONE);
            // The connected-providers header takes the purchase column header's position, the same
            // way the checkboxes take the radio buttons' positions.
            mConnectedProviders.setLayoutParams(mPurchaseOptionColumn.getLayoutParams());
            mPurchaseOptionColumn.setVisibility(View.GONE);
            //Change the position of the header separator because it is aligned with the purchase option column
            RelativeLayout.LayoutParams headerSeparatorLayoutParams = (RelativeLayout.LayoutParams) mHeaderSeparator.getLayoutParams();
            // The separator is re-anchored below the connected-providers header, which now sits
            // where the purchase column header was.
            headerSeparatorLayoutParams.addRule(RelativeLayout.BELOW, mConnectedProviders.getId());
            //Change the position of the header's main title because it is aligned with the purchase option column
            RelativeLayout.LayoutParams myAccountLayoutParams = (RelativeLayout.LayoutParams) mMyAccount.getLayoutParams();
            // The title's bottom is aligned to the moved connected-providers header, and
            // setLayoutParams applies the change.
            myAccountLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, mConnectedProviders.getId());
            mMyAccount.setLayoutParams(myAccountLayoutParams);
        }
    }

    /**
     * Builds a vertical LinearLayout holding one RelativeLayout with the provider name, a radio
     * button and a checkbox, each with its own margins. The panel is neither returned nor stored,
     * and the view parameter is not read.
     */
    private void createProviderPanel(String providerName, View view) {
        // Create Provider Panel layout.
        LinearLayout panelLayout = new LinearLayout(getActivity());
        panelLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        panelLayout.setLayoutParams(llParams);

        RelativeLayout relativeLayout = new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins set on LayoutParams fields are raw pixels, not density-independent units.
        rlParams.bottomMargin = 14;
        rlParams.leftMargin = 15;
        rlParams.rightMargin = 15;
        rlParams.topMargin = 16;
        relativeLayout.setLayoutParams(rlParams);

        // Create the Provider Text.
        TypefacedTextView textView = new TypefacedTextView(getActivity());
        textView.setText(providerName);
        LinearLayout.LayoutParams tvLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvLayoutParam.leftMargin = 6;
        textView.setLayoutParams(tvLayoutParam);
        relativeLayout.addView(textView);

        // Create the Provider Purchase Radio Button.
        RadioButton radioButton = new RadioButton(getActivity());
        LinearLayout.LayoutParams btnLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnLayoutParam.rightMargin = 14;
        radioButton.setLayoutParams(btnLayoutParam);
        relativeLayout.addView(radioButton);

        // Create the Provider Connect Checkbox.
        CheckBox checkBox = new CheckBox(getActivity());
        LinearLayout.LayoutParams chBoxLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        chBoxLayoutParam.rightMargin = 56;
        checkBox.setLayoutParams(chBoxLayoutParam);
        relativeLayout.addView(checkBox);

        // Add the RelativeLayout element to the LinearLayout.
        panelLayout.addView(relativeLayout);
    }

    /**
     * When Vudu purchasing is off, it does the same column removal as hidePurchaseOption, but only
     * for the Google, iTunes and Vudu rows plus the header views. When it is on, it does nothing.
     */
    private void updatePurchaseUI(boolean vuduPurchaseEnabled) {
        if (!vuduPurchaseEnabled) {
            mGooglePlayCheckbox.setLayoutParams(mGooglePlayRadioBtn.getLayoutParams());
            mGooglePlayRadioBtn.setVisibility(View.GONE);
            mITunesCheckbox.setLayoutParams(mITunesRadioBtn.getLayoutParams());
            mITunesRadioBtn.setVisibility(View.GONE);
            mVuduCheckbox.setLayoutParams(mVuduRadioBtn.getLayoutParams());
            mVuduRadioBtn.setVisibility(View.GONE);
            mConnectedProviders.setLayoutParams(mPurchaseOptionColumn.getLayoutParams());
            mPurchaseOptionColumn.setVisibility(View.GONE);
            //Change the position of the header separator because it is aligned with the purchase option column
            RelativeLayout.LayoutParams headerSeparatorLayoutParams = (RelativeLayout.LayoutParams) mHeaderSeparator.getLayoutParams();
            headerSeparatorLayoutParams.addRule(RelativeLayout.BELOW, mConnectedProviders.getId());
            //Change the position of the header's main title because it is aligned with the purchase option column
            RelativeLayout.LayoutParams myAccountLayoutParams = (RelativeLayout.LayoutParams) mMyAccount.getLayoutParams();
            myAccountLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, mConnectedProviders.getId());
            mMyAccount.setLayoutParams(myAccountLayoutParams);
        }
    }
}
