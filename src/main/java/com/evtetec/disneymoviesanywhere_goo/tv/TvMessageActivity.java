/*
 * Shows one of several TV message screens, chosen by the "message" extra, and closes itself on bus
 * events. onCreate injects the Bus and registers an anonymous subscriber. It then adds the
 * fragment matching the extra to fragment_container, or finishes if no constant matches. onDestroy
 * unregisters the same subscriber. A connectivity event always ends the activity, reporting
 * RESULT_OK only when the network is back.
 */
package com.evtetec.disneymoviesanywhere_goo.tv;

import android.app.FragmentTransaction;
import android.os.Bundle;

import com.evtetec.common.utils.logging.L;
import com.evtetec.disneymoviesanywhere_goo.DMAApplication;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.platform.events.ConnectivityChangeEvent;
import com.evtetec.disneymoviesanywhere_goo.platform.events.DisneyIDLoginChangeEvent;
import com.evtetec.disneymoviesanywhere_goo.tv.extend.TvConnectivityChangedFragment;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class TvMessageActivity extends TvBaseActivity {

    /**
     * Intent extra key whose string value selects the fragment; the three constants below are the
     * values it accepts.
     */
    public static final String EXTRA_MESSAGE = "message";
    public static final String MESSAGE_ABOUT = "about";
    public static final String MESSAGE_LINK_TO_GOOGLE = "linkToGoogle";
    public static final String NETWORK_DISCONNECTED = "network";

    @Inject
    Bus mBus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tv_message_activity);
        ((DMAApplication) getApplication()).inject(this);
        mBus.register(mEventReceiver);

        FragmentTransaction ft = getFragmentManager().beginTransaction();

        // The launching intent must carry extras; any value other than the three constants falls
        // to the default branch and closes the screen.
        String message = getIntent().getExtras().getString(EXTRA_MESSAGE);

        switch (message) {
        case MESSAGE_ABOUT:
            ft.add(R.id.fragment_container, new TvAboutFragment()).commit();
            break;

        case MESSAGE_LINK_TO_GOOGLE:
            ft.add(R.id.fragment_container, new TvGoogleLinkMessageFragment()).commit();
            break;

        case NETWORK_DISCONNECTED:
            ft.add(R.id.fragment_container, new TvConnectivityChangedFragment()).commit();
            break;

        default:
            finish();
            break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the same receiver object that onCreate registered, so the bus stops
        // delivering events to a destroyed activity.
        mBus.unregister(mEventReceiver);
        super.onDestroy();
    }

    /**
     * Anonymous subscriber held in a field so that one instance is both registered and
     * unregistered.
     */
    @SuppressWarnings("MethodMayBeStatic")
    private Object mEventReceiver = new Object() {
        @Subscribe public void onDisneyIDLoginChange(DisneyIDLoginChangeEvent event) {

        }

        @Subscribe public void onConnectivityChange(ConnectivityChangeEvent event) {
            // The screen finishes either way, but only a reconnect sets RESULT_OK, so a caller
            // waiting for a result otherwise sees the default cancelled result.
            if (event.isConnected()) {
                L.d("Network connectivity is back");
                setResult(RESULT_OK);
            }
            finish();
        }
    };
}
