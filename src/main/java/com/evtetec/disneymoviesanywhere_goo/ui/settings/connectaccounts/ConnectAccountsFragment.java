/*
 * Shows which storefront accounts (Google Play, iTunes, Vudu) are linked, with one checkbox and
 * one "connected" label per provider, and turns taps on those checkboxes into link or unlink
 * requests to the controller. A tap never flips a checkbox directly. Instead, the touch listeners
 * consume the finger-up, record a pending request in one of two flags and call
 * onConnectAccountClick. The controller is then expected to call onAccountLinkFinished to clear
 * the flag, and render to set the boxes from the provider list. iTunes is never sent to the
 * controller; tapping it only shows a dialog.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.connectaccounts;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evtetec.common.utils.DialogUtils;
import com.evtetec.disneymoviesanywhere_goo.DMAFragment;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.platform.model.ConnectAccountsContentItem;

import java.util.Collection;
import java.util.List;

public class ConnectAccountsFragment extends DMAFragment<ConnectAccountsController> implements ConnectAccountsView {

    private CheckBox mGooglePlayCheckbox;
    private TextView mGooglePlayConnected;
    private CheckBox mITunesCheckbox;
    private TextView mITunesConnected;
    private CheckBox mVuduCheckbox;
    private TextView mVuduConnected;
    /**
     * Wraps the whole Vudu row, so render can hide it together with its checkbox and label when
     * displayVudu is false.
     */
    private View mVuduPanel;

    // only allow one link / unlink at a time
    private boolean mIsLinkingGoogle;
    /**
     * At most one of the two flags is true at a time, because each listener starts a request only
     * when both are false; iTunes has no flag since it never starts a request.
     */
    private boolean mIsLinkingVudu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_connect_accounts, container, false);

        mGooglePlayCheckbox = (CheckBox) view.findViewById(R.id.google_account_checkbox);
        // The platform's light holo checkbox drawable is looked up once by name and applied to all
        // three checkboxes.
        int checkboxDrawableId = Resources.getSystem().getIdentifier("btn_check_holo_light", "drawable", "android");
        mGooglePlayCheckbox.setButtonDrawable(checkboxDrawableId);
        mGooglePlayCheckbox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // Only the finger-up starts a request. While a Google or Vudu request is pending,
                // every touch is consumed so the box can't toggle itself.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP && !mIsLinkingGoogle && !mIsLinkingVudu) {
                    mIsLinkingGoogle = true;
                    mGooglePlayCheckbox.setClickable(false); // don't allow another click
                    // The box still shows the old state, so its negation is the wanted state: an
                    // unchecked box sends true (link) and a checked one sends false (unlink).
                    // "Google" is the same string render looks for in the provider list.
                    getController().onConnectAccountClick(!mGooglePlayCheckbox.isChecked(), "Google");
                    return true;
                }
                // With nothing pending, other actions such as the finger-down fall through to the
                // checkbox's default handling.
                return mIsLinkingGoogle || mIsLinkingVudu;
            }
        });
        mGooglePlayConnected = (TextView) view.findViewById(R.id.google_play_connected_text);

        mITunesConnected = (TextView) view.findViewById(R.id.apple_connected_text);
        mITunesCheckbox = (CheckBox) view.findViewById(R.id.apple_account_checkbox);
        mITunesCheckbox.setButtonDrawable(checkboxDrawableId);
        mITunesCheckbox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // The finger-up is consumed on every tap, checked or not, so the iTunes box never
                // changes from touch and only render sets it.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // can't remove iTunes link, show dialog explaining this
                    DialogUtils.StyledDialogDataHolder dataHolder = new DialogUtils.StyledDialogDataHolder()
                            .title(getString(R.string.connect_accounts_itunes_required))
                            .message(getString(R.string.connect_accounts_please_switch))
                            .positiveText(getString(R.string.ok_choice));
                    DialogUtils.showStyledDialog(getActivity(), dataHolder);
                    return true;
                }
                return false;
            }
        });

        mVuduPanel = view.findViewById(R.id.vudu_panel);
        mVuduConnected = (TextView) view.findViewById(R.id.vudu_connected_text);
        mVuduCheckbox = (CheckBox) view.findViewById(R.id.vudu_account_checkbox);
        mVuduCheckbox.setButtonDrawable(checkboxDrawableId);
        mVuduCheckbox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP && !mIsLinkingVudu && !mIsLinkingGoogle) {
                    mIsLinkingVudu = true;
                    mVuduCheckbox.setClickable(false); // don't allow another click
                    getController().onConnectAccountClick(!mVuduCheckbox.isChecked(), "Vudu");
                    return true;
                }
                return mIsLinkingVudu || mIsLinkingGoogle;
            }
        });

        return view;
    }

    @Override
    public void onAccountLinkFinished() {
        // The linking (or unlinking) is finished, re-enable all click events.
        if (mIsLinkingGoogle) {
            mIsLinkingGoogle = false;
            mGooglePlayCheckbox.setClickable(true);
        } else if (mIsLinkingVudu){
            mIsLinkingVudu = false;
            mVuduCheckbox.setClickable(true);
        }
    }

    /**
     * This screen has rows for Google, iTunes and Vudu alone and no purchase option, so only the
     * Vudu linking flag is read.
     */
    @Override
    public void render(Collection<String> providers, String purchaseOptionProviderId,
                       boolean displayVudu, boolean vuduPurchaseEnabled,
                       boolean amazonLinkingEnabled, boolean amazonPurchaseEnabled,
                       boolean microsoftLinkingEnabled, boolean microsoftPurchaseEnabled,
                       boolean verizonLinkingEnabled, boolean verizonPurchaseEnabled) {
        // Provider names are matched exactly, so "Google", "iTunes" and "Vudu" must be spelled as
        // the controller reports them.
        final boolean hasGoogle = providers.contains("Google");
        final boolean hasApple = providers.contains("iTunes");
        mGooglePlayCheckbox.setChecked(hasGoogle);
        mGooglePlayConnected.setVisibility(hasGoogle ? View.VISIBLE : View.GONE);
        mITunesCheckbox.setChecked(hasApple);
        mITunesConnected.setVisibility(hasApple ? View.VISIBLE : View.GONE);
        mVuduPanel.setVisibility( displayVudu ? View.VISIBLE : View.GONE );
        // When the row is hidden, its checkbox and label keep whatever state they last had.
        if (displayVudu) {
            final boolean hasVudu = providers.contains("Vudu");
            mVuduCheckbox.setChecked(hasVudu);
            mVuduConnected.setVisibility(hasVudu ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * This screen has no content rows and no progress view, so neither the content nor the
     * loading state is shown.
     */
    @Override
    public void setContent(List<ConnectAccountsContentItem> items) {
    }

    @Override
    public void setLoading(boolean loading) {
    }
}
