/*
 * Detects an image's type or orientation by offering the input to each ImageHeaderParser in list
 * order and returning the first definite answer. The two stream methods first make sure the stream
 * supports mark. If it does not, they wrap it in a RecyclableBufferedInputStream backed by the
 * given pool. They then mark once and reset after every parser, so each parser starts reading from
 * the same position. The ByteBuffer method passes the same buffer to each parser and calls
 * f1.a_2.c on it after every attempt.
 */
package com.bumptech.glide.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import n0.b_2;

/**
 * A helper class for interacting with {@link com.bumptech.glide.load.ImageHeaderParser}s.
 */
public final class a_2 {

  /**
   * Returns UNKNOWN for a null stream, for an empty parser list, or when every parser answers
   * UNKNOWN. An IOException from a parser propagates, but the reset in finally still runs first.
   */
  @NonNull
  public static ImageHeaderParser.ImageType c(
          @NonNull final b_2 byteArrayPool,
          @Nullable InputStream is,
          @NonNull final List<ImageHeaderParser> parsers) throws IOException {
    if (is == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }

    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }

    // Mark the current position so the stream can be reset after each parser reads its header.
    is.mark(/* readAheadLimit= */ 5242880);

    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      try {
        ImageHeaderParser.ImageType type = parser.c(is);
        if (type != ImageHeaderParser.ImageType.UNKNOWN) {
          return type;
        }
      } finally {
        is.reset();
      }
    }

    return ImageHeaderParser.ImageType.UNKNOWN;
  }

  @NonNull
  public static ImageHeaderParser.ImageType b(
          @NonNull List<ImageHeaderParser> parsers, @Nullable ByteBuffer buffer) throws IOException {
    if (buffer == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      try {
        ImageHeaderParser.ImageType type = parser.a(buffer);
        if (type != ImageHeaderParser.ImageType.UNKNOWN) {
          return type;
        }
      } finally {
        f1.a_2.c(buffer);
      }
    }

    return ImageHeaderParser.ImageType.UNKNOWN;
  }

  public static int a(@NonNull b_2 byteArrayPool,
                      @Nullable InputStream is, @NonNull List<ImageHeaderParser> parsers) throws IOException {
    if (is == null) {
      return -1;
    }

    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }

    // Mark the current position so the stream can be reset after each parser reads its header.
    is.mark(/* readAheadLimit= */ 5242880);

    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      try {
        // A result of -1 means this parser found no orientation, so the loop tries the next one.
        // The method also returns -1 for a null stream or when no parser answers.
        int orientation = parser.d(is, byteArrayPool);
        if (orientation != -1) {
          return orientation;
        }
      } finally {
        is.reset();
      }
    }

    return -1;
  }

}
