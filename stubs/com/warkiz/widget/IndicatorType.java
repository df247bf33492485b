// Stand-in for IndicatorSeekBar (com.github.warkiz.widget:indicatorseekbar is not served): the indicator kinds (the stand-in draws none).
package com.warkiz.widget;

public interface IndicatorType {
    int NONE = 0;
    int CIRCULAR_BUBBLE = 1;
    int ROUNDED_RECTANGLE = 2;
    int RECTANGLE = 3;
    int CUSTOM = 4;
}
