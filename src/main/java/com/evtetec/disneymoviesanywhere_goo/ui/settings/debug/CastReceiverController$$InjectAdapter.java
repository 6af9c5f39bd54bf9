/*
 * Dagger adapter that builds CastReceiverController by constructor injection and then fills its
 * remaining field. attach resolves four bindings for the constructor arguments, one for the
 * CastReceiverView field, and a members binding for the DMAController supertype. getDependencies
 * keeps the constructor inputs apart from the members-injection inputs. get() calls the
 * constructor and then injectMembers, which sets mView before delegating to the supertype.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.debug;

import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.CastReceiverController}'s
 * members.
 */
public  final class CastReceiverController$$InjectAdapter extends Binding<CastReceiverController>
    implements Provider<CastReceiverController>, MembersInjector<CastReceiverController> {
  private Binding<Bus> bus;
  private Binding<DMAAnalytics> analytics;
  private Binding<DMAEnvironment> environment;
  private Binding<DMACache> cache;
  private Binding<CastReceiverView> mView;
  private Binding<DMAController> supertype;

  public CastReceiverController$$InjectAdapter() {
    // Not a singleton (false), so each get() runs the constructor again and yields a fresh
    // controller.
    super("com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.CastReceiverController", "members/com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.CastReceiverController", false, com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.CastReceiverController.class);
  }

  @Override
  public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", CastReceiverController.class, getClass().getClassLoader());
    analytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", CastReceiverController.class, getClass().getClassLoader());
    environment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", CastReceiverController.class, getClass().getClassLoader());
    cache = (Binding<DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", CastReceiverController.class, getClass().getClassLoader());
    // The view is looked up by the interface key CastReceiverView, so whichever binding the graph
    // holds for that interface decides the concrete view type.
    mView = (Binding<CastReceiverView>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.CastReceiverView", CastReceiverController.class, getClass().getClassLoader());
    supertype = (Binding<DMAController>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.DMAController", CastReceiverController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The four constructor arguments go into getBindings because get() needs them before the
    // object exists. mView and supertype are needed only afterwards, by injectMembers.
    getBindings.add(bus);
    getBindings.add(analytics);
    getBindings.add(environment);
    getBindings.add(cache);
    injectMembersBindings.add(mView);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CastReceiverController get() {
    // Arguments follow the constructor's parameter order: bus, analytics, environment, cache.
    CastReceiverController result = new CastReceiverController(bus.get(), analytics.get(), environment.get(), cache.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CastReceiverController object) {
    object.mView = mView.get();
    // Runs after mView is assigned, so DMAController's own injected members are filled last.
    supertype.injectMembers(object);
  }

}
