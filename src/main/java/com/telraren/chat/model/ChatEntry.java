/*
 * An abstract Parcelable base for chat entries, which must supply a Firebase Timestamp, an id and
 * an author id.
 */
package com.telraren.chat.model;

import android.os.Parcelable;

import com.google.firebase.Timestamp;

public abstract class ChatEntry implements Parcelable {
  public abstract Timestamp getTimestamp();

  public abstract String getId();

  public abstract String getAuthorId();
}
