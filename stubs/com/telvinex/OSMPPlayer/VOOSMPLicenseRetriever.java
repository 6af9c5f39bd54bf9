package com.telvinex.OSMPPlayer;

/** Stand-in for the player SDK's licence retriever callback type; no caller implements a member. */
public interface VOOSMPLicenseRetriever {
}
