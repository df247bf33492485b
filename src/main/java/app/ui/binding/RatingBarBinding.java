/*
 * Binds a LinearLayout ratings row to its vector rating bar and two text views. bind resolves each
 * child by id in turn, and the constructor stores them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.telraren.ui.custom.RatingBarVector;

public final class RatingBarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final RatingBarVector ratingBar;

  @NonNull
  public final TextView ratingText;

  @NonNull
  public final TextView countText;

  public RatingBarBinding(@NonNull LinearLayout rootView, @NonNull RatingBarVector ratingBar,
      @NonNull TextView ratingText, @NonNull TextView countText) {
    this.root = rootView;
    this.ratingBar = ratingBar;
    this.ratingText = ratingText;
    this.countText = countText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  /**
   * Binds the event details ratings row (view_event_details_ratings): the bar, the score text and
   * the count text.
   */
  @NonNull
  public static RatingBarBinding bind(@NonNull View rootView) {
    // Lookups use View.findViewById, which can also match the root itself, unlike
    // ViewBindings.findChildViewById in the other bind methods. Nesting the checks keeps id at the
    // last one tried, so the error names the first missing child.
    int id = com.telraren.R.id.rb_event_details;
    RatingBarVector ratingBar = rootView.findViewById(id);
    if (ratingBar != null) {
      id = com.telraren.R.id.tv_event_details_rating_value;
      TextView ratingText = rootView.findViewById(id);
      if (ratingText != null) {
        id = com.telraren.R.id.tv_event_details_rating_count;
        TextView countText = rootView.findViewById(id);
        if (countText != null) {
          // The LinearLayout cast runs only after all three children are found. A root of another
          // type then throws ClassCastException instead of the missing-view error.
          return new RatingBarBinding((LinearLayout) rootView, ratingBar, ratingText, countText);
        }
      }
    }
    // Reached when any of the three lookups returns null. The message carries the resource name of
    // that id, not its number.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
