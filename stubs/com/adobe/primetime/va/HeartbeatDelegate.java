package com.adobe.primetime.va;

/** Stand-in for Adobe's heartbeat delegate base: the stand-in heartbeat reports nothing to it. */
public abstract class HeartbeatDelegate {
}
