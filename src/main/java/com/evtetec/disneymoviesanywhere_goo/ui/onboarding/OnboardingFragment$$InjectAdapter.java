package com.evtetec.disneymoviesanywhere_goo.ui.onboarding;

import com.evtetec.disneymoviesanywhere_goo.DMAFragment;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Dagger adapter for com.evtetec.disneymoviesanywhere_goo.ui.onboarding.OnboardingFragment.
 * Injects dependencies into public no-arg constructors and fields.
 */
public final class OnboardingFragment$$InjectAdapter extends Binding<OnboardingFragment>
        implements Provider<OnboardingFragment>, MembersInjector<OnboardingFragment>
{
    /**
     * Resolved in attach. Each key string must match the injected field's type name exactly.
     */
    private Binding<Picasso> mPicasso;
    private Binding<DMASession> mSession;
    private Binding<DMAFragment> supertype;

    /**
     * Public no-arg constructor.
     */
    public OnboardingFragment$$InjectAdapter()
    {
        // Provide key, members key, not a singleton, and the class that requires these bindings.
        super("com.evtetec.disneymoviesanywhere_goo.ui.onboarding.OnboardingFragment", "members/com.evtetec.disneymoviesanywhere_goo.ui.onboarding.OnboardingFragment", false, OnboardingFragment.class);
    }

    /**
     * Initialize the dependency injection.
     *
     * @param linker Dagger linker.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(final Linker linker)
    {
        mPicasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", OnboardingFragment.class, getClass().getClassLoader());
        mSession = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", OnboardingFragment.class, getClass().getClassLoader());
        // Members-only key for the superclass. The trailing flags mean it need not declare
        // injections of its own and is resolved as a library binding.
        supertype = (Binding<DMAFragment>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.DMAFragment", OnboardingFragment.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Fill in any immediate dependencies of the injectable class.
     *
     * @param getBindings           Add any constructor dependencies to this set.
     * @param injectMembersBindings Add any field or method injected dependencies
     */
    @Override
    public void getDependencies(final Set<Binding<?>> getBindings, final Set<Binding<?>> injectMembersBindings)
    {
        // Only field dependencies are listed, since the no-arg constructor leaves getBindings
        // empty.
        injectMembersBindings.add(mPicasso);
        injectMembersBindings.add(mSession);
        injectMembersBindings.add(supertype);
    }

    /**
     * Inject the fields, calls the base class fields injection method.
     *
     * @param object The object requiring dependencies
     */
    @Override
    public void injectMembers(final OnboardingFragment object)
    {
        object.mPicasso = mPicasso.get();
        object.mSession = mSession.get();

        // This class's fields are set first, then the superclass's injected fields.
        supertype.injectMembers(object);
    }

    /**
     * Return a fully injected instance of
     * OnboardingFragment.
     *
     * @return A fully injected OnboardingFragment.
     */
    @Override
    public OnboardingFragment get()
    {
        // Built with the no-arg constructor, then filled by the same path as external member
        // injection.
        final OnboardingFragment result = new OnboardingFragment();
        injectMembers(result);

        return result;
    }
}
