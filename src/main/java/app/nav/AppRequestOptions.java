/*
 * Subclasses the options factory so that every chained option call returns an AppRequestOptions,
 * keeping a fluent chain on this type. Each override delegates to the superclass method and casts
 * the result; if the superclass returns another object, the cast throws ClassCastException.
 * AppRequestManager.r depends on this class: it wraps foreign options with apply and stores the
 * result of copy followed by autoClone. lock is the only method that writes a field directly.
 */
package app.nav;

import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import option.GlideOption;
import option.GlideTransformation;
import request.GlideOptions;
import request.GlideOptionsFactory;
import strategy.GlideOptionStrategy;
import transition.GlideTransition;

/**
 * Request options whose chained calls return {@link AppRequestOptions}.
 */
public final class AppRequestOptions extends GlideOptionsFactory {

	@NonNull
	@Override
	@CheckResult
	@SuppressWarnings("CheckResult")
	public GlideOptions autoClone() {
		// AppRequestManager.r calls this last, after copy, so the object it stores is whatever
		// this cast returns.
		return (AppRequestOptions)super.autoClone();
	}

	@NonNull
	@Override
	@CheckResult
	@SuppressWarnings("CheckResult")
	public AppRequestOptions apply(@NonNull GlideOptions<?> options) {
		// Unlike the other overrides, the declared return type is AppRequestOptions itself, which
		// lets AppRequestManager.r assign the result without a further cast.
		return (AppRequestOptions)super.apply(options);
	}

	@NonNull
	@Override
	@CheckResult
	@SuppressWarnings("CheckResult")
	public GlideOptions autoCloneOptions() {
		// Distinct from autoClone above: it forwards to the superclass's autoCloneOptions, and the
		// two are not routed through each other here.
		return (AppRequestOptions)super.autoCloneOptions();
	}

	@NonNull
	@SuppressWarnings("CheckResult")
	@Override
	@CheckResult
	public GlideOptions centerCrop() {
		return (AppRequestOptions)super.centerCrop();
	}

	@SuppressWarnings({"unchecked", "CheckResult"})
	@Override
	@CheckResult
	public Object clone() {
		// clone forwards to super.copy rather than super.clone, so clone and copy return the same
		// kind of object.
		return (AppRequestOptions)super.copy();
	}

	@SuppressWarnings("CheckResult")
	@Override
	@CheckResult
	public GlideOptions copy() {
		// In AppRequestManager.r this runs before autoClone, so the stored options come from this
		// call's result.
		return (AppRequestOptions)super.copy();
	}

	@NonNull
	@Override
	@CheckResult
	public GlideOptions dontTransform() {
		return (AppRequestOptions)super.dontTransform();
	}

	@NonNull
	@Override
	@CheckResult
	@SuppressWarnings({"unchecked", "CheckResult"})
	public GlideOptions downsample(@NonNull DownsampleStrategy downsampleStrategy) {
		return (AppRequestOptions)super.downsample(downsampleStrategy);
	}

	@NonNull
	@Override
	@CheckResult
	@SuppressWarnings("CheckResult")
	public GlideOptions error(@DrawableRes int resourceId) {
		return (AppRequestOptions)super.error(resourceId);
	}

	@NonNull
	@Override
	@CheckResult
	@SuppressWarnings("CheckResult")
	public GlideOptions error(@Nullable Drawable drawable) {
		return (AppRequestOptions)super.error(drawable);
	}

	@NonNull
	@Override
	@CheckResult
	@SuppressWarnings("CheckResult")
	public GlideOptions optionalTransform(@NonNull GlideTransformation transformation) {
		// Goes through this instance's transform with the flag set to false instead of calling
		// super.optionalTransform, so any override of transform also applies here.
		return (AppRequestOptions)transform(transformation, false);
	}

	@NonNull
	@Override
	@CheckResult
	@SuppressWarnings("CheckResult")
	public GlideOptions priority(@NonNull Priority priority) {
		return (AppRequestOptions)super.priority(priority);
	}

	@NonNull
	@Override
	@CheckResult
	@SuppressWarnings("CheckResult")
	public GlideOptions placeholder(@DrawableRes int resourceId) {
		return (AppRequestOptions)super.placeholder(resourceId);
	}

	@NonNull
	@Override
	@CheckResult
	@SuppressWarnings("CheckResult")
	public GlideOptions placeholder(@Nullable Drawable obj) {
		return (AppRequestOptions)super.placeholder(obj);
	}

	@NonNull
	@Override
	public GlideOptions lock() {
		// Sets the inherited locked flag itself and returns this same instance instead of
		// delegating, so callers keep the object they locked.
		locked = true;
		return this;
	}

	@NonNull
	@CheckResult
	@SuppressWarnings("CheckResult")
	@Override
	public GlideOptions centerInside() {
		return (AppRequestOptions)super.centerInside();
	}

	@NonNull
	@CheckResult
	@SuppressWarnings("CheckResult")
	@Override
	public GlideOptions fitCenter() {
		return (AppRequestOptions)super.fitCenter();
	}

	@NonNull
	@CheckResult
	@SuppressWarnings("CheckResult")
	@Override
	public GlideOptions override(int width, int height) {
		// Width and height pass through unchecked in this class; any bounds handling is the
		// superclass's.
		return (AppRequestOptions)super.override(width, height);
	}

	@NonNull
	@Override
	@CheckResult
	@SuppressWarnings({"unchecked", "CheckResult"})
	public GlideOptions set(@NonNull GlideOption option, @NonNull Object value) {
		// The option and value are forwarded as given; typing between them is not checked here.
		return (AppRequestOptions)super.set(option, value);
	}

	@NonNull
	@Override
	@CheckResult
	public GlideOptions setResourceClass(@NonNull Class clazz) {
		return (AppRequestOptions)super.setResourceClass(clazz);
	}

	@NonNull
	@Override
	@CheckResult
	public GlideOptions setStrategy(@NonNull GlideOptionStrategy strategy) {
		return (AppRequestOptions)super.setStrategy(strategy);
	}

	@NonNull
	@Override
	@CheckResult
	@SuppressWarnings({"unchecked", "CheckResult"})
	public GlideOptions transition(@NonNull GlideTransition transitionOptions) {
		return (AppRequestOptions)super.transition(transitionOptions);
	}

}
