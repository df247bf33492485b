package favorites

/** Posted on the EventBus when the favorite flag of event [id] changed, so lists can redraw it. */
class FavoriteChangedEvent(val id: Long, val isFavorite: Boolean)
