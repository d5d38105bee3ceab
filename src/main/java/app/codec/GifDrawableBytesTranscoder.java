package app.codec;

import app.options.Options;

import app.loader.Resource;

import app.resource.BytesResource;

import app.drawable.AnimatedDrawable;

import app.util.ByteBufferUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Transcodes an {@link AnimatedDrawable} into the bytes of its backing buffer.
 */
public class GifDrawableBytesTranscoder implements ResourceTranscoder<AnimatedDrawable, byte[]> {

    /**
     * {@inheritDoc}
     *
     * @param resource resource
     * @param options  options
     */
    @Override
    public final Resource<byte[]> transcode(Resource<AnimatedDrawable> resource, Options options) {
        AnimatedDrawable anim = resource.get();
        // Reading through a read-only view leaves the decoder's own buffer position and limit
        // untouched.
        ByteBuffer byteBuffer = anim.state.frameLoader.decoder.data.asReadOnlyBuffer();

        // Use the backing array directly only when it covers exactly the whole buffer.
        ByteBufferUtil.ArraySlice slice;
        if (!byteBuffer.isReadOnly() && byteBuffer.hasArray()) {
            slice = new ByteBufferUtil.ArraySlice(byteBuffer.array(), byteBuffer.arrayOffset(), byteBuffer.limit());
        } else {
            slice = null;
        }

        byte[] bytes;
        if (slice != null && slice.offset == 0 && slice.limit == slice.data.length) {
            // In this branch the result is the buffer's own backing array, not a copy.
            bytes = byteBuffer.array();
        } else {
            // A fresh view positioned at 0 makes the copy span index 0 to limit, whatever position
            // the first view had. A limit of 1000 yields 1000 bytes.
            ByteBuffer copy = byteBuffer.asReadOnlyBuffer();
            bytes = new byte[copy.limit()];
            ((Buffer) copy).position(0);
            copy.get(bytes);
        }
        return new BytesResource(bytes);
    }
}
