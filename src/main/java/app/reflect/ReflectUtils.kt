/*
 * Wraps Java reflection lookups and calls so failures come back as null rather than exceptions.
 * Each method first asks ErrorReporter.isDisabled for this object and returns null when it answers
 * true. Expected failures such as a missing class or method return null quietly, while any other
 * Throwable goes to ErrorReporter.report before null is returned. Callers therefore cannot tell a
 * missing member from a disabled or failed lookup.
 */
package app.reflect

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import app.crash.ErrorReporter

object ReflectUtils {

    @JvmField
    val NONE = 0

    @JvmStatic
    fun findClass(className: String): Class<*>? {
        if (ErrorReporter.isDisabled(this::class.java)) return null
        try {
            return Class.forName(className)
        } catch (e: ClassNotFoundException) {
            return null
        } catch (t: Throwable) {
            ErrorReporter.report(this::class.java, t)
            return null
        }
    }

    @JvmStatic
    fun getDeclaredMethodOrNull(clazz: Class<*>, name: String, vararg params: Class<*>): Method? {
        if (ErrorReporter.isDisabled(this::class.java)) return null
        try {
            return try {
                // Finds a method of any visibility declared on this class itself; inherited
                // methods are not found.
                clazz.getDeclaredMethod(name, *params)
            } catch (e: NoSuchMethodException) {
                null
            }
        } catch (t: Throwable) {
            ErrorReporter.report(this::class.java, t)
            return null
        }
    }

    @JvmStatic
    fun getPublicMethodOrNull(clazz: Class<*>, name: String, vararg params: Class<*>): Method? {
        if (ErrorReporter.isDisabled(this::class.java)) return null
        try {
            return try {
                // Finds only public methods, inherited ones included.
                clazz.getMethod(name, *params)
            } catch (e: NoSuchMethodException) {
                null
            }
        } catch (t: Throwable) {
            ErrorReporter.report(this::class.java, t)
            return null
        }
    }

    @JvmStatic
    fun invokeMethodSafely(method: Method, clazz: Class<*>, thiz: Any?, vararg params: Any?): Any? {
        if (ErrorReporter.isDisabled(this::class.java)) return null
        try {
            // A non-null receiver is cast to clazz first, so a mismatched object throws
            // ClassCastException, which the outer catch reports; null is passed on for static
            // methods.
            val thisArg = if (thiz == null) null else clazz.cast(thiz)
            return try {
                method.invoke(thisArg, *params)
            } catch (e: InvocationTargetException) {
                null
            } catch (e: IllegalAccessException) {
                null
            }
        } catch (t: Throwable) {
            ErrorReporter.report(this::class.java, t)
            return null
        }
    }
}
