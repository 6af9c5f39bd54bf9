/*
 * An empty public interface; implementing it adds no constants or methods.
 */
package com.evtetec.id.android.webclient.constants;

public interface DisneyIDNewsLetterConst {
}
