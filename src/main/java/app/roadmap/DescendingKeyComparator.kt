package app.roadmap

import app.model.history.UserHistory

// Orders history entries by timestamp, newest first.
class DescendingKeyComparator : Comparator<UserHistory> {

	override fun compare(o1: UserHistory, o2: UserHistory): Int {

		// Swapped arguments make larger timestamps sort first.
		return compareValues(o2.timestamp, o1.timestamp)
	}
}
