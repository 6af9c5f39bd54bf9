/*
 * Holds only default threshold, period and TTL values as long constants; the class has no state or
 * behaviour.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.events;

public class VPPAEvent {

    /**
     * Link gate and prompt thresholds share one default, while the redeem gate default is zero.
     */
    public static final long DEFAULT_LINK_GATE_THRESHOLD = 2592000L;
    public static final long DEFAULT_REDEEM_GATE_THRESHOLD = 0L;
    public static final long DEFAULT_PROMPT_THRESHOLD = 2592000L;
    public static final long DEFAULT_REPROMPT_PERIOD = 86400L;
    public static final long DEFAULT_TTL = 31536000L;
}
