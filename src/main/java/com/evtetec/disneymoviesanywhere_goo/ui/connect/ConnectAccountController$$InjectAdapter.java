package com.evtetec.disneymoviesanywhere_goo.ui.connect;

import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<ConnectAccountController>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Creating new instances via {@code ConnectAccountController(Bus, DMAAnalytics, DMAEnvironment, DMACache)}
 * <li>Injecting the linked fields.
 * </ul>
 *
 * @generated
 */
@SuppressWarnings("ALL")
public final class ConnectAccountController$$InjectAdapter extends Binding<ConnectAccountController> implements Provider<ConnectAccountController>, MembersInjector<ConnectAccountController> {
  /**
   * @generated
   */
  private Binding<Bus> busBinding;

  /**
   * @generated
   */
  private Binding<DMAAnalytics> analyticsBinding;

  /**
   * @generated
   */
  private Binding<DMAEnvironment> environmentBinding;

  /**
   * @generated
   */
  private Binding<DMACache> cacheBinding;

  /**
   * @generated
   */
  private Binding<ConnectAccountView> viewBinding;

  /**
   * @generated
   */
  private Binding<DMASession> sessionBinding;

  /**
   * @generated
   */
  private Binding<DMAController> supertypeBinding;

  /**
   * @generated
   */
  public ConnectAccountController$$InjectAdapter() {
    super("com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectAccountController", "members/com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectAccountController", false, ConnectAccountController.class);
  }

  /**
   * @generated
   */
  @Override
  public void attach(Linker linker) {
    busBinding = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", ConnectAccountController.class, getClass().getClassLoader());
    analyticsBinding = (Binding<DMAAnalytics>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", ConnectAccountController.class, getClass().getClassLoader());
    environmentBinding = (Binding<DMAEnvironment>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", ConnectAccountController.class, getClass().getClassLoader());
    cacheBinding = (Binding<DMACache>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", ConnectAccountController.class, getClass().getClassLoader());
    viewBinding = (Binding<ConnectAccountView>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectAccountView", ConnectAccountController.class, getClass().getClassLoader());
    sessionBinding = (Binding<DMASession>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", ConnectAccountController.class, getClass().getClassLoader());
    supertypeBinding = (Binding<DMAController>)linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.DMAController", ConnectAccountController.class, getClass().getClassLoader(), false, true);
  }

  /**
   * @generated
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(busBinding);
    getBindings.add(analyticsBinding);
    getBindings.add(environmentBinding);
    getBindings.add(cacheBinding);
    injectMembersBindings.add(viewBinding);
    injectMembersBindings.add(sessionBinding);
    injectMembersBindings.add(supertypeBinding);
  }

  /**
   * @generated
   */
  @Override
  public ConnectAccountController get() {
    ConnectAccountController result = new ConnectAccountController(busBinding.get(), analyticsBinding.get(), environmentBinding.get(), cacheBinding.get());
    injectMembers(result);
    return result;
  }

  /**
   * @generated
   */
  @Override
  public void injectMembers(ConnectAccountController object) {
    object.mView = viewBinding.get();
    object.mSession = sessionBinding.get();
    supertypeBinding.injectMembers(object);
  }

}
