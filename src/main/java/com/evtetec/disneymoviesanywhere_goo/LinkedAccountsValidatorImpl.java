/*
 * Checks whether the server's linked providers differ from those held in the DMASession, and
 * updates the session when they do. verifyLinkedAccounts stores the listener and a weak reference
 * to the activity, then sends an authenticated getLinkedProviders command. If the list changed,
 * each provider flag is reset. If Google was newly linked, a second getLinkedAccounts call fetches
 * the Google email before the session is notified. The listener gets onVerified when nothing
 * changed, when the activity is gone, or after the first call fails. When providers changed,
 * notifyLinkedAccountsChanged is sent instead. The fields are overwritten on each call, so
 * overlapping verifications share them.
 */
package com.evtetec.disneymoviesanywhere_goo;

import com.evtetec.common.utils.DialogUtils;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.LinkedAccountsValidator;
import com.evtetec.disneymoviesanywhere_goo.platform.PlatformCommand;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.interfaces.VerifyLinkedAccountsListener;
import com.evtetec.disneymoviesanywhere_goo.platform.model.LinkedAccount;

import java.lang.ref.WeakReference;
import java.util.List;

import retrofit.Callback;

public class LinkedAccountsValidatorImpl implements LinkedAccountsValidator {

    private DMASession mSession;
    private DMAConsumerPlatform mPlatform;
    /**
     * Each later step re-reads this reference, so a pending callback does not keep the activity
     * alive.
     */
    private WeakReference<DMAActivity> mActivityWeakRef;
    private VerifyLinkedAccountsListener mListener;

    public LinkedAccountsValidatorImpl(DMASession session, DMAConsumerPlatform platform){
        mSession = session;
        mPlatform = platform;

    }

    @Override
    public void verifyLinkedAccounts(DMAActivity activity, VerifyLinkedAccountsListener listener){
        // Stored because retrieveLinkedGoogleID and showErrorMessage run after this method returns
        // and need the listener.
        mListener = listener;
        mActivityWeakRef = new WeakReference<>(activity);
        DMAActivity strongReference = this.mActivityWeakRef.get();
        // Right after creation this is null only when the activity argument was null.
        if (strongReference == null) {
            listener.onVerified(); // if activity was meant to die anyway, then just bail from here
        } else {
            strongReference.sendAuthenticatedCommand(mPlatform, new PlatformCommand<DMAConsumerPlatform, List<String>>() {

                @Override
                public void command(DMAConsumerPlatform platform, Callback<List<String>> callback) {
                    platform.getLinkedProviders(callback);
                }
                // The lists count as unchanged only when sizes match and the server list contains
                // every session provider. For example, session [Vudu, iTunes] and server [iTunes,
                // Vudu] are unchanged, while server [Vudu, Vudu] is changed: the sizes are equal
                // but iTunes is missing.
                @Override
                public void onSuccess (List<String> linkProviders){
                    // compare the providers and update them accordingly;
                    // retrieve the Google ID if Google has been newly linked
                    boolean linkAccountsChanged = ((linkProviders.size() == mSession.getLinkedProviders().size()
                            && linkProviders.containsAll(mSession.getLinkedProviders())) ? false : true);
                    // True only when Google is absent from the session and present now. A Google
                    // account that was already linked gives false.
                    boolean googleAccountLinked = ((!mSession.getLinkedProviders().contains("Google") && (linkProviders.contains("Google"))) ? true : false);

                    if (linkAccountsChanged) {
                        // Provider names are matched exactly, case included. A name not listed
                        // here, other than Google, is ignored.
                        mSession.setVuduLinked(linkProviders.contains("Vudu"), null);
                        mSession.setITunesLinked(linkProviders.contains("iTunes"), null);
                        mSession.setAmazonLinked(linkProviders.contains("Amazon"), null);
                        mSession.setMicrosoftLinked(linkProviders.contains("Microsoft"), null);
                        mSession.setVerizonLinked(linkProviders.contains("Verizon"), null);

                        // When Google is newly linked, both the Google flag and the change
                        // notification wait for retrieveLinkedGoogleID.
                        if(!googleAccountLinked) {
                            mSession.setGoogleLinked(linkProviders.contains("Google"), null, null);
                            mSession.notifyLinkedAccountsChanged();
                        } else {
                            retrieveLinkedGoogleID();
                        }

                    } else {
                        // onVerified is called only when the providers have not changed.
                        listener.onVerified();
                    }
                }

                @Override
                public void onError(Throwable error) {
                    // When the activity is gone, showErrorMessage calls onVerified itself and the
                    // check below skips it, so the listener is told once either way.
                    showErrorMessage(error.getMessage());
                    if (mActivityWeakRef.get() != null) {
                        listener.onVerified();
                    }
                }
            });
        }
    }

    /**
     * The session is updated only when this call succeeds. The listener gets no onVerified here
     * unless the activity is gone.
     */
    private void retrieveLinkedGoogleID(){
        DMAActivity strongReference = this.mActivityWeakRef.get();
        if (strongReference == null) {
            mListener.onVerified(); // if activity was meant to die anyway, then just bail from here
        } else {
            strongReference.sendAuthenticatedCommand(mPlatform, new PlatformCommand<DMAConsumerPlatform, List<LinkedAccount>>() {

                @Override
                public void command(DMAConsumerPlatform platform, Callback<List<LinkedAccount>> callback) {
                    platform.getLinkedAccounts(callback);
                }

                @Override
                public void onSuccess(List<LinkedAccount> result) {
                    String googleID = "";
                    // If several accounts are named Google, the last one's email wins. With none,
                    // googleID stays empty and Google is recorded as not linked.
                    for (LinkedAccount account : result) {
                        if (account.getName().equals("Google")) {
                            googleID = account.getEmail();
                        }
                    }
                    mSession.setGoogleLinked(!googleID.isEmpty(), googleID, null);
                    mSession.notifyLinkedAccountsChanged();

                }

                @Override
                public void onError(Throwable error) {
                    // After a failure here, only the dialog appears. The session keeps its old
                    // Google state and no change is notified.
                    showErrorMessage(error.getMessage());
                }
            });

        }

    }

    /**
     * Shows an OK/Cancel styled dialog with the message. If the activity was collected, the
     * listener's onVerified is called in place of the dialog.
     */
    private void showErrorMessage(String errorMessage){
        DMAActivity strongReference = this.mActivityWeakRef.get();
        if (strongReference == null) {
            mListener.onVerified();
        } else {
            DialogUtils.StyledDialogDataHolder dataHolder = new DialogUtils.StyledDialogDataHolder().
                    message(errorMessage).
                    positiveText(strongReference.getString(R.string.ok)).
                    negativeText(strongReference.getString(R.string.cancel));
            DialogUtils.showStyledDialog(strongReference, dataHolder);
        }

    }
}
