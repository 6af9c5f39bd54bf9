package com.evtetec.id.android;

/**
 * The guest's permission status for one activity code.
 */
public interface DIDActivityStatusResult {
    String getActivityCode();

    String getApprovalStatus();
}
