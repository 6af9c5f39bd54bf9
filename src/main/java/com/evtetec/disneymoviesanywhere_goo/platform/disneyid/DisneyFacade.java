/*
 * Declares the operations the app asks of its Disney ID and cast layer: interactive or silent
 * login, logout, login-state query, environment switch, profile update and cast receiver switch.
 * Every method except isCheckingForLinkedAccount returns void, so none of these calls hands its
 * outcome back to the caller.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.disneyid;

import com.evtetec.disneymoviesanywhere_goo.platform.player.CastEnvironment;

public interface DisneyFacade {
	/**
	 * The codeFlow flag picks between two login variants; the choice is left to the
	 * implementation.
	 */
	public void startLogin(boolean codeFlow);
	public void startSilentLogin();

	public void startLogout();

	public void queryIsLoggedIn();

	public void startEnvironmentSwitch(String environment);

	public void startProfileUpdate();

	/**
	 * @param newReceiver 	the new receiver environment
	 */
	public void switchCastReceiver(CastEnvironment newReceiver);
	/**
	 * The only member here that returns a value, so callers can poll it.
	 */
	public boolean isCheckingForLinkedAccount();
}
