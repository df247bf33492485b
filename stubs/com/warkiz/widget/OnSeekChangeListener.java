// Stand-in for IndicatorSeekBar (com.github.warkiz.widget:indicatorseekbar is not served): seek bar callbacks.
package com.warkiz.widget;

public interface OnSeekChangeListener {
    /** The thumb moved to another tick. */
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);

    /** (guess) The bar was laid out anew (size changed), so the thumb's x position may have changed. */
    void onLayoutChanged();
}
