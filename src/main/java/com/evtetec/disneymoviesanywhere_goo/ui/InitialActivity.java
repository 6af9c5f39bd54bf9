/*
 * Decides where the app goes on launch and forwards there, and, except while the onboarding
 * request is pending, finishes itself right away. onCreate checks, in order: the sunset flag that
 * forces a my-collection deep link, a data URI handled by openDeepLink, a Google search action
 * with a non-empty query, and finally whether the tour was viewed. The last leads either to
 * MainActivity or to getOnboardingDataFromDomain, whose callbacks start onboarding or fall back to
 * MainActivity. openDeepLink maps the URI host to a screen through getTabIndex and passes the
 * query parameters on as Bundle strings. setAvailableProviders copies provider link flags from the
 * onboarding response into the shared DMASession.
 */
package com.evtetec.disneymoviesanywhere_goo.ui;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.evtetec.disneymoviesanywhere_goo.DMAApplication;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMADomainPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DomainAvailableProvider;
import com.evtetec.disneymoviesanywhere_goo.platform.model.OnboardingResponse;
import com.evtetec.disneymoviesanywhere_goo.platform.model.RewardsRedemption;
import com.evtetec.disneymoviesanywhere_goo.platform.model.TabletOnboardingResponse;
import com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectAccountActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectAccountActivityTablet;
import com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.main.MainActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.moviedetail.MovieDetailActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.onboarding.OnboardingActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.onboarding.OnboardingActivityTablet;
import com.evtetec.disneymoviesanywhere_goo.ui.rewards.NewRewardsActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.search.SearchActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.connectaccounts.ConnectAccountsActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.vudu.VuduTrackDataController;

import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * It doesn't have a view, just the methods that route the start of the application
 * to the different views that we have, like main, onboarding, search or a deep link target.
 */
public class InitialActivity extends Activity {

    /**
     * Set by the generated adapter during the inject call at the start of onCreate; every field is
     * null before that call.
     */
    @Inject
    DMAEnvironment mEnvironment;
    @Inject
    DMAAnalytics mAnalytics;
    @Inject
    DMAConsumerPlatform mConsumerPlatform;
    @Inject
    DMADomainPlatform mDomainPlatform;
    @Inject
    DMASession mSession;
    @Inject
    VuduTrackDataController mVuduTrackData;

    @Inject
    DMASunsetFeatures mSunsetFeatures;

    /**
     * NEW_TASK lets a non-activity context start it, and CLEAR_TASK removes the task's existing
     * activities so routing restarts from a single root.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, InitialActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((DMAApplication) getApplication()).inject(this);
        // The inject call just above sets the fields before super.onCreate and every later step
        // here.
        super.onCreate(savedInstanceState);

        // With all features disabled, openDeepLink skips analytics and routes the host
        // 'my-collection' through its my-collection handling.
        if (mSunsetFeatures.isAllFeaturesDisabled()) {
            //if all features are deactivated, only open my-collection
            openDeepLink(Uri.parse("https://my-collection"));
            // Zero transitions on both sides of finish suppress the close animation of this
            // view-less screen.
            overridePendingTransition(0, 0);
            finish();
            overridePendingTransition(0, 0);
            return;
        }

        Intent intent;
        intent = getIntent();

        // A URI from a link takes priority over search and onboarding; the activity finishes
        // whatever openDeepLink starts, even if it starts nothing.
        Uri data = intent.getData();
        if (data != null) {
            openDeepLink(data);
            finish();
            return;
        } else if ("com.google.android.gms.actions.SEARCH_ACTION".equals(intent.getAction())) {
            // A missing or empty query does not return here, so control falls through to the tour
            // check below.
            String query = intent.getStringExtra(SearchManager.QUERY);
            if (query != null && !query.isEmpty()) {
                SearchActivity.start(this,
                        mEnvironment.isTablet(),
                        query);
                finish();
                return;
            }
        }

        // 'viewtour' defaults to false, so a first launch with connectivity fetches onboarding;
        // offline launches always go straight to main.
        boolean viewedTourLocal = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("viewtour", false);
        if (!viewedTourLocal && mSession.hasConnectivity()) {
            // No finish here: the activity stays until a callback in getOnboardingDataFromDomain
            // finishes it.
            getOnboardingDataFromDomain();
        } else {
            MainActivity.start(this, mEnvironment.isTablet());
            finish();
        }
    }

    /**
     * Phones and tablets call different endpoints with different response types, but both branches
     * behave alike. On success they open the onboarding steps and store the provider flags; on
     * failure they print the error and open MainActivity with FLAG_ACTIVITY_NEW_TASK.
     */
    private void getOnboardingDataFromDomain() {
        if (!mEnvironment.isTablet()) {
            mDomainPlatform.getOnboarding(new Callback<OnboardingResponse>() {
                @Override
                public void success(OnboardingResponse onboardingResponse, Response response) {
                    OnboardingActivity.start(InitialActivity.this,
                            mEnvironment.isTablet(),
                            onboardingResponse.getOnboardingSteps());
                    // Runs after the onboarding activity is started; getUserState and its provider
                    // list must be non-null or this throws.
                    setAvailableProviders(onboardingResponse.getUserState().getProviders());
                    finish();
                }

                @Override
                public void failure(RetrofitError error) {
                    error.printStackTrace();
                    MainActivity.start(InitialActivity.this,
                            Intent.FLAG_ACTIVITY_NEW_TASK,
                            mEnvironment.isTablet());
                    finish();
                }
            });
        } else {
            mDomainPlatform.getTabletOnboarding(new Callback<TabletOnboardingResponse>() {
                @Override
                public void success(TabletOnboardingResponse onboardingResponse, Response response) {
                    OnboardingActivityTablet.start(InitialActivity.this,
                            mEnvironment.isTablet(),
                            onboardingResponse.getOnboardingSteps());
                    setAvailableProviders(onboardingResponse.getUserState().getProviders());
                    finish();
                }

                @Override
                public void failure(RetrofitError error) {
                    error.printStackTrace();
                    MainActivity.start(InitialActivity.this,
                            Intent.FLAG_ACTIVITY_NEW_TASK,
                            mEnvironment.isTablet());
                    finish();
                }
            });
        }
    }

    /**
     * From a providers list get from domain set in User Session the available providers
     *
     * @param providers retrieved from domain
     */
    private void setAvailableProviders(List<DomainAvailableProvider> providers) {
        // Matches provider ids exactly and case-sensitively; unknown ids are ignored, and if an id
        // appears twice the later entry's flag wins. Providers absent from the list get no setter
        // call here, and the list itself must not be null.
        for (DomainAvailableProvider domainAvailableProvider : providers) {
            if ("Vudu".equals(domainAvailableProvider.getProviderid())) {
                mSession.setVuduEnabled(domainAvailableProvider.isLinkEnabled());
            }
            if ("Amazon".equals(domainAvailableProvider.getProviderid())) {
                mSession.setAmazonEnabled(domainAvailableProvider.isLinkEnabled());
            }
            if ("Microsoft".equals(domainAvailableProvider.getProviderid())) {
                mSession.setMicrosoftEnabled(domainAvailableProvider.isLinkEnabled());
            }
            if ("Verizon".equals(domainAvailableProvider.getProviderid())) {
                mSession.setVerizonEnabled(domainAvailableProvider.isLinkEnabled());
            }
            if ("iTunes".equals(domainAvailableProvider.getProviderid())) {
                mSession.setiTunesEnabled(domainAvailableProvider.isLinkEnabled());
            }
        }
    }

    private void openDeepLink(Uri data) {
        // Analytics is skipped for the sunset route from onCreate.
        if (!mSunsetFeatures.isAllFeaturesDisabled()) {
            mAnalytics.trackDeepLinkCampaign(data);
        }
        String pageName = data.getHost();
        int tabIndex = getTabIndex(pageName);
        final Bundle params = new Bundle();
        params.putString("pageName", pageName);
        Set<String> params_set = data.getQueryParameterNames();
        // The isdeeplink flag is set once per parameter, always to the same value, so it is
        // present only when the URI has at least one query parameter.
        for (String param_name : params_set) {
            params.putBoolean("com.evtetec.dma.ui.main.DiscoverActivity.isdeeplink", true);
            params.putString(param_name, data.getQueryParameter(param_name));
        }
        // This branch covers tab hosts ('featured', 'movies', anything containing 'my-collection')
        // and any launch carrying a RewardsRedemption extra. getTabIndex gives -1 for 'rewards',
        // so the rewards case is reached only through that extra, and a host matching none of the
        // inner tests starts nothing here.
        if (tabIndex != -1 || getIntent().hasExtra("RewardsRedemption")) {
            // pageindex is -1 when only the extra brought control here.
            params.putInt("com.evtetec.dma.ui.main.MainActivity.pageindex", tabIndex);
            if (pageName.contains("my-collection")) {
                params.putString("mycollectiontab", pageName);
                MainActivity.startWithDeepLink(this, mEnvironment.isTablet(), params, 0);
            } else if (pageName.contains("rewards")) {
                final Intent intent = getIntent();
                final Bundle bundle = intent.getExtras();
                // The extra is cast without a check, so it must hold a RewardsRedemption.
                RewardsRedemption rr = (RewardsRedemption) bundle.getSerializable("RewardsRedemption");
                rr.prepare(mEnvironment.isTablet(), mEnvironment.getScreenDensity(), mEnvironment.getScreenDensityOrderMap());
                params.putSerializable("RewardsRedemption", rr);
                // MainActivity is started before NewRewardsActivity, so rewards is launched after
                // main.
                Intent mainIntent = new Intent(this, MainActivity.class);
                startActivity(mainIntent);
                NewRewardsActivity.startWithDeepLink(getApplicationContext(), mEnvironment.isTablet(), params);
            } else if (pageName.contains("featured")) {
                params.putInt("com.evtetec.dma.ui.main.MainActivity.pageindex", MainActivity.MENUBAR_FEATURED);
                MainActivity.startWithDeepLink(this, mEnvironment.isTablet(), params, 0);
            } else if (pageName.equals("movies")) {
                MainActivity.startWithDeepLink(this, mEnvironment.isTablet(), params, 0);
            }
        } else {
            // Except for 'discover' and collection hosts, MainActivity is started first with
            // NO_ANIMATION and CLEAR_TASK, and the switch's target opens after it; hosts the
            // switch does not handle end on MainActivity alone.
            if (!pageName.equals("discover") && !pageName.contains("my-collection")) {
                MainActivity.start(this, Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK, mEnvironment.isTablet());
            }
            switch (pageName) {
                case "movie-details":
                    params.getString("watch");
                    break;
                case "discover":
                case "my-collection-movies":
                case "my-collection-favorites":
                    MainActivity.startWithDeepLink(this, mEnvironment.isTablet(), params, 0);
                    break;
                case "settings":
                    SettingsActivity.startWithDeepLink(this, mEnvironment.isTablet(), params);
                    break;

                case "connect-account":
                    // Linking starts only for a non-empty provider with accept exactly 'true'; for
                    // example, '?provider=Vudu' alone defaults accept to 'false' and opens the
                    // plain list.
                    String vppaResult = params.getString("accept", "false");
                    String startWithProvider = params.getString("provider");
                    if (startWithProvider != null && !startWithProvider.isEmpty() && vppaResult.equals("true")) {
                        ConnectAccountsActivity.startLinking(this, startWithProvider);
                    } else {
                        ConnectAccountsActivity.start(this);
                    }
                    break;
                case "connect-activity":
                    if (!mSunsetFeatures.isAllFeaturesDisabled()) {
                        String vppaConnectResult = params.getString("accept", "false");
                        String connectStartWithProvider = params.getString("provider");
                        if (connectStartWithProvider != null && !connectStartWithProvider.isEmpty() && vppaConnectResult.equals("true")) {
                            ConnectActivity.startLinking(this, connectStartWithProvider, mEnvironment.isTablet());
                        } else {
                            ConnectActivity.start(this, mEnvironment.isTablet());
                        }
                    }

                    break;
                //Vudu linkage case
                case "link-vudu-account":
                    // Every parameter is optional in the URI, so each is checked: status must
                    // equal 'success' and both linkToken and activity must be present. Otherwise a
                    // failed account creation is reported and nothing more is started.
                    String activity = params.getString("activity");
                    String linkToken = params.getString("linkToken");
                    // section is added before the checks, and only the SettingsActivity route
                    // below receives params.
                    params.putString("section", "connect-accounts");
                    if (params.getString("status") == null || !params.getString("status").equals("success") || linkToken == null || activity == null) {
                        mVuduTrackData.onVuduAccountCreated(false);
                    } else {
                        // activity is a dotted class name and only its last segment is matched;
                        // for example, 'a.b.ui.SettingsActivity' gives 'SettingsActivity'. A name
                        // matching no case still reports success but opens nothing.
                        String[] activitiesNames = activity.split("\\.");
                        String activityName = activitiesNames[activitiesNames.length - 1];
                        mVuduTrackData.onVuduAccountCreated(true);
                        switch (activityName) {
                            case "SettingsActivity":
                            case "SettingsActivityTablet":
                                SettingsActivity.startWithDeepLink(this, mEnvironment.isTablet(), params);
                                break;
                            case "OnboardingActivity":
                            case "OnboardingActivityTablet":
                            case "ConnectActivity":
                            case "ConnectTabletActivity":
                                Intent preSubscribeIntent = new Intent(this, mEnvironment.isTablet() ? ConnectAccountActivityTablet.class : ConnectAccountActivity.class);
                                preSubscribeIntent.putExtra("linkToken", linkToken);
                                startActivity(preSubscribeIntent);
                                break;
                            case "ConnectAccountsActivity":
                                Intent connectAccountsIntent = new Intent(this, ConnectAccountsActivity.class);
                                connectAccountsIntent.putExtra("linkToken", linkToken);
                                startActivity(connectAccountsIntent);
                                break;
                        }
                    }
                    break;
                case "purchase":
                    // seotitle is read from the URI directly, so a purchase link without it passes
                    // null to MovieDetailActivity.
                    String seoTitle = data.getQueryParameter("seotitle");
                    MovieDetailActivity.startWithMovieId(getApplicationContext(), seoTitle, mEnvironment.isTablet());
                    break;
            }
        }
    }

    /**
     * 'featured' and 'movies' must match exactly, while collection hosts match by substring, so
     * 'my-collection-favorites' maps to MENUBAR_MY_COLLECTION; every other host, including
     * 'rewards' and 'discover', returns -1.
     */
    public int getTabIndex(String pageName) {
        int tabIndex = -1;
        if (pageName.equals("featured")) {
            tabIndex = MainActivity.MENUBAR_FEATURED;
        } else if (pageName.equals("movies")) {
            tabIndex = MainActivity.MENUBAR_MOVIES;
        } else if (pageName.contains("my-collection")) {
            tabIndex = MainActivity.MENUBAR_MY_COLLECTION;
        }
        return tabIndex;
    }
}
