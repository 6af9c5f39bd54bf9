/*
 * Entry point an app holds. The constructor already does work before start: it calls
 * DIDSessionConfig.mergeMetaData, loads localization and restores the stored guest. start
 * registers the delegate with the shared DIDSessionDelegateManager and schedules an initial
 * refresh, and stop only removes that delegate. Each launch method builds a DIDRequest and opens
 * DIDLightBoxActivity through DIDActivityLauncher. Login and registration also arm a one-shot
 * success action on the shared DIDSessionManager first.
 */
package com.evtetec.id.android;

import android.content.Context;

import com.evtetec.id.android.activities.DIDLightBoxActivity;
import com.evtetec.id.android.constants.DIDRequestCode;
import com.evtetec.id.android.localdata.DIDGuestDataStorageStrategyFactory;
import com.evtetec.id.android.localization.DIDLocalizationManager;

import org.json.JSONObject;

/**
 * An app's session with the identity service: opens the LightBox flows, keeps the stored guest,
 * refreshes its token and signs out. Results reach the delegate between start and stop.
 */
public class DIDSession {

    public interface RequestSuccess {
        void onSuccess(JSONObject object);
    }

    public interface RequestFailure {
        void onFailure(DIDException error);
    }

    /** The options a LightBox page is shown with; its social sign-in hands their optionalConfigs to the social screen. */
    private static final String OPTIONS = "{\"optionalConfigs\":{}}";

    protected final Context mContext;
    private final DIDSessionDelegate mDelegate;

    public DIDSession(Context context, DIDSessionDelegate delegate) {
        mContext = context;
        mDelegate = delegate;
        // The config merge comes before the guest load below, which reads getSSONamespace from the
        // same static config.
        DIDSessionConfig.mergeMetaData(context);
        DIDLocalizationManager.getInstance(context.getApplicationContext()).load();
        // The initialization strategy and the storage strategy come from the factory with the same
        // context and namespace, and the first loads the guest into the second.
        DIDGuestDataStorageStrategyFactory.getGuestDataInitializationStrategy(context, DIDSessionConfig.getSSONamespace())
                .loadGuest(DIDGuestDataStorageStrategyFactory.getGuestDataStorageStrategy(context, DIDSessionConfig.getSSONamespace()));
    }

    public void start() {
        // addDelegate ignores a delegate that is already present, so calling start twice does not
        // duplicate responses.
        DIDSessionDelegateManager.getInstance(mContext).addDelegate(mDelegate);
        DIDSessionManager.sharedInstance(mContext).scheduleInitialRefreshForLoggedInGuest();
    }

    public void stop() {
        // Only the delegate is removed. A one-shot login action or a token-refresh delegate that
        // was set earlier stays on the shared DIDSessionManager.
        DIDSessionDelegateManager.getInstance(mContext).removeDelegate(mDelegate);
    }

    public boolean isLoggedIn() {
        // Reads the shared DIDGuest singleton, so every session sees the same login state.
        return DIDGuest.getInstance().isLoggedIn();
    }

    public void launchLogin() {
        launchWithLoginResult(DIDRequestCode.REQUEST_LOGIN);
    }

    public void launchRegistration() {
        launchWithLoginResult(DIDRequestCode.REQUEST_CREATE_PROFILE);
    }

    public void launchRecoverUsername() {
        launch(new DIDRequest(DIDRequestCode.REQUEST_FORGOT_USERNAME, OPTIONS));
    }

    public void launchResetPassword() {
        launch(new DIDRequest(DIDRequestCode.REQUEST_FORGOT_PASSWORD, OPTIONS));
    }

    public void launchProfile() {
        launch(new DIDRequest(DIDRequestCode.REQUEST_UPDATE_PROFILE, OPTIONS));
    }

    /**
     * The LightBox reports a sign-in through the session manager's one-shot action, which answers
     * the delegate with onLogin.
     */
    private void launchWithLoginResult(int requestCode) {
        final DIDRequest request = new DIDRequest(requestCode, OPTIONS);
        // Armed before launch so it is already in place when the LightBox reports success. The
        // response then goes through the shared delegate manager rather than straight to
        // mDelegate.
        DIDSessionManager.sharedInstance(mContext).setOneShotLoginSuccessAction(new IDIDSessionManager.RequestSuccess<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                DIDSessionDelegateManager.getInstance(mContext).sendResponse(new DIDResponse(3, request));
            }
        });
        launch(request);
    }

    private void launch(DIDRequest request) {
        new DIDActivityLauncher(mContext, DIDLightBoxActivity.class).attemptLaunchAndSaveCurrentActivity(request);
    }

    public void logout() {
        DIDSessionManager.sharedInstance(mContext).logout();
        // The manager logout runs first. The response is posted and reaches delegates later on the
        // main thread, carrying a no-op request.
        DIDSessionDelegateManager.getInstance(mContext).sendResponse(new DIDResponse(34, new DIDRequest(DIDRequestCode.REQUEST_CODE_NO_OP)));
    }

    /**
     * Refreshes the signed-in guest's token now; success gets the updated guest.
     */
    public void forceTokenRefresh(final RequestSuccess success, final RequestFailure failure) {
        final DIDSessionManager manager = DIDSessionManager.sharedInstance(mContext);
        // Each token callback sets the manager's delegate back to null before it reports, so this
        // listener serves one refresh only.
        manager.setDelegate(new IDIDSessionManager.DIDSessionManagerDelegate() {
            @Override
            public void onTokenRefreshSuccess(DIDAdditionalAction action) {
                manager.setDelegate(null);
                mDelegate.onForceTokenRefreshSuccess();
                // Reports to this session's delegate first, then to the caller with the guest JSON
                // read after the refresh.
                success.onSuccess(DIDGuest.getInstance().getGuestJSON());
            }

            @Override
            public void onTokenRefreshFailure(DIDSessionManagerFailure sessionFailure) {
                manager.setDelegate(null);
                // The message is category and code joined by ": ". For example, category "network"
                // and code "TIMEOUT" give "network: TIMEOUT".
                DIDException error = new DIDException(sessionFailure.getKeyErrorCategory() + ": " + sessionFailure.getKeyErrorCode());
                mDelegate.onForceTokenRefreshFailure(error);
                failure.onFailure(error);
            }

            // The SSO callbacks are left empty, so this listener reports only through the token
            // callbacks.
            @Override
            public void onSSOLoginSuccess(DIDAdditionalAction action) {
            }

            @Override
            public void onSSOLoginFailure(DIDSessionManagerFailure sessionFailure) {
            }
        });
        // Called only after the delegate is set, so a result that comes back quickly still finds
        // the listener.
        manager.forceTokenRefresh();
    }
}
