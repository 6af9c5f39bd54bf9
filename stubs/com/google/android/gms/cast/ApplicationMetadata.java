// Stand-in for the Cast SDK's ApplicationMetadata: the receiver application a device runs.
package com.google.android.gms.cast;

public class ApplicationMetadata {
}
