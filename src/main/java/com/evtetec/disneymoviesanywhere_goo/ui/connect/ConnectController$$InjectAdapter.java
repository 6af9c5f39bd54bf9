package com.evtetec.disneymoviesanywhere_goo.ui.connect;

import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMADomainPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<ConnectController>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the annotated fields.</li>
 * <li>Linking dependencies.</li>
 * </ul>
 *
 * @see com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectController
 * @generated
 */
@SuppressWarnings("ALL")
public final class ConnectController$$InjectAdapter extends Binding<ConnectController> implements Provider<ConnectController>, MembersInjector<ConnectController> {
  private Binding<Bus> parameter_bus;
  private Binding<DMAAnalytics> parameter_analytics;
  private Binding<DMAEnvironment> parameter_environment;
  private Binding<DMACache> parameter_cache;
  private Binding<DMADomainPlatform> field_mDomainPlatform;
  private Binding<ConnectView> field_mView;
  private Binding<DMASession> field_mSession;
  private Binding<DMAController> supertype;

  public ConnectController$$InjectAdapter() {
    super("com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectController", "members/com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectController", false, ConnectController.class);
  }

  /**
   * Used internally link bindings/provides together.
   */
  @Override
  public void attach(Linker linker) {
    parameter_bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ConnectController.class, getClass().getClassLoader());
    parameter_analytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", ConnectController.class, getClass().getClassLoader());
    parameter_environment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", ConnectController.class, getClass().getClassLoader());
    parameter_cache = (Binding<DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", ConnectController.class, getClass().getClassLoader());
    field_mDomainPlatform = (Binding<DMADomainPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMADomainPlatform", ConnectController.class, getClass().getClassLoader());
    field_mView = (Binding<ConnectView>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectView", ConnectController.class, getClass().getClassLoader());
    field_mSession = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", ConnectController.class, getClass().getClassLoader());
    supertype = (Binding<DMAController>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.DMAController", ConnectController.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(parameter_bus);
    getBindings.add(parameter_analytics);
    getBindings.add(parameter_environment);
    getBindings.add(parameter_cache);
    injectMembersBindings.add(field_mDomainPlatform);
    injectMembersBindings.add(field_mView);
    injectMembersBindings.add(field_mSession);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ConnectController get() {
    ConnectController result = new ConnectController(parameter_bus.get(), parameter_analytics.get(), parameter_environment.get(), parameter_cache.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ConnectController object) {
    object.mDomainPlatform = field_mDomainPlatform.get();
    object.mView = field_mView.get();
    object.mSession = field_mSession.get();
    supertype.injectMembers(object);
  }

}
