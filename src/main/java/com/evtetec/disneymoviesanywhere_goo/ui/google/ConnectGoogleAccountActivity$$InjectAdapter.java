/*
 * Dagger binding that builds and injects ConnectGoogleAccountActivity. The linker first calls
 * attach to resolve the Authenticator and DMAAnalytics bindings by class-name key. getDependencies
 * reports both as members-injection dependencies. injectMembers then copies each binding's value
 * into the activity's package-visible fields, and get does the same on a newly constructed
 * instance.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.google;

import com.evtetec.common.authentication.Authenticator;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dependency injection adapter for ConnectGoogleAccountActivity
 */
public final class ConnectGoogleAccountActivity$$InjectAdapter extends Binding<ConnectGoogleAccountActivity>
  implements Provider<ConnectGoogleAccountActivity>, MembersInjector<ConnectGoogleAccountActivity> {
  private Binding<Authenticator> mAuthenticator;

  private Binding<DMAAnalytics> mAnalytics;

  public ConnectGoogleAccountActivity$$InjectAdapter() {
    // The false argument marks the binding as not a singleton, so each get builds a new activity.
    // The members/ key lets the graph inject an activity that was created elsewhere.
    super("com.evtetec.disneymoviesanywhere_goo.ui.google.ConnectGoogleAccountActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.google.ConnectGoogleAccountActivity", false, ConnectGoogleAccountActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    this.mAuthenticator = (Binding<Authenticator>) linker.requestBinding("com.evtetec.common.authentication.Authenticator", ConnectGoogleAccountActivity.class, getClass().getClassLoader());
    this.mAnalytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", ConnectGoogleAccountActivity.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only members-injection dependencies are reported. getBindings stays untouched because the
    // constructor takes no arguments.
    injectMembersBindings.add(mAuthenticator);
    injectMembersBindings.add(mAnalytics);
  }

  @Override
  public ConnectGoogleAccountActivity get() {
    ConnectGoogleAccountActivity result = new ConnectGoogleAccountActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ConnectGoogleAccountActivity object) {
    // attach must have run first; until then both binding fields are null and this line would
    // throw.
    object.mAuthenticator = mAuthenticator.get();
    object.mAnalytics = mAnalytics.get();
  }
}
