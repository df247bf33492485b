/*
 * Holds the twelve views of a ConstraintLayout-rooted layout: a SearchView, a RecyclerView list,
 * two LottieAnimationViews, a Group, a ShadowLayout, a button, an image, a title, a subtitle and a
 * divider. The constructor copies each argument into a final field, and getRoot returns the root.
 * No listeners, adapters or queries are set here.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.telraren.ui.custom.generic.ShadowLayout;

public final class SearchResultsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final ShadowLayout shadowContainer;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final LottieAnimationView animation;

  /**
   * Setting this Group's visibility sets it on every view the Group references, overriding direct
   * settings on those views.
   */
  @NonNull
  public final Group group;

  /**
   * secondaryAnimation shares its type with animation, and the constructor takes them fifth and
   * seventh, so mixing them up still compiles.
   */
  @NonNull
  public final LottieAnimationView secondaryAnimation;

  @NonNull
  public final RecyclerView list;

  /**
   * This is the androidx.appcompat SearchView, not android.widget.SearchView, so its listener
   * interfaces are the nested types of the appcompat class.
   */
  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final View divider;

  public SearchResultsBinding(@NonNull ConstraintLayout root, @NonNull AppCompatButton button,
      @NonNull ShadowLayout shadowContainer, @NonNull AppCompatImageView image,
      @NonNull LottieAnimationView animation, @NonNull Group group,
      @NonNull LottieAnimationView secondaryAnimation, @NonNull RecyclerView list,
      @NonNull SearchView searchView, @NonNull TextView title, @NonNull TextView subtitle,
      @NonNull View divider) {
    this.root = root;
    this.button = button;
    this.shadowContainer = shadowContainer;
    this.image = image;
    this.animation = animation;
    this.group = group;
    this.secondaryAnimation = secondaryAnimation;
    this.list = list;
    this.searchView = searchView;
    this.title = title;
    this.subtitle = subtitle;
    this.divider = divider;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

}
