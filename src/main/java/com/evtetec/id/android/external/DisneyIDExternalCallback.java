/*
 * Gives empty bodies for the data, error and cancel callbacks, so a subclass can override only the
 * ones it needs.
 */
package com.evtetec.id.android.external;

import com.evtetec.id.android.webclient.DisneyIDWebRequestError;

public class DisneyIDExternalCallback implements DisneyIDExternalInterface
{
	@Override
	public void onExternalData(DisneyIDExternalData data)
	{
	}

	@Override
	public void onError(DisneyIDWebRequestError e)
	{
	}

	@Override
	public void onCancel()
	{
	}
}
