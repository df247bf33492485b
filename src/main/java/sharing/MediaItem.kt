package sharing

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import io.branch.referral.Branch
import io.branch.referral.BranchError

/**
 * Receives the short link of a shared event and posts a plain-text share intent (title,
 * description and link) to intentData; with no link at all, null.
 */
class MediaItem(
    private val description: String,
    private val intentData: MutableLiveData<Intent>,
    private val title: String
) : Branch.BranchLinkCreateListener {
    override fun onLinkCreate(url: String?, error: BranchError?) {
        // Where the short link can't be made Branch hands the long one, with the error.
        if (url == null) {
            intentData.postValue(null)
            return
        }
        intentData.postValue(
            Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT, title)
                putExtra(Intent.EXTRA_TEXT, "$title\n$description\n$url")
            }
        )
    }
}
