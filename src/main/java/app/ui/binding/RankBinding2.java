/*
 * Binds a rank row. bind requires four child views under a ConstraintLayout root but keeps only
 * the rank TextView, and getRoot returns that root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telraren.R;

public final class RankBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView rank;

  public RankBinding2(@NonNull ConstraintLayout rootView, @NonNull TextView rank) {
    this.rootView = rootView;
    this.rank = rank;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /**
   * The image view, myRank and rightArrow are checked only for presence. Removing any of them from
   * the layout makes bind throw, even though the binding never exposes them.
   */
  @NonNull
  public static RankBinding2 bind(@NonNull View rootView) {
    // Every required child view must be present; otherwise the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.appCompatImageView;
      AppCompatImageView appCompatImageView = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView == null) {
        break missingId;
      }

      id = R.id.myRank;
      TextView myRank = ViewBindings.findChildViewById(rootView, id);
      if (myRank == null) {
        break missingId;
      }

      id = R.id.rank;
      TextView rank = ViewBindings.findChildViewById(rootView, id);
      if (rank == null) {
        break missingId;
      }

      id = R.id.rightArrow;
      AppCompatImageView rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is any other layout type.
      return new RankBinding2((ConstraintLayout) rootView, rank);
    }
    // For example, a layout lacking rightArrow passes the first three checks, then breaks with id
    // set to rightArrow's ID, whose resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
