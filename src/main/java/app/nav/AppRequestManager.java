/*
 * Subclasses Glide's RequestManager so that the builders it hands out are cast to
 * AppRequestBuilder and the default options it stores are held as AppRequestOptions. The request
 * and load overrides delegate to the superclass and cast, while as constructs the builder itself.
 * r turns any incoming options object into an AppRequestOptions before storing it under the
 * manager's lock.
 */
package app.nav;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import request.GlideOptionsFactory;

/**
 * Request manager that creates {@link AppRequestBuilder} instances and stores
 * options as {@link AppRequestOptions}.
 */
public final class AppRequestManager extends RequestManager {

	@NonNull
	@Override
	@CheckResult
	@SuppressWarnings("CheckResult")
	public RequestBuilder j() {
		return (AppRequestBuilder<?>)super.j();
	}

	@NonNull
	@Override
	@CheckResult
	@SuppressWarnings("CheckResult")
	public RequestBuilder k() {
		return (AppRequestBuilder<?>)super.k();
	}

	@Override
	public void r(@NonNull GlideOptionsFactory o) {
		// Options of any other class are applied onto a fresh AppRequestOptions, whose apply is
		// declared to return AppRequestOptions, so the stored value starts from this class.
		if (!(o instanceof AppRequestOptions)) {
			o = new AppRequestOptions().apply(o);
		}
		// The write to the inherited requestOptions field is made while holding this manager's
		// monitor.
		synchronized (this) {
			requestOptions = o.copy().autoClone();
		}
	}

	@NonNull
	@Override
	@CheckResult
	@SuppressWarnings({"unchecked", "CheckResult"})
	public RequestBuilder load(@Nullable Drawable drawable) {
		return (AppRequestBuilder<Drawable>)super.load(drawable);
	}

	@NonNull
	@Override
	@CheckResult
	@SuppressWarnings({"unchecked", "CheckResult"})
	public RequestBuilder load(@Nullable String path) {
		return (AppRequestBuilder<Drawable>)super.load(path);
	}

	@NonNull
	@Override
	@CheckResult
	@SuppressWarnings({"unchecked", "CheckResult"})
	public RequestBuilder n(@Nullable Object model) {
		return (AppRequestBuilder<Drawable>)super.n(model);
	}

	@Override
	@NonNull
	@CheckResult
	public RequestBuilder as(@NonNull Class resourceClass) {
		// Builds the AppRequestBuilder directly from the inherited glide and context fields and
		// this manager, so the resource class becomes the builder's transcode class.
		return new AppRequestBuilder<>(glide, this, resourceClass, context);
	}

	public AppRequestManager(
		@NonNull Glide glide,
		@NonNull Lifecycle lifecycle,
		@NonNull RequestManagerTreeNode treeNode,
		@NonNull Context context
	) {
		super(glide, lifecycle, treeNode, context);
	}

}
