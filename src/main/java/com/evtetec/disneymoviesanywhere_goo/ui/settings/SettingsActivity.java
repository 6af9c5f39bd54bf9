/*
 * Builds and drives the settings screen: getSettings assembles header, link and text cells from
 * the session, feature flags and debug resources, and reloadAdapter or refresh hands that list to
 * a SettingsAdapter. On tablets most cells call onControllerSwitch to swap the panel in the detail
 * frame, using indices that must match the array in onCreateControllers; on phones the same cells
 * start separate activities. The first onResume chooses the opening panel and any deep-linked
 * section. Login and logout callbacks rebuild the list, retitle the menu and resume a deep link
 * that was waiting for sign-in.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.evtetec.common.adapters.SettingsAdapter;
import com.evtetec.common.authentication.Authenticator;
import com.evtetec.common.request.OnResultListener;
import com.evtetec.common.ui.IsController;
import com.evtetec.common.utils.DialogUtils;
import com.evtetec.common.utils.Utils;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMAMultiControllerActivity;
import com.evtetec.disneymoviesanywhere_goo.DMAPlatform;
import com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils;
import com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.aboutapp.AboutAppActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.aboutapp.AboutAppController;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.accesscontrols.AccessControlsActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.accesscontrols.AccessControlsController;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.accounthistory.AccountHistoryActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.accounthistory.AccountHistoryController;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.actions.OpenUrlAction;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.actions.SettingsAction;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.actions.StartActivityAction;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.actions.SwitchControllerAction;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.actions.TrackAnalyticsAction;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.ccdisplay.ClosedCaptioningDisplayActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.ccdisplay.ClosedCaptioningDisplayController;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.cells.HeaderSettingsCell;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.cells.LoginSettingsCell;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.cells.NormalSettingsCell;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.cells.SettingsCell;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.cells.TextSettingsCell;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.connectaccounts.ConnectAccountsActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.connectaccounts.ConnectAccountsController;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.contactus.ContactUsActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.contactus.ContactUsController;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.CastReceiverActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.CastReceiverController;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.EnvironmentActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.EnvironmentController;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.profile.ProfileActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.profile.ProfileController;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * Acts as the click listener that tablet cells report to for highlighting, and as the target that
 * SwitchControllerAction calls to change panels.
 */
public class SettingsActivity extends DMAMultiControllerActivity implements SettingsCell.OnSettingClickListener,
        SwitchControllerAction.SwitchControllerActionListener {

    /**
     * Extra set to true by startWithDeepLink and read once in the first onResume to decide whether
     * the intent's section extra should be opened.
     */
    private static final String HAS_DEEPLINK_KEY = "hasdeeplink";

    /**
     * Controller indices: each value must equal the index of its controller in the array returned
     * by onCreateControllers, because switchController, isCellClicked and
     * getCurrentControllerPosition all compare against these numbers.
     */
    private static final int ACCESS_CONTROLS_POSITION = 0;
    private static final int CONNECT_ACCOUNTS_POSITION = 1;
    private static final int ENVIRONMENT_POSITION = 2;
    private static final int CAST_RECEIVER_POSITION = 3;
    private static final int ACCOUNT_HISTORY_POSITION = 4;
    private static final int CONTACT_US_POSITION = 5;
    private static final int CLOSED_CAPTIONING_POSITION = 6;
    private static final int PROFILE_POSITION = 7;
    private static final int ABOUT_THE_APP_POSITION = 8;
    private static final int NOTIFICATION_SETTING_POSITION = 9;
    private static final int SYNC_POSITION = 10;

    /**
     * Assigned by the inject adapter's injectMembers, not by this class; onCreate, getSettings and
     * the getter overrides at the end read them.
     */
    @Inject AccessControlsController mAccessControlsController;
    @Inject ConnectAccountsController mConnectAccountsController;
    @Inject EnvironmentController mEnvironmentController;
    @Inject AccountHistoryController mAccountHistoryController;
    @Inject ContactUsController mContactUsController;
    @Inject ClosedCaptioningDisplayController mClosedCaptioningDisplayController;
    @Inject ProfileController mProfileController;
    @Inject AboutAppController mAboutTheAppController;
    @Inject CastReceiverController mCastReceiverController;
    @Inject DMASunsetFeatures mSunsetFeatures;
    @Inject DMASession mSession;
    @Inject Bus mBus;
    @Inject DMAConsumerPlatform mUserPlatform;
    @Inject DMAAnalytics mAnalytics;
    @Inject DMAEnvironment mEnvironment;
    @Inject DMACache mCache;
    @Inject Authenticator mAuthenticator;
    @Inject VideoPlayerUtils mVideoPlayerUtils;
    @Inject Picasso mPicasso;

    /**
     * Menu item ids matched in onOptionsItemSelected and used by refreshMenu to find the sign-in
     * item.
     */
    private static final int SIGN_IN_ID = R.id.overflow_signinout;
    private static final int SUPPORT_ITEM_ID = R.id.overflow_support;

    /**
     * Last menu passed to onPrepareOptionsMenu; it stays null until then, and refreshMenu checks
     * for that before retitling.
     */
    private Menu mMenu;

    /**
     * Cell id given only to the login cell, so onSettingClicked sends that click to
     * changeLoginStatus instead of highlighting the cell.
     */
    private static final int LOGIN_CELL = 101;
    private static final int TAKE_A_TOUR = 100;

    /**
     * Created by reloadAdapter on the first onResume; refresh and onAccountLinkFinished
     * dereference it, so they rely on that first resume having run.
     */
    private SettingsAdapter mAdapter;

    // when set, the next startActivity(Intent) uses the modal slide-in transition
    private boolean mUseModalTransition;

    /**
     * The one cell shown as selected on tablets; getSettings reassigns it whenever a rebuilt cell
     * matches the current controller, and onSettingClicked moves it.
     */
    private SettingsCell mCurrentlyClickedCell;
    private ListView mMasterView;

    private boolean isKindle = DMAPlatform.get() == DMAPlatform.AMAZON_KF;

    /**
     * Opens the settings screen without deep-link data; isTablet chooses SettingsActivityTablet
     * over this class.
     */
    public static void start(Context context, boolean isTablet) {
        Intent intent = new Intent(context, isTablet ? SettingsActivityTablet.class :
                SettingsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Writes the deep-link flag into the caller's own bundle, then copies the bundle into the
     * intent as extras. deepLinkData must be non-null, and showDeepLinkSection only acts if it
     * also carries a section extra such as profile.
     */
    public static void startWithDeepLink(Context context, boolean isTablet, Bundle deepLinkData) {
        Intent intent = new Intent(context, isTablet ? SettingsActivityTablet.class :
                SettingsActivity.class);
        deepLinkData.putBoolean(HAS_DEEPLINK_KEY, true);
        intent.putExtras(deepLinkData);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // The layout may lack a toolbar; the action bar settings below are applied whenever an
        // action bar exists, whether it comes from this toolbar or from the theme.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_actionbar_back);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mMasterView = (ListView) findViewById(R.id.listView);

        // On phones only, the list container's size is replaced with MATCH_PARENT in both
        // directions; tablets keep the size the layout gives it.
        if (!getResources().getBoolean(R.bool.is_tablet)) {
            View listViewContainer = findViewById(R.id.list_view_container);
            listViewContainer.setLayoutParams(new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        mMasterView.setDivider(null);
        mMasterView.setDividerHeight(0);
        mMasterView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mMasterView.setVerticalScrollBarEnabled(false);

        // Connects the connect-accounts controller to the account-link methods inherited from the
        // parent activity, so the controller asks for linking, unlinking and purchase-option
        // updates through this small interface instead of calling the activity directly.
        mConnectAccountsController.setSystemFunctionality(new ConnectAccountsController.SystemFunctionality() {
            @Override
            public void onUnlinkAccount(String accountName) {
                unlinkAccount(accountName);
            }

            @Override
            public void onConnectAccount(String accountName) {
                linkAccount(accountName);

            }

            @Override
            public void onUpdatePurchaseOption(String type, OnResultListener<Object> listener) {
                updatePurchaseOption(type, listener);
            }
        });

        getAnalytics().dmoLogImpression("More_Disney", "Main_Button");

        // Passes the launch intent to the parent's link check; onNewIntent repeats this for
        // intents delivered to an instance that is already running.
        checkForVuduLinking(getIntent());
    }

    @Override
    public void onStart() {
        super.onStart();
    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        checkForVuduLinking(intent);
    }

    @Override
    protected void onAccountLinkFinished() {
        // When a different panel is current, the connect-accounts cell is highlighted and its
        // controller switched in before the controller is told that linking finished.
        if (getCurrentControllerPosition() != CONNECT_ACCOUNTS_POSITION) {
            onSettingClicked((SettingsCell) mAdapter.getItem(CONNECT_ACCOUNTS_POSITION));
            switchController(CONNECT_ACCOUNTS_POSITION);
        }

        mConnectAccountsController.onAccountLinkFinished();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        
        getMenuInflater().inflate(R.menu.settings_menu, menu);

        // The settings items are inflated into the menu first; the cast helper's result then
        // decides whether the menu is shown.
        return mCastHelper.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Kept so that refreshMenu can retitle the sign-in item later, when login state changes
        // without the menu being prepared again.
        mMenu = menu;

        MenuItem signInItem = menu.findItem(SIGN_IN_ID);

        // The title follows a confirmed login only; refreshMenu applies the same rule.
        if(mSession.isConfirmedLoggedIn()) {
            signInItem.setTitle(getString(R.string.menu_signout));
        } else {
            signInItem.setTitle(getString(R.string.menu_signin));
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            // Support asks for confirmation first; only the positive button leaves the app for the
            // help page of the current environment's web domain.
            case SUPPORT_ITEM_ID: {
                String positiveButton = getString(R.string.continue_choice);
                String negativeButton = getString(R.string.cancel_choice);

                DialogUtils.StyledDialogDataHolder dataHolder = new DialogUtils.StyledDialogDataHolder()
                        .title(getString(R.string.continue_to_web_title))
                        .message(getString(R.string.continue_to_web_message))
                        .positiveText(positiveButton)
                        .negativeText(negativeButton)
                        .positiveListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dma_base_url resource is a format string, filled here with
                                // the environment's web domain and the path segment help.
                                String baseUrl = String.format(getResources().getString(R.string.dma_base_url), getEnvironment().getDisneyWebDomain(),
                                        "help");
                                Uri supportUri = Uri.parse(baseUrl);

                                // force GD for support help
                                Uri.Builder supportUriBuilder = supportUri.buildUpon().appendQueryParameter("gd", "true");
                                supportUri = supportUriBuilder.build();
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(supportUri);
                                startActivity(intent);
                            }
                        });

                DialogUtils.showStyledDialog(this, dataHolder);
                break;
            }

            case SIGN_IN_ID: {
                changeLoginStatus();
                break;
            }
        }

        // Every selected item, handled or not, is also passed to the parent, except home, which
        // returns early.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shared by the menu item and the login cell: a signed-in user starts logout, and anyone else
     * starts login.
     */
    private void changeLoginStatus() {
        if (mSession.isConfirmedLoggedIn()) {
            startLogout();
        } else {
            startLogin(false);
        }
    }

    @Override
    public void onBackPressed() {
        // The current panel handles back first, then the activity's normal back handling runs, and
        // the custom animation replaces the default exit transition.
        IsController isController = getCurrentController();
        if (isController != null) {
            isController.onBackPressed();
        }
        super.onBackPressed();

        overridePendingTransition(R.anim.rise, R.anim.slide_to_right);}

    @Override
    protected int getControllerContainerId() {
        return R.id.detail_frame;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The banner is refreshed on every resume, not only the first one.
        Utils.updateBanner(this, mEnvironment, findViewById(R.id.sunset_secondary_banner), mSunsetFeatures);

        // Setup runs once per instance: later resumes leave the panel and the list as they are,
        // and refresh updates them when login state changes.
        if (mIsInitialLoad) {
            mIsInitialLoad = false;
            mHasDeepLink = getIntent().getBooleanExtra(HAS_DEEPLINK_KEY, false);

            // The tablet opens on access controls before any deep link is handled, so a deep
            // link's own switch takes precedence.
            if (mEnvironment.isTablet()) {
                switchController(ACCESS_CONTROLS_POSITION);
            }
            // A deep link is only acted on with a valid session; otherwise the flag stays set, and
            // refresh checks it again after login.
            if (mHasDeepLink && getSession().isSessionValid()) {
                showDeepLinkSection();
            }
            // The list is built after any controller switch, so getSettings highlights the cell of
            // the panel now showing.
            reloadAdapter();
        }
    }

    /**
     * Replaces the adapter with one over a fresh cell list, whereas refresh swaps the cells inside
     * the existing adapter.
     */
    private void reloadAdapter() {
        mAdapter = new SettingsAdapter(getSettings());
        mMasterView.setAdapter(mAdapter);
    }

    /**
     * Guard for the first resume and flag for a pending deep link; showDeepLinkSection can set
     * mHasDeepLink again when a section needs sign-in.
     */
    private boolean mIsInitialLoad = true;
    private boolean mHasDeepLink = false;

    private void showDeepLinkSection() {
        // Cleared up front so a handled link is not repeated; only the sign-in branch below sets
        // it again.
        mHasDeepLink = false;
        String sectionExtra = getIntent().getStringExtra("section");

        // A missing section extra does nothing. contact-us and access-controls open without
        // sign-in, and every other value needs a confirmed login.
        if (sectionExtra != null) {
            if (sectionExtra.equals("contact-us")) {
                if (mEnvironment.isTablet()) {
                    switchController(CONTACT_US_POSITION);
                } else {
                    startActivity(ContactUsActivity.class);
                }
            } else if (sectionExtra.equals("access-controls")) {
                if (mEnvironment.isTablet()) {
                    switchController(ACCESS_CONTROLS_POSITION);
                } else {
                    startActivity(AccessControlsActivity.class);
                }
            } else {
                // When logged out, the link is kept pending and login is started; the login
                // callback's refresh then calls this method again. Example: section profile on a
                // tablet while logged out sets the flag, and after login refresh switches to index
                // 7.
                if (!mSession.isConfirmedLoggedIn()) {
                    mHasDeepLink = true;
                    startLogin(false);
                } else if (mSession.isConfirmedLoggedIn()) {
                    // Any value other than the three listed is ignored.
                    switch (sectionExtra) {
                        case "connect-accounts":
                            if (mEnvironment.isTablet()) {
                                switchController(CONNECT_ACCOUNTS_POSITION);
                            } else {
                                startActivity(ConnectAccountsActivity.class);
                            }
                            break;
                        case "account-history":
                            if (mEnvironment.isTablet()) {
                                switchController(ACCOUNT_HISTORY_POSITION);
                            } else {
                                startActivity(AccountHistoryActivity.class);
                            }
                            break;
                        case "profile":
                            if (mEnvironment.isTablet()) {
                                switchController(PROFILE_POSITION);
                            } else {
                                startActivity(ProfileActivity.class);
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * Goes through the startActivity(Intent) override below, so the modal transition flag applies
     * to these launches as well.
     */
    private void startActivity(Class<?> activityName) {
        Intent intent = new Intent(SettingsActivity.this, activityName);
        this.startActivity(intent);
    }

    /**
     * The array order fixes the controller indices: 0 access controls, 1 connect accounts, 2
     * environment, 3 cast receiver, 4 account history, 5 contact us, 6 closed captioning, 7
     * profile, 8 about the app, matching the position constants above.
     */
    @Override
    protected IsController[] onCreateControllers() {
        IsController[] controllers = {mAccessControlsController, mConnectAccountsController,
                mEnvironmentController, mCastReceiverController, mAccountHistoryController, mContactUsController, mClosedCaptioningDisplayController, mProfileController, mAboutTheAppController};
        return controllers;
    }

    /**
     * True when the given controller index is the panel currently showing; used to mark the
     * matching cell as highlighted while the list is rebuilt.
     */
    private boolean isCellClicked(int itemNumber) {
        return getCurrentControllerPosition() == itemNumber;
    }

    /**
     * These panels have cells only when the user is logged in, since addAccountAssociatedCells
     * adds them; refresh moves a tablet away from them after logout.
     */
    private boolean isAccountAssociatedCellSelected() {
        return (getCurrentControllerPosition() == CONNECT_ACCOUNTS_POSITION ||
                getCurrentControllerPosition() == ACCOUNT_HISTORY_POSITION ||
                getCurrentControllerPosition() == PROFILE_POSITION ||
                getCurrentControllerPosition() == CLOSED_CAPTIONING_POSITION);
    }

    /**
     * Builds a new list on each call, in this order: the account section when logged in, then
     * access, about, the optional debug section, legal, and the login cell in compatibility mode.
     * On tablets each navigating cell gets a SwitchControllerAction and this activity as its click
     * listener; on phones it gets a StartActivityAction instead.
     */
    public List<SettingsCell> getSettings() {
        boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
        ArrayList<SettingsCell> settings = new ArrayList<>();

        if (mSession.isConfirmedLoggedIn()) {
            addAccountAssociatedCells(settings);
        }

        SettingsAction settingsAction;
        NormalSettingsCell setting;
        // Settings title and icon, passed to every phone child activity started from this list.
        Bundle settingsAsParentBundle = new Bundle();
        settingsAsParentBundle.putString("parentString", getString(R.string.activity_settings));
        settingsAsParentBundle.putInt("parentIcon", R.drawable.ic_action_settings);

        // Access
        settings.add(new HeaderSettingsCell(getString(R.string.access)));
        setting = new NormalSettingsCell(getString(R.string.access_controls));
        if (isTablet) {
            settingsAction = new SwitchControllerAction(this, ACCESS_CONTROLS_POSITION);
        } else {
            settingsAction = new StartActivityAction(this, AccessControlsActivity.class, settingsAsParentBundle);
        }
        setting.attachAction(settingsAction);
        // Two actions on one cell: navigation, plus an analytics event keyed by the section name.
        setting.attachAction(new TrackAnalyticsAction(mAnalytics, getSettingClickEventMap("Parental Controls")));

        // Only tablet cells get the click listener and can be highlighted; phone cells just run
        // their actions.
        if (isTablet) {
            setting.setOnSettingClickListener(this);

            if (isCellClicked(ACCESS_CONTROLS_POSITION)) {
                setting.isClicked(true);
                mCurrentlyClickedCell = setting;
            }
        }

        settings.add(setting);

        settings.add(new HeaderSettingsCell(getString(R.string.about)));

        // Contact Us
        setting = new NormalSettingsCell(getString(R.string.contact_us));
        if (isTablet) {
            settingsAction = new SwitchControllerAction(this, CONTACT_US_POSITION);
        } else {
            settingsAction = new StartActivityAction(this, ContactUsActivity.class, settingsAsParentBundle);
        }
        if (isTablet) {
            setting.setOnSettingClickListener(this);

            if (isCellClicked(CONTACT_US_POSITION)) {
                setting.isClicked(true);
                mCurrentlyClickedCell = setting;
            }
        }
        setting.attachAction(settingsAction);
        setting.attachAction(new TrackAnalyticsAction(mAnalytics, getSettingClickEventMap("Contact Us")));

        settings.add(setting);

        // Closed Captioning inquiries
        final String closedCaptioningUrl = getString(R.string.closed_captioning_inquiries_url);
        setting = new NormalSettingsCell(getString(R.string.closed_captioning_inquiries));
        setting.attachAction(new OpenUrlAction(this, closedCaptioningUrl));
        setting.attachAction(new TrackAnalyticsAction(mAnalytics, getSettingClickEventMap("Closed Captioning Inquiries")));

        settings.add(setting);

        // ABOUT THE APP
        setting = new NormalSettingsCell(getString(R.string.about_the_app));
        if (mEnvironment.isTablet()) {
            settingsAction = new SwitchControllerAction(this, ABOUT_THE_APP_POSITION);
        } else {
            settingsAction = new StartActivityAction(this, AboutAppActivity.class, settingsAsParentBundle);
        }
        setting.attachAction(settingsAction);
        if (isTablet) {
            setting.setOnSettingClickListener(this);

            if (isCellClicked(ABOUT_THE_APP_POSITION)) {
                setting.isClicked(true);
                mCurrentlyClickedCell = setting;
            }
        }
        settings.add(setting);

        // The debug section is driven by three boolean resources; its header appears if any of
        // them is on.
        boolean isDebug = getResources().getBoolean(R.bool.disneyid_debug);
        boolean isEnvironmentSwitching = getResources().getBoolean(R.bool.disneyid_environment_switching_enable);
        boolean isCastReceiverSwitching = getResources().getBoolean(R.bool.cast_receiver_switching_enable);

        // Debug
        if (isDebug || isEnvironmentSwitching || isCastReceiverSwitching) {
            settings.add(new HeaderSettingsCell(getString(R.string.debug)));
        }

        // Environment
        if (isEnvironmentSwitching) {
            setting = new NormalSettingsCell(getString(R.string.environment));
            if (isTablet) {
                settingsAction = new SwitchControllerAction(this, ENVIRONMENT_POSITION);
            } else {
                settingsAction = new StartActivityAction(this, EnvironmentActivity.class, settingsAsParentBundle);
            }
            setting.attachAction(settingsAction);
            if (isTablet) {
                setting.setOnSettingClickListener(this);

                if (isCellClicked(ENVIRONMENT_POSITION)) {
                    setting.isClicked(true);
                    mCurrentlyClickedCell = setting;
                }
            }
            settings.add(setting);
        }

        // Cast Receiver
        if (isCastReceiverSwitching) {
            setting = new NormalSettingsCell(getString(R.string.cast_receiver));
            if (isTablet) {
                settingsAction = new SwitchControllerAction(this, CAST_RECEIVER_POSITION);
            } else {
                settingsAction = new StartActivityAction(this, CastReceiverActivity.class, settingsAsParentBundle);
            }
            setting.attachAction(settingsAction);
            if (isTablet) {
                setting.setOnSettingClickListener(this);

                if (isCellClicked(CAST_RECEIVER_POSITION)) {
                    setting.isClicked(true);
                    mCurrentlyClickedCell = setting;
                }
            }
            settings.add(setting);
        }

        if (isDebug) {
            setting = new NormalSettingsCell(getString(R.string.sunset_features));
            // Opens a dialog with one switch per sunset feature. Every switch starts from
            // isAllFeaturesDisabled, and toggling any of them passes the new state to
            // setDebugAllFeaturesDisabled and rebuilds the list. Cells that depend on that flag,
            // such as connect accounts, can then appear or disappear.
            settingsAction = new SettingsAction() {
                @Override
                public void performAction() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                    LinearLayout ll = new LinearLayout(SettingsActivity.this);
                    ll.setOrientation(LinearLayout.VERTICAL);
                    LayoutInflater inflater = LayoutInflater.from(SettingsActivity.this);

                    for (String featchure : mSunsetFeatures.getFeaturesList()) {
                        View item = inflater.inflate(R.layout.dialog_cell_toggle, null, false);
                        ((TextView)item.findViewById(R.id.featre_name)).setText(featchure);
                        ((Switch)item.findViewById(R.id.feature_switch)).setChecked(mSunsetFeatures.isAllFeaturesDisabled());
                        ((Switch)item.findViewById(R.id.feature_switch)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                mSunsetFeatures.setDebugAllFeaturesDisabled(isChecked);
                                reloadAdapter();
                            }
                        });
                        ll.addView(item);
                    }
                    builder.setTitle(getString(R.string.sunset_features));
                    builder.setView(ll);
                    // Close only dismisses the dialog; switch changes have already taken effect.
                    builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
            };
            setting.attachAction(settingsAction);
            settings.add(setting);
        }

        if (isDebug) {
            // SWID
            String swid;
            if (mSession.isConfirmedLoggedIn()) {
                if (mSession.getLoginInfo() != null && mSession.getLoginInfo().getSwid() != null) {
                    swid = mSession.getLoginInfo().getSwid();
                }
            }

            // Shows the login info's identifier, or -- when there is no login info.
            settings.add(new TextSettingsCell((mSession.getLoginInfo() != null ? mSession.getLoginInfo().getSwid() : "--")));

            // Version
            settings.add(new TextSettingsCell("Version: 1.8.5 (" + 351 + ")"));
        }

        // Legal
        settings.add(new HeaderSettingsCell(getString(R.string.legal)));

        // The legal links open external URLs and are shown whatever the login state.
        setting = new NormalSettingsCell(getString(R.string.terms_of_use));
        setting.attachAction(new OpenUrlAction(this, getString(R.string.terms_of_use_url)));
        settings.add(setting);

        setting = new NormalSettingsCell(getString(R.string.privacy_policy));
        setting.attachAction(new OpenUrlAction(this, getString(R.string.privacy_url)));
        settings.add(setting);

        final String termsUrl = getString(R.string.terms_and_condition_url);
        setting = new NormalSettingsCell(getString(R.string.dma_terms_and_conditions));
        setting.attachAction(new OpenUrlAction(this, termsUrl));
        settings.add(setting);

        // the rewards terms cell is the last one unless the login cell follows it
        setting = new NormalSettingsCell(getString(R.string.rewards_terms_and_conditions));
        setting.attachAction(new OpenUrlAction(this, getString(R.string.rewards_terms_and_conditions_url)));
        setting.setIsLastCell(!mSession.isInSamsungCompatibilityMode());

        settings.add(setting);

        // login cell is only shown in Samsung compatibility mode
        if (mSession.isInSamsungCompatibilityMode()) {
            // Displays the session's login state, with its tablet flag taken from the environment.
            // Its clicks reach onSettingClicked, which sees LOGIN_CELL and toggles the session.
            LoginSettingsCell loginSettingsCell = new LoginSettingsCell(mSession, mEnvironment.isTablet());
            loginSettingsCell.setOnSettingClickListener(this);
            loginSettingsCell.setCellId(LOGIN_CELL);

            loginSettingsCell.setIsLastCell(true);

            settings.add(loginSettingsCell);
        }

        return settings;
    }

    /**
     * Appends the account header and its cells: connect accounts unless all sunset features are
     * disabled, then account history and profile, then closed captioning display only when
     * Utils.showCCDisplay() allows. Each follows the same tablet-or-phone action pattern as
     * getSettings, except closed captioning, which tracks no analytics event.
     */
    public void addAccountAssociatedCells(ArrayList<SettingsCell> settings) {
        settings.add(new HeaderSettingsCell(getString(R.string.account)));

        Bundle settingsAsParentBundle = new Bundle();
        settingsAsParentBundle.putString("parentString", getString(R.string.activity_settings));
        settingsAsParentBundle.putInt("parentIcon", R.drawable.ic_action_settings);

        SettingsAction settingsAction;
        NormalSettingsCell connectAccounts;
        if (!mSunsetFeatures.isAllFeaturesDisabled()) {
            connectAccounts = new NormalSettingsCell(getString(R.string.connect_accounts));

            if (mEnvironment.isTablet()) {
                settingsAction = new SwitchControllerAction(this, CONNECT_ACCOUNTS_POSITION);
            } else {
                settingsAction = new StartActivityAction(this, ConnectAccountsActivity.class, settingsAsParentBundle);
            }

            connectAccounts.attachAction(settingsAction);

            connectAccounts.attachAction(new TrackAnalyticsAction(mAnalytics, getSettingClickEventMap("Connect Accounts")));

            if (mEnvironment.isTablet()) {
                connectAccounts.setOnSettingClickListener(this);
                if (isCellClicked(CONNECT_ACCOUNTS_POSITION)) {
                    connectAccounts.isClicked(true);
                    mCurrentlyClickedCell = connectAccounts;
                }
            }

            settings.add(connectAccounts);
        }

        // Account History
        NormalSettingsCell accountHistory = new NormalSettingsCell(getString(R.string.account_history));

        if (mEnvironment.isTablet()) {
            settingsAction = new SwitchControllerAction(this, ACCOUNT_HISTORY_POSITION);
        } else {
            settingsAction = new StartActivityAction(this, AccountHistoryActivity.class, settingsAsParentBundle);
        }

        accountHistory.attachAction(settingsAction);
        accountHistory.attachAction(new TrackAnalyticsAction(mAnalytics, getSettingClickEventMap("Account History")));

        if (mEnvironment.isTablet()) {
            accountHistory.setOnSettingClickListener(this);
            if (isCellClicked(ACCOUNT_HISTORY_POSITION)) {
                accountHistory.isClicked(true);
                mCurrentlyClickedCell = accountHistory;
            }
        }

        settings.add(accountHistory);

        // Profile
        NormalSettingsCell profileCell = new NormalSettingsCell(getString(R.string.profile));

        if (mEnvironment.isTablet()) {
            settingsAction = new SwitchControllerAction(this, PROFILE_POSITION);
        } else {
            settingsAction = new StartActivityAction(this, ProfileActivity.class, settingsAsParentBundle);
        }

        profileCell.attachAction(settingsAction);
        profileCell.attachAction(new TrackAnalyticsAction(mAnalytics, getSettingClickEventMap("Profile")));

        if (mEnvironment.isTablet()) {
            profileCell.setOnSettingClickListener(this);
            if (isCellClicked(PROFILE_POSITION)) {
                profileCell.isClicked(true);
                mCurrentlyClickedCell = profileCell;
            }
        }

        settings.add(profileCell);

        if (Utils.showCCDisplay()) {
            final NormalSettingsCell ccDisplayCell = new NormalSettingsCell(getString(R.string.closed_captioning_display));
            if (mEnvironment.isTablet()) {
                settingsAction = new SwitchControllerAction(this, CLOSED_CAPTIONING_POSITION);
            } else {
                settingsAction = new StartActivityAction(this, ClosedCaptioningDisplayActivity.class, settingsAsParentBundle);
            }
            ccDisplayCell.attachAction(settingsAction);
            if (mEnvironment.isTablet()) {
                ccDisplayCell.setOnSettingClickListener(this);
                if (isCellClicked(CLOSED_CAPTIONING_POSITION)) {
                    ccDisplayCell.isClicked(true);
                    mCurrentlyClickedCell = ccDisplayCell;
                }
            }
            settings.add(ccDisplayCell);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        if (mUseModalTransition) {
            mUseModalTransition = false;
            overridePendingTransition(R.anim.slide_from_bottom, R.anim.stay);
        }
    }

    /**
     * LOGIN_CELL toggles the session. Any other, different cell first clears the previous
     * highlight. That cell then becomes highlighted and the list is redrawn.
     */
    @Override
    public void onSettingClicked(SettingsCell settingsCell) {

        int cellId = settingsCell.getCellId();

        switch (cellId) {
            case LOGIN_CELL:
                changeLoginStatus();
                break;

            default:
                // Clicking the already highlighted cell changes nothing and skips the redraw.
                // Example: A is highlighted and B is clicked, so A is cleared, B is set and the
                // list is redrawn; clicking B again leaves everything as it is.
                if (mCurrentlyClickedCell != null && mCurrentlyClickedCell != settingsCell) {
                    mCurrentlyClickedCell.isClicked(false);
                }

                if (mCurrentlyClickedCell != settingsCell) {
                    mCurrentlyClickedCell = settingsCell;
                    mCurrentlyClickedCell.isClicked(true);

                    // to update the highlight
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Called by a SwitchControllerAction; lets the access controls controller
     * handle leaving before switching to the given controller.
     */
    @Override
    public void onControllerSwitch(int controllerIndex) {
        if (getCurrentControllerPosition() == ACCESS_CONTROLS_POSITION) {
            getCurrentController().onBackPressed();
        }
        switchController(controllerIndex);
    }

    @Override
    protected void onDisneyIDLoggedIn() {
        // Login and logout both run refresh after the parent's handling, so the menu title, the
        // tablet panel and the cell list follow the new state.
        super.onDisneyIDLoggedIn();
        refresh();
    }

    @Override
    protected void onDisneyIDLoggedOut() {
        super.onDisneyIDLoggedOut();
        refresh();
    }

    @Override
    protected void onConnectivityChanged(boolean isConnected) {
        super.onConnectivityChanged(isConnected);

        // Losing connectivity leaves settings for the movies screen. The clear-top flag means that
        // if that screen is already in the task, the activities above it, this one included, are
        // closed.
        if (!isConnected) {
            MoviesChildActivity.start(this, "", "FEATURE_COLLECTION", "feature",
                    Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION, true, mEnvironment.isTablet(), true);
        }
    }

    /**
     * Applies the same title rule as onPrepareOptionsMenu to the stored menu when login state
     * changes without the menu being prepared again.
     */
    private void refreshMenu() {
        if (mMenu != null) {
            MenuItem signInItem = mMenu.findItem(SIGN_IN_ID);

            if (mSession.isConfirmedLoggedIn()) {
                signInItem.setTitle(getString(R.string.menu_signout));
            } else {
                signInItem.setTitle(getString(R.string.menu_signin));
            }
        }
    }

    /**
     * The order matters. First the menu title is updated. After a logout, a tablet showing an
     * account panel returns to access controls before those cells leave the list. A pending deep
     * link is then retried, and last the cells are rebuilt so the highlight matches the final
     * panel. Relies on mAdapter from the first onResume.
     */
    private void refresh() {
        refreshMenu();

        if (!mSession.isConfirmedLoggedIn()) {
            if (mEnvironment.isTablet() && isAccountAssociatedCellSelected()) {
                switchController(ACCESS_CONTROLS_POSITION);
            }
        }

        if (mHasDeepLink) {
            showDeepLinkSection();
        }

        mAdapter.setSettingsCells(getSettings());
    }

    /**
     * The parent activity calls these getters for its dependencies; each returns the injected
     * field, which is null until injection has run.
     */
    @Override
    protected DMASession getSession() {
        return mSession;
    }

    @Override
    protected Bus getBus() {
        return mBus;
    }

    @Override
    protected DMAConsumerPlatform getConsumerPlatform() {
        return mUserPlatform;
    }

    @Override
    public DMAAnalytics getAnalytics() {
        return mAnalytics;
    }

    @Override
    protected DMAEnvironment getEnvironment() {
        return mEnvironment;
    }

    @Override
    protected DMACache getCache() {
        return mCache;
    }

    @Override
    protected VideoPlayerUtils getVideoPlayerUtils() {
        return mVideoPlayerUtils;
    }

    @Override
    protected Authenticator getAuthenticator() {
        return mAuthenticator;
    }

    @Override
    protected Picasso getPicasso() {
        return mPicasso;
    }

    /**
     * Builds a new map on each call; for example Profile gives {event_name=settings_click,
     * settings_section=Profile}, which is handed to a TrackAnalyticsAction.
     */
    private HashMap<String, String> getSettingClickEventMap(String settingsSection) {
        HashMap<String, String> eventMap = new HashMap<>();

        eventMap.put("event_name", "settings_click");
        eventMap.put("settings_section", settingsSection);

        return eventMap;
    }
}
