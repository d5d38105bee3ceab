package app.codec;

import app.options.Options;

import app.loader.Resource;

/**
 * Transcoder that returns the resource unchanged.
 *
 * @param <Z> Resource type
 */
public class IdentityTranscoder<Z> implements ResourceTranscoder<Z, Z> {

    /**
     * Instance
     */
    public static final IdentityTranscoder<?> instance = new IdentityTranscoder<>();

    /**
     * Returns the same resource object, with nothing copied or recycled, so ownership stays with
     * the caller.
     */
    @Override
    public final Resource<Z> transcode(Resource<Z> toTranscode, Options options) {
        return toTranscode;
    }
}
