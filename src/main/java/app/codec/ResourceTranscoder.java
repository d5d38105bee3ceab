package app.codec;

import app.options.Options;

import app.loader.Resource;

/**
 * An interface for transforming one type of resource to another.
 *
 * @param <Z> The type of resource that will be transcoded from.
 * @param <R> The type of resource that will be transcoded to.
 */
public interface ResourceTranscoder<Z, R> {

    /**
     * Transcode
     * @param resource Resource
     * @param options Options
     * @return Resource<R>
     */
    Resource<R> transcode(Resource<Z> resource, Options options);
}
