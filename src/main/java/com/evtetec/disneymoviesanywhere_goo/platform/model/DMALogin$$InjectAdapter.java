/*
 * Dagger binding that builds DMALogin objects and fills their two injected fields. The linker
 * first calls attach to look up the DMAEnvironment and LoginManager bindings by key.
 * getDependencies then reports them as members-injection dependencies, and get and injectMembers
 * read from them, so attach must have run before either is called.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class DMALogin$$InjectAdapter extends Binding<DMALogin> implements Provider<DMALogin>, MembersInjector<DMALogin> {
  private Binding<DMAEnvironment> mEnvironment;
  private Binding<LoginManager> mLoginManager;

  public DMALogin$$InjectAdapter() {
    // Keys are the class name for provision and "members/" plus the class name for field
    // injection. The false argument marks it as not a singleton, so each get() returns a new
    // object.
    super("com.evtetec.disneymoviesanywhere_goo.platform.model.DMALogin", "members/com.evtetec.disneymoviesanywhere_goo.platform.model.DMALogin", false, DMALogin.class);
  }

  @Override
  public void attach(Linker linker) {
    mEnvironment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", DMALogin.class, getClass().getClassLoader());
    mLoginManager = (Binding<LoginManager>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.model.LoginManager", DMALogin.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mEnvironment);
    injectMembersBindings.add(mLoginManager);
  }

  @Override
  public DMALogin get() {
    DMALogin result = new DMALogin();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DMALogin object) {
    object.mEnvironment = mEnvironment.get();
    object.mLoginManager = mLoginManager.get();
  }

}
