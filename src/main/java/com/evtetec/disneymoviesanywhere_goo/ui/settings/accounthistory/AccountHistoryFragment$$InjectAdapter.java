package com.evtetec.disneymoviesanywhere_goo.ui.settings.accounthistory;

import com.evtetec.disneymoviesanywhere_goo.DMAFragment;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code @Injected AccountHistoryFragment}'s fields. The
 * injected fields of injectable classes are configured in one of two approaches:
 *
 * <ul>
 *   <li>Constructor injection: the {@literal @}Inject annotation is applied to the
 *       injectable class's constructor. When fields are injected, a new instance
 *       is created and its injectable constructor is called. If any dependencies
 *       of that constructor need field injection, they are performed recursively.
 *   <li>Field injection: when an injectable class declares {@code @Inject}
 *       annotations on its fields, an {@code InjectAdapter} is generated to
 *       know how to populate those fields. To perform field injection, this
 *       adapter fetches the field's dependencies and assigns them to the field.
 * </ul>
 *
 * This class handles <em>field injection</em> for {@link com.evtetec.disneymoviesanywhere_goo.ui.settings.accounthistory.AccountHistoryFragment AccountHistoryFragment}.
 *
 * @see com.evtetec.disneymoviesanywhere_goo.ui.settings.accounthistory.AccountHistoryFragment
 * @generated
 */
public final class AccountHistoryFragment$$InjectAdapter extends Binding<AccountHistoryFragment> implements Provider<AccountHistoryFragment>, MembersInjector<AccountHistoryFragment> {
  private Binding<Picasso> mPicasso;
  private Binding<DMAFragment> supertype;

  public AccountHistoryFragment$$InjectAdapter() {
    super("com.evtetec.disneymoviesanywhere_goo.ui.settings.accounthistory.AccountHistoryFragment", "members/com.evtetec.disneymoviesanywhere_goo.ui.settings.accounthistory.AccountHistoryFragment", false, AccountHistoryFragment.class);
  }

  @Override public void attach(Linker linker) {
    mPicasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", AccountHistoryFragment.class, getClass().getClassLoader());
    supertype = (Binding<DMAFragment>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.DMAFragment", AccountHistoryFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mPicasso);
    injectMembersBindings.add(supertype);
  }

  @Override public AccountHistoryFragment get() {
    AccountHistoryFragment result = new AccountHistoryFragment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(AccountHistoryFragment object) {
    object.mPicasso = mPicasso.get();
    supertype.injectMembers(object);
  }

}
