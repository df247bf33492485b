/*
 * Exposes the views of an info layout: name and value texts, a thumbnail, a separator, a label,
 * summary and footnote texts, and two Groups. The constructor stores each view in a public final
 * field, and getRoot returns the ConstraintLayout root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

public final class GroupedInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final AppCompatTextView valueText;

  /**
   * The views that detailsGroup and summaryGroup control are set by the layout. Changing either
   * Group's visibility overrides the visibility of every view it references.
   */
  @NonNull
  public final Group detailsGroup;

  @NonNull
  public final TextView detailLabel;

  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final View separatorView;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final Group summaryGroup;

  @NonNull
  public final TextView footnoteText;

  /**
   * Ten views are taken in order. The name, label, summary and footnote parameters are all
   * TextView, so they can be swapped without the compiler noticing.
   */
  public GroupedInfoBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final TextView nameText, @NonNull final AppCompatTextView valueText,
      @NonNull final Group detailsGroup, @NonNull final TextView detailLabel,
      @NonNull final ImageView thumbnailImage, @NonNull final View separatorView,
      @NonNull final TextView summaryText, @NonNull final Group summaryGroup,
      @NonNull final TextView footnoteText) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.valueText = valueText;
    this.detailsGroup = detailsGroup;
    this.detailLabel = detailLabel;
    this.thumbnailImage = thumbnailImage;
    this.separatorView = separatorView;
    this.summaryText = summaryText;
    this.summaryGroup = summaryGroup;
    this.footnoteText = footnoteText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
