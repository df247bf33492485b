/*
 * Glide model loader that accepts http and https URIs, converts each to a GlideUrl and hands it to
 * a wrapped GlideUrl loader. Factory builds that wrapped loader from the registry for InputStream
 * output.
 */
package app.loader;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoader.LoadData;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Loads an {@link InputStream} for a given http/https {@link Uri}. */
public final class HttpUriLoader<Data> implements ModelLoader<Uri, Data> {

  public static final Set<String> SCHEMES =
      Collections.unmodifiableSet(new HashSet<>(Arrays.asList("http", "https")));

  public final ModelLoader<GlideUrl, Data> loader;

  @Override
  public final boolean handles(@NonNull Uri uri) {
    // Matching is exact and case-sensitive against the lowercase set. A URI with no scheme gives
    // null, which the set does not contain, so such a URI is not handled.
    return SCHEMES.contains(uri.getScheme());
  }

  @Override
  public final LoadData<Data> buildLoadData(@NonNull Uri uri, int width, int height,
      @NonNull Options options) {
    // Size and options pass through unchanged; only the model type changes.
    GlideUrl url = new GlideUrl(uri.toString());
    return loader.buildLoadData(url, width, height, options);
  }

  public HttpUriLoader(ModelLoader<GlideUrl, Data> loader) {
    this.loader = loader;
  }

  /** Factory for loading {@link InputStream}s from http/https {@link Uri}s. */
  public static final class Factory implements ModelLoaderFactory<Uri, InputStream> {

    @Override
    @NonNull
    public final ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
      return new HttpUriLoader<>(multiFactory.build(GlideUrl.class, InputStream.class));
    }

    @Override
    public final void teardown() {
      // Do nothing.
    }
  }
}
