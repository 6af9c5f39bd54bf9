package com.telvinex.OSMPPlayer;

/** Stand-in for the player SDK's open parameters. */
public class VOOSMPOpenParam {
    private VOOSMPDrmLicenseManager mDrmLicenseManager;
    private Integer mDecoderType;

    public VOOSMPDrmLicenseManager getDrmLicenseManager() {
        return mDrmLicenseManager;
    }

    public void setDrmLicenseManager(VOOSMPDrmLicenseManager drmLicenseManager) {
        mDrmLicenseManager = drmLicenseManager;
    }

    public boolean isDecoderTypeSet() {
        return mDecoderType != null;
    }

    public void setDecoderType(int decoderType) {
        mDecoderType = decoderType;
    }
}
