/*
 * Serializable Gson model of a billboard: name, path, call-to-action list, images and documents.
 * The three action getters share one pattern: each picks out a call-to-action by a marker word in
 * its location and prepares it before returning it. getImage returns the first image.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DomainBillboard implements Serializable {
    public final static String NAME = "name";
    public final static String BILLBOARD_PATH = "billboardPath";
    public final static String CALL_TO_ACTIONS = "ctas";
    public final static String IMAGES = "images";
    public final static String DOCUMENTS = "documents";

    @SerializedName(value = NAME) private String name;
    @SerializedName(value = BILLBOARD_PATH) private String billboardPath;
    @SerializedName(value = CALL_TO_ACTIONS)  private List<CallToAction> ctas;
    @SerializedName(value = IMAGES) private List<DomainImage> images;
    @SerializedName(value = DOCUMENTS) private List<BillboardDocument> documents;

    public String getName() {
        return name;
    }

    public String getBillboardPath() {
        return billboardPath;
    }

    public CallToAction getPrimaryAction() {
        CallToAction result = null;
        // The ctas list must be non-null. Matching is a case-sensitive substring test, so a
        // location such as "PRIMARY_LEFT" counts. Only the first match is prepared and returned,
        // and calling the getter again runs prepare on it again.
        for (CallToAction next : getCtas()) {
            if (next.getLocation() != null && next.getLocation().contains("PRIMARY")) {
                result = next;
                next.prepare();
                break;
            }
        }

        return result;
    }

    public CallToAction getSecondaryAction() {
        CallToAction result = null;
        for (CallToAction next : getCtas()) {
            if (next.getLocation() != null && next.getLocation().contains("SECONDARY")) {
                result = next;
                next.prepare();
                break;
            }
        }

        return result;
    }

    public CallToAction getImageAction() {
        CallToAction result = null;
        for (CallToAction next : getCtas()) {
            // An entry whose location contains both "IMAGE" and another marker is returned by each
            // getter that looks for those words.
            if (next.getLocation() != null && next.getLocation().contains("IMAGE")) {
                result = next;
                next.prepare();
                break;
            }
        }

        return result;
    }

    public DomainImage getImage() {
        // A null list and an empty list both give null instead of throwing.
        if (images != null && images.size() > 0) {
            return images.get(0);
        }

        return null;
    }

    public List<CallToAction> getCtas() {
        return ctas;
    }

    public List<BillboardDocument> getDocuments() {
        return documents;
    }
}
