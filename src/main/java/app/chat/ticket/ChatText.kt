/*
 * Holds one chat message's id, text, sender side and date; the short constructor starts isFirst
 * and isLast as false.
 */
package app.chat.ticket

data class ChatText(
    val id: String,
    val text: String,
    var isFirst: Boolean,
    var isLast: Boolean,
val isSelf: Boolean,
    val date: Long
) {
    constructor(id: String, text: String, isSelf: Boolean, date: Long) : this(id, text, false, false, isSelf, date)
}
