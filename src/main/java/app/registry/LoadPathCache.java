package app.registry;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.key.MultiClassKey;

import app.load.DecodePath;
import app.load.LoadPath;

import app.listener.NoOpListener;

public final class LoadPathCache {
    /**
     * Shared sentinel stored for class triples that have no load path. A cached miss then maps to
     * a non-null value, while a key never cached gets null from the map.
     */
    public static final LoadPath<?, ?, ?> EMPTY_LOAD_PATH;
    public final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> loadPaths;
    public final AtomicReference<MultiClassKey> lastKey;

    static {
        List emptyDecoders = Collections.emptyList();
        // An Object-to-Object decode path with an empty decoder list.
        DecodePath decodePath = new DecodePath<>(Object.class, Object.class, Object.class, emptyDecoders, new NoOpListener<>(), null);
        List decodePaths = Collections.singletonList(decodePath);
        EMPTY_LOAD_PATH = new LoadPath<>(Object.class, Object.class, Object.class, decodePaths, null);
    }

    public LoadPathCache() {
        super();
        this.loadPaths = new ArrayMap<>();
        this.lastKey = new AtomicReference<>();
    }

    public final void put(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass, @Nullable LoadPath<?, ?, ?> loadPath) {
        // ArrayMap is not thread-safe, so writes lock the map itself. Reads must lock the same
        // object.
        synchronized (this.loadPaths) {
            LoadPath<?, ?, ?> value;
            ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> paths = this.loadPaths;
            MultiClassKey key = new MultiClassKey(dataClass, resourceClass, transcodeClass);
            // A missing load path is cached as the empty one
            if (loadPath == null) {
                value = LoadPathCache.EMPTY_LOAD_PATH;
            } else {
                value = loadPath;
            }
            paths.put(key, value);
        }
    }
}
