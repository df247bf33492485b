package app.registry;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.codec.ResourceDecoder;

public final class DecoderRegistry {
    /**
     * Bucket names in first-use order. getDataClasses walks the buckets in this order.
     */
    public final ArrayList bucketNames;
    public final HashMap buckets;

    public DecoderRegistry() {
        super();
        this.bucketNames = new ArrayList();
        this.buckets = new HashMap();
    }

    @NonNull
    public final synchronized ArrayList getDataClasses(@NonNull Class dataClass, @NonNull Class resourceClass) {
        ArrayList result = new ArrayList();
        Iterator names = this.bucketNames.iterator();
        while (names.hasNext()) {
            List bucket = (List) this.buckets.get(((String) names.next()));
            // A name with no bucket in the map is skipped rather than failing.
            if (bucket == null) {
                continue;
            }
            Iterator entries = bucket.iterator();
            while (entries.hasNext()) {
                DecoderEntry entry = (DecoderEntry) entries.next();
                // The decoder's input type must be dataClass or a supertype of it. Its output must
                // be resourceClass or a subtype. contains() drops a class already found in an
                // earlier bucket.
                if (entry.dataClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(entry.resourceClass) && !result.contains(entry.resourceClass)) {
                    result.add(entry.resourceClass);
                }
            }
        }
        return result;
    }

    @NonNull
    public final synchronized List<DecoderEntry<?, ?>> getBucket(@NonNull String name) {
        if (!this.bucketNames.contains(name)) {
            this.bucketNames.add(name);
        }
        List bucket = (List) this.buckets.get(name);
        if (bucket == null) {
            bucket = new ArrayList();
            this.buckets.put(name, bucket);
        }
        return ((List<DecoderEntry<?, ?>>) bucket);
    }

    public static final class DecoderEntry<T, R> {
        public final Class<T> dataClass;
        public final Class<R> resourceClass;
        public final ResourceDecoder<T, R> decoder;

        public DecoderEntry(@NonNull Class<T> dataClass, @NonNull Class<R> resourceClass, ResourceDecoder<T, R> decoder) {
            this.dataClass = dataClass;
            this.resourceClass = resourceClass;
            this.decoder = decoder;
        }
    }
}
