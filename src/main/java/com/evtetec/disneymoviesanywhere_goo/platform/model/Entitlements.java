/*
 * An ArrayList of Entitlement with umid lookups: a set of all umids, or a linear check for one.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class Entitlements extends ArrayList<Entitlement> {

    /**
     * Duplicate umids collapse to one entry in the set.
     */
    public Set<String> asUmidSet() {
        Set<String> umids = new HashSet<>();
        for (Entitlement entitlement : this) {
            umids.add(entitlement.getUmid());
        }
        return umids;
    }

    /**
     * Scans the list in order and stops at the first match; each entitlement's umid must be
     * non-null.
     */
    public boolean contains(String umid) {
        for (Entitlement e : this) {
            if (e.getUmid().equals(umid)) {
                return true;
            }
        }
        return false;
    }
}
