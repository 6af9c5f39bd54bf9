/*
 * Hosts a screen driven by an injected VideosChildController for one title, type and type path.
 * start packs those three values into the intent; onCreate reads them back and initializes the
 * controller with callbacks that route play and share requests to this activity. The remaining
 * overrides feed injected services to the DMAControllerActivity base, choose the overflow menu and
 * animate transitions. A one-shot flag, set before search or rewards, makes the next startActivity
 * slide in from the bottom.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.videoschild;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.evtetec.common.authentication.Authenticator;
import com.evtetec.common.ui.IsController;
import com.evtetec.disneymoviesanywhere_goo.DMAControllerActivity;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.SharingMethods;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.interfaces.Shareable;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DomainSliderItem;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils;
import com.evtetec.disneymoviesanywhere_goo.ui.rewards.NewRewardsActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.search.SearchActivity;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

public class VideosChildActivity extends DMAControllerActivity {

  public static final String EXTRA_TITLE = "title";
  public static final String EXTRA_TYPE = "type";
  /**
   * Private, so the type path can only arrive through start; missing extras read back as null.
   */
  private static final String EXTRA_TYPE_PATH = "TypePath";

  @Inject
  VideosChildController mController;

  @Inject
  Bus mBus;

  @Inject
  GooglePlayFunctionality mGooglePlay;
  @Inject
  DMASession mSession;
  @Inject
  DMAConsumerPlatform mUserPlatform;

  /**
   * Read from the launch intent in onCreate; null when the activity was started without start.
   */
  private String mTitle;
  private String mType;

  @Inject
  DMAAnalytics mAnalytics;

  @Inject
  DMAEnvironment mEnvironment;

  @Inject
  DMACache mCache;

  @Inject
  Authenticator mAuthenticator;

  @Inject
  SharingMethods mSharing;

  @Inject
  VideoPlayerUtils mVideoPlayerUtils;

  @Inject
  Picasso mPicasso;

  @Inject
  DMASunsetFeatures mSunsetFeatures;

  /**
   * Picks the tablet subclass when isTablet is set; extras are keyed by the constants above.
   */
  public static void start(Context context, String title, String type, String typePath, boolean isTablet) {
    Intent intent = new Intent(context, (isTablet ? VideosChildActivityTablet.class : VideosChildActivity.class));
    intent.putExtra(EXTRA_TITLE, title);
    intent.putExtra(EXTRA_TYPE, type);
    intent.putExtra(EXTRA_TYPE_PATH, typePath);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // super.onCreate runs first, and mController is read right after it, so injection must be
    // complete by this point.
    super.onCreate(savedInstanceState);
    setGoogleIndexable();
    Intent intent = getIntent();
    mTitle = intent.getStringExtra(EXTRA_TITLE);
    mType = intent.getStringExtra(EXTRA_TYPE);
    String typePath = intent.getStringExtra(EXTRA_TYPE_PATH);

    setTitle(mTitle);
    // Only play and share do anything; the modal and play-ended notifications are accepted and
    // ignored.
    mController.initialize(new VideosChildController.SystemFunctionality() {
      @Override
      public void play(DomainSliderItem item) {
        playVideoClip(item);
      }

      @Override
      public void share(DomainSliderItem item) {
        shareVideoClip(item);
      }

      @Override
      public void notifyModalViewOpened(DomainSliderItem summary) {
      }

      @Override
      public void notifyModalViewClosed(DomainSliderItem summary) {
      }

      @Override
      public void notifyPlayEnded(DomainSliderItem summary) {
      }
    }, mTitle, mType, typePath);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);

    // A reduced menu is inflated when all features are disabled; in either case the cast helper
    // decides the return value.
    if (mSunsetFeatures.isAllFeaturesDisabled()) {
      getMenuInflater().inflate(R.menu.basic_menu_sunset, menu);
    } else {
      getMenuInflater().inflate(R.menu.basic_menu, menu);
    }

    return mCastHelper.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The hardware menu key is consumed so it never opens the options menu.
    if (keyCode == KeyEvent.KEYCODE_MENU) {
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Called after super.onBackPressed so this exit animation replaces the default one.
    overridePendingTransition(R.anim.rise, R.anim.slide_to_right);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        return true;
      case R.id.overflow_search:
        // The flag is set before starting so the overridden startActivity applies the modal slide;
        // these cases still fall through to super.onOptionsItemSelected.
        mUseModalTransition = true;
        SearchActivity.start(this, getEnvironment().isTablet());
        break;
      case R.id.overflow_rewards:
        mUseModalTransition = true;
        NewRewardsActivity.start(this, getEnvironment().isTablet());
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void startActivity(Intent intent) {
    super.startActivity(intent);

    // The flag is cleared at once, so only the next launch after a search or rewards tap gets the
    // bottom slide.
    if (mUseModalTransition) {
      mUseModalTransition = false;
      overridePendingTransition(R.anim.slide_from_bottom, R.anim.stay);
    }
  }

  private void playVideoClip(DomainSliderItem video) {
    // prepare runs before playback; the clip always plays under track name watch from offset 0,
    // with login state taken from the session.
    video.prepare();
    String trackName = "watch";
    int offset = 0;
    getVideoPlayerUtils().play(mSession, mSession.isConfirmedLoggedIn(), this, mCastHelper, getEnvironment(), video,
        trackName, offset);
  }

  private void shareVideoClip(Shareable video) {
    mSharing.share(this, video);
  }

  /**
   * The base class gets the injected controller rather than a new one.
   */
  @Override
  protected IsController onCreateController() {
    return mController;
  }

  /**
   * These getters expose injected fields to DMAControllerActivity; each returns null if called
   * before injection.
   */
  @Override
  protected DMASession getSession() {
    return mSession;
  }

  @Override
  protected Bus getBus() {
    return mBus;
  }

  @Override
  protected DMAConsumerPlatform getConsumerPlatform() {
    return mUserPlatform;
  }

  @Override
  public DMAAnalytics getAnalytics() {
    return mAnalytics;
  }

  @Override
  protected DMAEnvironment getEnvironment() {
    return mEnvironment;
  }

  @Override
  protected DMACache getCache() {
    return mCache;
  }

  @Override
  protected VideoPlayerUtils getVideoPlayerUtils() {
    return mVideoPlayerUtils;
  }

  @Override
  protected Authenticator getAuthenticator() {
    return mAuthenticator;
  }

  @Override
  protected Picasso getPicasso() {
    return mPicasso;
  }
}
