/*
 * Shared settings for the log sender: the endpoint base URL, the sizes of its one-thread, ten-slot
 * request queue, and the names stamped on each message.
 */
package com.evtetec.studios.dma.android.player.logging;

public class KibanaConstants {

    public static final String API_URL = "https://events.example";

    public static final int CORE_POOL_SIZE = 1;
    public static final int MAXIMUM_POOL_SIZE = 1;
    public static final int KEEP_ALIVE_TIME_SECONDS = 60;
    public static final int QUEUE_CAPACITY = 10;

    public static final String APPLICATION_NAME = "DMA_Android";
    public static final String PROJECT_NAME = "dma";

}
