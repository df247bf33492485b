/*
 * Creates a GlideModule from a fully qualified class name by reflection. It loads the class, calls
 * the class's no-argument constructor, then checks the type of the result. A missing class becomes
 * IllegalArgumentException and any constructor failure becomes RuntimeException, so callers see no
 * checked exception.
 */
package app.modules;

import java.lang.reflect.InvocationTargetException;

import com.bumptech.glide.module.GlideModule;

@Deprecated
public final class ModuleLoader {
    public static GlideModule instantiateModule(String className){
        Object module;
        Class clazz;
        try {
            // Class.forName also runs the class's static initializers; an error thrown there is
            // not caught below.
            clazz = Class.forName(className);
            module = clazz;
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
        }

        try {
            // Needs an accessible no-argument constructor; an exception thrown inside it arrives
            // wrapped in InvocationTargetException.
            module = clazz.getDeclaredConstructor().newInstance();
        } catch (InstantiationException e) {
            throwInstantiationError(clazz, e);
            return null; // Unreachable.
        } catch (IllegalAccessException e) {
            throwInstantiationError(clazz, e);
            return null; // Unreachable.
        } catch (NoSuchMethodException e) {
            throwInstantiationError(clazz, e);
            return null; // Unreachable.
        } catch (InvocationTargetException e) {
            throwInstantiationError(clazz, e);
            return null; // Unreachable.
        }
        // The type is checked only after construction, so the constructor of a class that is not a
        // GlideModule still runs before this throws.
        if (!(module instanceof GlideModule)) {
            throw new RuntimeException("Expected instanceof GlideModule, but found: " + module);
        }
        return (GlideModule) module;
    }

    /**
     * Keeps the reflective failure as the cause, so its stack trace survives in the
     * RuntimeException.
     */
    public static void throwInstantiationError(Class clazz, ReflectiveOperationException e){
        throw new RuntimeException("Unable to instantiate GlideModule implementation for " + clazz, e);
    }
}
