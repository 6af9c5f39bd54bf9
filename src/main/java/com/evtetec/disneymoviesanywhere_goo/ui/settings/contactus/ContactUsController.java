/*
 * Controller for the contact form. It starts a login when the user begins typing without a
 * confirmed session, sends a click event to analytics, and turns a category and comment into a
 * feedback message sent through DMAClientPlatform. The result comes back through callbacks and is
 * passed to ContactUsView as a success or error render. The view, session and client platform are
 * field-injected after construction.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.contactus;

import android.content.res.Resources;

import com.evtetec.common.ui.IsView;
import com.evtetec.common.utils.Utils;
import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAClientPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.PlatformCommand;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.squareup.otto.Bus;

import java.util.HashMap;

import javax.inject.Inject;

import retrofit.Callback;

public class ContactUsController extends DMAController {
    @Inject ContactUsView mView;
    @Inject DMASession mSession;
    @Inject DMAClientPlatform mClientPlatform;

    /**
     * Receives the four services the superclass needs; the remaining dependencies arrive later as
     * fields.
     */
    @Inject
    public ContactUsController(Bus bus, DMAAnalytics analytics, DMAEnvironment environment, DMACache cache) {
        super(bus, analytics, environment, cache);

    }

    @Override
    protected void onFirstPostResumeAfterInstall() {
        super.onFirstPostResumeAfterInstall();



    }

    @Override
    protected IsView onCreateView() {
        return mView;
    }

    /**
     * The view calls this on both click and focus. When the session is already confirmed logged in
     * it does nothing, so repeated calls start no further login.
     */
    public void onCommentEntryStarted() {
        if (mSession.isConfirmedLoggedIn() == false) {
            getDisneyFacade().startLogin(false);
        }
    }



    @Override
    public String getPageName() {
        // Fixed page name that this controller reports through the inherited getPageName contract.
        return "dma:contact_us";
    }


    public void trackSendClick()
    {     //Send Data to analytics
        // The view logs this on every send tap, before it checks the form, so the event counts
        // attempts as well as messages actually sent.
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("event_name", "settings_click");
        eventMap.put("button_cta", "contact_us|send");
        getAnalytics().trackTealiumEvent(eventMap);

    }

     public void onSendFeedback(String categoryTitle, String userComments) {
        Resources res = getActivity().getResources();
        String systemDevice = Utils.getDeviceName();
        String osVersionRelease = Utils.getOSVersionReleaseNumber();
        String appVersionName = Utils.getAppVersionName();
        String deviceType = res.getString(R.string.tablet);

        if (!getEnvironment().isTablet()) {
            deviceType = res.getString(R.string.handset);
        }

        // The swid from the session's login info goes into the message body.
        String guestSwid = mSession.getLoginInfo().getSwid();
        String newlinex2 = "\n\n";
        // Each piece is filled into a resource template with String.format; for example, the
        // category title goes into the subject template.
        String subjectLine = String.format(res.getString(R.string.subject_line), categoryTitle);
        String guestSwidFormatted = String.format(res.getString(R.string.guest_swid), guestSwid);
        String appVersionFormatted = String.format(res.getString(R.string.app_version), systemDevice, appVersionName);
        String osVersionFormatted = String.format(res.getString(R.string.os_version), osVersionRelease);

        // The body is the subject line, the comment, the swid line, the app version line and the
        // OS version line, with a blank line between each. So a comment "Hi" sits between two
        // blank lines right after the subject. The builder is final so the anonymous command below
        // can capture it.
        final StringBuilder s = new StringBuilder();
        s.append(subjectLine);
        s.append(newlinex2 + userComments);
        s.append(newlinex2 + guestSwidFormatted);
        s.append(newlinex2 + appVersionFormatted);
        s.append(newlinex2 + osVersionFormatted);

        // The inherited helper runs this command against mClientPlatform. command sends the built
        // body with the supplied callback. The outcome reaches the view only through onSuccess or
        // onError.
        sendAuthenticatedUserCommand(mClientPlatform, new PlatformCommand<DMAClientPlatform, Object>() {
            @Override
            public void command(DMAClientPlatform user, Callback<Object> callback) {
                user.sendFeedback(s.toString(), callback);
            }

            @Override
            public void onSuccess(Object userFeedbackResponse) {
                mView.renderFeedbackSuccess();
            }

            @Override
            public void onError(Throwable e) {
                mView.renderFeedbackError();
            }
        });
    }
}
