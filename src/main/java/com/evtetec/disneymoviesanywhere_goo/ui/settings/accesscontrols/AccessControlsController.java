/*
 * A controller for the access-controls settings screen that sits between the view and
 * DMAEnvironment. Each switch change from the view is forwarded as a restrict or unrestrict call,
 * and the query methods read state back from the environment. Login is started here, and a
 * successful Disney ID login makes the view show its full controls. On back press, the view's
 * summary string is sent to analytics.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.accesscontrols;

import com.evtetec.common.ui.IsView;
import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.squareup.otto.Bus;

import java.util.HashMap;

import javax.inject.Inject;

public class AccessControlsController extends DMAController {
    @Inject
    AccessControlsView mView;

    @Inject
    DMASession mSession;

    @Inject
    public AccessControlsController(Bus bus, DMAAnalytics analytics, DMAEnvironment environment, DMACache cache) {
        super(bus, analytics, environment, cache);
    }

    @Override
    protected IsView onCreateView() {
        return mView;
    }

    public void onLogin() {
        // The session is marked as a silent login before the facade call starts the flow.
        mSession.setStartedSilentLogin();
        getDisneyFacade().startLogin(false);
    }

    @Override
    protected void onDisneyIDLoggedIn() {
        super.onDisneyIDLoggedIn();
        // render(true) hides the sign-in button and unlocks the master switch, so the controls
        // stay locked until a login succeeds.
        mView.render(true);
    }

    @Override
    public void onBackPressed() {
        // Sends an event such as {event_name=settings_click, access_controls_setting=ON|PG13},
        // with the value built by the view from its current switch states.
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("event_name", "settings_click");
        eventMap.put("access_controls_setting", mView.getAnalyticsString());
        getAnalytics().trackTealiumEvent(eventMap);
    }

    /**
     * The rating is passed through as given, for example "PG13". The environment stores the
     * restriction and this method keeps no state.
     */
    public void updateRatingRestriction(String rating, boolean isRestricted){
        if(isRestricted){
            getEnvironment().restrictRating(rating);
        } else {
            getEnvironment().unrestrictRating(rating);
        }
    }

    public void updateAccessControls(boolean accessControlStatus) {
        if(accessControlStatus){
            getEnvironment().turnOnAccessControls();
        } else {
            getEnvironment().turnOffAccessControls();
        }
    }

    public boolean accessControlsStatus(){
        return getEnvironment().isAccessControlsOn();
    }

    public boolean isRatingRestricted(String rating){
        return getEnvironment().isRatingRestricted(rating);
    }

    @Override
    public String getPageName() {
        return "dma:access_controls";
    }
}
