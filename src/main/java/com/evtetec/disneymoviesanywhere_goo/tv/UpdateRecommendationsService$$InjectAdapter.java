/*
 * Supplies UpdateRecommendationsService instances to the Dagger graph and fills their two injected
 * fields. attach must run first, because getDependencies, get and injectMembers all read the
 * bindings it requests from the Linker by fully qualified type key. get calls the no-argument
 * constructor and then injectMembers, and injectMembers alone serves a service the system created.
 */
package com.evtetec.disneymoviesanywhere_goo.tv;

import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.platform.DMACatalogPlatform;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class UpdateRecommendationsService$$InjectAdapter
  extends Binding<UpdateRecommendationsService>
  implements Provider<UpdateRecommendationsService>, MembersInjector<UpdateRecommendationsService> {
  private Binding<DMACatalogPlatform> mCatalogPlatform;
  private Binding<DMAEnvironment> mEnvironment;

  public UpdateRecommendationsService$$InjectAdapter() {
    // The false argument marks the binding as not a singleton, so each get builds a new service.
    // The members/ key serves field injection only.
    super("com.evtetec.disneymoviesanywhere_goo.tv.UpdateRecommendationsService", "members/com.evtetec.disneymoviesanywhere_goo.tv.UpdateRecommendationsService", false,
    UpdateRecommendationsService.class);
  }
  @Override
  public void attach(Linker linker) {
    mCatalogPlatform = (Binding<DMACatalogPlatform>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMACatalogPlatform", UpdateRecommendationsService.class, getClass().getClassLoader());
    mEnvironment = (Binding<DMAEnvironment>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", UpdateRecommendationsService.class, getClass().getClassLoader());
  }
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mCatalogPlatform);
    injectMembersBindings.add(mEnvironment);
  }
  @Override
  public UpdateRecommendationsService get() {
    UpdateRecommendationsService result = new UpdateRecommendationsService();
    injectMembers(result);
    return result;
  }
  @Override
  public void injectMembers(UpdateRecommendationsService object) {
    // Each binding's get runs at injection time, so the service takes whatever instance that
    // binding supplies at that moment.
    object.mCatalogPlatform = mCatalogPlatform.get();
    object.mEnvironment = mEnvironment.get();
  }
}
