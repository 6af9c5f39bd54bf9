/*
 * Dagger binding that builds and injects the handset videos view. attach looks up, by key, the
 * bindings for the three constructor arguments and the members binding of the
 * MyCollectionVideosViewImpl superclass. getDependencies reports them to the graph, get constructs
 * an instance from the three bindings, and injectMembers delegates to the superclass binding. The
 * fields stay null until attach runs, so it has to come before get or injectMembers.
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
 * A {@code Binding<MyCollectionVideosViewImplHandset>} implementation which simply injects the
 * constructor and fields of {@code MyCollectionVideosViewImplHandset}.
 */
public final class MyCollectionVideosViewImplHandset$$InjectAdapter extends Binding<MyCollectionVideosViewImplHandset> implements Provider<MyCollectionVideosViewImplHandset>, MembersInjector<MyCollectionVideosViewImplHandset> {
  private Binding<DMAEnvironment> environment;
  private Binding<Picasso> picasso;
  private Binding<DMAAnalytics> analytics;
  private Binding<MyCollectionVideosViewImpl> supertype;

  public MyCollectionVideosViewImplHandset$$InjectAdapter() {
    // Registers both the provision key and the members-only key, and NOT_SINGLETON means each get
    // returns a new view.
    super("com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.videos.MyCollectionVideosViewImplHandset", "members/com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.videos.MyCollectionVideosViewImplHandset", NOT_SINGLETON, MyCollectionVideosViewImplHandset.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    environment = (Binding<DMAEnvironment>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", MyCollectionVideosViewImplHandset.class, getClass().getClassLoader());
    picasso = (Binding<Picasso>)linker.requestBinding("com.squareup.picasso.Picasso", MyCollectionVideosViewImplHandset.class, getClass().getClassLoader());
    analytics = (Binding<DMAAnalytics>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", MyCollectionVideosViewImplHandset.class, getClass().getClassLoader());
    // Requests the superclass's members-only key, because inherited fields are injected through
    // that binding rather than through a constructor.
    supertype = (Binding<MyCollectionVideosViewImpl>)linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.videos.MyCollectionVideosViewImpl", MyCollectionVideosViewImplHandset.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor arguments go in the get set and the superclass members in the inject-members
    // set, so the graph can link both.
    getBindings.add(environment);
    getBindings.add(picasso);
    getBindings.add(analytics);
    injectMembersBindings.add(supertype);
  }

  @Override
  public MyCollectionVideosViewImplHandset get() {
    // The constructor runs first and members are injected afterwards, so injected fields are not
    // yet set while the constructor runs.
    MyCollectionVideosViewImplHandset result = new MyCollectionVideosViewImplHandset(environment.get(), picasso.get(), analytics.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MyCollectionVideosViewImplHandset object) {
    // Only the superclass members are injected, since the handset class itself declares no
    // injected fields.
    supertype.injectMembers(object);
  }

}
