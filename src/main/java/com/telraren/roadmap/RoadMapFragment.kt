/*
 * Hosts the road map screen as tabbed pages. Tab titles come from a string array, their count
 * sizes the pager adapter, and the tab layout binds those titles to the ViewPager2. On attach it
 * also sets the host window's background.
 */
package com.telraren.roadmap

import app.roadmap.RoadMapPagerAdapter
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.telraren.R
import com.telraren.databinding.FragmentRoadmapMainBinding
import com.telraren.viewBinding

class RoadMapFragment : Fragment(R.layout.fragment_roadmap_main) {

  private lateinit var sectionsPagerAdapter: RoadMapPagerAdapter
  private val binding by viewBinding(FragmentRoadmapMainBinding::bind)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val tabs = resources.getStringArray(R.array.road_map_tabs).toList()
    // One page per title, so the tab and page counts always match.
    sectionsPagerAdapter = RoadMapPagerAdapter(tabs.size, this)
    val viewPager: ViewPager2 = binding.roadMapsViewPager
    binding.roadMapsTabsLayout.isVisible = true
    binding.roadMapsTabsLayout.bindPager(tabs, sectionsPagerAdapter, viewPager, false)
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Changes the whole activity window rather than this fragment's view, and nothing here
    // restores the previous background.
    requireActivity().window
      .setBackgroundDrawableResource(
          R.drawable.bg_blurred
      )
  }

}
