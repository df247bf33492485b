package app.events.reviews

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class EndlessScrollListener(
    private val layoutManager: LinearLayoutManager,
    private val loadMoreListener: () -> Unit
) : RecyclerView.OnScrollListener() {

  var previousItemCount = 0
  var currentItemCount = 0
  /**
   * Starts true, so nothing loads until something outside sets loading to false and
   * currentItemCount below previousItemCount.
   */
  var loading = true

  override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    super.onScrolled(recyclerView, dx, dy)

    val itemCount = layoutManager.itemCount
    val lastVisibleItemIndex = layoutManager.findLastVisibleItemPosition()

    // Ignore callbacks without movement while the list is still short
    if (dx == 0 && dy == 0 && itemCount < 5) {
      return
    }

    // Only load when no load is pending and there is more to load
    if (loading || currentItemCount >= previousItemCount) {
      return
    }

    // Load more as soon as you are 5 items away from the end of the list while scrolling down.
    if (itemCount > lastVisibleItemIndex + 5 || itemCount == 0 || dy <= 0) {
      return
    }

    // With 20 items, this fires once the last visible index reaches 15. Reset loading afterwards
    // to allow the next page.
    loadMoreListener()
    loading = true
  }
}
