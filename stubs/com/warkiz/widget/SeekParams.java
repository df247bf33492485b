// Stand-in for IndicatorSeekBar (com.github.warkiz.widget:indicatorseekbar is not served): what a seek reports.
package com.warkiz.widget;

public class SeekParams {
    public IndicatorSeekBar seekBar;
    public int progress;
    public boolean fromUser;

    SeekParams(IndicatorSeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
