/*
 * Dagger binding that builds and injects the tablet videos view. attach resolves the three
 * constructor arguments and the superclass members binding by key, and getDependencies reports
 * these so the graph can be linked. get calls the injectable constructor and then injects
 * inherited members through the superclass binding. attach has to run first, because every other
 * method reads the bindings it sets.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.videos;

import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<MyCollectionVideosViewImplTablet>} implementation which simply injects the
 * constructor and fields of {@code MyCollectionVideosViewImplTablet}.
 */
public final class MyCollectionVideosViewImplTablet$$InjectAdapter extends Binding<MyCollectionVideosViewImplTablet> implements Provider<MyCollectionVideosViewImplTablet>, MembersInjector<MyCollectionVideosViewImplTablet> {
  private Binding<DMAEnvironment> environment;
  private Binding<Picasso> picasso;
  private Binding<DMAAnalytics> analytics;
  private Binding<MyCollectionVideosViewImpl> supertype;

  public MyCollectionVideosViewImplTablet$$InjectAdapter() {
    // Uses the class name as the provision key and the "members/" name as the injection key, and a
    // new instance is made on every request.
    super("com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.videos.MyCollectionVideosViewImplTablet", "members/com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.videos.MyCollectionVideosViewImplTablet", NOT_SINGLETON, MyCollectionVideosViewImplTablet.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    environment = (Binding<DMAEnvironment>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", MyCollectionVideosViewImplTablet.class, getClass().getClassLoader());
    picasso = (Binding<Picasso>)linker.requestBinding("com.squareup.picasso.Picasso", MyCollectionVideosViewImplTablet.class, getClass().getClassLoader());
    analytics = (Binding<DMAAnalytics>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", MyCollectionVideosViewImplTablet.class, getClass().getClassLoader());
    // Requests the superclass members-only binding, through which the fields inherited from
    // MyCollectionVideosViewImpl are filled.
    supertype = (Binding<MyCollectionVideosViewImpl>)linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.videos.MyCollectionVideosViewImpl", MyCollectionVideosViewImplTablet.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The three constructor arguments are declared needed for get, and the superclass members for
    // injectMembers.
    getBindings.add(environment);
    getBindings.add(picasso);
    getBindings.add(analytics);
    injectMembersBindings.add(supertype);
  }

  @Override
  public MyCollectionVideosViewImplTablet get() {
    // Each call builds a new tablet view from the current bindings and then injects its members.
    MyCollectionVideosViewImplTablet result = new MyCollectionVideosViewImplTablet(environment.get(), picasso.get(), analytics.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MyCollectionVideosViewImplTablet object) {
    // Only the superclass binding is delegated to, since the tablet class itself has no injected
    // fields.
    supertype.injectMembers(object);
  }

}
