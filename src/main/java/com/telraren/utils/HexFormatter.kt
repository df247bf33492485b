/*
 * Formats a byte as two lowercase hex digits, so -1 becomes "ff".
 */
package com.telraren.utils

object HexFormatter : (Byte) -> CharSequence {
    override fun invoke(value: Byte): CharSequence = String.format("%02x", value)
}
