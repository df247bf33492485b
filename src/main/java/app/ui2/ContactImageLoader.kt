package app.ui2

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.core.graphics.drawable.toBitmap
import app.imageoptions.GlideOptionsFactory
import app.kotlin.util.DimensionUtils
import com.bumptech.glide.Glide
import com.telraren.R

/**
 * The ContactImageLoader object provides utility functions to load images into an ImageView.
 *
 * It uses the Glide library to load the images, with a circular default contact placeholder.
 */
object ContactImageLoader {

    /**
     * Loads the image into the provided ImageView, using a circular default contact drawable
     * as placeholder and error image.
     *
     * @param image The ImageView into which the image will be loaded.
     * @param resource The image to be loaded. Can be a resource id, a URL string or a Uri.
     * @param borderSizePx The size value passed on to the view target.
     */
    @JvmStatic
    fun loadCircularImage(image: ImageView, resource: Any?, borderSizePx: Float) {
        val context = image.context
        // While this width is positive, the placeholder is redrawn with a white circular border of
        // this width. Otherwise the plain bitmap is used.
        val defaultContactDrawablePx = DimensionUtils.dpToPx(2).toFloat()
        val contactImageColor = Color.WHITE
        val placeholderDrawable = ContextCompat.getDrawable(context, R.drawable.contact_default)
        // The placeholder resource must exist and have a positive intrinsic size to be drawn into
        // a bitmap.
        val placeholderBitmap = placeholderDrawable!!.toBitmap(
            placeholderDrawable.intrinsicWidth, placeholderDrawable.intrinsicHeight
        )
        val roundDrawable = RoundedBitmapDrawableFactory.create(
            context.resources,
            if (defaultContactDrawablePx > 0.0f) CircleBitmapHelper.createCircularBitmap(
                placeholderBitmap, defaultContactDrawablePx, contactImageColor
            ) else placeholderBitmap
        )
        // This crops the placeholder to a circle, so it matches the shape of the loaded image.
        roundDrawable.isCircular = true

        // The same drawable serves as placeholder and error image, so a failed load looks like the
        // default contact.
        Glide.with(image.context).asBitmap()
            .load(resource)
            .placeholder(roundDrawable)
            .error(roundDrawable)
            .apply(GlideOptionsFactory.options())
            .into(ContactImageTarget(image, borderSizePx))
    }

    /**
     * Loads the provided bitmap into the given AppCompatImageView.
     *
     * @param image The AppCompatImageView into which the image will be loaded.
     * @param bitmap The bitmap to be loaded.
     * @param borderSizePx The size value passed on to the view target.
     */
    @JvmStatic
    fun loadCircularBitmap(image: AppCompatImageView, bitmap: Bitmap?, borderSizePx: Float) {
        // With no placeholder or error drawable, the view shows nothing while loading or after a
        // failed load.
        Glide.with(image.context).asBitmap()
            .load(bitmap)
            .placeholder(null as Drawable?)
            .error(null as Drawable?)
            .apply(GlideOptionsFactory.options())
            .into(AppCompatImageTarget(image, borderSizePx, Color.WHITE))
    }

    /**
     * Loads the image with the provided URL into the given ImageView.
     * "-1" loads the default contact drawable.
     *
     * @param image The ImageView into which the image will be loaded.
     * @param imageUrl The URL of the image to be loaded.
     */
    @JvmStatic
    fun loadContactImage(image: ImageView, imageUrl: String) {
        // "-1" stands for no image and is replaced by the default contact drawable's resource id.
        val resource: Any = if (imageUrl == "-1") R.drawable.contact_default else imageUrl
        loadCircularImage(image, resource, DimensionUtils.dpToPx(1).toFloat())
    }

    /**
     * Loads the image with the provided URI into the given ImageView.
     *
     * @param image The ImageView into which the image will be loaded.
     * @param imageUri The URI of the image to be loaded.
     */
    @JvmStatic
    fun loadContactImageUri(image: ImageView, imageUri: String) {
        val resource: Any = if (imageUri == "-1") Uri.parse(imageUri) else imageUri
        loadCircularImage(image, resource, DimensionUtils.dpToPx(1).toFloat())
    }
}
