/*
 * Dagger binding that builds and fills a SettingsActivity. attach asks the linker for one binding
 * per @Inject field of the activity, plus a members binding for DMAMultiControllerActivity.
 * getDependencies reports all of them so the graph can be checked. injectMembers copies each
 * binding's value into the matching activity field, then hands the object to the supertype
 * binding. attach must run before get or injectMembers, because until then every binding field is
 * null.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings;

import com.evtetec.common.authentication.Authenticator;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMAMultiControllerActivity;
import com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.aboutapp.AboutAppController;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.accesscontrols.AccessControlsController;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.accounthistory.AccountHistoryController;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.ccdisplay.ClosedCaptioningDisplayController;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.connectaccounts.ConnectAccountsController;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.contactus.ContactUsController;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.CastReceiverController;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.EnvironmentController;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.profile.ProfileController;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that provides {@link com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsActivity}
 * instances and injects their {@code @Inject} fields.
 */
public final class SettingsActivity$$InjectAdapter extends Binding<SettingsActivity> implements Provider<SettingsActivity>, MembersInjector<SettingsActivity> {
  /**
   * One binding per injected field of SettingsActivity, named to match it; each stays null until
   * attach fills it, and injectMembers reads them in the order declared here.
   */
  private Binding<AccessControlsController> mAccessControlsController;
  private Binding<ConnectAccountsController> mConnectAccountsController;
  private Binding<EnvironmentController> mEnvironmentController;
  private Binding<AccountHistoryController> mAccountHistoryController;
  private Binding<ContactUsController> mContactUsController;
  private Binding<ClosedCaptioningDisplayController> mClosedCaptioningDisplayController;
  private Binding<ProfileController> mProfileController;
  private Binding<AboutAppController> mAboutTheAppController;
  private Binding<CastReceiverController> mCastReceiverController;
  private Binding<DMASunsetFeatures> mSunsetFeatures;
  private Binding<DMASession> mSession;
  private Binding<Bus> mBus;
  private Binding<DMAConsumerPlatform> mUserPlatform;
  private Binding<DMAAnalytics> mAnalytics;
  private Binding<DMAEnvironment> mEnvironment;
  private Binding<DMACache> mCache;
  private Binding<Authenticator> mAuthenticator;
  private Binding<VideoPlayerUtils> mVideoPlayerUtils;
  private Binding<com.squareup.picasso.Picasso> mPicasso;
  private Binding<DMAMultiControllerActivity> supertype;

  /**
   * Creates a new binding to {@code com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsActivity}, injecting to members of {@code members/com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsActivity}.
   */
  public SettingsActivity$$InjectAdapter() {
    // The first key lets the graph provide the activity itself and the second lets it inject an
    // existing instance. false marks the binding as not a singleton, so every get call builds a
    // new activity. The class object records who required the binding.
    super("com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsActivity", false, com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsActivity.class);
  }

  /**
   * Requests the bindings for each {@code @Inject} field and for the supertype's members.
   */
  @Override()
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each request uses the field's fully qualified type name as its key and this class's loader
    // to find the binding. The casts are unchecked, so a key that does not match the declared
    // field type only fails with a ClassCastException when injectMembers assigns the value.
    mAccessControlsController = (Binding<AccessControlsController>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.settings.accesscontrols.AccessControlsController", com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsActivity.class, getClass().getClassLoader());
    mConnectAccountsController = (Binding<ConnectAccountsController>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.settings.connectaccounts.ConnectAccountsController", com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsActivity.class, getClass().getClassLoader());
    mEnvironmentController = (Binding<EnvironmentController>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.EnvironmentController", com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsActivity.class, getClass().getClassLoader());
    mAccountHistoryController = (Binding<AccountHistoryController>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.settings.accounthistory.AccountHistoryController", com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsActivity.class, getClass().getClassLoader());
    mContactUsController = (Binding<ContactUsController>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.settings.contactus.ContactUsController", com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsActivity.class, getClass().getClassLoader());
    mClosedCaptioningDisplayController = (Binding<ClosedCaptioningDisplayController>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.settings.ccdisplay.ClosedCaptioningDisplayController", com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsActivity.class, getClass().getClassLoader());
    mProfileController = (Binding<ProfileController>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.settings.profile.ProfileController", com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsActivity.class, getClass().getClassLoader());
    mAboutTheAppController = (Binding<AboutAppController>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.settings.aboutapp.AboutAppController", com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsActivity.class, getClass().getClassLoader());
    mCastReceiverController = (Binding<CastReceiverController>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.CastReceiverController", com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsActivity.class, getClass().getClassLoader());
    mSunsetFeatures = (Binding<DMASunsetFeatures>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures", com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsActivity.class, getClass().getClassLoader());
    mSession = (Binding<DMASession>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsActivity.class, getClass().getClassLoader());
    mBus = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsActivity.class, getClass().getClassLoader());
    mUserPlatform = (Binding<DMAConsumerPlatform>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsActivity.class, getClass().getClassLoader());
    mAnalytics = (Binding<DMAAnalytics>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsActivity.class, getClass().getClassLoader());
    mEnvironment = (Binding<DMAEnvironment>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsActivity.class, getClass().getClassLoader());
    mCache = (Binding<DMACache>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsActivity.class, getClass().getClassLoader());
    mAuthenticator = (Binding<Authenticator>)linker.requestBinding("com.evtetec.common.authentication.Authenticator", com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsActivity.class, getClass().getClassLoader());
    mVideoPlayerUtils = (Binding<VideoPlayerUtils>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils", com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsActivity.class, getClass().getClassLoader());
    mPicasso = (Binding<com.squareup.picasso.Picasso>)linker.requestBinding("com.squareup.picasso.Picasso", com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsActivity.class, getClass().getClassLoader());
    // Unlike the field requests, this one uses a members/ key, asking only for an injector of the
    // parent class's fields, and it passes two explicit flags instead of using the three-argument
    // form.
    supertype = (Binding<DMAMultiControllerActivity>)linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.DMAMultiControllerActivity", com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Every binding goes into injectMembersBindings and none into getBindings, because
   * SettingsActivity gets all its dependencies through fields and its constructor takes no
   * arguments. The linker uses these two sets to check that each dependency can be resolved.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mAccessControlsController);
    injectMembersBindings.add(mConnectAccountsController);
    injectMembersBindings.add(mEnvironmentController);
    injectMembersBindings.add(mAccountHistoryController);
    injectMembersBindings.add(mContactUsController);
    injectMembersBindings.add(mClosedCaptioningDisplayController);
    injectMembersBindings.add(mProfileController);
    injectMembersBindings.add(mAboutTheAppController);
    injectMembersBindings.add(mCastReceiverController);
    injectMembersBindings.add(mSunsetFeatures);
    injectMembersBindings.add(mSession);
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(mUserPlatform);
    injectMembersBindings.add(mAnalytics);
    injectMembersBindings.add(mEnvironment);
    injectMembersBindings.add(mCache);
    injectMembersBindings.add(mAuthenticator);
    injectMembersBindings.add(mVideoPlayerUtils);
    injectMembersBindings.add(mPicasso);
    injectMembersBindings.add(supertype);
  }

  /**
   * Each call builds a new activity with the no-argument constructor, then runs the same field
   * injection used for an instance created elsewhere.
   */
  @Override
  public com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsActivity get() {
    com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsActivity result = new com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Pulls one value from each attached binding and writes it straight into the package-private
   * field of the same name. A binding that is still null because attach has not run throws a
   * NullPointerException here.
   */
  @Override
  public void injectMembers(com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsActivity object) {
    object.mAccessControlsController = mAccessControlsController.get();
    object.mConnectAccountsController = mConnectAccountsController.get();
    object.mEnvironmentController = mEnvironmentController.get();
    object.mAccountHistoryController = mAccountHistoryController.get();
    object.mContactUsController = mContactUsController.get();
    object.mClosedCaptioningDisplayController = mClosedCaptioningDisplayController.get();
    object.mProfileController = mProfileController.get();
    object.mAboutTheAppController = mAboutTheAppController.get();
    object.mCastReceiverController = mCastReceiverController.get();
    object.mSunsetFeatures = mSunsetFeatures.get();
    object.mSession = mSession.get();
    object.mBus = mBus.get();
    object.mUserPlatform = mUserPlatform.get();
    object.mAnalytics = mAnalytics.get();
    object.mEnvironment = mEnvironment.get();
    object.mCache = mCache.get();
    object.mAuthenticator = mAuthenticator.get();
    object.mVideoPlayerUtils = mVideoPlayerUtils.get();
    object.mPicasso = mPicasso.get();
    // Runs after the subclass fields are set, so the object leaves this method with both its own
    // and its inherited @Inject fields assigned.
    supertype.injectMembers(object);
  }

}
