/*
 * Finishes the gallery pager activity on any click of the view it is attached to.
 */
package app.events.ui

import android.view.View
import com.telraren.events.details.GalleryPagerActivity

internal class GalleryCloseClickListener(
  private val activity: GalleryPagerActivity
) : View.OnClickListener {
  override fun onClick(v: View?) {
    activity.finish()
  }
}
