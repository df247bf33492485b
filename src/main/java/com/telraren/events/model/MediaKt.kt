/*
 * Turns a Media value into a flat gallery list: videos come first, then images, each in the order
 * of its source list, and a null list adds nothing.
 */
package com.telraren.events.model

import app.events.ui2.EventGalleryMedia

fun Media.toEventGalleryList(): List<EventGalleryMedia> =
    mutableListOf<EventGalleryMedia>().apply {
        videos?.forEach { video ->
            if (video.thumbnailUrl != null) {
                add(EventGalleryMedia(video.thumbnailUrl, video.videoUrl))
            }
        }

        // Each image uses its largest available photo size
        images?.forEach { image ->
            image.photoUrl?.let { links ->
                if (links.largePhotoUrl != null) {
                    // Image entries pass null as the video URL, and an image whose three links are
                    // all null adds no entry.
                    add(EventGalleryMedia(links.largePhotoUrl, null))
                } else if (links.mediumPhotoUrl != null) {
                    add(EventGalleryMedia(links.mediumPhotoUrl, null))
                } else if (links.smallPhotoUrl != null) {
                    add(EventGalleryMedia(links.smallPhotoUrl, null))
                }
            }
        }
    }
