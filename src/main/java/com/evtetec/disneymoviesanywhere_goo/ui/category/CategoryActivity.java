/*
 * Shows one movie category and lets the user open a movie, download it through Google Play or
 * remove a download. start packs the title and category code into the intent, and onCreate reads
 * them back and passes them, with this activity, to CategoryController.initialize. The controller
 * calls back into showMovieDetails, pin and unpin through the SystemFunctionality interface. Those
 * actions open other screens with request codes that onActivityResult uses to choose between
 * refreshing the controller and forcing a Google Play background refresh. The getters at the end
 * feed the injected services to DMAControllerActivity.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.category;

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
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils;
import com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.moviedetail.MovieDetailActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.rewards.NewRewardsActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.search.SearchActivity;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

/**
 * Displays the full view of a category screen and allows for downloads and
 * unpinning
 */
public class CategoryActivity extends DMAControllerActivity implements CategoryController.SystemFunctionality {

    private static final String TITLE_KEY = "Title";
    private static final String CATEGORY_KEY = "Category";
    private static final String BANNER_URL_KEY = "BannerUrl";

    private static final int PIN_REQUEST_CODE = 2;
    private static final int UNPIN_REQUEST_CODE = 3;
    /**
     * Request codes 1, 2 and 3 are how onActivityResult tells movie detail, pin and unpin results
     * apart, so they must stay distinct.
     */
    private static int MOVIE_DETAIL_REQUEST_CODE = 1;

    private String mCategoryTitle;
    private String mCategoryCode;

    @Inject
    CategoryController mController;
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
    Authenticator mAuthenticator;
    @Inject
    VideoPlayerUtils mVideoPlayerUtils;
    @Inject
    GooglePlayFunctionality mGooglePlay;
    @Inject
    Picasso mPicasso;
    @Inject
    DMASunsetFeatures mSunsetFeatures;

    public static void start(Context context, String title, String category, String bannerUrl, boolean isTablet) {
        // On tablets the launched class is CategoryActivityTablet, which inherits everything from
        // this class.
        Intent intent = new Intent(context, isTablet ? CategoryActivityTablet.class : CategoryActivity.class);
        intent.putExtra(TITLE_KEY, title);
        intent.putExtra(CATEGORY_KEY, category);
        intent.putExtra(BANNER_URL_KEY, bannerUrl);
        context.startActivity(intent);
    }

    @Override
    protected IsController onCreateController() {
        return mController;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setGoogleIndexable();

        Intent intent = getIntent();
        this.mCategoryTitle = intent.getStringExtra(TITLE_KEY);
        this.mCategoryCode = intent.getStringExtra(CATEGORY_KEY);

        setTitle(mCategoryTitle);
        // initialize receives this activity as the callback target for showMovieDetails, pin and
        // unpin, plus the code and title from the extras; either is null if the intent lacked that
        // extra.
        mController.initialize(this, mCategoryCode, mCategoryTitle);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The indexing title, app URL and web URL are formatted from resources with the category
        // title, the package name and the category code; this relies on onCreate having set both
        // fields, which Android guarantees by calling onCreate before onStart.
        startIndexableView(getString(R.string.indexing_title_category, mCategoryTitle),
                getString(R.string.indexing_url_category,
                        getApplicationContext().getPackageName(),
                        mCategoryCode),
                getString(R.string.indexing_weburl_category, mCategoryCode));
    }

    /*
     * Overrides
     */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // When every sunset feature is disabled, a reduced menu resource is inflated in place of
        // the full sorting menu.
        if(mSunsetFeatures.isAllFeaturesDisabled()) {
            getMenuInflater().inflate(R.menu.sorting_menu_sunset, menu);
        }else{
            getMenuInflater().inflate(R.menu.sorting_menu, menu);
        }

        // The controller receives the menu after inflation, so it sees whichever of the two menus
        // was chosen.
        mController.setMenu(menu);

        // The cast helper's return value becomes this method's result, which decides whether
        // Android shows the menu at all.
        return mCastHelper.onCreateOptionsMenu(menu);
    }

    /**
     * Returning true for the menu key stops the default handling for that key; every other key
     * goes to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // consume the hardware menu key
        return keyCode == KeyEvent.KEYCODE_MENU || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The custom exit animation is applied right after the base back handling, replacing the
        // default transition for the pending exit.
        overridePendingTransition(R.anim.rise, R.anim.slide_to_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Home returns at once, so neither the controller nor the base class sees this
                // item.
                onBackPressed();
                return result;

            case R.id.overflow_search:
                // The flag is read and cleared by the startActivity override below, giving this
                // one launch a slide-from-bottom animation when the launch goes through it.
                mUseModalTransition = true;
                SearchActivity.start(this, getEnvironment().isTablet());
                break;
            case R.id.overflow_rewards:
                mUseModalTransition = true;
                NewRewardsActivity.start(this, getEnvironment().isTablet());
                break;
        }

        // Every other item, including search and rewards, is still passed to the controller and
        // then to the base class, whose answer replaces the initial true.
        mController.onOptionsItemSelected(item);

        result = super.onOptionsItemSelected(item);

        return result;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Clearing the flag here means only the launch right after a search or rewards selection
        // gets the modal animation; later launches use the default.
        if (mUseModalTransition) {
            mUseModalTransition = false;
            overridePendingTransition(R.anim.slide_from_bottom, R.anim.stay);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A movie detail result refreshes the controller only when the detail screen reports
        // RESULT_MOVIE_STATE_MODIFIED; other detail results are not acted on here.
        if (requestCode == MOVIE_DETAIL_REQUEST_CODE && resultCode == MovieDetailActivity.RESULT_MOVIE_STATE_MODIFIED) {
            mController.refresh();
        }else if (requestCode == PIN_REQUEST_CODE || requestCode == UNPIN_REQUEST_CODE){
            if(resultCode == RESULT_OK){
                // After a successful pin or unpin, Google Play data is refreshed first, and the
                // controller is told of the pin change only once that refresh succeeds; a failed
                // refresh leaves the screen as it was.
                mGooglePlay.forceBackgroundRefresh(new SimpleOnResultListener() {
                    @Override
                    public void onSuccess() {
                        mController.onMoviePinStatusChanged();
                    }
                    @Override
                    public void onError(Throwable error) {}
                });
            }
            else if(resultCode != RESULT_CANCELED){
                // Any result other than OK or CANCELED is shown as a short toast with the numeric
                // code formatted into the message; for example, code 5 gives the error text with 5
                // in it.
                Toast.makeText(this,
                        getString(R.string.error_download_unspecified, resultCode), Toast.LENGTH_SHORT).show();
            }
        }

        // The base class receives every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onUpSelected() {
        onBackPressed();
    }

    @Override
    public void showMovieDetails(final DomainSliderItem movie) {
        // The fixed request code routes the detail screen's result back to the refresh check in
        // onActivityResult.
        showDetails(movie.isInCollection(), movie.getGuid(), movie.getTitle(), MOVIE_DETAIL_REQUEST_CODE, null);
    }

    @Override
    public void pin(final DomainSliderItem movie) {
        // The local session flag is checked first, and only then is the link status confirmed
        // asynchronously; a false answer or no link at all leads to the connect dialog instead of
        // a download. An error from the check ends the action with no dialog.
        if (mSession.isGoogleLinked()) {
            checkGoogleLinkStatus(new OnResultListener<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    if (result) {
                        mGooglePlay.pin(CategoryActivity.this, mSession.getLinkedGoogleId(), movie.getUmidEdition(), PIN_REQUEST_CODE);
                    } else {
                        showDownloadModal();
                    }
                }

                @Override
                public void onError(Throwable error) {

                }
            });
        } else {
            showDownloadModal();
        }
    }

    @Override
    public void unpin(final DomainSliderItem movie) {
        final String umid = movie.getUmidEdition();

        Integer pinStatus = mGooglePlay.getCurrentMoviePinStatus(umid);
        // A movie with no known pin status gets no dialog at all.
        if(pinStatus == null) {
            return;
        }

        // Downloading and queued movies get the stop-download wording; any other status gets the
        // remove wording with the movie title.
        final boolean isDownloading = pinStatus == GooglePlayFunctionality.PINSTATUS_DOWNLOADING;
        final boolean isQueued = pinStatus == GooglePlayFunctionality.PINSTATUS_QUEUED;
        DialogUtils.StyledDialogDataHolder dataHolder = new DialogUtils.StyledDialogDataHolder();


        // If DL'ing or pending, display the message saying the item will stop downloading.
        // If it's neither, tell the user the movie will be removed from their device.
        if(isDownloading || isQueued){
            dataHolder.message(getString(R.string.stop_download_message));
            dataHolder.title(getString(R.string.stop_download_title));
        }else{
            dataHolder.message(getString(R.string.remove_download_message, movie.getTitle()));
            dataHolder.title(getString(R.string.remove_download_title));
        }

        dataHolder.positiveText(getString(android.R.string.ok));
        dataHolder.negativeText(getString(android.R.string.cancel));
        dataHolder.positiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // umid was captured before the dialog opened, so the unpin uses the edition the
                // dialog was shown for, and the result returns under UNPIN_REQUEST_CODE.
                mGooglePlay.unpin(CategoryActivity.this, mSession.getLinkedGoogleId(), umid, UNPIN_REQUEST_CODE);
            }
        });
        dataHolder.negativeListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        DialogUtils.showStyledDialog(this, dataHolder);
    }

    @Override
    protected void onConnectivityChanged(boolean hasConnection) {
        super.onConnectivityChanged(hasConnection);

        // Losing the connection sends the user to MoviesChildActivity for the FEATURE_COLLECTION
        // code; CLEAR_TOP closes any activities above an existing instance of it in the task, and
        // NO_ANIMATION suppresses the transition.
        if (!hasConnection) {
            MoviesChildActivity.start(this, "", "FEATURE_COLLECTION",
                    "feature", Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION,
                    true, mEnvironment.isTablet(), true);
        }
    }

    private void showDownloadModal() {
        // Let the user know they'll have to login/connect if they'd like to download it...
        DialogUtils.StyledDialogDataHolder dataHolder = new DialogUtils.StyledDialogDataHolder()
                .title(getString(R.string.pin_issue_title))
                .message(getString(R.string.pin_issue_message))
                .positiveText(getString(R.string.pin_issue_positive))
                .negativeText(getString(R.string.cancel_choice))
                .positiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // With every sunset feature disabled, the positive button starts nothing,
                        // so the dialog only informs.
                        if(!mSunsetFeatures.isAllFeaturesDisabled()) {
                            ConnectActivity.start(CategoryActivity.this, getEnvironment().isTablet());
                        }
                    }
                });
        DialogUtils.showStyledDialog(this, dataHolder);
    }

    /*
     * Protected methods
     */

    @Override
    protected DMASession getSession() {
        // The getters from here down give DMAControllerActivity the instances held in the injected
        // fields, so each returns null until CategoryActivity$$InjectAdapter has filled them.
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

    protected DMADomainPlatform getDomainPlatform() {
        return mDomainPlatform;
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
    protected VideoPlayerUtils getVideoPlayerUtils() { return mVideoPlayerUtils; }

    @Override
    protected Authenticator getAuthenticator() {
        return mAuthenticator;
    }

    @Override
    protected Picasso getPicasso() {
        return mPicasso;
    }
}
