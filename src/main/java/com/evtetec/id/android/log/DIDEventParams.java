package com.evtetec.id.android.log;

/**
 * Event parameter names shared by the tracked classes.
 */
public interface DIDEventParams {
}
