/*
 * Holds the views of a search screen, namely a search field, a results list, three texts, an
 * animation and an icon, so callers reach each one by field; the constructor stores them in
 * parameter order, and getRoot returns the constraint layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class SearchEmptyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final ImageView icon;

  /**
   * Title and subtitle come first, then the animation, then the message text; because three of
   * these are TextViews, passing them out of order compiles but binds the wrong text.
   */
  public SearchEmptyBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull LottieAnimationView animation,
      @NonNull TextView messageText, @NonNull RecyclerView list, @NonNull SearchView searchView,
      @NonNull ImageView icon) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.animation = animation;
    this.messageText = messageText;
    this.list = list;
    this.searchView = searchView;
    this.icon = icon;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
