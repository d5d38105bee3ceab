/*
 * Returns any resource untouched, whatever the context or target size; the class holds no state,
 * so the single shared INSTANCE serves every resource type.
 */
package app.transform;

import glide.Transformation;

import app.loader.Resource;

import android.content.Context;

import java.security.MessageDigest;

// Transformation that hands back the given resource unchanged.
public final class PassThroughTransform<T> implements Transformation<T> {
    public static final PassThroughTransform INSTANCE = new PassThroughTransform<>();

    private PassThroughTransform() {
    }

    @Override
    public Resource<T> transform(
            Context context,
            Resource<T> resource,
            int outWidth,
            int outHeight) {
        return resource;
    }

    /**
     * Adding nothing to the digest keeps disk cache keys the same as when no transform is applied.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Do nothing.
    }
}
