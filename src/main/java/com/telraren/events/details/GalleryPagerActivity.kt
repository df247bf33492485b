/*
 * Shows a set of media full screen in a swiping pager that wraps from the last item to the first
 * and back. onCreate reads the media and start index from the intent, builds a list with extra
 * copies at both ends, and opens on the chosen item. The page callback records the selected
 * position. Once a swipe settles on an end copy, it jumps without animation to a page showing the
 * same item. IntentLauncher builds the intent with the same extra keys that onCreate reads.
 */
package com.telraren.events.details

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.telraren.R
import com.telraren.events.details.adapters.GalleryMode
import com.telraren.events.model.Media
import com.telraren.events.model.toEventGalleryList
import app.events.ui2.GalleryMediaAdapter
import app.events.ui.GalleryCloseClickListener

/**
 * Full screen media gallery pager. Hides the top bar in landscape.
 */
internal class GalleryPagerActivity : AppCompatActivity() {

    lateinit var topBar: Group
    lateinit var galleryPager: ViewPager2

    /**
     * Set in onCreate to the media list size plus two; the page callback compares currentPage
     * against it to find the end copies.
     */
    var pageCount: Int = 0
    /**
     * Last position reported by onPageSelected, read when the scroll state changes.
     */
    var currentPage: Int = 0

    lateinit var media: Media

    /**
     * Built at construction; the click lambda passes the value it receives to
     * FullScreenVideoActivity's intent factory and starts that activity.
     */
    private val adapter = GalleryMediaAdapter(GalleryMode.FULL_SCREEN) {
        startActivity(FullScreenVideoActivity.IntentFactory.buildIntent(this, it))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery_pager)

        val media = intent.extras?.getParcelable<Media>("extra.media")
        // Bundle.getInt returns 0 for a missing key, so DEFAULT_INDEX only takes effect when the
        // intent has no extras at all.
        val selection = intent.extras?.getInt("extra.media.selection") ?: DEFAULT_INDEX

        // Without media there is nothing to page through, so the activity closes before any view
        // is bound.
        if (media == null) {
            finish()
            return
        }

        this.media = media

        findViewById<View>(R.id.btn_gallery_close)
                .setOnClickListener(GalleryCloseClickListener(this))

        topBar = findViewById(R.id.gallery_top_bar)
        galleryPager = findViewById(R.id.vp_event_gallery)

        galleryPager.registerOnPageChangeCallback(pageChangeListener)
        galleryPager.adapter = adapter

        val galleryList = media.toEventGalleryList()

        pageCount = galleryList.count() + 2

        // Position p of the padded list shows item (p - 2) mod count: with three items A, B, C,
        // indices 0..5 give B, C, A, B, C, A, so positions 2 to 4 are the real items in order and
        // the copies at either end repeat the neighbours needed for wrapping.
        val count = galleryList.count()

        // Pads the list at both ends so the pager can wrap around
        (0..count + 2)
                .map { index ->
                    galleryList[(index + count - 2) % count]
                }
                .also { initialList ->
                    adapter.submitList(initialList)
                }

        // Adds two to skip the leading copies, so selection 0 opens on position 2, the first real
        // item.
        galleryPager.setCurrentItem(selection + 2, false)
    }

    override fun finish() {
        super.finish()
        // Runs on every finish, including the early exit for missing media, so the gallery leaves
        // with this fade and slide-down animation.
        overridePendingTransition(R.anim.fade_in, R.anim.exit_to_bottom)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Only portrait and landscape change the top bar; any other orientation leaves it as it
        // was.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                topBar.visibility = View.VISIBLE
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                topBar.visibility = View.GONE
            }
        }
    }

    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            currentPage = position
        }

        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            when (state) {
                ViewPager2.SCROLL_STATE_IDLE -> {
                    // Each jump lands on a page showing the same item: with three items, settling
                    // on 0 (B) moves to 3 (B) and settling on 4 (C) moves to 1 (C), so the user
                    // can keep swiping in either direction.
                    when (currentPage) {
                        0 -> galleryPager.setCurrentItem(pageCount - 2, false)
                        pageCount - 1 -> galleryPager.setCurrentItem(1, false)
                    }
                }
                ViewPager2.SCROLL_STATE_DRAGGING -> {
                    // Position pageCount is the trailing copy of the first item (5 shows A when
                    // there are three items); a drag that starts there moves to position 2, the
                    // real first item.
                    if (currentPage == pageCount) {
                        galleryPager.setCurrentItem(2, false)
                    }
                }
            }
        }
    }

    /**
     * Uses the same extra keys that onCreate reads; selection is an index into the unpadded media
     * list.
     */
    object IntentLauncher {

        fun start(
                fragment: Fragment,
                media: Media,
                selection: Int
        ) {
            Intent(fragment.requireContext(), GalleryPagerActivity::class.java)
                    .apply {
                        putExtra("extra.media", media)
                        putExtra("extra.media.selection", selection)
                    }
                    .also {
                        fragment.startActivity(it)
                    }
        }
    }

    companion object {

        const val DEFAULT_INDEX = 0
    }
}
