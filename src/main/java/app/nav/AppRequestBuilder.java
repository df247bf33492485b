/*
 * Subclasses Glide's RequestBuilder so that every chained option call returns an
 * AppRequestBuilder, which keeps a fluent chain typed to this class. Nearly every override
 * delegates to the inherited method of the same or a related name and casts the result. If the
 * superclass returns some other object, the cast throws ClassCastException at the call site. The
 * class keeps no state of its own; the only direct write is lock setting the inherited locked
 * flag. AppRequestManager.as creates instances through the constructor with the manager's glide
 * and context.
 */
package app.nav;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import option.GlideOption;
import option.GlideTransformation;
import request.GlideOptions;
import request.GlideRequestListener;
import strategy.GlideOptionStrategy;
import transition.GlideTransition;

/**
 * Request builder whose chained calls return {@link AppRequestBuilder}.
 */
public final class AppRequestBuilder<TranscodeType> extends RequestBuilder {

	/**
	 * Passes all four arguments unchanged to RequestBuilder, so the transcode class given here is
	 * the one every chained call keeps.
	 */
	public AppRequestBuilder(
		@NonNull Glide glide,
		@NonNull RequestManager requestManager,
		@NonNull Class transcodeClass,
		@NonNull Context context
	) {
		super(glide, requestManager, transcodeClass, context);
	}

	@NonNull
	@Override
	@CheckResult
	@SuppressWarnings("CheckResult")
	public GlideOptions apply(@NonNull GlideOptions options) {
		// apply has no body of its own and delegates to super.I_2, the same call the I_2 override
		// below makes, so both end in the same state.
		return (AppRequestBuilder<TranscodeType>)super.I_2(options);
	}

	@NonNull
	@Override
	@CheckResult
	@SuppressWarnings("CheckResult")
	public RequestBuilder I_2(@NonNull GlideOptions options) {
		return (AppRequestBuilder<TranscodeType>)super.I_2(options);
	}

	@SuppressWarnings({"unchecked", "CheckResult"})
	@NonNull
	@Override
	@CheckResult
	public RequestBuilder H(@Nullable GlideRequestListener requestListener) {
		return (AppRequestBuilder<TranscodeType>)super.H(requestListener);
	}

	@SuppressWarnings("CheckResult")
	@NonNull
	@Override
	@CheckResult
	public GlideOptions autoCloneOptions() {
		return (AppRequestBuilder<TranscodeType>)super.autoCloneOptions();
	}

	@SuppressWarnings("CheckResult")
	@Override
	@CheckResult
	public Object clone() {
		// clone routes to the inherited K_2 rather than super.clone(), so clone, copy and the K_2
		// override below all end in that one call.
		return (AppRequestBuilder<TranscodeType>)super.K_2();
	}

	@SuppressWarnings("CheckResult")
	@Override
	@CheckResult
	public GlideOptions copy() {
		// Same delegation as clone; only the declared return type differs, so callers get the
		// builder typed as GlideOptions.
		return (AppRequestBuilder<TranscodeType>)super.K_2();
	}

	@NonNull
	@Override
	@CheckResult
	public GlideOptions dontTransform() {
		return (AppRequestBuilder<TranscodeType>)super.dontTransform();
	}

	@NonNull
	@Override
	@CheckResult
	@SuppressWarnings({"unchecked", "CheckResult"})
	public GlideOptions downsample(@NonNull DownsampleStrategy downsampleStrategy) {
		return (AppRequestBuilder<TranscodeType>)super.downsample(downsampleStrategy);
	}

	@NonNull
	@Override
	@CheckResult
	@SuppressWarnings("CheckResult")
	public GlideOptions error(@DrawableRes int resourceId) {
		return (AppRequestBuilder<TranscodeType>)super.error(resourceId);
	}

	@NonNull
	@Override
	@CheckResult
	@SuppressWarnings("CheckResult")
	public GlideOptions error(@Nullable Drawable drawable) {
		return (AppRequestBuilder<TranscodeType>)super.error(drawable);
	}

	/**
	 * Both the flag value and the routing through this instance's transform differ from the other
	 * overrides, which call super directly.
	 */
	@Override
	@NonNull
	@CheckResult
	@SuppressWarnings("CheckResult")
	public GlideOptions optionalTransform(@NonNull GlideTransformation transformation) {
		// Goes through this instance's transform with the flag set to false rather than a
		// superclass optionalTransform.
		return (AppRequestBuilder<TranscodeType>)transform(transformation, false);
	}

	@NonNull
	@Override
	@CheckResult
	@SuppressWarnings("CheckResult")
	public GlideOptions priority(@NonNull Priority priority) {
		return (AppRequestBuilder<TranscodeType>)super.priority(priority);
	}

	@NonNull
	@Override
	@CheckResult
	@SuppressWarnings("CheckResult")
	public GlideOptions placeholder(@DrawableRes int resourceId) {
		return (AppRequestBuilder<TranscodeType>)super.placeholder(resourceId);
	}

	@NonNull
	@Override
	@CheckResult
	@SuppressWarnings("CheckResult")
	public GlideOptions placeholder(@Nullable Drawable drawable) {
		return (AppRequestBuilder<TranscodeType>)super.placeholder(drawable);
	}

	@NonNull
	@Override
	@CheckResult
	public RequestBuilder load(@Nullable Drawable drawable) {
		return (AppRequestBuilder<TranscodeType>)super.load(drawable);
	}

	/**
	 * Unlike the other overrides this does not delegate: it sets the inherited locked field and
	 * returns this same instance, so a later chained call works on the locked object rather than
	 * on a new one.
	 */
	@NonNull
	@Override
	public GlideOptions lock() {
		locked = true;
		return this;
	}

	@NonNull
	@Override
	@CheckResult
	@SuppressWarnings({"unchecked", "CheckResult"})
	public GlideOptions centerCrop() {
		return (AppRequestBuilder<TranscodeType>)super.centerCrop();
	}

	@NonNull
	@Override
	@CheckResult
	@SuppressWarnings({"unchecked", "CheckResult"})
	public GlideOptions centerInside() {
		return (AppRequestBuilder<TranscodeType>)super.centerInside();
	}

	@NonNull
	@Override
	@CheckResult
	public GlideOptions fitCenter() {
		return (AppRequestBuilder<TranscodeType>)super.fitCenter();
	}

	@Override
	@CheckResult
	public RequestBuilder K_2() {
		return (AppRequestBuilder<TranscodeType>)super.K_2();
	}

	@NonNull
	@Override
	@CheckResult
	public GlideOptions dontAnimate() {
		return (AppRequestBuilder<TranscodeType>)super.dontAnimate();
	}

	@NonNull
	@Override
	@CheckResult
	public GlideOptions circleCrop() {
		return (AppRequestBuilder<TranscodeType>)super.circleCrop();
	}

	@NonNull
	@Override
	@CheckResult
	public GlideOptions optionalCenterCrop() {
		return (AppRequestBuilder<TranscodeType>)super.optionalCenterCrop();
	}

	@NonNull
	@Override
	@CheckResult
	@SuppressWarnings({"unchecked", "CheckResult"})
	public GlideOptions override(int width, int height) {
		// Width and height go to the superclass without range checks in this class; any validation
		// is left to the inherited override.
		return (AppRequestBuilder<TranscodeType>)super.override(width, height);
	}

	@NonNull
	@Override
	@CheckResult
	@SuppressWarnings({"unchecked", "CheckResult"})
	public GlideOptions set(@NonNull GlideOption option, @NonNull Object value) {
		return (AppRequestBuilder<TranscodeType>)super.set(option, value);
	}

	@NonNull
	@Override
	@CheckResult
	@SuppressWarnings({"unchecked", "CheckResult"})
	public GlideOptions setResourceClass(@NonNull Class clazz) {
		return (AppRequestBuilder<TranscodeType>)super.setResourceClass(clazz);
	}

	@NonNull
	@Override
	@CheckResult
	@SuppressWarnings({"unchecked", "CheckResult"})
	public GlideOptions setStrategy(@NonNull GlideOptionStrategy strategy) {
		return (AppRequestBuilder<TranscodeType>)super.setStrategy(strategy);
	}

	@NonNull
	@Override
	@CheckResult
	@SuppressWarnings({"unchecked", "CheckResult"})
	public GlideOptions transforms(@NonNull GlideTransformation[] transformations) {
		// The array is passed through as given, so its order is the order the superclass receives.
		return (AppRequestBuilder<TranscodeType>)super.transforms(transformations);
	}

	@NonNull
	@Override
	@CheckResult
	@SuppressWarnings("CheckResult")
	public GlideOptions transition(@NonNull GlideTransition transitionFactoryOptions) {
		return (AppRequestBuilder<TranscodeType>)super.transition(transitionFactoryOptions);
	}

	@NonNull
	@CheckResult
	@Override
	@SuppressWarnings({"unchecked", "CheckResult"})
	public RequestBuilder load(@Nullable String path) {
		// Calls the inherited Q without the super prefix, passing the path string as the model; O
		// below sends any model object down the same route.
		return (AppRequestBuilder<TranscodeType>)Q(path);
	}

	@NonNull
	@CheckResult
	@Override
	@SuppressWarnings({"unchecked", "CheckResult"})
	public RequestBuilder O(@Nullable Object model) {
		return (AppRequestBuilder<TranscodeType>)Q(model);
	}

}
