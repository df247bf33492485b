/*
 * Implements the library's Unregistrar so that a global-layout listener attached to an activity's
 * root view can be removed later. It holds the activity and the listener only through weak
 * references, so this object does not keep either of them alive.
 */
package app.layout

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.telraren.ui.activities.MainActivity
import java.lang.ref.WeakReference
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

class LayoutListenerReleaser(
        activity: MainActivity,
        listener: ViewTreeObserver.OnGlobalLayoutListener
) : Unregistrar {
    private val activityRef: WeakReference<Activity> = WeakReference(
            activity
    )
    private val listenerRef: WeakReference<ViewTreeObserver.OnGlobalLayoutListener> = WeakReference(
            listener
    )

    // Detaches the listener from the activity's root view, then drops both references.
    override fun unregister() {
        val activity = activityRef.get()
        val listener = listenerRef.get()
        // If either object has already been collected, removal is skipped. Clearing both
        // references afterwards turns any later unregister call into a no-op.
        if (activity != null && listener != null) {
            val content = activity.findViewById<View>(android.R.id.content)
            val rootView = (content as ViewGroup).rootView
            rootView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }
        activityRef.clear()
        listenerRef.clear()
    }
}
