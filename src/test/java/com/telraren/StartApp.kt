package com.telraren

import androidx.viewpager2.widget.ViewPager2
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): the app launched on the stand-in backend, the texts of its first
 * screen printed and a picture of it written to target/start.png.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val server = AppStart.server()
        try {
            val activity = AppStart.launch()
            AppStart.waitFor("the first screen's content") {
                (activity.findViewById<ViewPager2>(R.id.onboardingViewPager)?.adapter?.itemCount ?: 0) > 0 &&
                    AppStart.texts(activity.window.decorView).isNotEmpty()
            }
            val texts = AppStart.texts(activity.window.decorView)
            println("Screen texts:")
            texts.forEach { println("  $it") }
            val png = AppStart.screenshot(activity, "start")
            println("Picture: ${png.absolutePath}")
            assertTrue(png.length() > 0)
        } finally {
            server.stop()
        }
    }
}
