/*
 * Screen that lists movies of one type and hands list logic to the injected MoviesChildController.
 * start packs the title, type, type path, flags, download flag and offline flag into Intent
 * extras, and onCreate reads them back into controller.initialize. The controller calls back
 * through the SystemFunctionality methods to open details, play, pin, unpin or toggle offline menu
 * items. Those actions start other activities with request codes that onActivityResult routes back
 * to the controller as a refresh or a pin-status change. Losing connectivity switches the
 * controller to offline; regaining it finishes the screen. The getters at the end hand the
 * injected services to DMAControllerActivity.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.movieschild;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.evtetec.common.authentication.Authenticator;
import com.evtetec.common.request.OnResultListener;
import com.evtetec.common.request.SimpleOnResultListener;
import com.evtetec.common.ui.IsController;
import com.evtetec.common.utils.DialogUtils;
import com.evtetec.disneymoviesanywhere_goo.DMAApplication;
import com.evtetec.disneymoviesanywhere_goo.DMAControllerActivity;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMADomainPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DomainSliderItem;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Movie;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils;
import com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.moviedetail.MovieDetailActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.rewards.NewRewardsActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.search.SearchActivity;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

/**
 * Implements the controller's callback interface, so the controller drives navigation, dialogs and
 * downloads through this activity.
 */
public class MoviesChildActivity extends DMAControllerActivity implements MoviesChildController.SystemFunctionality
{

    /**
     * Extra keys shared by start and onCreate; both sides must use the same strings.
     */
    private static final String TITLE_KEY = "Title";
    private static final String TYPE_KEY = "Type";
    private static final String TYPE_PATH_KEY = "TypePath";
    private static final String SHOW_DOWNLOADS_KEY = "ShowDownloads";
    private static final String OFFLINE_KEY = "Offline";
    /**
     * Request codes let onActivityResult tell results apart. PIN and UNPIN share one handling
     * path, and OFFLINE_PLAY gets no handling of its own.
     */
    private static int MOVIE_DETAIL_REQUEST_CODE = 1;
    private static final int PIN_REQUEST_CODE = 2;
    private static final int UNPIN_REQUEST_CODE = 3;
    private static final int OFFLINE_PLAY_REQUEST_CODE = 4;
    /**
     * mShowOfflineMode is the menu state changed through showOfflineMode(boolean). showOfflineMode
     * holds the launch extra and decides whether back navigation works.
     */
    protected boolean mShowOfflineMode = false;
    private boolean showOfflineMode = false;
    /**
     * Kept from onCreateOptionsMenu so showOfflineMode(boolean) can change items later. It is null
     * until the menu is created, hence the null checks there.
     */
    private Menu mMenu;

    /**
     * These fields are package-private so MoviesChildActivity$$InjectAdapter can assign them in
     * injectMembers.
     */
    @Inject
    MoviesChildController mController;

    @Inject
    DMASession mSession;

    @Inject
    Bus mBus;

    @Inject
    DMAConsumerPlatform mUserPlatform;

    @Inject
    DMADomainPlatform mDomainPlatform;

    @Inject
    DMAAnalytics mAnalytics;

    @Inject
    DMAEnvironment mEnvironment;

    @Inject
    DMACache mCache;

    @Inject
    VideoPlayerUtils mVideoPlayerUtils;

    @Inject
    GooglePlayFunctionality mGooglePlay;

    @Inject
    Picasso mPicasso;

    @Inject
    DMASunsetFeatures mSunsetFeatures;

    @Inject
    Authenticator mAuthenticator;

    private String mTitle;
    private String mType;

    /**
     * Hands the injected controller to the base class, so injection must already have happened
     * when the base class asks for it.
     */
    @Override
    protected IsController onCreateController() {
        return mController;
    }

    /**
     * Does nothing unless the application reports it is in the foreground. isTablet picks
     * MoviesChildActivityTablet over this class. The last parameter is stored under OFFLINE_KEY.
     */
    public static void start(Context context, String title, String type, String typePath,
                             int flags, boolean showDownloads, boolean isTablet, boolean mShowOfflineMode)
    {
        if(DMAApplication.isInForeground()) {
            Intent i = new Intent(context,
                    ((isTablet) ? MoviesChildActivityTablet.class : MoviesChildActivity.class));
            i.putExtra(TITLE_KEY, title);
            i.addFlags(flags);
            i.putExtra(TYPE_KEY, type);
            i.putExtra(OFFLINE_KEY, mShowOfflineMode);
            i.putExtra(TYPE_PATH_KEY, typePath);
            i.putExtra(SHOW_DOWNLOADS_KEY, showDownloads);
            context.startActivity(i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate runs first. Everything below uses injected fields and the launch
        // intent.
        super.onCreate(savedInstanceState);
        setGoogleIndexable();
        Intent intent = getIntent();
        mTitle = intent.getStringExtra(TITLE_KEY);
        mType = intent.getStringExtra(TYPE_KEY);
        String typePath = intent.getStringExtra(TYPE_PATH_KEY);
        // Both boolean extras default to false when the caller did not set them.
        boolean showDownloads = intent.getBooleanExtra(SHOW_DOWNLOADS_KEY, false);
        showOfflineMode = intent.getBooleanExtra(OFFLINE_KEY,false);

        setTitle(mTitle);
        // Passing this activity gives the controller its SystemFunctionality callbacks, together
        // with all launch values.
        mController.initialize(this, mType, typePath, mTitle, showDownloads,showOfflineMode);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Stored before inflation so later toggles act on this same Menu object.
        mMenu = menu;
        super.onCreateOptionsMenu(menu);

        // A separate menu resource is used when every sunset feature is disabled.
        if (mSunsetFeatures.isAllFeaturesDisabled()) {
            getMenuInflater().inflate(R.menu.sorting_menu_sunset, menu);
        } else {
            getMenuInflater().inflate(R.menu.sorting_menu, menu);
        }

        mController.setMenu(menu);

        // When the menu is (re)built in offline state, rewards and search are hidden. This happens
        // only if both items exist in the inflated menu.
        if(mShowOfflineMode) {
            if (mMenu.findItem(R.id.overflow_rewards) != null && mMenu.findItem(R.id.overflow_search) != null) {
                mMenu.findItem(R.id.overflow_rewards).setVisible(false);
                mMenu.findItem(R.id.overflow_search).setVisible(false);
            }
        }
        // The cast helper's return value decides whether the menu is shown.
        return mCastHelper.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Consumes the hardware menu key by returning true, so the base class never sees it.
        if (keyCode == KeyEvent.KEYCODE_MENU)
        {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed()
    {
        // When the screen was launched in offline mode, back does nothing. Home and onUpSelected
        // route here too, so the screen then closes only through finish, for example when
        // connectivity returns.
        if (!showOfflineMode) {
            super.onBackPressed();
            // Set after super.onBackPressed so the custom exit animation replaces the default one.
            overridePendingTransition(R.anim.rise, R.anim.slide_to_right);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Returns early, so neither the controller nor the base class sees the home item.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.overflow_rewards:
                // Arms the modal animation in the startActivity override, which applies it if the
                // helper launches through this activity's startActivity.
                mUseModalTransition = true;
                NewRewardsActivity.start(this, getEnvironment().isTablet());
                break;

            case R.id.overflow_search:
                mUseModalTransition = true;
                SearchActivity.start(this, getEnvironment().isTablet());
                break;

            default:
                break;
        }

        // Rewards, search and any other item also reach the controller and then the base class.
        mController.onOptionsItemSelected(item);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void startActivity(Intent intent)
    {
        super.startActivity(intent);

        // One-shot flag: cleared after one launch so later launches use the default animation.
        if (mUseModalTransition)
        {
            mUseModalTransition = false;
            overridePendingTransition(R.anim.slide_from_bottom, R.anim.stay);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refreshes only when the detail screen reports a changed movie state. Any other detail
        // result is ignored here.
        if(requestCode == MOVIE_DETAIL_REQUEST_CODE && resultCode == MovieDetailActivity.RESULT_MOVIE_STATE_MODIFIED)
        {
            mController.refresh();
        }
        else if (requestCode == PIN_REQUEST_CODE || requestCode == UNPIN_REQUEST_CODE)
        {
            // On success the play-side state is refreshed in the background, and the controller is
            // told only once that refresh succeeds. Refresh errors are ignored, so the list is not
            // updated then.
            if (resultCode == Activity.RESULT_OK)
            {
                mGooglePlay.forceBackgroundRefresh(new SimpleOnResultListener()
                {
                    @Override
                    public void onSuccess()
                    {
                        mController.onMoviePinStatusChanged();
                    }

                    @Override
                    public void onError(Throwable throwable)
                    {
                    }
                });

            }
            else if (resultCode != Activity.RESULT_CANCELED)
            {
                // Any code other than OK or CANCELED, for example a vendor error code, shows a
                // toast that includes the number. Cancel stays silent.
                Toast.makeText(this, getString(R.string.error_download_unspecified, resultCode), Toast.LENGTH_SHORT).show();
            }
        }
        // Called for every request code, including OFFLINE_PLAY_REQUEST_CODE, which is not handled
        // above.
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onUpSelected() {
        onBackPressed();
    }

    @Override
    public void showMovieDetails(DomainSliderItem movie) {
        // Uses MOVIE_DETAIL_REQUEST_CODE so a modified-state result comes back to onActivityResult
        // and triggers a refresh.
        showDetails(movie.isInCollection(), movie.getGuid(), movie.getTitle(), MOVIE_DETAIL_REQUEST_CODE, null);
    }
    @Override
    public void playOffline(DomainSliderItem movie) {
        // The result comes back under OFFLINE_PLAY_REQUEST_CODE, which onActivityResult passes on
        // to super only.
        mGooglePlay.play(this, mSession.getLinkedGoogleId(), movie.getUmidEdition(), OFFLINE_PLAY_REQUEST_CODE);
    }

    @Override
    public void showMovieDetails(Movie movie) {
        showDetails(movie.isInCollection(), movie.getGuid(), movie.getTitle(), MOVIE_DETAIL_REQUEST_CODE, null);
    }
    @Override
    public void playOffline(Movie movie) {
        mGooglePlay.play(this, mSession.getLinkedGoogleId(), movie.getUmidEdition(), OFFLINE_PLAY_REQUEST_CODE);
    }

    @Override
    public void pin(final DomainSliderItem movie)
    {
        // Two checks: the session's local flag first, then checkGoogleLinkStatus asynchronously.
        // Failing either shows the connect dialog. If the async check errors, nothing is shown.
        if (mSession.isGoogleLinked())
        {
            checkGoogleLinkStatus(new OnResultListener<Boolean>()
            {
                @Override
                public void onSuccess(Boolean linked)
                {
                    if (linked)
                    {
                        mGooglePlay.pin(MoviesChildActivity.this, mSession.getLinkedGoogleId(), movie.getUmidEdition(), PIN_REQUEST_CODE);
                    }
                    else
                    {
                        // Show Connect account to download movies
                        showDownloadModal();
                    }
                }

                @Override
                public void onError(Throwable throwable)
                {
                }
            });
        }
        else
        {
            // Show Connect account to download movies
            showDownloadModal();
        }
    }

    @Override
    public void unpin(final DomainSliderItem movie)
    {
        // The edition id is final because the confirm listener uses it later.
        final String umid = movie.getUmidEdition();
        Integer intStatus = mGooglePlay.getCurrentMoviePinStatus(umid);

        // A null status means the lookup returned no status for this edition, and no dialog is
        // shown.
        if (intStatus != null)
        {
            // status 1: downloading, status 4: queued
            boolean inProgress = (intStatus == GooglePlayFunctionality.PINSTATUS_DOWNLOADING);
            boolean pending = (intStatus == GooglePlayFunctionality.PINSTATUS_QUEUED);

            DialogUtils.StyledDialogDataHolder dialogDataHolder = new DialogUtils.StyledDialogDataHolder();
            // A status equal to PINSTATUS_DOWNLOADING or PINSTATUS_QUEUED gets the stop-download
            // wording. Any other non-null status gets the remove-download wording, which includes
            // the movie title.
            if (inProgress || pending)
            {
                dialogDataHolder.message(getString(R.string.stop_download_message));
                dialogDataHolder.title(getString(R.string.stop_download_title));
            }
            else
            {
                dialogDataHolder.message(getString(R.string.remove_download_message, movie.getTitle()));
                dialogDataHolder.title(getString(R.string.remove_download_title));
            }

            dialogDataHolder.positiveText(getString(android.R.string.ok));
            dialogDataHolder.negativeText(getString(android.R.string.cancel));
            dialogDataHolder.positiveListener(new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // Confirming unpins with UNPIN_REQUEST_CODE. The result is then handled in
                    // onActivityResult exactly like a pin result.
                    mGooglePlay.unpin(MoviesChildActivity.this, mSession.getLinkedGoogleId(), umid, UNPIN_REQUEST_CODE);
                }
            });

            dialogDataHolder.negativeListener(new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });

            DialogUtils.showStyledDialog(this, dialogDataHolder);
        }
    }

    @Override
    public void pin(final Movie movie)
    {
        // Same flow as the DomainSliderItem overload, taking the edition id from a Movie.
        if (mSession.isGoogleLinked())
        {
            checkGoogleLinkStatus(new OnResultListener<Boolean>()
            {
                @Override
                public void onSuccess(Boolean linked)
                {
                    if (linked)
                    {
                        mGooglePlay.pin(MoviesChildActivity.this, mSession.getLinkedGoogleId(), movie.getUmidEdition(), PIN_REQUEST_CODE);
                    }
                    else
                    {
                        // Show Connect account to download movies
                        showDownloadModal();
                    }
                }

                @Override
                public void onError(Throwable throwable)
                {
                }
            });
        }
        else
        {
            // Show Connect account to download movies
            showDownloadModal();
        }
    }

    @Override
    public void unpin(final Movie movie)
    {
        // Same confirm-then-unpin flow as the DomainSliderItem overload.
        final String umid = movie.getUmidEdition();
        Integer intStatus = mGooglePlay.getCurrentMoviePinStatus(umid);

        if (intStatus != null)
        {
            // status 1: downloading, status 4: queued
            boolean inProgress = (intStatus == GooglePlayFunctionality.PINSTATUS_DOWNLOADING);
            boolean pending = (intStatus == GooglePlayFunctionality.PINSTATUS_QUEUED);

            DialogUtils.StyledDialogDataHolder dialogDataHolder = new DialogUtils.StyledDialogDataHolder();
            if (inProgress || pending)
            {
                dialogDataHolder.message(getString(R.string.stop_download_message));
                dialogDataHolder.title(getString(R.string.stop_download_title));
            }
            else
            {
                dialogDataHolder.message(getString(R.string.remove_download_message, movie.getTitle()));
                dialogDataHolder.title(getString(R.string.remove_download_title));
            }

            dialogDataHolder.positiveText(getString(android.R.string.ok));
            dialogDataHolder.negativeText(getString(android.R.string.cancel));
            dialogDataHolder.positiveListener(new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    mGooglePlay.unpin(MoviesChildActivity.this, mSession.getLinkedGoogleId(), umid, UNPIN_REQUEST_CODE);
                }
            });

            dialogDataHolder.negativeListener(new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });

            DialogUtils.showStyledDialog(this, dialogDataHolder);
        }
    }

    @Override
    protected void onConnectivityChanged(boolean isConnected)
    {
        super.onConnectivityChanged(isConnected);

        if (!isConnected)
        {
            // Losing the connection keeps the screen and lets the controller switch to its offline
            // presentation.
            mController.showOffline();
        }
        else
        {
            // Regaining the connection closes the screen, including a screen launched in offline
            // mode where back is blocked.
            finish();
        }
     }

    @Override
    public void showOfflineMode(boolean show)
    {
        // Acts only on a real change. Both items' visibility is set to the value of show, then
        // invalidateOptionsMenu requests a rebuild through onCreateOptionsMenu, which reads
        // mShowOfflineMode.
        if (mShowOfflineMode != show) {
            if (mMenu != null && mMenu.findItem(R.id.overflow_rewards) != null) {
                mMenu.findItem(R.id.overflow_rewards).setVisible(show);
            }

            if (mMenu != null && mMenu.findItem(R.id.overflow_search) != null) {
                mMenu.findItem(R.id.overflow_search).setVisible(show);
            }
            invalidateOptionsMenu();
            mShowOfflineMode = show;
        }
    }

    /**
     * The positive button opens ConnectActivity unless every sunset feature is disabled, in which
     * case it starts nothing. The negative button has no listener.
     */
    private void showDownloadModal(){
        // Show Connect account to download movies
        DialogUtils.StyledDialogDataHolder dataHolder = new DialogUtils.StyledDialogDataHolder()
                .title(getString(R.string.pin_issue_title))
                .message(getString(R.string.pin_issue_message))
                .positiveText(getString(R.string.pin_issue_positive))
                .negativeText(getString(R.string.cancel_choice))
                .positiveListener(new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which)
                    {
                        if (!mSunsetFeatures.isAllFeaturesDisabled()) {
                            ConnectActivity.start(
                                    MoviesChildActivity.this,
                                    getEnvironment().isTablet());
                        }
                    }
                });
        DialogUtils.showStyledDialog(MoviesChildActivity.this, dataHolder);
    }

    /**
     * This and the following getters return the injected objects, so DMAControllerActivity works
     * with the same instances this class holds.
     */
    @Override
    protected DMASession getSession()
    {
        return mSession;
    }

    @Override
    protected Bus getBus()
    {
        return mBus;
    }

    @Override
    protected DMAConsumerPlatform getConsumerPlatform()
    {
        return mUserPlatform;
    }

    protected DMADomainPlatform getDomainPlatform() {
        return mDomainPlatform;
    }

    @Override
    public DMAAnalytics getAnalytics()
    {
        return mAnalytics;
    }

    @Override
    protected DMAEnvironment getEnvironment()
    {
        return mEnvironment;
    }

    @Override
    protected DMACache getCache()
    {
        return mCache;
    }

    @Override
    protected VideoPlayerUtils getVideoPlayerUtils()
    {
        return mVideoPlayerUtils;
    }

    @Override
    protected Authenticator getAuthenticator()
    {
        return mAuthenticator;
    }

    @Override
    protected Picasso getPicasso()
    {
        return mPicasso;
    }
}
