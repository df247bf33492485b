package coins.history.model

/**
 * An entry of the coins history list; each kind decides its own identity and content equality
 * for the list's diffing.
 */
interface CoinsListItem {
    fun areItemsTheSame(newItem: CoinsListItem): Boolean
    fun areContentsTheSame(newItem: CoinsListItem): Boolean
}
