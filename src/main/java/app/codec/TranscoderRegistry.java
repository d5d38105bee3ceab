package app.codec;

import java.util.ArrayList;

/**
 * Registry of {@link ResourceTranscoder}s that convert from one resource type into another.
 */
public class TranscoderRegistry {

    /**
     * Transcoders
     */
    public final ArrayList<Entry<?, ?>> transcoders = new ArrayList<>();

    /**
     * Find transcoders
     * @param dataClass Data class
     * @param transcodeClass Transcode class
     * @param <Z> Z
     * @param <R> R
     */
    public final synchronized <Z, R> ArrayList<Class<?>> findTranscoders(Class<Z> dataClass, Class<R> transcodeClass) {
        final ArrayList<Class<?>> result = new ArrayList<>();

        // If the data class already is a subtype of the target, no conversion is needed: only the
        // target is returned and registered entries are skipped.
        if (transcodeClass.isAssignableFrom(dataClass)) {
            result.add(transcodeClass);
            return result;
        }

        // An entry matches when it accepts a supertype of the data class and produces a subtype of
        // the target. Each match adds the target class itself, so repeats are possible, and no
        // match gives an empty list.
        for (Entry<?, ?> entry : this.transcoders) {
            if (entry.dataClass.isAssignableFrom(dataClass) && transcodeClass.isAssignableFrom(entry.transcodeClass))
                result.add(transcodeClass);
        }

        return result;
    }

    /**
     * Entry
     * @param <Z> Data class
     * @param <R> Transcode class
     */
    public static final class Entry<Z, R> {
        public final Class<Z> dataClass;

        public final Class<R> transcodeClass;

        public final ResourceTranscoder<Z, R> transcoder;

        public Entry(Class<Z> dataClass, Class<R> transcodeClass, ResourceTranscoder<Z, R> transcoder) {
            this.dataClass = dataClass;
            this.transcodeClass = transcodeClass;
            this.transcoder = transcoder;
        }
    }
}
