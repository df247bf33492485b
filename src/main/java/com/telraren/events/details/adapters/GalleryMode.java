/*
 * Gallery display modes: event cards, full screen, or ticket media.
 */
package com.telraren.events.details.adapters;

public enum GalleryMode {

    EVENT_CARDS,

    FULL_SCREEN,

    TICKET_MEDIA
}
