package com.evtetec.id.android.processor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an element as internal to the SDK; DIDAnnotationProcessor reports its use from outside.
 */
@Retention(RetentionPolicy.CLASS)
public @interface DIDInternalElement {
    boolean isError() default false;
}
