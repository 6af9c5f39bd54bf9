package com.adobe.primetime.core.plugin;

/** Stand-in for Adobe's heartbeat plugin type. */
public interface IPlugin {
}
