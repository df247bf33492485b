/*
 * Builds a FragmentHomeTutorialShowcaseBinding by looking up each required child of the inflated
 * layout by id and passing the views, in constructor order, to the binding. Every lookup uses
 * ViewBindings.findChildViewById and fails fast with a NullPointerException naming the missing
 * resource. A layout change that drops or renames an id therefore fails when the view is bound,
 * not on first use. Three ids are checked for presence but not kept. TutorialShowCaseFragment
 * passes bind as its viewBinding factory.
 */
package com.telraren.events.home.tutorial

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings
import com.telraren.R
import com.telraren.databinding.FragmentHomeTutorialShowcaseBinding
import com.telraren.ui.custom.CustomShadowView
import com.telraren.ui.custom.generic.ShadowLayout

/**
 * Holds no state, so bind can be called again for each newly created view.
 */
internal object TutorialShowCaseFragmentBinder {
  
  /**
   * The lookups are independent of one another, so their order does not affect the result; the
   * only order that matters is the positional argument list at the end.
   */
  fun bind(view: View): FragmentHomeTutorialShowcaseBinding {
    // A null result throws with the name from getResourceName, which is in package:type/entry
    // form, so the message identifies the exact id.
    val arrowPoint: AppCompatImageView = ViewBindings.findChildViewById(view, R.id.arrowPoint)
      ?: throw NullPointerException(
          "Missing required view with ID: " +
          view.resources.getResourceName(R.id.arrowPoint))
    
    // basketTextView, roadMapTextView, walletTextView and profileTextView are image views whatever
    // their names say; the fragment only toggles their visibility.
    val basketTextView: AppCompatImageView = ViewBindings.findChildViewById(view,
        R.id.basketTextView) ?: throw NullPointerException(
          "Missing required view with ID: " +
          view.resources.getResourceName(R.id.basketTextView))
    
    // Checked for presence only. The result is discarded and the binding constructor takes no
    // argument for it, yet inflation still fails if this id is absent from the layout.
    ViewBindings.findChildViewById<Guideline>(view,
        R.id.bottomNavigationGuideline) ?: throw NullPointerException(
          "Missing required view with ID: " +
          view.resources.getResourceName(R.id.bottomNavigationGuideline))
    
    val btnClose: AppCompatImageView = ViewBindings.findChildViewById(view, R.id.btn_close) ?:
    throw NullPointerException(
          "Missing required view with ID: " +
          view.resources.getResourceName(R.id.btn_close))
    
    // The fragment sets this button's text and click listener; its shadow, exploreShader, is
    // hidden separately.
    val exploreButton: AppCompatButton = ViewBindings.findChildViewById(view, R.id.exploreButton)
      ?: throw NullPointerException("Missing required view with ID: " +
          view.resources.getResourceName(R.id.exploreButton))
    
    val exploreShader: ShadowLayout = ViewBindings.findChildViewById(view, R.id.exploreShader) ?:
    throw NullPointerException(
          "Missing required view with ID: " +
          view.resources.getResourceName(R.id.exploreShader))
    
    val exploreTextView: AppCompatTextView = ViewBindings.findChildViewById(view,
        R.id.exploreTextView) ?: throw NullPointerException(
          "Missing required view with ID: " +
          view.resources.getResourceName(R.id.exploreTextView))
    
    val filterIcon: AppCompatImageView = ViewBindings.findChildViewById(view, R.id.filterIcon) ?:
    throw NullPointerException(
          "Missing required view with ID: " +
          view.resources.getResourceName(R.id.filterIcon))
    
    // filterIconAccent and searchIconAccent are typed as plain View, so any view class with these
    // ids satisfies the lookup.
    val filterIconAccent: View = ViewBindings.findChildViewById(view, R.id.filterIconAccent) ?:
    throw NullPointerException(
          "Missing required view with ID: " +
          view.resources.getResourceName(R.id.filterIconAccent))
    
    // Both vertical guidelines are kept because the fragment passes their ids to
    // ConstraintSet.connect as horizontal anchors for arrowPoint.
    val guidelineVertical45: Guideline = ViewBindings.findChildViewById(view,
        R.id.guideline_vertical_45) ?: throw NullPointerException(
          "Missing required view with ID: " +
          view.resources.getResourceName(R.id.guideline_vertical_45))
    
    val guidelineVertical50: Guideline = ViewBindings.findChildViewById(view,
        R.id.guideline_vertical_50) ?: throw NullPointerException(
          "Missing required view with ID: " +
          view.resources.getResourceName(R.id.guideline_vertical_50))
    
    val leftArrowIcon: AppCompatImageView = ViewBindings.findChildViewById(view, R.id.leftArrowIcon)
      ?: throw NullPointerException("Missing required view with ID: " +
          view.resources.getResourceName(R.id.leftArrowIcon))
    
    val leftButtonArrow: AppCompatImageView = ViewBindings.findChildViewById(view,
        R.id.leftButtonArrow) ?: throw NullPointerException(
          "Missing required view with ID: " +
          view.resources.getResourceName(R.id.leftButtonArrow))
    
    // Another presence-only check, like bottomNavigationGuideline and toolbarGuideline.
    ViewBindings.findChildViewById<AppCompatImageView>(view,
        R.id.notificationCenter) ?: throw NullPointerException(
          "Missing required view with ID: " +
          view.resources.getResourceName(R.id.notificationCenter))
    
    val profileTextView: AppCompatImageView = ViewBindings.findChildViewById(view,
        R.id.profileTextView) ?: throw NullPointerException(
          "Missing required view with ID: " +
          view.resources.getResourceName(R.id.profileTextView))
    
    val rightArrowIcon: AppCompatImageView = ViewBindings.findChildViewById(view, R.id.rightArrowIcon)
      ?: throw NullPointerException("Missing required view with ID: " +
          view.resources.getResourceName(R.id.rightArrowIcon))
    
    val rightButtonArrow: AppCompatImageView = ViewBindings.findChildViewById(view,
        R.id.rightButtonArrow) ?: throw NullPointerException(
          "Missing required view with ID: " +
          view.resources.getResourceName(R.id.rightButtonArrow))
    
    val roadMapTextView: AppCompatImageView = ViewBindings.findChildViewById(view,
        R.id.roadMapTextView) ?: throw NullPointerException(
          "Missing required view with ID: " +
          view.resources.getResourceName(R.id.roadMapTextView))
    
    // searchIcon and filterIcon become the upper anchors of arrowPoint in the SEARCH and FILTER
    // steps; the fragment hides them with INVISIBLE, so their bounds stay in place.
    val searchIcon: AppCompatImageView = ViewBindings.findChildViewById(view, R.id.searchIcon) ?:
    throw NullPointerException(
          "Missing required view with ID: " +
          view.resources.getResourceName(R.id.searchIcon))
    
    val searchIconAccent: View = ViewBindings.findChildViewById(view, R.id.searchIconAccent) ?:
    throw NullPointerException(
          "Missing required view with ID: " +
          view.resources.getResourceName(R.id.searchIconAccent))
    
    val subtitle: AppCompatTextView = ViewBindings.findChildViewById(view, R.id.subtitle) ?:
    throw NullPointerException("Missing required view with ID: " +
          view.resources.getResourceName(R.id.subtitle))
    
    val title: AppCompatTextView = ViewBindings.findChildViewById(view, R.id.title) ?:
    throw NullPointerException("Missing required view with ID: " +
          view.resources.getResourceName(R.id.title))
    
    // titleItemIcon is both the step's icon and the lower anchor of arrowPoint in SEARCH and
    // FILTER.
    val titleItemIcon: AppCompatImageView = ViewBindings.findChildViewById(view, R.id.titleItemIcon)
      ?: throw NullPointerException("Missing required view with ID: " +
          view.resources.getResourceName(R.id.titleItemIcon))
    
    ViewBindings.findChildViewById<Guideline>(view, R.id.toolbarGuideline)
      ?: throw NullPointerException("Missing required view with ID: " +
          view.resources.getResourceName(R.id.toolbarGuideline))
    
    val transparentButtonContent: AppCompatButton = ViewBindings.findChildViewById(view,
        R.id.transparentButtonContent) ?: throw NullPointerException(
          "Missing required view with ID: " +
          view.resources.getResourceName(R.id.transparentButtonContent))
    
    // A custom shadow view that the fragment shows or hides together with
    // transparentButtonContent.
    val transparentButtonShader: CustomShadowView = ViewBindings.findChildViewById(view,
        R.id.transparentButtonShader) ?: throw NullPointerException(
          "Missing required view with ID: " +
          view.resources.getResourceName(R.id.transparentButtonShader))
    
    // The bottom edge of this nested layout anchors the top of arrowPoint in every step except
    // SEARCH, FILTER and WELCOME.
    val tutorialContentLayout: ConstraintLayout = ViewBindings.findChildViewById(view,
        R.id.tutorial_content_layout) ?: throw NullPointerException(
          "Missing required view with ID: " +
          view.resources.getResourceName(R.id.tutorial_content_layout))
    
    val walletTextView: AppCompatImageView = ViewBindings.findChildViewById(view, R.id.walletTextView)
      ?: throw NullPointerException("Missing required view with ID: " +
          view.resources.getResourceName(R.id.walletTextView))
    
    // The root must itself be a ConstraintLayout, or this cast throws ClassCastException; the
    // fragment relies on that type when it clones a ConstraintSet from binding.root. The arguments
    // are positional, so their order must match the binding's constructor: the root plus 25
    // children, leaving out the three presence-only ids.
    return FragmentHomeTutorialShowcaseBinding(
      view as ConstraintLayout,
      arrowPoint,
      basketTextView,
      btnClose,
      exploreButton,
      exploreShader,
      exploreTextView,
      filterIcon,
      filterIconAccent,
      guidelineVertical45,
      guidelineVertical50,
      leftArrowIcon,
      leftButtonArrow,
      profileTextView,
      rightArrowIcon,
      rightButtonArrow,
      roadMapTextView,
      searchIcon,
      searchIconAccent,
      subtitle,
      title,
      titleItemIcon,
      transparentButtonContent,
      transparentButtonShader,
      tutorialContentLayout,
      walletTextView,
    )
  }
}
