package wishlist

import androidx.annotation.DimenRes

/**
 * Top and bottom spacing, as dimension resources, of the rows whose view tag it is keyed by.
 */
data class ItemSpacing(@DimenRes val top: Int, @DimenRes val bottom: Int)
