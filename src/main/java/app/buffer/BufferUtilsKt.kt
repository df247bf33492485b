package app.buffer

import okio.Buffer
import okio.Options
import okio.Segment

val HEX_DIGITS: ByteArray = "0123456789abcdef".encodeToByteArray()

/**
 * newline is the index of the '\n'. A '\r' just before it is dropped as well. For "ab\r\n" with
 * newline 3, this returns "ab" and consumes 4 bytes.
 */
fun Buffer.readUtf8Line(newline: Long): String {
    if (newline > 0 && this[newline - 1L] == '\r'.code.toByte()) {
            // Read everything until '\r\n', then skip the '\r\n'.
            val result = readUtf8(newline - 1L)
            skip(2L)
            return result

        } else {

            // Read everything until '\n', then skip the '\n'.
            val result = readUtf8(newline)
            skip(1L)
            return result
        }
    }
fun Buffer.select(
    options: Options,
    selectTruncated: Boolean,
): Int {

    val head = head
    if (head == null) {
        // Empty buffer: -2 if a truncated match is acceptable, otherwise -1.
        return if (selectTruncated) -2 else -1
    }

    // Walk this buffer's segments with local cursors, so the bytes can be matched against the trie
    // without consuming them.
    var bufferBytesHead: Segment? = head
    var buffer: ByteArray? = head.data
    var pos = head.pos
    var limit = head.limit

    var index = -1
    var triePos = 0

    outerLoop@ while (true) {
        // Each trie node begins with a choice count and the option index that ends at this node.
        // -1 means no option ends here.
        val selectChoiceCount = options.trie[triePos++]
        val nextByteChoice = options.trie[triePos++]

        if (nextByteChoice != -1) {
            // Keep the longest complete option matched so far. It is returned if a later byte
            // fails to match.
            index = nextByteChoice
        }

        if (bufferBytesHead == null) break // Out of data.

        val nextStep: Int
        if (selectChoiceCount < 0) { // Scan through the prefix bytes.

            // 0.inv() is -1, so this negates the count. A count of -3 means 3 literal prefix
            // bytes.
            val popCount = 0.inv() * selectChoiceCount
            val scanByteCount = popCount + triePos

            while (true) {
                // Mask to 0..255 so the signed byte compares equal to the unsigned values stored
                // in the trie.
                val byte = buffer!![pos++].toInt() and 0xff
                if (byte != options.trie[triePos++]) return index // Fail 'cause we found a mismatch.

                val scanComplete = triePos == scanByteCount

                // Pull in the next segment once this one is exhausted. If we wrapped around to the
                // head before the scan completed, we are out of data: give up!
                if (pos == limit) {
                    bufferBytesHead = bufferBytesHead!!.next!!
                    pos = bufferBytesHead.pos
                    limit = bufferBytesHead.limit
                    buffer = bufferBytesHead.data
                    if (bufferBytesHead === head) {
                        if (!scanComplete) break@outerLoop
                        bufferBytesHead = null // We were exhausted after the last byte.
                    }
                }

                if (scanComplete) {
                    nextStep = options.trie[triePos]
                    break
                }
            }
        } else { // Select among the choices for the next byte.
            val byte = buffer!![pos++].toInt() and 0xff
            val selectLimit = triePos + selectChoiceCount
            while (true) {
                if (triePos == selectLimit) return index // No matching byte. index is best so far.
                if (byte == options.trie[triePos]) {
                    nextStep = options.trie[triePos + selectChoiceCount]
                    break
                }
                triePos++
            }

            if (pos == limit) {
                bufferBytesHead = bufferBytesHead.next!!
                pos = bufferBytesHead.pos
                limit = bufferBytesHead.limit
                buffer = bufferBytesHead.data
                if (bufferBytesHead === head) {
                    bufferBytesHead = null
                }
            }
        }

        // A non-negative step is a final option index. A negative step is the negated trie
        // position of the next node.
        if (nextStep >= 0) return nextStep
        triePos = -nextStep
    }

    // Data ran out partway through a match. Return -2 if that is acceptable, otherwise the best
    // complete match, or -1.
    return when {
        selectTruncated -> -2
        else -> index
    }
}
