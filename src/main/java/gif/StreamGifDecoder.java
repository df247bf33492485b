/*
 * Lets Glide decode GIFs from an InputStream by reading the whole stream into memory and passing
 * the bytes, wrapped in a ByteBuffer, to a ByteBuffer-based GIF decoder. Glide calls handles first
 * to check the header and the animation option, then calls decode only for the streams this
 * decoder accepted.
 */
package gif;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class StreamGifDecoder implements ResourceDecoder {
    public final List<ImageHeaderParser> parsers;
    public final ResourceDecoder<ByteBuffer, GifDrawable> bufferDecoder;
    public final ArrayPool arrayPool;

    public StreamGifDecoder(ArrayList<ImageHeaderParser> parsers, ByteBufferGifDecoder bufferDecoder, ArrayPool arrayPool) {
        this.parsers = parsers;
        this.bufferDecoder = bufferDecoder;
        this.arrayPool = arrayPool;
    }

    @Override
    public boolean handles(@NonNull Object obj, @NonNull Options options) throws IOException {
        InputStream source = (InputStream) obj;
        // When the options disable animation, this decoder declines every stream and leaves it to
        // Glide's other decoders.
        if (!options.get(GifOptions.DISABLE_ANIMATION)) {
            // The decoder claims the stream only when the header type returned for this stream,
            // array pool and parser list is GIF.
            ImageHeaderParser.ImageType type =
                    ImageHeaderParserUtils.c(
                            this.arrayPool, source, this.parsers);
            return type == ImageHeaderParser.ImageType.GIF;
        } else {
            return false;
        }
    }

    @Override
    public Resource<GifDrawable> decode(
            @NonNull Object obj, int width, int height, @NonNull Options options) throws IOException {
        InputStream inputStream = (InputStream) obj;
        byte[] data = inputStreamToBytes(inputStream);
        // A null array means the read failed, and returning null tells Glide that no resource was
        // produced.
        if (data != null) {
            ByteBuffer byteBuffer = ByteBuffer.wrap(data);
            return this.bufferDecoder.decode(byteBuffer, width, height, options);
        } else {
            return null;
        }
    }

    private static byte[] inputStreamToBytes(InputStream is) {
        int read;
        // Reads the stream in 16384-byte chunks into a buffer of the same initial size. The entire
        // stream is held in memory before decoding starts.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(16384);
        try {
            byte[] data = new byte[16384];
            while ((read = is.read(data)) != -1) {
                buffer.write(data, 0, read);
            }
            buffer.flush();
        } catch (IOException e) {
            // The IOException is swallowed and becomes a null result. The warning is logged only
            // when the tag's loggable level allows it.
            if (Log.isLoggable("StreamGifDecoder", 5)) {
                Log.w("StreamGifDecoder", "Error reading data from stream", e);
            }
            return null;
        }
        return buffer.toByteArray();
    }
}
