/*
 * Builds a ranking snack bar that shows either a user's rank and circular photo or a back-to-top
 * prompt. The init block inflates the layout and resolves each required child into a
 * FourImageBinding, failing at once if one is missing. setUserData fills the rank and starts the
 * photo lookup, whose callback writes into that binding. The two show methods switch between
 * opposite visibility sets and keep backToTopMode in step.
 */
package com.telraren.rankings

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings
import com.telraren.R
import app.ui.binding.FourImageBinding
import app.ranking.RankedUser
import com.telraren.datasource.PhotoKeyMemoryCache
import com.telraren.repositories.TelrarenRepository
import snackbar.SnackBarView

class RankingScrollSnackBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SnackBarView(context, attrs, defStyleAttr) {

  /**
   * Assigned once in init, which throws rather than leaving a partial binding.
   */
  val binding: FourImageBinding

  var backToTopMode = false

  init {
    // Inflated with this view as parent for layout params but not attached, then added explicitly.
    val view = LayoutInflater.from(context).inflate(R.layout.ranking_snack_bar_view, this, false)
    addView(view)

    // Id of the view being looked up, reported if it is missing.
    var id = R.id.guidelineRankingLeft
    // Each lookup stores its id first, so when one returns null, id names that view in the error;
    // return@run leaves with the binding only if all succeed.
    binding = run {
      // Both guidelines must exist but are not kept in the binding.
      if (ViewBindings.findChildViewById<Guideline>(view, id) != null) {
        id = R.id.guidelineRankingRight
        if (ViewBindings.findChildViewById<Guideline>(view, id) != null) {
          id = R.id.rankingSnackBarMessage
          ViewBindings.findChildViewById<TextView>(view, id)?.let { rankingSnackBarMessage ->
            id = R.id.rankingSnackBarOval
            ViewBindings.findChildViewById<AppCompatImageView>(view, id)?.let { rankingSnackBarOval ->
              id = R.id.rankingSnackBarPhoto
              ViewBindings.findChildViewById<AppCompatImageView>(view, id)?.let { rankingSnackBarPhoto ->
                id = R.id.rankingSnackBarSmallRank
                ViewBindings.findChildViewById<TextView>(view, id)?.let { rankingSnackBarSmallRank ->
                  id = R.id.scrollDownIcon
                  ViewBindings.findChildViewById<AppCompatImageView>(view, id)?.let { scrollDownIcon ->
                    id = R.id.scrollUpIcon
                    ViewBindings.findChildViewById<AppCompatImageView>(view, id)?.let { scrollUpIcon ->
                      return@run FourImageBinding(
                          view as ConstraintLayout,
                          rankingSnackBarMessage,
                          rankingSnackBarOval,
                          rankingSnackBarPhoto,
                          rankingSnackBarSmallRank,
                          scrollDownIcon,
                          scrollUpIcon
                      )
                    }
                  }
                }
              }
            }
          }
        }
      }
      val missingId = view.resources.getResourceName(id)
      throw NullPointerException("Missing required view with ID: $missingId")
    }
    // Lets children draw past the padding, as the overshooting icon animation can.
    clipToPadding = false
  }

  /**
   * Shows the ranked user's rank and loads their photo into the snack bar.
   */
  fun setUserData(repository: TelrarenRepository, ranking: RankedUser) {
    binding.valueText.text = ranking.rank.toString()
    // The cache hands the signed URL to SnackBarPhotoLoader, which loads it into this snack bar's
    // secondIcon.
    PhotoKeyMemoryCache.getPhotoUrlByPhotoKey(repository, ranking.photoKey, SnackBarPhotoLoader(this))
  }

  /**
   * Sets only the flag; unlike the show methods, it leaves visibility and text unchanged.
   */
  fun setUpState(backToTopMode: Boolean) {
    this.backToTopMode = backToTopMode
  }

  /**
   * Grows thirdIcon from zero to full size on both axes together over 1000 ms, overshooting
   * briefly before settling; p0 and p1 are unused.
   */
  override fun animateContentIn(p0: Int, p1: Int) {
    val scaleDownX = ObjectAnimator.ofFloat(binding.thirdIcon, View.SCALE_X, 0f, 1f)
    val scaleDownY = ObjectAnimator.ofFloat(binding.thirdIcon, View.SCALE_Y, 0f, 1f)

    val scaleDown = AnimatorSet()
    scaleDown.interpolator = OvershootInterpolator()
    scaleDown.duration = 1000
    scaleDown.playTogether(scaleDownX, scaleDownY)

    scaleDown.start()
  }

  override fun animateContentOut(p0: Int, p1: Int) {
  }

  override fun getLayout(): Int {
    return R.layout.ranking_snack_bar_view
  }

  /**
   * Shows the rank views and hides fourthIcon.
   */
  fun showTapToFind() {
    binding.fourthIcon.visibility = View.GONE
    binding.thirdIcon.visibility = View.VISIBLE
    binding.firstIcon.visibility = View.VISIBLE
    binding.secondIcon.visibility = View.VISIBLE
    binding.valueText.visibility = View.VISIBLE
    binding.titleText.text = context.resources.getString(R.string.ranking_tap_to_find)
    backToTopMode = false
  }

  /**
   * Only fourthIcon stays visible; GONE also removes the rank views from layout.
   */
  fun showBackToTop() {
    binding.fourthIcon.visibility = View.VISIBLE
    binding.thirdIcon.visibility = View.GONE
    binding.firstIcon.visibility = View.GONE
    binding.secondIcon.visibility = View.GONE
    binding.valueText.visibility = View.GONE
    binding.titleText.text = context.resources.getString(R.string.ranking_back_to_top)
    backToTopMode = true
  }
}
