package com.evtetec.disneymoviesanywhere_goo.ui.tour;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class AnimatedScreensActivity$$InjectAdapter extends Binding<AnimatedScreensActivity>
    implements MembersInjector<AnimatedScreensActivity> {
  private Binding<Picasso> mPicasso;

  /** Create a new binding for this key. */
  public AnimatedScreensActivity$$InjectAdapter() {
    super(null, "members/com.evtetec.disneymoviesanywhere_goo.ui.tour.AnimatedScreensActivity",
        NOT_SINGLETON, AnimatedScreensActivity.class);
  }

  /** Get and configure all of our fields' bindings. */
  @Override public void attach(Linker linker) {
    // The Picasso binding is resolved by its key, and attach must run before injectMembers.
    mPicasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", AnimatedScreensActivity.class,
        getClass().getClassLoader());
  }

  /** Add them to the collection of this adapter's dependencies. */
  @Override public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    // Picasso counts as a member-injection dependency only, since it comes in through a field.
    injectMembersBindings.add(mPicasso);
  }

  /** Inject the Java object. */
  @Override public void injectMembers(AnimatedScreensActivity object) {
    // The field is written directly, so mPicasso must not be private.
    object.mPicasso = mPicasso.get();
  }
}
