package com.evtetec.id.android;

import com.evtetec.id.android.constants.DIDEntitlementsConst;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class that provides all entitlements that a guest has. This class simplifies the consumption
 * of Entitlements data.
 *
 * <p>Ex:<br/>
 * <pre><code>DIDEntitlements guestEntitlements = getEntitlements();
 *
 * if (guestEntitlements.hasEntitlements()) {
 *   List&lt;DIDEntitlements.DIDEntitlement&gt; entitlementsList =
 *   guestEntitlements.getEntitlements();
 *
 *   for (DIDEntitlements.DIDEntitlement e : entitlementsList) {
 *     String id = e.getAssetId();
 *     //do something
 *   }
 * }</code></pre></p>
 *
 * @see DIDEntitlement
 */
public class DIDEntitlements {
    private static final String TAG = DIDEntitlements.class.getSimpleName();

    private final JSONArray entitlements;
    private final List<DIDEntitlement> entitlementList = new ArrayList<>();

    /**
     * Keeps the raw array and parses each element once, here. An element that is not a JSON object
     * is logged and skipped, so the list can be shorter than the array. A null or empty array
     * leaves the list empty.
     */
    protected DIDEntitlements(JSONArray data) {
        entitlements = data;

        if (!DIDUtils.isNullOrEmpty(entitlements)) {
            final int length = entitlements.length();

            for (int i = 0; i < length; i++) {
                try {
                    entitlementList.add(new DIDEntitlement(entitlements.getJSONObject(i)));
                } catch (JSONException e) {
                    DIDLogger.logException(TAG, e);
                }
            }
        }
    }

    /**
     * Get the list of entitlement messages that Core Services provided for this guest.
     *
     * @return The messages that Core Services provided for this guest.
     */
    public List<DIDEntitlement> getEntitlements() {
        // Returns the internal list itself, not a copy, so changes made by the caller are seen by
        // later calls.
        return entitlementList;
    }

    /**
     * Returns a boolean indicating if there are entitlements.
     *
     * @return 'true' if there are entitlements, 'false' if there are not.
     */
    public boolean hasEntitlements() {
        // Only parsed entries count, so an array whose elements all failed to parse reports false.
        return entitlements != null && entitlementList != null && entitlementList.size() > 0;
    }

    /**
     * Inner, non-static class, so each instance holds a reference to its enclosing
     * DIDEntitlements. The JSON object is kept as given, and each getter reads its key again on
     * every call.
     */
    public class DIDEntitlement implements DIDEntitlementsConst {
        private final JSONObject entitlement;

        public DIDEntitlement(JSONObject data) {
            this.entitlement = data;
        }

        /**
         * Get the guest's digital name for the entitlement.
         *
         * @return The guest's digital name for the entitlement.
         */
        public String getDigitalAssetName() {
            return DIDUtils.getString(entitlement, "digitalAssetName");
        }

        /**
         * Get the name of the digital source for the entitlement.
         *
         * @return The name of the digital source for the entitlement.
         */
        public String getDigitalAssetSourceName() {
            return DIDUtils.getString(entitlement, "digitalAssetSourceName");
        }

        /**
         * Get the product ID.
         *
         * @return The product ID.
         */
        public String getProductId() {
            return DIDUtils.getString(entitlement, "productId");
        }

        /**
         * Get the asset ID.
         *
         * @return The asset ID.
         */
        public String getAssetId() {
            return DIDUtils.getString(entitlement, "assetId");
        }

        /**
         * Get the date that the entitlment becomes effective.
         *
         * @return The date that the entitlment becomes effective.
         */
        public String getEffectiveDate() {
            // Dates come back as the raw strings from the JSON, with no parsing.
            return DIDUtils.getString(entitlement, "effectiveDate");
        }

        /**
         * Get the expiration date for the entitlment.
         *
         * @return The expiration date for the entitlment.
         */
        public String getExpirationDate() {
            return DIDUtils.getString(entitlement, "expirationDate");
        }

        /**
         * Checks if this messages has a Digital Asset Name.
         *
         * @return 'true' if this messages has a Digital Asset Name, 'false' if not.
         */
        public boolean hasDigitalAssetName() {
            // Each has method checks the same key that the matching getter reads, so it can tell a
            // missing key apart before the value is read.
            return DIDUtils.hasKey(entitlement, "digitalAssetName");
        }

        /**
         * Checks if this messages has a Digital Asset Source Name.
         *
         * @return 'true' if this messages has a Digital Asset Source Name, 'false' if not.
         */
        public boolean hasDigitalAssetSourceName() {
            return DIDUtils.hasKey(entitlement, "digitalAssetSourceName");
        }

        /**
         * Checks if this messages has a Product ID.
         *
         * @return 'true' if this messages has a Product ID, 'false' if not.
         */
        public boolean hasProductId() {
            return DIDUtils.hasKey(entitlement, "productId");
        }

        /**
         * Checks if this messages has a Asset ID.
         *
         * @return 'true' if this messages has a Asset ID, 'false' if not.
         */
        public boolean hasAssetId() {
            return DIDUtils.hasKey(entitlement, "assetId");
        }

        /**
         * Checks if this messages has an Effective Date.
         *
         * @return 'true' if this messages has an Effective Date, 'false' if not.
         */
        public boolean hasEffectiveDate() {
            return DIDUtils.hasKey(entitlement, "effectiveDate");
        }

        /**
         * Checks if this messages has an Expiration Date.
         *
         * @return 'true' if this messages has an Expiration Date, 'false' if not.
         */
        public boolean hasExpirationDate() {
            return DIDUtils.hasKey(entitlement, "expirationDate");
        }
    }
}
