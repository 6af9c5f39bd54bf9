/*
 * Holds a shadow's x and y offsets, color int and radius, set once by the constructor and only
 * read afterwards, since no field has a setter.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

public class ShadowData {
    private int mShadowDx;
    private int mShadowDy;
    private int mShadowColor;
    private float mShadowRadius;
    
    public ShadowData(int shadowDx, int shadowDy, int shadowColor, float shadowRadius) {
        mShadowDx = shadowDx;
        mShadowDy = shadowDy;
        mShadowColor = shadowColor;
        mShadowRadius = shadowRadius;
    }
    
    public int getShadowDx() { return mShadowDx; }
    public int getShadowDy() { return mShadowDy; }
    public int getShadowColor() { return mShadowColor; }
    public float getShadowRadius() { return mShadowRadius; }
}
