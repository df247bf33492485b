package app.checkout

import cd.d_2
import cd.e_2
import cd.f_2

class SeekBarChangeListener(val owner: RatesSeekBarController, val seekBar: d_2) : e_2 {
    override fun a(seekBar: d_2) {
        val progress: Int = seekBar.progress
        // Labels are recomputed for the new progress.
        seekBar.b(owner.getRateLabels(progress))
        val f: Float = seekBar.thumbCenterX + (owner.indicator.width / 2)
        val horizontalScrollView = owner.scrollView
        // The view scrolls right when the indicator's right edge passes width minus scrollX. It
        // scrolls left when the left edge falls before scrollX. Otherwise the scroll stays
        // unchanged.
        if (f > horizontalScrollView.width - horizontalScrollView.scrollX) {
            horizontalScrollView.smoothScrollTo(seekBar.thumbCenterX.toInt() + owner.indicator.width, 0)
        } else if (seekBar.thumbCenterX - (owner.indicator.width / 2) < horizontalScrollView.scrollX) {
            horizontalScrollView.smoothScrollTo(seekBar.thumbCenterX.toInt() - owner.indicator.width, 0)
        }
    }

    override fun b() {
        owner.alignThumbIndicator(seekBar, owner.indicator, owner.scrollView)
    }

    override fun c(seekBar: d_2) {}
    override fun d(seekParams: f_2) {
        val seekBar = seekParams.a
        owner.alignThumbIndicator(seekBar, owner.indicator, owner.scrollView)
        // Labels come from the progress in seekParams, not from seekBar.progress.
        seekBar.b(owner.getRateLabels(seekParams.b))
    }

}
