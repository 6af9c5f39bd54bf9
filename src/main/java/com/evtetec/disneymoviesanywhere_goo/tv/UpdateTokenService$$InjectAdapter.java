/*
 * Supplies UpdateTokenService instances to the Dagger graph and fills its four injected fields:
 * consumer platform, client platform, session and environment. attach resolves each binding from
 * the Linker by fully qualified type key, and it must run before getDependencies, get or
 * injectMembers, which read those bindings. getDependencies reports all four as members-injection
 * dependencies only, because the service is built with its no-argument constructor and then passed
 * to injectMembers.
 */
package com.evtetec.disneymoviesanywhere_goo.tv;

import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAClientPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class UpdateTokenService$$InjectAdapter
  extends Binding<UpdateTokenService>
  implements Provider<UpdateTokenService>, MembersInjector<UpdateTokenService> {
  private Binding<DMAConsumerPlatform> mConsumerPlatform;
  private Binding<DMAClientPlatform> mClientPlatform;
  private Binding<DMASession> mSession;
  private Binding<DMAEnvironment> mEnvironment;

  public UpdateTokenService$$InjectAdapter() {
    // The false argument marks the binding as not a singleton, so each get returns a new service.
    // The class argument names the type that requires the binding.
    super("com.evtetec.disneymoviesanywhere_goo.tv.UpdateTokenService", "members/com.evtetec.disneymoviesanywhere_goo.tv.UpdateTokenService", false,
    UpdateTokenService.class);
  }
  @Override
  public void attach(Linker linker) {
    // The third argument makes the lookup use the class loader that loaded this adapter.
    mConsumerPlatform = (Binding<DMAConsumerPlatform>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", UpdateTokenService.class, getClass().getClassLoader());
    mClientPlatform = (Binding<DMAClientPlatform>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAClientPlatform", UpdateTokenService.class, getClass().getClassLoader());
    mSession = (Binding<DMASession>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", UpdateTokenService.class, getClass().getClassLoader());
    mEnvironment = (Binding<DMAEnvironment>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", UpdateTokenService.class, getClass().getClassLoader());
  }
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mConsumerPlatform);
    injectMembersBindings.add(mClientPlatform);
    injectMembersBindings.add(mSession);
    injectMembersBindings.add(mEnvironment);
  }
  @Override
  public UpdateTokenService get() {
    UpdateTokenService result = new UpdateTokenService();
    injectMembers(result);
    return result;
  }
  @Override
  public void injectMembers(UpdateTokenService object) {
    // Each binding's get runs at injection time, so the service receives whatever instance that
    // binding supplies now.
    object.mConsumerPlatform = mConsumerPlatform.get();
    object.mClientPlatform = mClientPlatform.get();
    object.mSession = mSession.get();
    object.mEnvironment = mEnvironment.get();
  }
}
