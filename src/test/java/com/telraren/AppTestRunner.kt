package com.telraren

import android.content.Context
import android.view.View
import androidx.arch.core.internal.FastSafeIterableMap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import branch.BranchServerStandIn
import io.branch.referral.Branch
import org.greenrobot.eventbus.EventBus
import org.junit.runners.model.FrameworkMethod
import org.robolectric.DefaultTestLifecycle
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.TestLifecycle
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method

/**
 * The host as Android is: before Application.onCreate, the content providers of the manifest are
 * created (androidx.startup's, which runs the app's initializers). Robolectric 4.18 has this step
 * but leaves it off; this runner turns it on. And each test's app runs as in a new process (NewProcess).
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
            .invoke(environment, true)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    override fun getTestLifecycleClass(): Class<out TestLifecycle> = NewProcess::class.java
}

/**
 * The host keeps one process, and so its singletons, for every test; Android starts the app in a new
 * one. After each test, what the process held for its app is let go: its windows (whose views a late
 * answer of the test's work would otherwise lay out in the next test), the event bus with the
 * subscriptions of its activities, Branch on its app, and the process lifecycle that its activities
 * moved and its app observed. Once the next app is built, the process lifecycle follows that app's
 * activities (androidx.startup, which ties it to the app, runs once per host process), and Branch is
 * that app's, answered by the stand-in of Branch's server (the host can't reach Branch's).
 */
class NewProcess : DefaultTestLifecycle() {
    override fun beforeTest(method: Method) {
        super.beforeTest(method)
        val app = RuntimeEnvironment.getApplication()
        if (AppInitializer::class.java.getDeclaredField("mContext").apply { isAccessible = true }.get(AppInitializer.getInstance(app)) !== app) {
            ProcessLifecycleOwner::class.java.getMethod("init\$lifecycle_process_release", Context::class.java).invoke(null, app)
        }
        Branch.getAutoInstance(app).setBranchRemoteInterface(BranchServerStandIn())
    }

    override fun afterTest(method: Method) {
        val windows = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val views = windows.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(windows) as List<View>
        views.toList().forEach { windows.javaClass.getMethod("removeView", View::class.java, Boolean::class.javaPrimitiveType).invoke(windows, it, true) }
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        Branch::class.java.getDeclaredMethod("shutDown").apply { isAccessible = true }.invoke(null)
        val process = ProcessLifecycleOwner.get()
        val lifecycle = process.lifecycle as LifecycleRegistry
        LifecycleRegistry::class.java.getDeclaredField("observerMap").apply { isAccessible = true }.set(lifecycle, FastSafeIterableMap<Any, Any>())
        lifecycle.currentState = Lifecycle.State.INITIALIZED
        for ((name, value) in listOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true)) {
            ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(process, value)
        }
        super.afterTest(method)
    }
}
