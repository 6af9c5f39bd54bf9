/*
 * Dagger binding that creates ConnectSuccessController through its injectable constructor and then
 * fills its injected fields. attach resolves bindings for the four constructor arguments, the four
 * injected fields and the DMAController superclass members. getDependencies separates the
 * constructor arguments from the field dependencies. get builds the controller with the four
 * constructor values and then calls injectMembers, which sets the fields and then runs the
 * superclass injection; attach must come first, or the binding fields are still null.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess;

import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAMarketingPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object's dependencies.
 */
public final class ConnectSuccessController$$InjectAdapter extends Binding<ConnectSuccessController> implements Provider<ConnectSuccessController>, MembersInjector<ConnectSuccessController> {
  /**
   * The first four bindings feed the constructor; the next four feed fields set after
   * construction.
   */
  private Binding<Bus> bus;
  private Binding<DMAAnalytics> analytics;
  private Binding<DMAEnvironment> environment;
  private Binding<DMACache> cache;
  private Binding<ConnectSuccessView> mView;
  private Binding<DMAMarketingPlatform> mMarketingPlatform;
  private Binding<DMAConsumerPlatform> mConsumerPlatform;
  private Binding<DMASession> mSession;
  private Binding<DMAController> supertype;

  public ConnectSuccessController$$InjectAdapter() {
    // Not a singleton, so each get call builds a fresh controller.
    super("com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessController", "members/com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessController", false, com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessController.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // Requesting lookups by type name, with ConnectSuccessController as the requiring class,
    // mirrors the activity adapter.
    bus = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessController.class, getClass().getClassLoader());
    analytics = (Binding<DMAAnalytics>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessController.class, getClass().getClassLoader());
    environment = (Binding<DMAEnvironment>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessController.class, getClass().getClassLoader());
    cache = (Binding<DMACache>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessController.class, getClass().getClassLoader());
    mView = (Binding<ConnectSuccessView>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessView", com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessController.class, getClass().getClassLoader());
    mMarketingPlatform = (Binding<DMAMarketingPlatform>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAMarketingPlatform", com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessController.class, getClass().getClassLoader());
    mConsumerPlatform = (Binding<DMAConsumerPlatform>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessController.class, getClass().getClassLoader());
    mSession = (Binding<DMASession>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessController.class, getClass().getClassLoader());
    // false and true let the DMAController members binding link even if that class has nothing of
    // its own to inject.
    supertype = (Binding<DMAController>)linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.DMAController", com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessController.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The constructor arguments are needed before an instance exists, so they are reported as get
    // dependencies. The field bindings and the supertype are members-injection dependencies.
    getBindings.add(bus);
    getBindings.add(analytics);
    getBindings.add(environment);
    getBindings.add(cache);
    injectMembersBindings.add(mView);
    injectMembersBindings.add(mMarketingPlatform);
    injectMembersBindings.add(mConsumerPlatform);
    injectMembersBindings.add(mSession);
    injectMembersBindings.add(supertype);
  }

  @Override
  public com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessController get() {
    // The argument order matches the constructor: bus, analytics, environment, then cache.
    com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessController result = new com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessController(bus.get(), analytics.get(), environment.get(), cache.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessController object) {
    // The view and the platforms are not yet set while the constructor runs; anything the
    // constructor does cannot use them.
    object.mView = mView.get();
    object.mMarketingPlatform = mMarketingPlatform.get();
    object.mConsumerPlatform = mConsumerPlatform.get();
    object.mSession = mSession.get();
    // DMAController's own fields are injected after this class's fields.
    supertype.injectMembers(object);
  }

}
