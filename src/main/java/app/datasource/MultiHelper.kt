/*
 * Fills three callback roles in one object. As a MediaCodecSelector it passes decoder queries
 * straight to MediaCodecUtil. As a Handler it wraps a Payload in a Bookmark. As an Engine listener
 * it forwards events to a Task. The companion holds unrelated static helpers for arithmetic,
 * string building, map filling and text spans.
 */
package app.datasource

import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import app.common.result.Result
import app.engine.Engine
import app.engine.Payload
import app.handler.Handler
import app.task.Bookmark
import app.task.Task
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil

class MultiHelper() : MediaCodecSelector, Handler, Engine.Listener {

    constructor(params: Task.Params, value: Int) : this()

    @Throws(MediaCodecUtil.DecoderQueryException::class)
    override fun getDecoderInfos(mimeType: String, requiresSecureDecoder: Boolean, requiresTunnelingDecoder: Boolean): MutableList<MediaCodecInfo> = MediaCodecUtil.getDecoderInfos(mimeType, requiresSecureDecoder, requiresTunnelingDecoder)

    /**
     * The input must be a Payload; any other type throws ClassCastException.
     */
    override fun apply(input: Any): Any = Bookmark(input as Payload)

    /**
     * The listener must be a Task, whose onEvent is called directly.
     */
    override fun invoke(listener: Any) = (listener as Task).onEvent()

    companion object {
        @JvmStatic
        fun scaleAndOffset(value: Float, origin: Float, scale: Float, offset: Float): Float = (value - origin) * scale + offset

        @JvmStatic
        fun proportionalOffset(x: Int, y: Int, divisor: Int, offset: Int): Int = (x * y) / divisor + offset

        @JvmStatic
        fun hashMix(text: String, seed: Int, factor: Int): Int = (text.hashCode() + seed) * factor

        @JvmStatic
        fun viewModelStoreOf(lazy: Lazy<ViewModelStoreOwner>, name: String): ViewModelStore = lazy.value.viewModelStore

        @JvmStatic
        fun concat3(first: String, second: String, third: String): String = first + second + third

        @JvmStatic
        fun appendToString(prefix: String, result: Result<*>?): String = StringBuilder(prefix).append(result).toString()

        @JvmStatic
        fun appendListAndChar(builder: StringBuilder, list: List<*>, suffix: Char): String = builder.append(list).append(suffix).toString()

        @JvmStatic
        fun addAndPut(names: ArrayList<String>, value: String, key: Int, map: HashMap<Int, ArrayList<String>>, items: ArrayList<String>, capacity: Int): ArrayList<String> {
            names.add(value)
            map.put(key, items)
            return ArrayList(capacity)
        }

        @JvmStatic
        fun putFourEntries(firstValue: Int, map: HashMap<String, Int>, firstKey: String, secondValue: Int, secondKey: String, thirdValue: Int, thirdKey: String, fourthValue: Int, fourthKey: String) {
            map.put(firstKey, firstValue)
            map.put(secondKey, secondValue)
            map.put(thirdKey, thirdValue)
            map.put(fourthKey, fourthValue)
        }

        @JvmStatic
        fun setColorSpan(text: String, offset: Int, spannable: SpannableString, span: ForegroundColorSpan, start: Int, flags: Int) {
            // The span ends at text.length + offset. For example, "abc" with offset 2 ends at 5.
            // setSpan throws if that end is past the spannable's length or before start.
            spannable.setSpan(span, start, text.length + offset, flags)
        }
    }
}
