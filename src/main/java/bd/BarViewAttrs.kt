package bd

import com.telraren.R

/**
 * Styleable attribute arrays of the ratings bar and the coins range bar; indices follow the attr
 * order in values/attrs_shell.xml.
 */
object BarViewAttrs {
    @JvmField val styleableAttrs: IntArray = R.styleable.RatingsProgressBar
    @JvmField val coinsRangeBarAttrs: IntArray = R.styleable.CoinsRangeBar
}
