/*
 * Wraps the different kinds of chat list rows in one sealed type, each carrying a stableKey string
 * and a keyHash int that are fixed when the item is built. Header and text rows take their key
 * from the wrapped object's id, plain text rows from the text's hashCode, and ticket rows from a
 * message id. Equality for each row comes from the content it wraps.
 */
package com.telraren.chat.adapter

import app.chat.ticket.ChatHeader
import app.chat.ticket.ChatText
import chat.model.ChatTicket

/**
 * keyHash is computed once in the constructor, so it reflects the wrapped value's hashCode at
 * creation and not any later change.
 */
sealed class ChatItem(val stableKey: String, val keyHash: Int) {
    class ChatHeaderItem(val chatHeader: ChatHeader) : ChatItem(chatHeader.id, chatHeader.hashCode()) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ChatHeaderItem) return false

            if (chatHeader != other.chatHeader) return false

            return true
        }

        override fun hashCode(): Int {
            return chatHeader.hashCode()
        }

        override fun toString(): String {
            return "ChatHeaderItem(chatHeader=$chatHeader)"
        }
    }

    class ChatTextItem(val chatText: ChatText) : ChatItem(chatText.id, chatText.hashCode()) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ChatTextItem) return false

            if (chatText != other.chatText) return false

            return true
        }

        override fun hashCode(): Int {
            return chatText.hashCode()
        }

        override fun toString(): String {
            return "ChatTextItem(chatText=$chatText)"
        }
    }

    /**
     * Both the key and the hash come from the text's hashCode; for "hi" that is 104*31+105 = 3329,
     * giving stableKey "3329" and keyHash 3329.
     */
    class TextItem(val text: String) : ChatItem(text.hashCode().toString(), text.hashCode()) {
        override fun toString(): String {
            return "TextItem(text=$text)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TextItem) return false

            if (text != other.text) return false

            return true
        }

        override fun hashCode(): Int {
            return text.hashCode()
        }
    }

    /**
     * As a data class, its equals and hashCode compare messageId and the list contents, while
     * keyHash covers only the list.
     */
    data class ChatTickets(val messageId: String, val chatTickets: List<ChatTicket>) : ChatItem(messageId, chatTickets.hashCode()) {
        override fun toString(): String {
            return "ChatTickets(messageId=$messageId, chatTickets=$chatTickets)"
        }
    }


}
