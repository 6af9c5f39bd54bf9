/*
 * Dagger binding that supplies CardPresenter through its no-argument constructor. The false flag
 * marks it as non-singleton, so each get builds a new instance.
 */
package com.evtetec.disneymoviesanywhere_goo.tv;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class CardPresenter$$InjectAdapter extends Binding<CardPresenter> implements Provider<CardPresenter>
{

	public CardPresenter$$InjectAdapter()
	{
		super("com.evtetec.disneymoviesanywhere_goo.tv.CardPresenter",
				"members/com.evtetec.disneymoviesanywhere_goo.tv.CardPresenter", false, CardPresenter.class);
	}

	@Override
	public CardPresenter get()
	{
		CardPresenter result = new CardPresenter();
		return result;
	}
}
