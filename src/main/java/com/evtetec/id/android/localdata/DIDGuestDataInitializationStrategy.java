package com.evtetec.id.android.localdata;

/**
 * Loads the stored guest into DIDGuest when a session starts.
 */
public interface DIDGuestDataInitializationStrategy {
    void loadGuest(DIDGuestDataStorageStrategy storageStrategy);
}
