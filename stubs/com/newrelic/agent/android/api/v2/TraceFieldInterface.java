package com.newrelic.agent.android.api.v2;

/** Stand-in for New Relic's TraceFieldInterface marker: nothing is traced. */
public interface TraceFieldInterface {
}
