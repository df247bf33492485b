/*
 * Moves the rate indicator whenever the scroll view scrolls, using the same offset rule as
 * RatesSeekBarController.alignThumbIndicator but with the new scrollX. Unlike that method, it
 * neither clamps at 0 nor scrolls.
 */
package app.checkout

import android.view.View
import com.warkiz.widget.IndicatorSeekBar

class ThumbScrollListener(val owner: RatesSeekBarController, val seekBar: IndicatorSeekBar) : View.OnScrollChangeListener {
    override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val progress: Int = seekBar.progress
        val tickCount = seekBar.tickCount
        val indicator = owner.indicator
        val offset = if (progress == tickCount) indicator.width / 3 else 0
        val thumbCenterX = (seekBar.thumbCenterX - (indicator.width / 2) - scrollX - offset).toFloat()
        indicator.animate().x(thumbCenterX)
    }
}
