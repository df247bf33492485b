/*
 * Bundles the views of a coin-earning panel, including four nested bindings for sub-layouts, so
 * code can reach any child through a field. The constructor only stores what it receives in field
 * order, and getRoot returns the constraint layout at the top.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.telraren.ui.custom.CustomShadowView;

public final class EarnCoinsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iconLeft;

  @NonNull
  public final AppCompatImageView iconRight;

  /**
   * Unlike most fields, header, footer, content and actions hold bindings of included layouts
   * rather than views; their views are reached through those bindings.
   */
  @NonNull
  public final CoinsLabelBinding header;

  /**
   * Guidelines are invisible layout anchors that position other children; they draw nothing and
   * take no input.
   */
  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final RankBinding footer;

  @NonNull
  public final AppCompatImageView imageOne;

  @NonNull
  public final AppCompatImageView imageTwo;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final CoinsBinding content;

  /**
   * Its type is RankBinding2, distinct from the RankBinding held by footer, so the two cannot be
   * swapped at the constructor.
   */
  @NonNull
  public final RankBinding2 actions;

  @NonNull
  public final AppCompatImageView imageThree;

  @NonNull
  public final AppCompatImageView imageFour;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final CustomShadowView shadowView;

  /**
   * Eighteen arguments, many of them AppCompatImageView; the order must match the field list,
   * because nothing checks which image ends up in which field.
   */
  public EarnCoinsBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView iconLeft,
      @NonNull AppCompatImageView iconRight, @NonNull CoinsLabelBinding header,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineEnd,
      @NonNull RankBinding footer, @NonNull AppCompatImageView imageOne,
      @NonNull AppCompatImageView imageTwo, @NonNull AppCompatTextView titleText,
      @NonNull CoinsBinding content, @NonNull RankBinding2 actions,
      @NonNull AppCompatImageView imageThree, @NonNull AppCompatImageView imageFour,
      @NonNull AppCompatTextView subtitleText, @NonNull AppCompatImageView closeIcon,
      @NonNull AppCompatButton actionButton, @NonNull CustomShadowView shadowView) {
    this.rootView = rootView;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.header = header;
    this.guidelineStart = guidelineStart;
    this.guidelineEnd = guidelineEnd;
    this.footer = footer;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.titleText = titleText;
    this.content = content;
    this.actions = actions;
    this.imageThree = imageThree;
    this.imageFour = imageFour;
    this.subtitleText = subtitleText;
    this.closeIcon = closeIcon;
    this.actionButton = actionButton;
    this.shadowView = shadowView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
