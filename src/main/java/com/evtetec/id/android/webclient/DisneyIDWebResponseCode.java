/*
 * An empty package-private interface; implementing it adds no constants or methods.
 */
package com.evtetec.id.android.webclient;

interface DisneyIDWebResponseCode {
}
