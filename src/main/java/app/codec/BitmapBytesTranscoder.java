/*
 * Compresses the resource's bitmap into JPEG bytes at quality 100 in memory, then recycles the
 * source resource and returns the bytes wrapped in a new resource.
 */
package app.codec;

import app.options.Options;

import app.loader.Resource;

import android.graphics.Bitmap;

import app.resource.BytesResource;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap transcoder
 */
public class BitmapBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {

    /**
     * Compress format
     */
    public final Bitmap.CompressFormat format;

    /**
     * Quality
     */
    public final int quality;

    /**
     * Constructor
     */
    public BitmapBytesTranscoder() {
        this.format = Bitmap.CompressFormat.JPEG;
        this.quality = 100;
    }

    /**
     * Transcode
     * @param resource Resource
     * @param options Options
     * @return Resource<byte[]>
     */
    @Override
    public final Resource<byte[]> transcode(Resource<Bitmap> resource, Options options) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        Bitmap bitmap = resource.get();
        bitmap.compress(this.format, this.quality, os);
        // Recycling waits until compress has written all pixels to the stream, and the input
        // resource must not be used after transcoding.
        resource.recycle();
        return new BytesResource(os.toByteArray());
    }
}
