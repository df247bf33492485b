package app.events.location

import androidx.annotation.DimenRes

/** Dimension resources for the four offsets TaggedItemOffsetDecoration gives a tagged item. */
data class MarginDimens(
  @DimenRes val left: Int,
  @DimenRes val top: Int,
  @DimenRes val right: Int,
  @DimenRes val bottom: Int,
)
