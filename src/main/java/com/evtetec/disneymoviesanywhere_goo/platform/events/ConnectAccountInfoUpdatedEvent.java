package com.evtetec.disneymoviesanywhere_goo.platform.events;

/**
 * Represents the event when connected account information has been updated.
 */
public class ConnectAccountInfoUpdatedEvent {
	/**
	 * Carries no data; the event's arrival is the whole signal.
	 */
	public ConnectAccountInfoUpdatedEvent() {
		super();
	}
}
