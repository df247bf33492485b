// Stand-in for IndicatorSeekBar (com.github.warkiz.widget:indicatorseekbar is not served): the tick mark kinds.
package com.warkiz.widget;

public interface TickMarkType {
    int NONE = 0;
    int OVAL = 1;
    int SQUARE = 2;
    int DIVIDER = 3;
}
