/*
 * Builds AccountHistoryController for Dagger. attach resolves the bus, analytics, environment and
 * cache, and get() passes them to the injected constructor. injectMembers then assigns the view
 * and the consumer platform as fields, followed by the DMAController members binding.
 * getDependencies keeps the two groups apart, so the graph knows which bindings construction needs
 * and which only field injection needs.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.accounthistory;

import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AccountHistoryController$$InjectAdapter extends Binding<AccountHistoryController> implements Provider<AccountHistoryController>, MembersInjector<AccountHistoryController> {
  private Binding<Bus> bus;
  private Binding<DMAAnalytics> analytics;
  private Binding<DMAEnvironment> environment;
  private Binding<DMACache> cache;
  private Binding<AccountHistoryView> mView;
  private Binding<DMAConsumerPlatform> mConsumerPlatform;
  /**
   * Members binding for DMAController, requested as a library binding that is allowed to have no
   * injected members.
   */
  private Binding<DMAController> supertype;

  public AccountHistoryController$$InjectAdapter() {
    // false marks the binding as not a singleton, so each get() returns a new controller.
    super("com.evtetec.disneymoviesanywhere_goo.ui.settings.accounthistory.AccountHistoryController", "members/com.evtetec.disneymoviesanywhere_goo.ui.settings.accounthistory.AccountHistoryController", false, AccountHistoryController.class);
  }

  @Override public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", AccountHistoryController.class, getClass().getClassLoader());
    analytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", AccountHistoryController.class, getClass().getClassLoader());
    environment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", AccountHistoryController.class, getClass().getClassLoader());
    cache = (Binding<DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", AccountHistoryController.class, getClass().getClassLoader());
    mView = (Binding<AccountHistoryView>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.settings.accounthistory.AccountHistoryView", AccountHistoryController.class, getClass().getClassLoader());
    mConsumerPlatform = (Binding<DMAConsumerPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", AccountHistoryController.class, getClass().getClassLoader());
    supertype = (Binding<DMAController>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.DMAController", AccountHistoryController.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(bus);
    getBindings.add(analytics);
    getBindings.add(environment);
    getBindings.add(cache);
    injectMembersBindings.add(mView);
    injectMembersBindings.add(mConsumerPlatform);
    injectMembersBindings.add(supertype);
  }

  @Override public AccountHistoryController get() {
    // Constructor arguments follow the order of the bindings listed in getBindings; the new
    // instance is then filled with its field dependencies before it is returned.
    AccountHistoryController result = new AccountHistoryController(bus.get(), analytics.get(), environment.get(), cache.get());
    injectMembers(result);
    return result;
  }

  /**
   * mView and mConsumerPlatform are assigned only here, after construction, so code running inside
   * the constructor cannot use them.
   */
  @Override public void injectMembers(AccountHistoryController object) {
    object.mView = mView.get();
    object.mConsumerPlatform = mConsumerPlatform.get();
    supertype.injectMembers(object);
  }
}
