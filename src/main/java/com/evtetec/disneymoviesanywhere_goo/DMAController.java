package com.evtetec.disneymoviesanywhere_goo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.evtetec.common.kibana.KibanaLogger;
import com.evtetec.common.ui.CommonController;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.PlatformCommand;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DisneyFacade;
import com.evtetec.disneymoviesanywhere_goo.platform.events.AccountLinkChangeEvent;
import com.evtetec.disneymoviesanywhere_goo.platform.events.ConnectivityChangeEvent;
import com.evtetec.disneymoviesanywhere_goo.platform.events.DisneyIDLoginChangeEvent;
import com.evtetec.disneymoviesanywhere_goo.platform.model.AccountLinkMessage;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.net.HttpURLConnection;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.RejectedExecutionException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Base controller: keeps its bus receiver registered only while installed, runs work on the main
 * or background thread, lets only the latest command per tag deliver its result, and retries a 401
 * command once after a silent login.
 */
public abstract class DMAController extends CommonController {

    /**
     * Compared against the errorCode field of a failed response's body.
     */
    private static final String ALREADY_LINKED = "ALREADY_LINKED";
    private static final String LINKING_INELIGIBLE = "BUSINESS_RULE_VIOLATION";

    private final Object mCommandTagToLatestIDSync = new Object();
    /**
     * Maps each tag to the UUID of its latest unchained command. Callbacks may run off the main
     * thread, so every access goes through mCommandTagToLatestIDSync.
     */
    private final Map<String, UUID> mCommandTagToLatestIDMap = new HashMap<String, UUID>();

    private final Handler mUIHandler = new Handler(Looper.getMainLooper());

    private DisneyFacade mDisneyFacade;

    private final Bus mBus;
    private final DMAAnalytics mAnalytics;
    private final DMAEnvironment mEnvironment;
    private final DMACache mCache;

    //we have to defer sending the requests to the correct controller if we're not logged in
    private PlatformCommand mPendingAuthenticatedCommand;
    /**
     * Platform paired with mPendingAuthenticatedCommand for the resend after login.
     */
    private Object mPendingAuthenticatedCommandPlatform;

    public DMAController(Bus bus, DMAAnalytics analytics, DMAEnvironment environment, DMACache cache) {
        mBus = bus;
        mAnalytics = analytics;
        mEnvironment = environment;
        mCache = cache;
    }

    public void onDeepLink(Bundle payload) {
        //default behavior is nothing
    }

    public void hide() {
        //default behavior is nothing
    }

    @Override
    public void onBackPressed() {
        //default behavior is nothing
    }

    public String getPageName() {
        return "";
    }

    public void onErrorDialogAccepted() {
        //default behavior is to finish the activity
        getActivity().finish();
    }

    // region Lifecycle

    @Override
    public boolean install(DMAActivity activity, int containerViewId, boolean animate) {
        // The installing activity serves as the facade used for silent login.
        mDisneyFacade = activity;

        // The receiver stays registered from install until uninstall, which unregisters it.
        getBus().register(eventReceiver);

        return super.install(activity, containerViewId, animate);
    }

    @Override
    public boolean install(DMAActivity activity, ViewGroup container, boolean animate) {
        mDisneyFacade = activity;

        boolean result = super.install(activity, container, animate);

        getBus().register(eventReceiver);

        return result;
    }

    @Override
    public void uninstall(boolean animate) {
        getBus().unregister(eventReceiver);

        super.uninstall(animate);
    }

    @Override
    protected void onFirstPostResumeAfterInstall() {
        super.onFirstPostResumeAfterInstall();

        // Sent once per install, on the first resume. The default page name is an empty string.
        getAnalytics().putTealiumString("page_name", getPageName());
    }

    // endregion

    // region Events

    private Object eventReceiver = new Object() {
        @Subscribe
        public void onDisneyIDLoginChange(DisneyIDLoginChangeEvent e) {
            // Events received while not installed are ignored.
            if(!isInstalled()) {
                return;
            }

            //event codes: 1 logged in, 2 logged out, 3 login cancelled, 5 profile updated
            switch(e.getEvent()) {
                // Any code not listed is ignored.
                case DisneyIDLoginChangeEvent.LOGIN:
                    onDisneyIDLoggedIn();
                    break;
                case DisneyIDLoginChangeEvent.LOGOUT:
                    onDisneyIDLoggedOut();
                    break;
                case DisneyIDLoginChangeEvent.CANCEL:
                    onDisneyIDLoginCancel();
                    break;
                case DisneyIDLoginChangeEvent.PROFILE_UPDATED:
                    onDisneyIDProfileUpdated();
                    break;
            }
        }

        @Subscribe
        public void onAccountLinkChange(AccountLinkChangeEvent e) {
            if(!isInstalled()) {
                return;
            }

            onAccountLinkChanged(e.getProviders(), e.getAccountLinkMessage());
        }

        @Subscribe
        public void onConnectivityChange(ConnectivityChangeEvent e) {
            if(!isInstalled()) {
                return;
            }

            onConnectivityChanged(e.isConnected());
        }
    };

    /**
     * Overridable method to respond to Disney ID profile update events. Only called when the controller is installed.
     */
    protected void onDisneyIDProfileUpdated() {
        //default behavior is nothing
    }

    protected void onDisneyIDLoginCancel() {
        // Drops the pending command so a later login does not resend it.
        mPendingAuthenticatedCommand = null;
    }

    /**
     * Overridable method to respond to Disney ID login events. Only called when the controller is installed.
     */
    protected void onDisneyIDLoggedIn() {
        if (mPendingAuthenticatedCommandPlatform != null && mPendingAuthenticatedCommand != null) {
            if (isInstalled()) {
                // Resent with lastAttempt true, so a second 401 reaches onError.
                sendAuthenticatedUserCommand(mPendingAuthenticatedCommandPlatform, mPendingAuthenticatedCommand, true);
            }

            mPendingAuthenticatedCommand = null;
            mPendingAuthenticatedCommandPlatform = null;
        }
    }

    /**
     * Overridable method to respond to Disney ID logout events. Only called when the controller is installed.
     */
    protected void onDisneyIDLoggedOut() {
        if (mPendingAuthenticatedCommand != null) {
            mPendingAuthenticatedCommand = null;
        }
    }

    /**
     * Overridable method to respond to connectivity change events. Only called when the controller is installed.
     *
     * @param connected whether or not the app is connected
     */
    protected void onConnectivityChanged(boolean connected) {
        //default behavior is nothing
    }

    /**
     * Overridable method to respond to account link change events. Only called when the controller is installed.
     *
     * @param providers all the particular providers for which the user is known to have account links active
     * @param message   an optional message that can also be included
     */
    protected void onAccountLinkChanged(Collection<String> providers, AccountLinkMessage message) {
        //default behavior is nothing
    }

    // endregion

    // region Command Scheduler

    protected void runInBackground(final Runnable runnable) {
        // On the main thread, the work goes to the AsyncTask thread pool. On any other thread it
        // runs synchronously, before this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    runnable.run();

                    return null;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            runnable.run();
        }
    }

    protected void runInForeground(final Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // Posted to the main looper, so off the main thread this returns before the runnable
            // runs.
            mUIHandler.post(runnable);
        }
    }

    protected void runDelayed(final Runnable runnable, final long delay) {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one.
        new Handler().postDelayed(runnable, delay);
    }

    protected void runNext(final Runnable runnable) {
        // Runs on the calling thread's Looper after the current message finishes, never inline.
        new Handler().post(runnable);
    }

    //endregion

    // region Commands

    /**
     * Returns the DisneyFacade of the activity this controller was installed in.
     */
    protected DisneyFacade getDisneyFacade() {
        return mDisneyFacade;
    }

    protected <P, T> void sendCommand(final P platform, final String commandTag, final PlatformCommand<P, T> command) {
        // Each call gets a fresh UUID, so the latest call for a tag wins.
        sendCommand(platform, commandTag, null, null, command);
    }

    /**
     * More complex event chaining method.
     * <p/>
     * Two commands with the same commandTag and different chainedUUID will both be completed.
     * <p/>
     * The idea here is that you can push button A four times very quickly and each one fires another command with the same tag,
     * but each command triggered is A1, A2, A3, A4.
     * <p/>
     * If you want to merely update A completely (updating older A requests so the results just blow up in their hands),
     * the nulls here allow for this behavior.
     *
     * @param platform    the platform the command runs against
     * @param commandTag  tag identifying the kind of command
     * @param chainedUUID Optional chain UUID that can be supplied from a previous request, ensuring that the request made here will execute regardless of another request with the same tag starting.
     * @param lastInChain Indicates whether this command is the last in the chain (only relevant if you supplied a non-null chainedUUID), or null if it was not supplied.
     * @param command     the actual command to run
     */
    protected <P, T> void sendCommand(final P platform, final String commandTag, UUID chainedUUID, final Boolean lastInChain, final PlatformCommand<P, T> command) {
        //use the supplied chain UUID, or a fresh one for a new command
        final UUID thisCommandId = chainedUUID == null ? UUID.randomUUID() : chainedUUID;

        //if the UUID was supplied, we don't really have to worry about tracking it like we normally would
        if (chainedUUID == null) {
            synchronized (mCommandTagToLatestIDSync) {
                // Overwriting the tag's entry supersedes any older command with that tag still in
                // flight. Example: A1 then A2 with tag "x" leaves A2's id stored, so A1's callback
                // finds a mismatch and never reaches onSuccess.
                mCommandTagToLatestIDMap.put(commandTag, thisCommandId);
            }
        }

        try {
            command.command(platform, new Callback<T>() {
                @Override
                public void success(T data, Response response) {
                    synchronized (mCommandTagToLatestIDSync) {
                        //if this command wasn't the latest one to be issued (or the caller has informed us that another command is
                        //going to be issued), bail
                        if (!thisCommandId.equals(mCommandTagToLatestIDMap.get(commandTag))) {
                            // A chained command never stores its own id. Its result only gets
                            // through while the supplied UUID is still the entry for that tag.
                            return;
                        }

                        //if the chainedUUID was supplied, we don't do anything, as it's a very specific request
                        if (chainedUUID == null || lastInChain) {
                            // Once the entry is removed, later callbacks for this tag and id find
                            // no match and are dropped. A chain keeps the entry until its last
                            // command completes.
                            mCommandTagToLatestIDMap.remove(commandTag);
                        }
                    }

                    // Results that arrive after uninstall are dropped, so subclasses never get
                    // callbacks without a view.
                    if (isInstalled()) {
                        command.onSuccess(data);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Every failure is logged, including superseded ones whose onError is skipped.
                    KibanaLogger.log(error);

                    synchronized (mCommandTagToLatestIDSync) {
                        //if this command wasn't the latest one to be issued, bail
                        if (!thisCommandId.equals(mCommandTagToLatestIDMap.get(commandTag))) {
                            return;
                        }

                        //remove
                        //if the chainedUUID was supplied, we don't do anything, as it's a very specific request
                        if (lastInChain == null || lastInChain) {
                            mCommandTagToLatestIDMap.remove(commandTag);
                        }
                    }

                    if (isInstalled()) {
                        command.onError(error);
                    }
                }
            });
        } catch (RejectedExecutionException e) {
            // A rejected dispatch produces no callback and no onError. It only clears the tag's
            // entry.
            synchronized (mCommandTagToLatestIDSync) {
                //if this command wasn't the latest one to be issued (or the caller has informed us that another command is
                //going to be issued), bail
                if (!thisCommandId.equals(mCommandTagToLatestIDMap.get(commandTag))) {
                    return;
                }

                //if the chainedUUID was supplied, we don't do anything, as it's a very specific request
                if (chainedUUID == null || lastInChain) {
                    mCommandTagToLatestIDMap.remove(commandTag);
                }
            }
        } catch (Throwable t) {
            KibanaLogger.log(t);

            synchronized (mCommandTagToLatestIDSync) {
                //if this command wasn't the latest one to be issued, bail
                if (!thisCommandId.equals(mCommandTagToLatestIDMap.get(commandTag))) {
                    return;
                }

                //remove
                //if the chainedUUID was supplied, we don't do anything, as it's a very specific request
                if (chainedUUID == null || lastInChain) {
                    mCommandTagToLatestIDMap.remove(commandTag);
                }
            }

            if (isInstalled()) {
                // Any other throwable is reported as an Error carrying the throwable's message.
                command.onError(new Error(t.getLocalizedMessage()));
            }
        }
    }

    protected <P, T> void sendAuthenticatedUserCommand(final P platform, final PlatformCommand<P, T> command) {
        sendAuthenticatedUserCommand(platform, command, false);
    }

    /**
     * With lastAttempt true, a 401 goes to onError instead of starting another silent login. This
     * bounds the login retry to one.
     */
    private <P, T> void sendAuthenticatedUserCommand(final P platform, final PlatformCommand<P, T> command, final boolean lastAttempt) {
        try {
            command.command(platform, new Callback<T>() {
                @Override
                public void success(T data, Response response) {
                    if (isInstalled()) {
                        command.onSuccess(data);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    KibanaLogger.log(error);

                    if (isInstalled()) {
                        //first, set us up the try-again-on-signin
                        if (!lastAttempt && error != null && error.getResponse() != null &&
                                error.getResponse().getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            // Only one pending command is held. A newer 401 replaces the earlier
                            // one.
                            mPendingAuthenticatedCommand = command;
                            mPendingAuthenticatedCommandPlatform = platform;

                            // A successful login posts event code 1, and onDisneyIDLoggedIn then
                            // resends the pending command as the last attempt.
                            mDisneyFacade.startSilentLogin();
                        }
                        //a 403 is handed to the command as is, without parsing the error body
                        else if (!lastAttempt && error != null && error.getResponse() != null &&
                                error.getResponse().getStatus() == HttpURLConnection.HTTP_FORBIDDEN) {
                            command.onError(error);
                        } else {
                            //next, parse the error message and fire callback
                            String errorMessage = "";
                            if (error != null) {
                                try {
                                    if (error.getBody() != null) {
                                        // The body is read as a string map, so developerMessage
                                        // may be null. Known error codes replace it with localized
                                        // text.
                                        Map<String, String> body = (HashMap<String, String>) error.getBodyAs(HashMap.class);
                                        errorMessage = body.get("developerMessage");

                                        String errorCode = body.get("errorCode");

                                        if (errorCode != null) {
                                            if (errorCode.equals(ALREADY_LINKED)) {
                                                errorMessage = getActivity().getString(R.string.connect_account_already_linked);
                                            } else if (errorCode.equals(LINKING_INELIGIBLE)) {
                                                errorMessage = getActivity().getString(R.string.connect_account_linking_ineligible);
                                            }
                                        }
                                    }
                                } catch (Throwable t) {
                                    // Any failure while reading the body falls back to the generic
                                    // server error text.
                                    errorMessage = getActivity().getString(R.string.error_server);
                                }
                            }

                            command.onError(new Error(errorMessage));
                        }
                    }
                }
            });
        } catch (RejectedExecutionException e) {
            //ignore
        } catch (Throwable t) {
            KibanaLogger.log(t);

            command.onError(new Error(t.getLocalizedMessage()));
        }
    }

    // endregion

    // region Dependencies

    protected Bus getBus() {
        return mBus;
    }

    protected DMAAnalytics getAnalytics() {
        return mAnalytics;
    }

    protected DMAEnvironment getEnvironment() {
        return mEnvironment;
    }

    protected DMACache getCache() {
        return mCache;
    }

    //endregion
}
