package com.evtetec.id.android.gintonic.aspect;

/**
 * The aspect behind DIDTrace: the woven callers time the method and log the message built here.
 */
public class TraceAspect {
    private static final TraceAspect INSTANCE = new TraceAspect();

    public static TraceAspect aspectOf() {
        return INSTANCE;
    }

    private static String buildLogMessage(String methodName, long methodDuration) {
        return "--> " + methodName + " --> [" + methodDuration + "ms]";
    }

    public static String ajc$inlineAccessMethod$com_evtetec_id_android_gintonic_aspect_TraceAspect$com_evtetec_id_android_gintonic_aspect_TraceAspect$buildLogMessage(String methodName, long methodDuration) {
        return buildLogMessage(methodName, methodDuration);
    }
}
