/*
 * Glide model loader for local URIs with the file, android.resource or content schemes. It builds
 * LoadData keyed on the URI, with a fetcher supplied by a UriFetcherFactory. Each of the three
 * nested factories serves as both the Glide factory and that fetcher factory: it passes itself to
 * the loader and opens the URI through a ContentResolver as an AssetFileDescriptor,
 * ParcelFileDescriptor or InputStream.
 */
package app.loader;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.AssetFileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoader.LoadData;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** A {@link ModelLoader} for translating {@link Uri} model to arbitrary data. */
public final class UriLoader<Data> implements ModelLoader<Uri, Data> {
  public static final Set<String> SCHEMES =
      Collections.unmodifiableSet(
          new HashSet<>(Arrays.asList(ContentResolver.SCHEME_FILE, ContentResolver.SCHEME_ANDROID_RESOURCE,
                  ContentResolver.SCHEME_CONTENT)));

  public final UriFetcherFactory<Data> fetcherFactory;

  @Override
  public final boolean handles(@NonNull Uri uri) {
    // A null scheme is not in the set, so URIs without a scheme are rejected, and http URIs are
    // left to other loaders such as HttpUriLoader.
    return SCHEMES.contains(uri.getScheme());
  }

  @Override
  public final LoadData<Data> buildLoadData(@NonNull Uri uri, int width, int height,
      @NonNull Options options) {
    // Width, height and options are ignored. ObjectKey(uri) keys the load on the URI alone, so
    // requests for the same URI at different sizes share this source key. A new fetcher is made on
    // each call.
    return new LoadData<>(new ObjectKey(uri), fetcherFactory.buildFetcher(uri));
  }

  public UriLoader(UriFetcherFactory<Data> fetcherFactory) {
    this.fetcherFactory = fetcherFactory;
  }

  /** Factory for loading {@link AssetFileDescriptor}s from {@link Uri}s. */
  public static final class AssetFileDescriptorFactory
      implements ModelLoaderFactory<Uri, AssetFileDescriptor>,
          UriFetcherFactory<AssetFileDescriptor> {
    public final ContentResolver resolver;

    public AssetFileDescriptorFactory(ContentResolver resolver) {
      this.resolver = resolver;
    }

    @Override
    public final ModelLoader<Uri, AssetFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
      // Passes itself as the fetcher factory, so the loader it builds opens URIs through this
      // factory's resolver.
      return new UriLoader<>(this);
    }

    @Override
    public final void teardown() {
      // Do nothing.
    }

    @Override
    public final DataFetcher<AssetFileDescriptor> buildFetcher(Uri uri) {
      // Opens the URI through the resolver as an AssetFileDescriptor when Glide runs the fetch.
      return new AssetFileDescriptorLocalUriFetcher(resolver, uri);
    }
  }

  /** Factory for loading {@link ParcelFileDescriptor}s from {@link Uri}s. */
  public static final class ParcelFileDescriptorFactory
      implements ModelLoaderFactory<Uri, ParcelFileDescriptor>,
          UriFetcherFactory<ParcelFileDescriptor> {

    public final ContentResolver resolver;

    public ParcelFileDescriptorFactory(ContentResolver resolver) {
      this.resolver = resolver;
    }

    @Override
    @NonNull
    public final ModelLoader<Uri, ParcelFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
      return new UriLoader<>(this);
    }

    @Override
    public final void teardown() {
      // Do nothing.
    }

    @Override
    public final DataFetcher<ParcelFileDescriptor> buildFetcher(Uri uri) {
      // Opens the URI through the resolver as a ParcelFileDescriptor.
      return new FileDescriptorLocalUriFetcher(resolver, uri);
    }
  }

  /** Factory for loading {@link InputStream}s from {@link Uri}s. */
  public static final class StreamFactory
      implements ModelLoaderFactory<Uri, InputStream>, UriFetcherFactory<InputStream> {
    public final ContentResolver resolver;

    public StreamFactory(ContentResolver resolver) {
      this.resolver = resolver;
    }

    @Override
    @NonNull
    public final ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
      return new UriLoader<>(this);
    }

    @Override
    public final void teardown() {
      // Do nothing.
    }

    @Override
    public final DataFetcher<InputStream> buildFetcher(Uri uri) {
      // Opens the URI through the resolver as an InputStream.
      return new StreamLocalUriFetcher(resolver, uri);
    }
  }

  /**
   * Implemented by the three factories above. It keeps UriLoader generic over the data type by
   * leaving fetcher creation to the factory.
   */
  public interface UriFetcherFactory<Data> {
    DataFetcher<Data> buildFetcher(Uri uri);
  }
}
