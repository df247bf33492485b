// Stand-in for IndicatorSeekBar (com.github.warkiz.widget:indicatorseekbar is not served): the settings a seek bar is built from.
package com.warkiz.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;

public class Builder {
    public final Context context;
    /** (guess) a float the callers set to 2 below max; kept, the stand-in does not use it. */
    public float minSeekable = 0;
    public float max = 100;
    public float min = 0;
    public float progress = 0;
    public int showIndicatorType = IndicatorType.ROUNDED_RECTANGLE;
    public int trackBackgroundSize = 0;
    public int trackBackgroundColor = Color.parseColor("#D7D7D7");
    public int trackProgressSize = 0;
    public int trackProgressColor = Color.parseColor("#FF4081");
    public int thumbTextColor = Color.parseColor("#FF4081");
    public boolean showThumbText = false;
    public int thumbSize = 0;
    public int thumbColor = Color.parseColor("#FF4081");
    public Typeface thumbTextTypeface = Typeface.DEFAULT;
    public int thumbTextSize = 0;
    public boolean showTickText = false;
    public int tickTextsSize = 0;
    public String[] tickTextsCustomArray = null;
    public Typeface tickTextsTypeFace = Typeface.DEFAULT;
    public ColorStateList tickTextsColorStateList = null;
    public int tickCount = 0;
    public int showTickMarksType = TickMarkType.NONE;
    public int tickMarksSize = 0;
    public ColorStateList tickMarksColorStateList = null;

    public Builder(Context context) {
        this.context = context;
    }

    public IndicatorSeekBar build() {
        return new IndicatorSeekBar(this);
    }
}
