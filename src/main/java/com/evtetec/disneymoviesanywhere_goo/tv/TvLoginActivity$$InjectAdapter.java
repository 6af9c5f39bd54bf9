/*
 * Dagger runtime binding that creates a TvLoginActivity and fills its four injected fields. attach
 * asks the Linker for one binding per dependency key. getDependencies reports those bindings to
 * the graph. get builds the activity and passes it to injectMembers, which copies each binding's
 * current value into the activity's fields. attach must run before get or injectMembers, because
 * the binding fields stay null until then.
 */
package com.evtetec.disneymoviesanywhere_goo.tv;

import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger injection binding for {@link TvLoginActivity}
 */
public final class TvLoginActivity$$InjectAdapter extends Binding<TvLoginActivity> implements Provider<TvLoginActivity>, MembersInjector<TvLoginActivity> {
  /**
   * Each field holds the binding for one injected activity field, resolved by its fully qualified
   * type name in attach.
   */
  private Binding<DMAConsumerPlatform> mConsumerPlatform;
  private Binding<DMASession> mSession;
  private Binding<DMAEnvironment> mEnvironment;
  private Binding<DMAAnalytics> mAnalytics;

  public TvLoginActivity$$InjectAdapter() {
    // The false flag marks the binding as not a singleton, so each get call builds a new activity.
    super("com.evtetec.disneymoviesanywhere_goo.tv.TvLoginActivity", "members/com.evtetec.disneymoviesanywhere_goo.tv.TvLoginActivity", false, TvLoginActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    mConsumerPlatform = (Binding<DMAConsumerPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", TvLoginActivity.class, getClass().getClassLoader());
    mSession = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", TvLoginActivity.class, getClass().getClassLoader());
    mEnvironment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", TvLoginActivity.class, getClass().getClassLoader());
    mAnalytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", TvLoginActivity.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four go into the members set and none into getBindings, because the no-argument
    // constructor needs nothing injected.
    injectMembersBindings.add(mConsumerPlatform);
    injectMembersBindings.add(mSession);
    injectMembersBindings.add(mEnvironment);
    injectMembersBindings.add(mAnalytics);
  }

  @Override
  public TvLoginActivity get() {
    TvLoginActivity result = new TvLoginActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TvLoginActivity object) {
    // Each call asks the binding for a value at injection time, so the activity receives whatever
    // instance each binding supplies then.
    object.mConsumerPlatform = mConsumerPlatform.get();
    object.mSession = mSession.get();
    object.mEnvironment = mEnvironment.get();
    object.mAnalytics = mAnalytics.get();
  }
}
