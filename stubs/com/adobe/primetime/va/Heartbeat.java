package com.adobe.primetime.va;

import com.adobe.primetime.core.plugin.IPlugin;

import java.util.List;

/** Stand-in for Adobe's video heartbeat: accepts its configuration and sends nothing. */
public class Heartbeat {
    public Heartbeat(HeartbeatDelegate delegate, List<IPlugin> plugins) {
    }

    public void configure(HeartbeatConfig config) {
    }

    public void destroy() {
    }
}
