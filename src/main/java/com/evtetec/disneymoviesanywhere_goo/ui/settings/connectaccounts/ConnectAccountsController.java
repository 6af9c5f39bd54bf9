/*
 * Drives the Connect Accounts settings screen: on resume it fetches the user's purchase option and
 * the screen's marketing content, then renders linked providers and the purchase option into
 * ConnectAccountsView. Linking, unlinking and purchase-option changes are handed to a
 * SystemFunctionality set from outside. Link changes reported to onAccountLinkChanged decide
 * whether the purchase option falls back to Google, is cleared, or is kept. mIsConnectingAccount
 * suppresses the reload on resume from a link request until onAccountLinkFinished resets it.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.connectaccounts;

import android.content.DialogInterface;
import android.widget.Toast;

import com.evtetec.common.request.OnResultListener;
import com.evtetec.common.ui.IsView;
import com.evtetec.common.utils.DialogUtils;
import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMAPlatform;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAMarketingPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.LinkedAccountsValidator;
import com.evtetec.disneymoviesanywhere_goo.platform.PlatformCommand;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.interfaces.VerifyLinkedAccountsListener;
import com.evtetec.disneymoviesanywhere_goo.platform.model.AccountLinkMessage;
import com.evtetec.disneymoviesanywhere_goo.platform.model.ConnectAccountsContentItem;
import com.evtetec.disneymoviesanywhere_goo.platform.model.PurchaseOption;
import com.evtetec.disneymoviesanywhere_goo.platform.model.SettingsContent;
import com.squareup.otto.Bus;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;

public class ConnectAccountsController extends DMAController {

	/**
	 * Host-side actions; it must be set before onConnectAccountClick or an unlink confirmation,
	 * which call it directly, while updatePurchaseOption skips the call when none is set.
	 */
	public interface SystemFunctionality {
		void onUpdatePurchaseOption(String purchaseOption, OnResultListener<Object> onResultListener);

		void onConnectAccount(String provider);

		void onUnlinkAccount(String provider);
	}

	@Inject ConnectAccountsView mView;
	@Inject DMASession mSession;
	@Inject DMAConsumerPlatform mConsumerPlatform;
	@Inject DMAMarketingPlatform mMarketingPlatform;
	@Inject LinkedAccountsValidator mLinkedAccountsValidator;

	private SystemFunctionality mSystemFunctionality;
	/**
	 * Provider id most recently fetched or chosen; renderView clears its id after each render so
	 * later renders fall back to the session's cached option.
	 */
	private PurchaseOption mPurchaseOption;
	/**
	 * True from a link request until onAccountLinkFinished; while set, onResume does not reload,
	 * so returning from the linking flow keeps the current screen.
	 */
	private boolean mIsConnectingAccount;

	@Inject
	public ConnectAccountsController(Bus bus, DMAAnalytics analytics, DMAEnvironment environment, DMACache cache) {
		super(bus, analytics, environment, cache);
		// Starts with an empty id so updatePurchaseOption and renderView can dereference it before
		// the fetch returns.
		mPurchaseOption = new PurchaseOption("");
	}

	public void setSystemFunctionality(SystemFunctionality systemFunctionality) {
		mSystemFunctionality = systemFunctionality;
	}

	@Override
	public String getPageName() {
		return "dma:connect_accounts";
	}

	@Override
	protected IsView onCreateView() {
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// When not connecting, both requests below start together and their results arrive
		// independently.
		if (!mIsConnectingAccount) {
			// Loading is cleared only in renderView, which runs after linked-account verification
			// whether the purchase-option fetch succeeds or fails.
			mView.setLoading(true);
			// get purchase option from consumer platform
			sendAuthenticatedUserCommand(mConsumerPlatform, new PlatformCommand<DMAConsumerPlatform, PurchaseOption>() {

				@Override
				public void command(DMAConsumerPlatform platform, Callback<PurchaseOption> callback) {
					platform.getPurchaseOption(callback);
				}

				@Override
				public void onSuccess(final PurchaseOption purchaseOption) {
					// The fetched id is tracked first; rendering waits until the validator reports
					// the linked accounts verified.
					mPurchaseOption = purchaseOption;
					getAnalytics().trackPurchaseOptionChange(mPurchaseOption.getProviderId());
					mLinkedAccountsValidator.verifyLinkedAccounts(getActivity(), new VerifyLinkedAccountsListener() {
						@Override
						public void onVerified() {
							ConnectAccountsController.this.renderView();
						}
					});
				}

				@Override
				public void onError(Throwable error) {
					// A failed fetch still renders, leaving mPurchaseOption unchanged, so
					// renderView shows the cached option when its id is null or empty.
					mLinkedAccountsValidator.verifyLinkedAccounts(getActivity(), new VerifyLinkedAccountsListener() {
						@Override
						public void onVerified() {
							ConnectAccountsController.this.renderView();
						}
					});
				}
			});

			// get content from marketing platform
			sendCommand(mMarketingPlatform, "connectContentFetch", new PlatformCommand<DMAMarketingPlatform, SettingsContent>() {

				@Override
				public void command(DMAMarketingPlatform platform, Callback<SettingsContent> callback) {
					platform.getSettingsContent(callback);
				}

				@Override
				public void onSuccess(SettingsContent data) {
					renderContent(data);
				}

				@Override
				public void onError(Throwable error) {
					// Content failure ends the screen: a toast is shown and the activity finishes,
					// unlike a purchase-option failure, which still renders.
					Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.connect_accounts_content_error), Toast.LENGTH_LONG).show();
					getActivity().finish();
				}
			});
		}
	}

	private void renderView() {
		mView.setLoading(false);
		// Falls back to the session's cached purchase option when there is no fetched or chosen
		// id, e.g. the initial "" or an id cleared by an earlier render.
		boolean showDefaultPurchaseOption = mPurchaseOption == null || mPurchaseOption.getProviderId() == null || mPurchaseOption.getProviderId().isEmpty();
		mView.render(
				mSession.getLinkedProviders(),
				showDefaultPurchaseOption ? mSession.getCachedPurchaseOption() : mPurchaseOption.getProviderId(),
				mSession.isVuduEnabled(),
				mSession.isVuduPurchasingEnabled(),
				mSession.isAmazonEnabled(),
				mSession.isAmazonPurchasingEnabled(),
				mSession.isMicrosoftEnabled(),
				mSession.isMicrosoftPurchasingEnabled(),
				mSession.isVerizonEnabled(),
				mSession.isVerizonPurchasingEnabled());
		// Clearing the id makes each explicit choice apply to one render: after
		// updatePurchaseOption("Amazon") renders Amazon, the next render reads the cached option
		// instead.
		if (mPurchaseOption != null) mPurchaseOption.setProviderId(null);
	}

	// Preferred retailer content is shown on every platform except Amazon Kindle Fire
	private void renderContent(SettingsContent data) {
		// The list returned by the content model is extended in place with the preferred retailer
		// items before being handed to the view.
		final List<ConnectAccountsContentItem> items = data.getConnectAccountsContent().getConnectAccountItems();
		if (DMAPlatform.get() != DMAPlatform.AMAZON_KF)
			items.addAll(data.getPreferredRetailerContent().getConnectAccountItems());
		mView.setContent(items);
	}

	/**
	 * Notify whoever implemented our SystemFunctionality callbacks, and re-render the view.
	 */
	public void updatePurchaseOption(final String providerId) {
		// The chosen id is picked up by the next renderView; with no SystemFunctionality set,
		// nothing re-renders here.
		mPurchaseOption.setProviderId(providerId);
		if (mSystemFunctionality != null) {
			mSystemFunctionality.onUpdatePurchaseOption(providerId, new OnResultListener<Object>() {

				@Override
				public void onSuccess(Object data) {
					renderView();
				}

				@Override
				public void onError(Throwable error) {
					// On failure the cached option is reset before rendering: a failed "Vudu"
					// update becomes "Google" when Google is linked, and anything else becomes "".
					String newDefaultProviderId = "";
					if (providerId.equals("Vudu") && mSession.isGoogleLinked()) {
						newDefaultProviderId = "Google";
					}
					mSession.setCachedPurchaseOption(newDefaultProviderId);
					renderView();
				}
			});
		}
	}

	public String getCachedPurchaseOption() {
		return mSession.getCachedPurchaseOption();
	}

	@Override
	protected void onAccountLinkChanged(Collection<String> linkedProviders, AccountLinkMessage message) {
		super.onAccountLinkChanged(linkedProviders, message);

		// Checks run in order, so the Google fallback wins over clearing: e.g. cached "Vudu", Vudu
		// no longer linked and Google linked selects "Google"; otherwise the view is only
		// re-rendered.
		if (defaultToGooglePurchaseOption(linkedProviders)) {
			updatePurchaseOption("Google");
		} else if (clearPurchaseOption(linkedProviders)) {
			updatePurchaseOption("");
		} else {
			renderView();
		}
	}

	private boolean clearPurchaseOption(Collection<String> linkedProviders) {
		String cachedPurchaseOption = mSession.getCachedPurchaseOption();
		// True when the cached option is "Google" but Google is not in linkedProviders, or when
		// none of the five providers is linked yet a cached option remains; e.g. cached "Amazon"
		// with an empty collection returns true.
		return (!linkedProviders.contains("Google")
				&& cachedPurchaseOption.equals("Google"))
				|| (!linkedProviders.contains("Vudu")
						&& !linkedProviders.contains("Google")
						&& !linkedProviders.contains("Microsoft")
						&& !linkedProviders.contains("Verizon")
						&& !linkedProviders.contains("Amazon")
						&& !cachedPurchaseOption.isEmpty());
	}

	private boolean defaultToGooglePurchaseOption(Collection<String> linkedProviders) {
		String cachedPurchaseOption = mSession.getCachedPurchaseOption();
		// True when Google is linked and the cached option is Google, or is Vudu, Amazon,
		// Microsoft or Verizon with that provider missing from linkedProviders; Google linkage
		// here is read from the session, not from linkedProviders.
		return
				// vudu was removed
				(cachedPurchaseOption.equals("Vudu") && !linkedProviders.contains("Vudu")
						&& mSession.isGoogleLinked())
						// google is linked and is the cached purchase option
						|| (mSession.isGoogleLinked() && cachedPurchaseOption.equals("Google"))
						|| (cachedPurchaseOption.equals("Amazon") && !linkedProviders.contains("Amazon") && mSession.isGoogleLinked())
						|| (cachedPurchaseOption.equals("Microsoft") && !linkedProviders.contains("Microsoft") && mSession.isGoogleLinked())
				    || (cachedPurchaseOption.equals("Verizon") && !linkedProviders.contains("Verizon") && mSession.isGoogleLinked());
	}

	/**
	 * Notify whoever implemented our SystemFunctionality callbacks
	 */
	private void unlinkAccount(String provider) {
		mSystemFunctionality.onUnlinkAccount(provider);
	}

	/**
	 * Callback for when a linked account button is pressed
	 */
	public void onConnectAccountClick(boolean linked, String provider) {
		// Only a link request sets the flag; an unlink leaves it false, so the next resume
		// reloads.
		mIsConnectingAccount = linked;
		if (linked) {
			// call SystemFunctionality method for linking an account
			trackAccountInteraction(provider, true);
			// A link request is tracked twice, as a Tealium event and as a linking event, before
			// the provider is handed to the host.
			getAnalytics().trackLinking(provider);
			mSystemFunctionality.onConnectAccount(provider);
		} else {
			// Use provider name to inject into the confirm messaging content
			String strProvider = "";
			// Maps the provider id to the name shown in the confirmation; an unknown id leaves the
			// name empty.
			if (provider.equals("Google"))
				strProvider = "Google Play";
			else if (provider.equals("Vudu"))
				strProvider = "VUDU";
			else if (provider.equals("Amazon"))
				strProvider = "Amazon";
			else if (provider.equals("Microsoft"))
				strProvider = "Microsoft";
			else if (provider.equals("Verizon"))
				strProvider = "Verizon";

			// The display name fills both format arguments of the disconnect message, and the same
			// text is later sent to analytics.
			final String message = String.format(getActivity().getString(R.string.connect_accounts_disconnect_message), strProvider, strProvider);

			// call SystemFunctionality method for unlinking an account if DialogUtils continuation was chosen
			DialogUtils.StyledDialogDataHolder dialogData = new DialogUtils.StyledDialogDataHolder()
					.title(getActivity().getString(R.string.connect_accounts_are_you_sure))
					.message(message)
					.negativeText(getActivity().getString(R.string.cancel_choice)
					).negativeListener(new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Cancelling resets the view's link state without unlinking.
							mView.onAccountLinkFinished();
						}
					}).cancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							// So does backing out, since a pending link holds every checkbox.
							mView.onAccountLinkFinished();
						}
					}).positiveText(getActivity().getString(R.string.connect_accounts_disconnect))
					.positiveListener(new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only the positive button tracks the disconnect and unlinks.
							getAnalytics().trackDisconnectLinking(provider, getActivity().getString(R.string.connect_accounts_disconnect), message);
							getAnalytics().trackDisconnectSettingsClick();
							unlinkAccount(provider);
						}
					});
			DialogUtils.showStyledDialog(getActivity(), dialogData);
		}
	}

	// Tracks linking/unlinking interactions with providers in the settings screen
	private void trackAccountInteraction(String provider, boolean linking) {

		// displayable strings for the interaction type
		final String strInteractionType = linking ? "connect" : "disconnect";

		// tealium data
		HashMap<String, String> tealiumMap = new HashMap<String, String>();
		// Fixed Tealium keys; only the interaction type and the provider vary between calls.
		tealiumMap.put("event_name", "settings_click");
		tealiumMap.put("connect_account_interaction", strInteractionType);
		tealiumMap.put("provider", provider);
		tealiumMap.put("settings_section", "Connect Accounts");

		getAnalytics().trackTealiumEvent(tealiumMap);
	}

	/**
	 * Resets the connecting state and tells the view that account linking has finished.
	 */
	public void onAccountLinkFinished() {
		// Must be called once the host's linking flow ends so the next onResume reloads the
		// screen.
		mIsConnectingAccount = false;
		mView.onAccountLinkFinished();
	}

}
