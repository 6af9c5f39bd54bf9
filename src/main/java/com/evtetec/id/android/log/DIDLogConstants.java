package com.evtetec.id.android.log;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Formats and error category order used when logging events.
 */
public interface DIDLogConstants {
    SimpleDateFormat LOG_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

    /**
     * Most severe first.
     */
    String[] ERROR_CATEGORY_SEVERITY = {
            "GC_CODE_OR_CONFIG_ERROR",
            "UNKNOWN_ERROR",
            "SYSTEM_UNAVAILABLE",
            "SERVICE_UNAVAILABLE",
            "FAILURE_BY_DESIGN",
            "PPU_ACTIONABLE_INPUT",
            "ACTIONABLE_INPUT",
            "ADVISORY"
    };
}
