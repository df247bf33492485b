/*
 * Serves a ViewPager2 a fixed page count: position 0 is the info fragment, and each other position
 * gets a new activity fragment.
 */
package app.roadmap

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.telraren.roadmap.RoadMapActivityFragment
import com.telraren.roadmap.RoadMapInfoFragment

class RoadMapPagerAdapter(
    private val itemCount: Int,
    fragment: Fragment
) : FragmentStateAdapter(fragment) {

    override fun createFragment(position: Int): Fragment {
        return if (position == 0) RoadMapInfoFragment() else RoadMapActivityFragment()
    }

    override fun getItemCount(): Int {
        return itemCount
    }
}
