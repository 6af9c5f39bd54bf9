/*
 * Dagger static injection for CardPresenter. attach must run first to resolve the Picasso binding;
 * inject then stores that binding's value in the static CardPresenter.mPicasso field.
 */
package com.evtetec.disneymoviesanywhere_goo.tv;

import com.squareup.picasso.Picasso;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.StaticInjection;

public final class CardPresenter$$StaticInjection extends StaticInjection
{
	private Binding<Picasso> mPicasso;

	@Override
	public void attach(Linker linker)
	{
		mPicasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso",
				CardPresenter.class, getClass().getClassLoader());
	}

	@Override
	public void inject()
	{	
		CardPresenter.mPicasso = mPicasso.get();
	}
}
