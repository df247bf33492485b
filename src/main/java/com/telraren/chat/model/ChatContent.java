/*
 * An abstract Parcelable base for chat content types, with no members of its own.
 */
package com.telraren.chat.model;

import android.os.Parcelable;

public abstract class ChatContent implements Parcelable {
}
