/*
 * Builds object pools that fall back to a factory when empty. createPool wraps a
 * thread-synchronized pool of the given capacity in a PoolWrapper with a resetter that does
 * nothing. The wrapper's acquire and release keep a Poolable object's released flag in step with
 * whether it is inside the pool, and release runs the resetter before handing the object back.
 */
package app.pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

public final class FactoryPools {
    public static final Resetter<Object> noopResetter = new Resetter<Object>() {
        @Override
        public final void reset(@NonNull Object object) {
        }
    };

    @NonNull
    public static PoolWrapper createPool(int size,
                                                      @NonNull Factory factory) {
        Pools.SynchronizedPool pool = new Pools.SynchronizedPool(size);
        // The raw Resetter is needed here because noopResetter is typed for Object.
        Resetter resetter = noopResetter;
        return new PoolWrapper(pool, factory, resetter);
    }

    public interface Poolable {
        @NonNull
        PoolStateTracker.PoolState getPoolState();
    }

    public interface Resetter<T> {
        void reset(@NonNull T instance);
    }

    public interface Factory<T> {
        T create();
    }

    public static final class PoolWrapper<T> implements Pools.Pool<T> {
        public final Pools.Pool<T> pool;
        public final Factory<T> factory;
        public final Resetter<T> resetter;

        public PoolWrapper(@NonNull Pools.SynchronizedPool<T> pool, @NonNull Factory<T> factory,
                    @NonNull Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            // An empty pool yields null, which sends control to the factory, so acquire never
            // hands out null unless the factory returns it.
            T instance = this.pool.acquire();
            if (instance == null) {
                instance = this.factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + instance.getClass());
                }
            }

            // The flag is cleared on every acquire, whether the object came from the pool or was
            // newly made.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getPoolState().released = false;
            }

            return instance;

        }

        @Override
        public boolean release(@NonNull T instance) {
            if (instance instanceof Poolable) {
                ((Poolable) instance).getPoolState().released = true;
            }

            this.resetter.reset(instance);
            // The result is the underlying pool's answer, which is false when the pool is already
            // full and the instance is then simply dropped.
            return this.pool.release(instance);
        }
    }
}
