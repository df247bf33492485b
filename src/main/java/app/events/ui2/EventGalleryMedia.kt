/*
 * One gallery entry: a thumbnail URL, plus a video URL if the entry is a video.
 */
package app.events.ui2

data class EventGalleryMedia(
    val thumbnailUrl: String,
    val videoUrl: String?,
)
