/*
 * Screen that shows the user's rewards, with most behavior delegated to an injected
 * RewardsController. onCreate passes any deep-link extras to the controller, sets up the action
 * bar and asks the platform for granted bonus points. It then hands the controller a callback
 * object through which the controller asks the activity to play, share, pin, unpin, open movie
 * details or show dialogs. Menu events go to the controller before the base class sees them.
 * Pinning and unpinning go through GooglePlayFunctionality using the two request codes. The
 * granted-rewards dialog totals points and reports the shown reward ids back to the controller
 * once it is closed.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.rewards;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.evtetec.common.authentication.Authenticator;
import com.evtetec.common.request.OnResultListener;
import com.evtetec.common.ui.IsController;
import com.evtetec.common.ui.TypefaceSpan;
import com.evtetec.common.utils.DialogUtils;
import com.evtetec.disneymoviesanywhere_goo.DMAControllerActivity;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.PlatformCommand;
import com.evtetec.disneymoviesanywhere_goo.platform.SharingMethods;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.interfaces.Playable;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FeedItemSummary;
import com.evtetec.disneymoviesanywhere_goo.platform.model.GrantedReward;
import com.evtetec.disneymoviesanywhere_goo.platform.model.GrantedRewards;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Movie;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils;
import com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.main.MainActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.moviedetail.MovieDetailActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildActivity;
import com.evtetec.studios.android.cathoid.utils.ResourceUtils;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Injected fields are package-visible because the generated adapter assigns them directly; the
 * overridden getters hand them to the base activity.
 */
public class NewRewardsActivity extends DMAControllerActivity {

    /**
     * Request codes passed to GooglePlayFunctionality when a title is pinned or unpinned, so that
     * the two flows can be told apart in later results.
     */
    private static final int PIN_REQUEST_CODE = 2;
    private static final int UNPIN_REQUEST_CODE = 3;

    @Inject
    Bus mBus;
    @Inject
    DMAConsumerPlatform mUserPlatform;
    @Inject
    DMAAnalytics mAnalytics;
    @Inject
    DMAEnvironment mEnvironment;
    @Inject
    DMACache mCache;
    @Inject
    Authenticator mAuthenticator;
    @Inject
    GooglePlayFunctionality mGooglePlay;
    @Inject
    VideoPlayerUtils mVideoPlayerUtils;
    @Inject
    Picasso mPicasso;
    @Inject
    RewardsController mController;

    @Inject
    SharingMethods mSharing;
    @Inject
    DMASunsetFeatures mSunsetFeatures;

    @Inject
    DMASession mSession;
    @Inject
    DMAConsumerPlatform mConsumerPlatform;

    /**
     * Set each time the controller reports a billboard switch; it holds the indexing URL built for
     * the movie now shown.
     */
    private String mCurrentRewardsBillboardUri = null;

    /**
     * UMID-EDITION of the content the user asked to pin without a valid Google link
     */
    private String mPendingDownloadUmidEdition = null;

    /**
     * Intent extra that marks a launch made by startWithDeepLink; onCreate checks for it before it
     * forwards the extras.
     */
    private static final String HAS_DEEPLINK_KEY = "hasdeeplink";

    /**
     * Picks the tablet subclass or this class from the flag the caller passes; no extras are
     * added.
     */
    public static void start(Context context, boolean isTablet) {
        Intent intent = new Intent(context, (isTablet) ? NewRewardsActivityTablet.class :
                NewRewardsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Writes the deep-link marker into the caller's own bundle before copying it to the intent.
     * The new-task flag lets the launch work from a context that is not an activity.
     */
    public static void startWithDeepLink(Context context, boolean isTablet, Bundle deepLinkBundle) {
        Intent intent = new Intent(context, (isTablet) ? NewRewardsActivityTablet.class :
                NewRewardsActivity.class);

        deepLinkBundle.putBoolean(HAS_DEEPLINK_KEY, true);
        intent.putExtras(deepLinkBundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns the injected controller, so injection must already have happened by the time the
     * base class asks for it.
     */
    @Override
    protected IsController onCreateController() {
        return mController;
    }

    /**
     * The deep link reaches the controller before the system callbacks are attached and before the
     * rewards request is sent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only launches from startWithDeepLink carry the marker; a plain start skips the deep-link
        // step.
        if (getIntent().getBooleanExtra(HAS_DEEPLINK_KEY, false)) {
            mController.onDeepLink(getIntent().getExtras());
        }

        initActionBar();

        checkForRewardsNotifications();

        // Every request the controller makes to the platform goes through this object, so each
        // action the controller can ask for has one method here.
        mController.attachSystemFunctionality(new RewardsController.SystemFunctionality() {
            @Override
            public void playMovie(Movie movie) {
                // Plays with the logged-in flag forced to true and the "rewards" label, starting
                // at position 0.
                getVideoPlayerUtils().play(
                        mSession,
                        true,
                        NewRewardsActivity.this,
                        mCastHelper,
                        getEnvironment(),
                        movie, "rewards", 0
                );
            }

            @Override
            public void handleNewGrantedRewards(GrantedRewards grantedRewards) {
                // The points dialog appears only when the DMR points app feature is switched on in
                // the environment config; if it is off, granted rewards are dropped silently.
                if (getEnvironment().getConfig().getFeatureOptions().getAppFeatures().isDMRPointsEnabled()) {
                    showRewardsPointsDialog(grantedRewards);
                }
            }

            @Override
            public void connectAccount() {
                // When all sunset features are disabled, the connect request is ignored.
                if (!mSunsetFeatures.isAllFeaturesDisabled()) {
                    ConnectActivity.start(NewRewardsActivity.this, getEnvironment().isTablet());
                }
            }

            @Override
            public void showEntitlementNotFlowMessage() {

                DialogUtils.StyledDialogDataHolder dialogHolder = new DialogUtils.StyledDialogDataHolder()
                        .message(getString(R.string.movie_details_still_processing_purchase))
                        .positiveText(getString(R.string.ok));
                DialogUtils.showStyledDialog(NewRewardsActivity.this, dialogHolder);
            }

            @Override
            public void play(FeedItemSummary item) {
                playVideoClip(item);
            }

            @Override
            public void share(FeedItemSummary item) {
                shareVideoClip(item);
            }

            @Override
            public void showMovieWithMovieId(String movieId, boolean watchModalDisplay) {

                // The flag chooses between the plain movie detail screen and the variant that
                // opens with the watch modal.
                if (!watchModalDisplay) {
                    MovieDetailActivity.startWithMovieId(NewRewardsActivity.this, movieId, getEnvironment().isTablet());
                } else {
                    MovieDetailActivity.startWithMovieIdWatch(NewRewardsActivity.this, movieId, getEnvironment().isTablet());
                }
            }

            @Override
            public void onBackPressed() {
                finish();
            }

            @Override
            public void showMovie(FeedItemSummary feedItem) {
                // Opens details using the item's collection state, guid and title, with the main
                // activity's rewards request code, so any result comes back tagged as coming from
                // rewards.
                showDetails(feedItem.isInCollection(), feedItem.getGuid(), feedItem.getTitle(), MainActivity.REWARDS_FEED_ITEM_SHOW_MOVIE_REQUEST_CODE, null);
            }

            @Override
            public void notifyBillboardViewSwitch(String movieGuid, String movieTitle) {
                // Builds the indexing URL from a string template using the app's package name and
                // the URI-encoded movie title; the guid argument is not used.
                mCurrentRewardsBillboardUri = getString(R.string.indexing_url_rewards_billboard, getApplicationContext().getPackageName(), Uri.encode(movieTitle));
            }

            @Override
            public void pin(FeedItemSummary movie) {
                pinFeedItem(movie.getUmidEdition());
            }

            @Override
            public void unpin(FeedItemSummary movie) {
                // Unpinning from rewards passes no sort order or section.
                unpinPlayableItem(movie, null, null);
            }

            @Override
            public void doVppaPrompt(Runnable vppaContinuation) {
                showVppa(vppaContinuation);
            }

            @Override
            public void preview(Movie movie) {
                // Same call as playMovie except for the "featured" label.
                getVideoPlayerUtils().play(
                        mSession,
                        true,
                        NewRewardsActivity.this,
                        mCastHelper,
                        getEnvironment(),
                        movie, "featured", 0
                );
            }
        });
    }

    /**
     * Returning true for the menu key consumes it, so the hardware menu never opens here; every
     * other key goes to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // shut off the menu in this view
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hides the title and shows the Up arrow, but only when the window has an action bar.
     */
    private void initActionBar() {
        if (getActionBar() != null) {
            getActionBar().setDisplayShowTitleEnabled(false);
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * The controller gets to add, prepare or handle items first, and the base class's return value
     * is what the framework receives.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mController.onCreateOptionsMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        mController.onPrepareOptionsMenu(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        mController.onOptionsItemSelected(item);
        return super.onOptionsItemSelected(item);
    }

    /**
     * Plays the slide animation after the base class has finished the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.slide_from_top);
    }

    /**
     * On losing connectivity, jumps to the feature collection screen with clear-top and
     * no-animation flags, taking the user off this screen.
     */
    @Override
    protected void onConnectivityChanged(boolean connected) {
        super.onConnectivityChanged(connected);

        if (!connected) {
            MoviesChildActivity.start(
                    this,
                    "",
                    "FEATURE_COLLECTION",
                    "feature",
                    Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION,
                    true,
                    mEnvironment.isTablet(),
                    true
            );
        }
    }

    /**
     * Checked on every resume, so a logout that happened on another screen closes this one as soon
     * as it comes back into view.
     */
    @Override
    public void onResume() {
        super.onResume();
        // If user logged out while we were away, kill this activity
        if (!mSession.isLoggedIn()) {
            finish();
        }
    }

    @Override
    protected DMASession getSession() {
        return mSession;
    }

    @Override
    protected Bus getBus() {
        return mBus;
    }

    /**
     * The base class receives mUserPlatform here, while the rewards request in
     * checkForRewardsNotifications uses mConsumerPlatform.
     */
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
     * With a Google link, the link is first checked remotely; a valid link starts the pin with the
     * linked id and PIN_REQUEST_CODE. A link that fails the check, or no link at all, stores the
     * edition and shows the download modal instead.
     */
    protected void pinFeedItem(final String umidEdition) {
        if (mSession.isGoogleLinked()) {

            checkGoogleLinkStatus(new OnResultListener<Boolean>() {
                @Override
                public void onSuccess(Boolean linkValid) {

                    if (linkValid) {
                        mGooglePlay.pin(
                                NewRewardsActivity.this,
                                mSession.getLinkedGoogleId(),
                                umidEdition,
                                PIN_REQUEST_CODE);
                    } else {
                        NewRewardsActivity.this.mPendingDownloadUmidEdition = umidEdition;
                        showDownloadModal();
                    }
                }

                @Override
                public void onError(Throwable e) {

                }
            });


        } else {
            this.mPendingDownloadUmidEdition = umidEdition;
            showDownloadModal();
        }
    }

    /**
     * The positive button starts Google account linking; cancel only dismisses the dialog.
     */
    private void showDownloadModal() {

        DialogUtils.StyledDialogDataHolder dialogHolder = new DialogUtils.StyledDialogDataHolder()
                .title(getString(R.string.pin_issue_title))
                .message(getString(R.string.pin_issue_message))
                .positiveText(getString(R.string.pin_issue_positive))
                .negativeText(getString(R.string.cancel_choice))
                .positiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        linkAccount("Google");
                    }
                });

        DialogUtils.showStyledDialog(this, dialogHolder);
    }

    /**
     * A null pin status counts as neither downloading nor queued. For example, status
     * PINSTATUS_QUEUED gives the stop-download dialog, while null or any other status gives the
     * remove-download dialog that names the title.
     */
    protected void unpinPlayableItem(Playable playable, String sortBy, String section) {

        final String umidEdition = playable.getUmidEdition();

        Integer currentStatus = mGooglePlay.getCurrentMoviePinStatus(umidEdition);

        boolean isDownloading = currentStatus != null && currentStatus == GooglePlayFunctionality.PINSTATUS_DOWNLOADING;

        boolean isQueued = currentStatus != null && currentStatus == GooglePlayFunctionality.PINSTATUS_QUEUED;

        String title;
        if (isDownloading || isQueued) {
            title = getString(R.string.stop_download_title);
            String message = getString(R.string.stop_download_message);
            showUnpinDialog(title, new SpannableString(message), playable, sortBy, section);

        } else {
            title = getString(R.string.remove_download_title);

            String formattedMessage = getString(R.string.remove_download_message, playable.getTitle());
            SpannableString spannable = new SpannableString(formattedMessage);

            // Bolds characters 0 to the title's length, so only the title is bold when the
            // formatted message starts with it.
            spannable.setSpan(
                    new TypefaceSpan(this, "Matterhorn_Bold.otf"),
                    0, // start
                    playable.getTitle().length(), // end
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            );

            showUnpinDialog(title, spannable, playable, sortBy, section);
        }
    }

    /**
     * OK unpins using the linked Google id, the playable's edition and UNPIN_REQUEST_CODE; sortBy
     * and section are accepted but not used.
     */
    private void showUnpinDialog(String title, SpannableString message, final Playable playable, String sortBy, String section) {

        DialogUtils.StyledDialogDataHolder dialogHolder = new DialogUtils.StyledDialogDataHolder()
                .title(title)
                .messageSpannble(message)
                .positiveText(NewRewardsActivity.this.getString(R.string.ok))
                .negativeText(getString(R.string.cancel))
                .positiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mGooglePlay.unpin(
                                NewRewardsActivity.this,
                                mSession.getLinkedGoogleId(),
                                playable.getUmidEdition(),
                                UNPIN_REQUEST_CODE);
                    }
                });

        DialogUtils.showStyledDialog(NewRewardsActivity.this, dialogHolder);
    }

    /**
     * Adds up reward and bonus points across all granted rewards and lists their titles. For
     * example, rewards "10" and "5" with bonus null and "3" give 15 reward points in the main line
     * and "+ 3" in the bonus line. Points of 0 and 3 show the bonus in the main line and hide the
     * bonus line. A non-numeric points string throws NumberFormatException.
     */
    private void showRewardsPointsDialog(GrantedRewards grantedRewards) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View detailView = LayoutInflater.from(this).inflate(R.layout.dialog_rewards_new_movies_added, null);

        TextView rewardsText = (TextView) detailView.findViewById(R.id.reward_points);
        TextView bonusText = (TextView) detailView.findViewById(R.id.bonus_points);
        ImageButton backBtn = (ImageButton) detailView.findViewById(R.id.back_btn);
        ListView list = (ListView) detailView.findViewById(R.id.list);

        List<String> movieTitleList = new ArrayList<String>();
        final List<String> rewardIdList = new ArrayList<String>();
        int rewardPoints = 0;
        int bonusPoints = 0;
        for (GrantedReward rewardMovie : grantedRewards.getRewards()) {
            if (rewardMovie.getRewardsPointsGranted() != null) {
                rewardPoints += Integer.valueOf(rewardMovie.getRewardsPointsGranted());
            }
            if (rewardMovie.getBonusPointsGranted() != null) {
                bonusPoints += Integer.valueOf(rewardMovie.getBonusPointsGranted());
            }
            movieTitleList.add(rewardMovie.getTitle());
            rewardIdList.add(rewardMovie.getGuid());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item_rewards_redemption_movie, movieTitleList);
        list.setAdapter(adapter);

        String youReceivedString = this.getResources().getString(R.string.rewards_movie_dialog_you_received);

        // When both totals are 0, the main text is left as the layout's default.
        if (rewardPoints > 0) {
            String rewardsPointsString = youReceivedString + " <b>" + rewardPoints + " " + this.getResources().getString(R.string.rewards_points) + "</b>";
            rewardsText.setText(Html.fromHtml(rewardsPointsString));
        } else if (bonusPoints > 0) {
            String bonusPointsString = youReceivedString + " <b>" + bonusPoints + " " + this.getResources().getString(R.string.bonus_points) + "</b>";
            rewardsText.setText(Html.fromHtml(bonusPointsString));
        }

        if (rewardPoints > 0 && bonusPoints > 0) {
            String bonusPointsString = "<b>+ " + bonusPoints + " " + this.getResources().getString(R.string.bonus_points) + "</b>";
            bonusText.setVisibility(View.VISIBLE);
            bonusText.setText(Html.fromHtml(bonusPointsString));

        } else {
            bonusText.setVisibility(View.GONE);
        }

        builder.setView(detailView);
        // OK and cancel both mark every listed reward guid as viewed; the back button, a touch
        // outside the dialog and the back key all go through cancel, so each way out reports them.
        builder.setPositiveButton(R.string.ok, new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mController.setRewardsNotificationsAsViewed(rewardIdList);
                dialog.dismiss();
            }
        });

        final AlertDialog alert = builder.create();
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.cancel();
            }
        });

        alert.setCancelable(true);
        alert.setCanceledOnTouchOutside(true);
        alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mController.setRewardsNotificationsAsViewed(rewardIdList);
            }
        });

        alert.show();
        // The width is set after show(), once the dialog has a window.
        alert.getWindow().setLayout(ResourceUtils.getAppDimen(R.dimen.rewards_dialog_width), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Sent as an authenticated command; only a non-empty rewards list reaches the controller, and
     * errors are only printed.
     */
    private void checkForRewardsNotifications() {
        sendAuthenticatedCommand(mConsumerPlatform, new PlatformCommand<DMAConsumerPlatform, GrantedRewards>() {
            @Override
            public void command(DMAConsumerPlatform platform, retrofit.Callback<GrantedRewards> callback) {
                platform.getGrantedBonusPoints(callback);
            }

            @Override
            public void onSuccess(GrantedRewards response) {
                if (response.getRewards().size() > 0) {
                    mController.handleGrantedRewards(response);
                }
            }

            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Unlike playMovie, this passes the session's confirmed-login state and the "discover" label.
     */
    private void playVideoClip(FeedItemSummary feedItem) {
        getVideoPlayerUtils().play(
                mSession,
                mSession.isConfirmedLoggedIn(),
                this,
                mCastHelper,
                getEnvironment(),
                feedItem,
                "discover", 0);
    }

    /**
     * Sharing is handed entirely to the injected SharingMethods, with this activity as the
     * context.
     */
    private void shareVideoClip(FeedItemSummary feedItem) {
        mSharing.share(this, feedItem);
    }

}
