package com.evtetec.common.kibana;

/**
 * Contains the essential constants.
 */
public class KibanaConstants {
    public static final String API_URL = "https://events.example";
    public static final String PROJECT_NAME = "dma";
    public static final String APPLICATION_NAME = "DMA_Android";

    // Settings of the ThreadPoolExecutor used for sending log items.
    public static final int MAXIMUM_POOL_SIZE = 1;
    /**
     * One worker thread with at most ten waiting requests. The logger's discard policy drops any
     * request beyond that.
     */
    public static final int CORE_POOL_SIZE = 1;
    public static final int KEEP_ALIVE_TIME_SECONDS = 60;
    public static final int QUEUE_CAPACITY = 10;
}
