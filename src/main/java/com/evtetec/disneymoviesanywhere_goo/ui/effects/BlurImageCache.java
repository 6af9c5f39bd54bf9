package com.evtetec.disneymoviesanywhere_goo.ui.effects;

import android.content.Context;
import android.graphics.Bitmap;

import com.evtetec.common.ui.effects.ProcessedImageCache;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Disk cache of blurred images.
 */
public class BlurImageCache extends ProcessedImageCache {

    /**
     * The disk cache takes only [a-z0-9_-] keys of up to 120 characters, so the image URL is
     * hashed.
     */
    public static String generateKey(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes());
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected Bitmap process(Context context, Bitmap bitmap) {
        return StackBlurUtil.process(context, bitmap);
    }
}
