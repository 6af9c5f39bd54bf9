/*
 * Declares an empty interface: no constants or methods are defined.
 */
package com.evtetec.id.android.constants;

public interface DIDEntitlementsConst {
}
