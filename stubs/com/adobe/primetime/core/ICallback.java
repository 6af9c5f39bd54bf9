package com.adobe.primetime.core;

/** Stand-in for Adobe's heartbeat callback type. */
public interface ICallback {
    Object call(Object param);
}
