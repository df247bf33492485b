package app.registry;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import app.codec.ResourceTranscoder;

public final class TranscoderRegistry {
    public final ArrayList entries = new ArrayList();

    /**
     * Pairs a resource class with its transcoder. Both are fixed at construction and must not be
     * null.
     */
    public static final class TranscoderEntry<T> {
        public final Class<T> resourceClass;
        public final ResourceTranscoder<T> transcoder;

        public TranscoderEntry(@NonNull Class<T> resourceClass, @NonNull ResourceTranscoder<T> transcoder) {
            this.resourceClass = resourceClass;
            this.transcoder = transcoder;
        }
    }
}
