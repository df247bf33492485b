package app.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import app.codec.ResourceEncoder;

public final class EncoderRegistry {
    public final ArrayList entries;

    public EncoderRegistry() {
        super();
        this.entries = new ArrayList();
    }

    @Nullable
    public final synchronized <Z> ResourceEncoder<Z> getEncoder(@NonNull Class<Z> resourceClass) {
        int size = this.entries.size();
        int index = 0;
        while (index < size) {
            EncoderEntry entry = (EncoderEntry) this.entries.get(index);
            if (entry.resourceClass.isAssignableFrom(resourceClass)) {
                return entry.encoder;
            }
            index += 1;
        }
        return null;
    }

    public static final class EncoderEntry<T> {
        public final Class<T> resourceClass;
        public final ResourceEncoder<T> encoder;

        public EncoderEntry(@NonNull Class<T> resourceClass, @NonNull ResourceEncoder<T> encoder) {
            this.resourceClass = resourceClass;
            this.encoder = encoder;
        }
    }
}
