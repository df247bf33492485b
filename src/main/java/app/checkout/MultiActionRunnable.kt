/*
 * One Runnable performs one of several unrelated UI or system jobs, picked by the type fixed at
 * construction. run() casts the untyped target and arg according to that type, so each caller must
 * pair the type with matching objects or the cast fails. flag means something different in each
 * branch. The secondary constructor builds the notification variant with arg as the task to
 * complete.
 */
package app.checkout

import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.os.Binder
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.telraren.R
import com.telraren.checkout.CheckoutPaymentFragment
import com.telraren.checkout.PayAnimationTransitionListener
import com.telraren.ui.activities.MainActivity
import com.telraren.ui.custom.CustomTabLayout
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.tabs.TabLayout

// type 0 runs the pay animation, 1 builds the tab labels, anything else configures the notification delegate
class MultiActionRunnable(val target: Any, val arg: Any, flag: Boolean, type: Int) :
    Runnable {
    /**
     * For the card snapshot, flag is handed to the transition listener. For tabs it turns on
     * dividers, and for notifications it sets the delegate rather than clearing it.
     */
    val flag: Boolean
    val type: Int
    override fun run() {
        if (type == 0) {
            val checkoutPaymentFragment: CheckoutPaymentFragment =
                target as CheckoutPaymentFragment
            val imageView: ImageView = arg as ImageView
            // The card pager's first child is assumed to be its inner RecyclerView; otherwise the
            // cast throws.
            val recyclerView: RecyclerView =
                checkoutPaymentFragment.binding.mlCheckout.vpCheckoutCards.getChildAt(0) as RecyclerView
            var position: Int = 0
            val childCount: Int = recyclerView.childCount
            val layoutManager: RecyclerView.LayoutManager? = recyclerView.layoutManager
            // Keeps the index of the last child that is fully visible, because completelyVisible
            // is true. If none is, index 0 is used. This is a child index, not an adapter
            // position.
            for (i in 0 until childCount) {
                val childAt: View? = recyclerView.getChildAt(i)
                if (childAt != null && layoutManager?.isViewPartiallyVisible(
                        childAt,
                        true,
                        false
                    ) == true
                ) {
                    position = i
                }
            }
            val childAt2: View? = recyclerView.getChildAt(position)
            // An empty list leaves nothing to animate, so the flow pops back to the home screen
            // and opens the bag instead.
            if (childAt2 == null) {
                checkoutPaymentFragment.findNavController().popBackStack(R.id.homeFragment, false)
                MainActivity.Navigator.openBag(
                    checkoutPaymentFragment.requireActivity(),
                    false
                )
                return
            }
            // Both views are set to GONE before drawing, so the snapshot shows the card without
            // the primary label or button.
            val findViewById: View? = childAt2.findViewById(R.id.tv_primary_card)
            findViewById?.visibility = 8
            val findViewById2: View? = childAt2.findViewById(R.id.btn_set_as_primary)
            findViewById2?.visibility = 8
            // The card must already be laid out, since createBitmap rejects a zero width or
            // height.
            val createBitmap: Bitmap = Bitmap.createBitmap(
                childAt2.width,
                childAt2.height,
                Bitmap.Config.ARGB_8888
            )
            childAt2.draw(Canvas(createBitmap))
            imageView.setImageBitmap(createBitmap)
            // INVISIBLE hides the real card but keeps its space, so only the bitmap copy in
            // imageView is seen moving.
            childAt2.visibility = 4
            // The listener is installed before the transition starts, so it gets the callbacks for
            // the move to pay_complete.
            checkoutPaymentFragment.binding.mlCheckout.root.setTransitionListener(
                PayAnimationTransitionListener(
                    imageView,
                    checkoutPaymentFragment,
                    flag
                )
            )
            checkoutPaymentFragment.binding.mlCheckout.root.transitionToState(R.id.pay_complete)
        } else if (type != 1) {
            val context: Context = target as Context
            val taskCompletionSource: TaskCompletionSource<Void> =
                arg as TaskCompletionSource<Void>
            try {
                // Only a caller with this app's own uid goes on. Any other caller is logged and
                // returned from, and finally still completes the task.
                if (Binder.getCallingUid() != context.applicationInfo.uid) {
                    Log.e(
                        "FirebaseMessaging",
                        "error configuring notification delegate for package " + context.packageName
                    )
                    return
                }
                val applicationContext: Context? = context.applicationContext
                val edit: SharedPreferences.Editor =
                    (applicationContext ?: context).getSharedPreferences("com.google.firebase.messaging", 0).edit()
                // apply() queues the write asynchronously instead of blocking.
                edit.putBoolean("proxy_notification_initialized", true)
                edit.apply()
                val systemService: NotificationManager? =
                    context.getSystemService(NotificationManager::class.java)
                // The delegate is cleared only when it currently equals the Play services package,
                // so any other delegate is left untouched.
                if (flag) {
                    systemService!!.notificationDelegate = "com.google.android.gms"
                } else if ("com.google.android.gms" == systemService!!.notificationDelegate) {
                    systemService.notificationDelegate = null
                }
            } finally {
                // Runs on every path, including the early return and any exception, so the waiting
                // task always finishes. trySetResult does not throw if a result was already set.
                taskCompletionSource.trySetResult(null)
            }
        } else {
            val customTabLayout: CustomTabLayout = target as CustomTabLayout
            val list: List<String> = arg as List<String>
            val tabCount: Int = customTabLayout.tabCount
            // list needs at least tabCount entries, because label i is read by tab index.
            for (i2 in 0 until tabCount) {
                val tabAt: TabLayout.Tab? = customTabLayout.getTabAt(i2)
                if (tabAt != null) {
                    val appCompatTextView: AppCompatTextView =
                        AppCompatTextView(customTabLayout.context)
                    appCompatTextView.text = list[i2]
                    TextViewCompat.setTextAppearance(
                        appCompatTextView,
                        R.style.montserratMediumTextCentre14Glow
                    )
                    // 17 is Gravity.CENTER.
                    appCompatTextView.gravity = 17
                    // The rounded background reflects selection only at build time. Nothing here
                    // updates it when the selection changes.
                    if (tabAt.isSelected) {
                        appCompatTextView.background =
                            ContextCompat.getDrawable(
                                customTabLayout.context,
                                R.drawable.rounded_all_corners
                            )
                    }
                    // -1 by -1 is MATCH_PARENT in both directions, so the label fills its tab.
                    appCompatTextView.layoutParams =
                        ViewGroup.LayoutParams(-1, -1)
                    tabAt.customView = appCompatTextView
                }
            }
            if (flag) {
                // The first child is treated as the tab strip. If it is not a LinearLayout, no
                // dividers are added.
                val linearLayout: View? = customTabLayout.getChildAt(0)
                if (linearLayout is LinearLayout) {
                    // 2 shows dividers only between children. Each divider is a 4 by 1 pixel bar
                    // in 10%-opacity white, with 30 pixels of padding.
                    linearLayout.showDividers = 2
                    val gradientDrawable: GradientDrawable = GradientDrawable()
                    gradientDrawable.setColor(
                        ContextCompat.getColor(
                            customTabLayout.context,
                            R.color.white_10_opacity
                        )
                    )
                    gradientDrawable.setSize(4, 1)
                    linearLayout.dividerPadding = 30
                    linearLayout.dividerDrawable = gradientDrawable
                }
            }
        }
    }

    init {
        this.flag = flag
        this.type = type
    }

    /**
     * Fixes type at 2, which run() treats as the notification case, and stores the task as arg.
     */
    constructor(context: Context, flag: Boolean, taskCompletionSource: TaskCompletionSource<Void>) : this(
        context,
        taskCompletionSource,
        flag,
        2
    )
}
