package com.telraren.ui.custom

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.graphics.drawable.shapes.Shape
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.graphics.drawable.DrawableWrapperCompat
import androidx.appcompat.widget.AppCompatRatingBar
import com.telraren.R

/**
 * Rating bar that tiles a single star bitmap across the bar, so vector star drawables can be used
 * as the progress drawable.
 */
class RatingBarVector @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = R.attr.ratingBarStyle
) : AppCompatRatingBar(
    context, attrs, defStyle
) {
    /**
     * First bitmap found while converting the progress drawable.
     */
    private var sourceBitmap: Bitmap? = null

    init {
        // The cast throws ClassCastException unless the converted progress drawable is a
        // LayerDrawable. That requires the style's progress drawable to be a LayerDrawable or a
        // wrapper returning one.
        val drawable = convertDrawable(
            progressDrawable, false
        ) as LayerDrawable
        progressDrawable = drawable
    }

    /**
     * Converts drawable so that its stars can be tiled.
     *
     *
     * * When it is a [DrawableWrapperCompat], the wrapped drawable is converted in place.
     * * When it is bitmap drawable, result is a [ShapeDrawable], wrapped in a [ClipDrawable] for progress layers.
     * * When it is a [LayerDrawable], it is parsed layer by layer beforehand,
     * so the result is a [LayerDrawable] as well.
     * * In any other case, drawable is converted to bitmap drawable.
     *
     */
    private fun convertDrawable(drawable: Drawable, isProgress: Boolean): Drawable {
        if (drawable is DrawableWrapperCompat) {
            val wrapper = drawable
            val wrappedDrawable = wrapper.drawable
            if (wrappedDrawable != null) {
                // The wrapper is kept and only its content is replaced, so the wrapper's own state
                // carries over.
                wrapper.drawable = convertDrawable(wrappedDrawable, isProgress)
            }
            return drawable
        }
        if (drawable is LayerDrawable) {
            val layer = drawable
            val count = layer.getNumberOfLayers()

            // parse again each layer drawable and return modified LayerDrawable
            val drawables =
                arrayOfNulls<Drawable>(count)
            for (i in 0 until count) {
                val id = layer.getId(i)
                // Only the progress and secondary progress layers get a ClipDrawable. The
                // background layer stays full width, so empty stars show under the filled ones.
                drawables[i] =
                    convertDrawable(
                        layer.getDrawable(i),
                        id == android.R.id.progress || id == android.R.id.secondaryProgress
                    )
            }
            val newLayerDrawable = LayerDrawable(drawables)
            // The new LayerDrawable starts without ids. The rating bar finds its progress layers
            // by these ids, so they must be copied over.
            for (i in 0 until count) {
                newLayerDrawable.setId(i, layer.getId(i))
            }
            return newLayerDrawable
        }
        if (drawable is BitmapDrawable) {
            val original = drawable
            val sourceBitmap = original.getBitmap()
            // Only the first bitmap is kept. onMeasure sizes the bar from it, so all layers are
            // expected to share its width.
            if (this.sourceBitmap == null) {
                this.sourceBitmap = sourceBitmap
            }
            val result = ShapeDrawable(getDrawableShape())
            // REPEAT repeats the star horizontally once per bitmap width. CLAMP stops vertical
            // repetition.
            val shader = BitmapShader(sourceBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP)
            val pd = result
            pd.getPaint().setShader(shader)
            pd.getPaint().setColorFilter(original.getPaint().getColorFilter())
            // The ClipDrawable's level clips horizontally from the start edge, which shows the
            // filled fraction of the stars.
            return if (isProgress) ClipDrawable(result, Gravity.START, ClipDrawable.HORIZONTAL) else result
        }

        // convert vector to bitmap and retry
        val bitmap: Bitmap =
            Bitmap.createBitmap(drawable.intrinsicWidth + 2, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawable.draw(canvas)
        return convertDrawable(
            BitmapDrawable(getResources(), bitmap),
            isProgress
        )
    }

    /**
     * Returns drawable shape.
     *
     * @return The shape of the drawable.
     */
    private fun getDrawableShape(): Shape {
        val roundedCorners = floatArrayOf(5f, 5f, 5f, 5f, 5f, 5f, 5f, 5f)
        return RoundRectShape(roundedCorners, null, null)
    }

    @Synchronized
    protected override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val sample = sourceBitmap
        if (sample != null) {
            // Width is one bitmap per star, e.g. a 24 px star plus the 2 px gap with 5 stars gives
            // 130 px. Height keeps the superclass result.
            setMeasuredDimension(
                resolveSizeAndState(
                    sample.getWidth() * getNumStars(),
                    widthMeasureSpec, 0
                ), getMeasuredHeight()
            )
        }
    }
}
