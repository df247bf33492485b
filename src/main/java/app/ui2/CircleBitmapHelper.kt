package app.ui2

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import kotlin.math.min

/**
 * Crops bitmaps to a circle framed by a border ring.
 */
object CircleBitmapHelper {

    /**
     * Returns a square bitmap with [bitmap] centre-cropped to a circle, inside a ring [borderWidth]
     * px wide in [borderColor].
     */
    @JvmStatic
    fun createCircularBitmap(bitmap: Bitmap, borderWidth: Float, borderColor: Int): Bitmap {
        val size = min(bitmap.width, bitmap.height)
        val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val radius = size / 2f

        val shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        // Centre-crop: move the middle of the source bitmap to the middle of the square.
        shader.setLocalMatrix(android.graphics.Matrix().apply {
            setTranslate(-(bitmap.width - size) / 2f, -(bitmap.height - size) / 2f)
        })
        val imagePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.shader = shader }
        canvas.drawCircle(radius, radius, radius - borderWidth, imagePaint)

        if (borderWidth > 0f) {
            val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.STROKE
                strokeWidth = borderWidth
                color = borderColor
            }
            canvas.drawCircle(radius, radius, radius - borderWidth / 2f, borderPaint)
        }
        return output
    }
}
