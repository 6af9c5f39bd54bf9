/*
 * Hosts the video player screen. onCreate inflates a layout holding a PlayerContainerFragment,
 * takes the current DMAPlayerSession from PlayerManager and wires up a CastHelper, and key, back,
 * focus and headset events go to that fragment first. Between onResume and onPause the activity
 * holds a headset-plug receiver and a HeartBeat that sends an analytics event built from
 * PlayerManager's current session. When a cast application connects, the local playback position
 * goes into a new session that replaces the current one and is cast, through either the DRM path
 * or the plain path depending on the session's protection flag.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.evtetec.common.utils.logging.L;
import com.evtetec.disneymoviesanywhere_goo.DMAApplication;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.cast.CastHelper;
import com.evtetec.disneymoviesanywhere_goo.platform.player.DMAPlayerSession;
import com.evtetec.studios.android.cathoid.DataCache;
import com.evtetec.studios.android.cathoid.PlayerManager;
import com.evtetec.studios.android.cathoid.PlayerSession;
import com.evtetec.studios.android.cathoid.platform.PlayerContainerFragment;
import com.evtetec.studios.android.cathoid.utils.HeartBeat;
import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumer;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;

import java.util.HashMap;
import java.util.Map;

public class DMAPlayerActivity extends AppCompatActivity {
    private DMAPlayerSession mSession;
    private PlayerContainerFragment mPlayerContainerFragment;
    private DMAAnalytics mAnalytics;
    private HeartBeat mAnalyticsHeartBeat;
    private DMAEnvironment mEnvironment;
    private CastHelper mCastHelper;
    /**
     * Built in setupContainer and registered only while resumed: onResume registers it for
     * headset-plug broadcasts and onPause unregisters it, so the two calls must stay paired.
     */
    protected HeadsetReceiver myReceiver;


    /**
     * 29 * 60 = 1740, handed to a fresh HeartBeat on every onResume as the interval for the
     * analytics event.
     */
    public static final int ANALYTICS_HEARTBEAT_SECONDS = 29 * 60;

    private void setupContainer() {
        // Keeps the display on for as long as this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.dma_player_activity);
        // The fragment comes from the inflated layout; the key, back and cast handlers use it
        // without a null check, so it must exist once onCreate has run.
        mPlayerContainerFragment = (PlayerContainerFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_player_container);
        myReceiver =new HeadsetReceiver();
        
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment gets first refusal, and only keys it does not consume reach the default
        // handling.
        boolean onKeyDownVal = mPlayerContainerFragment.onKeyDown(keyCode, event);
        if (onKeyDownVal) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves the activity only when the fragment reports that it did not handle the press
        // itself.
        if (!mPlayerContainerFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void setSupportActionBar(@Nullable Toolbar toolbar) {
        try {
            // Any Throwable from the base call is swallowed, so attaching a toolbar never aborts
            // the activity.
            super.setSupportActionBar(toolbar);
        } catch (Throwable ignored) {
        }
    }

    @Nullable
    @Override
    public ActionBar getSupportActionBar() {
        ActionBar supportActionBar;
        try {
            supportActionBar = super.getSupportActionBar();
            // fall back to a placeholder action bar when none is available
            if (supportActionBar == null) {
                // Throwing here sends the null case into the same catch branch as a failing base
                // call, so callers never receive null despite the Nullable annotation.
                throw new Throwable();
            }
        } catch (Throwable ignored) {
            supportActionBar = new DummyActionBar();
        }
        return supportActionBar;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only focus loss is forwarded; the headset-unplug branch below reuses the same fragment
        // callback.
        if (!hasFocus && mPlayerContainerFragment != null) {
            mPlayerContainerFragment.onWindowFocusChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first so the fragment and the receiver exist before anything else in the activity
        // touches them.
        setupContainer();
        // The cast throws ClassCastException if the current session is not a DMAPlayerSession.
        mSession = (DMAPlayerSession) PlayerManager.getInstance().getCurrentSession();
        mEnvironment = new DMAEnvironment(DMAApplication.getAppContext());
        mAnalytics = new DMAAnalytics(mEnvironment);
        mCastHelper = new CastHelper(getApplicationContext());
        mCastHelper.onCreate(this);
        // mCastConsumer is a field initializer, so it already exists by the time it is passed
        // here.
        mCastHelper.setActivityCastConsumer(mCastConsumer);
    }

    @Override
    protected void onResume() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(myReceiver, filter);

        super.onResume();
        mCastHelper.onResume(this);
        // A new HeartBeat is made on every resume because onPause stops the old one and drops the
        // reference.
        mAnalyticsHeartBeat = new HeartBeat(ANALYTICS_HEARTBEAT_SECONDS);
        mAnalyticsHeartBeat.start(new Runnable() {
            @Override
            public void run() {
                L.d("Sending heartbeat");
                Bundle bundle = getIntent().getExtras();
                // The session is looked up when the beat fires rather than taken from mSession, so
                // after a cast handover the event reports the replacement session.
                DMAPlayerSession session = (DMAPlayerSession) PlayerManager.getInstance().getCurrentSession();
                Map<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("movie_name_details", session.getTitle());
                paramsMap.put("guid", session.getId());
                paramsMap.put("umid", session.getUmid());
                paramsMap.put("content_type", session.getTitle());
                paramsMap.put("swid", DataCache.getAuthValue("swid"));
                mAnalytics.trackTealiumEvent("visit_timeout" ,paramsMap);

            }
        });
    }

    @Override
    protected void onPause() {
        // Mirrors the registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(myReceiver);
        super.onPause();
        mCastHelper.onPause(this);
        mAnalyticsHeartBeat.stop();
        mAnalyticsHeartBeat = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCastHelper.onDestroy(this);
    }

    private VideoCastConsumer mCastConsumer = new VideoCastConsumerImpl() {
        @Override
        public void onApplicationConnected(ApplicationMetadata appMetadata,
                                           String sessionId, boolean wasLaunched) {
            L.d();
            // The position is read before cleanupConcurrency runs and before the session is
            // swapped, then narrowed to int for setPosition.
            int playbackTime = (int) mPlayerContainerFragment.getPlaybackTime();
            mPlayerContainerFragment.cleanupConcurrency();
            PlayerSession session = PlayerManager.getInstance().getCurrentSession();

            // A new DMAPlayerSession is built from the current one so that setPosition applies to
            // the cast session, which becomes PlayerManager's current session before casting
            // starts.
            DMAPlayerSession castSession = new DMAPlayerSession((DMAPlayerSession) session);
            castSession.setPosition(playbackTime);
            PlayerManager.getInstance().setCurrentSession(castSession);
            // The protection flag is read from the original session and picks the DRM or the plain
            // cast path.
            if (session.isProtected()) {
                mCastHelper.castDRMVideo(DMAPlayerActivity.this, castSession);
            } else {
                mCastHelper.castVideo(DMAPlayerActivity.this, castSession);
            }

        }
    };

    private class HeadsetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG )) {
                // -1 is the fallback when the extra is missing, and it lands in the default
                // branch, which only logs.
                int state = intent.getIntExtra("state", -1);
                switch (state) {
                    case 0:
                        dorrarix.util.L.d("Headset is unplugged");
                        // Unplugging is handled like losing window focus, through the same
                        // fragment callback.
                        mPlayerContainerFragment.onWindowFocusChanged();
                        break;
                    case 1:
                        dorrarix.util.L.d("Headset is plugged");
                        break;
                    default:
                        dorrarix.util.L.d("I have no idea what the headset state is");
                }
            }
        }
    }
}
