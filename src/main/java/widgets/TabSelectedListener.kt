package widgets

import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.telraren.R
import com.telraren.ui.custom.CustomTabLayout

/**
 * Moves the rounded background of the custom tab labels to the selected tab.
 */
class TabSelectedListener(val tabLayout: CustomTabLayout) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        tab.customView?.background = ContextCompat.getDrawable(tabLayout.context, R.drawable.rounded_all_corners)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        tab.customView?.background = null
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }
}
