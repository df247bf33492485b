/*
 * Listens to the rate seek bar and keeps the indicator and tick labels in step with the thumb
 * through the controller. During a drag and after layout it realigns the indicator. When a drag
 * ends, it scrolls the container so the indicator stays in view.
 */
package app.checkout

import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams

class SeekBarChangeListener(val owner: RatesSeekBarController, val seekBar: IndicatorSeekBar) : OnSeekChangeListener {
    /**
     * After relabelling for the final progress, scrolls right when the indicator's right edge
     * passes the visible width minus scrollX. It scrolls left when the left edge falls before
     * scrollX; otherwise the scroll stays put.
     */
    override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
        val progress: Int = seekBar.progress
        seekBar.customTickTexts(owner.getRateLabels(progress))
        val f: Float = seekBar.thumbCenterX + (owner.indicator.width / 2)
        val horizontalScrollView = owner.scrollView
        if (f > horizontalScrollView.width - horizontalScrollView.scrollX) {
            horizontalScrollView.smoothScrollTo(seekBar.thumbCenterX.toInt() + owner.indicator.width, 0)
        } else if (seekBar.thumbCenterX - (owner.indicator.width / 2) < horizontalScrollView.scrollX) {
            horizontalScrollView.smoothScrollTo(seekBar.thumbCenterX.toInt() - owner.indicator.width, 0)
        }
    }

    override fun onLayoutChanged() {
        // Uses the seek bar given at construction, since this callback receives none.
        owner.alignThumbIndicator(seekBar, owner.indicator, owner.scrollView)
    }

    override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}
    override fun onSeeking(seekParams: SeekParams) {
        val seekBar = seekParams.seekBar
        owner.alignThumbIndicator(seekBar, owner.indicator, owner.scrollView)
        seekBar.customTickTexts(owner.getRateLabels(seekParams.progress))
    }

}
