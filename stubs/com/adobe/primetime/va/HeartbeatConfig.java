package com.adobe.primetime.va;

/** Stand-in for Adobe's heartbeat configuration. */
public class HeartbeatConfig {
    public boolean debugLogging;
}
