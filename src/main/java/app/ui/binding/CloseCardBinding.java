/*
 * Groups the views of a card layout under a ConstraintLayout root. These are avatar and icon
 * images, name, email and count texts, a CardView, a Lottie animation, a CloseShadowCircle and two
 * constraint Groups. The instance only stores what its constructor receives and exposes the root
 * through getRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.telraren.ui.custom.CloseShadowCircle;

public final class CloseCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView avatarImage;

  /**
   * A constraint Group applies a visibility change to every view it references, so toggling this
   * field affects all of them together.
   */
  @NonNull
  public final Group closeGroup;

  @NonNull
  public final CloseShadowCircle closeCircle;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final Group footerGroup;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final TextView nameText;

  /**
   * Arguments are positional and several share a type: two AppCompatImageView, three TextView and
   * two Group parameters. Their order here must match the call site exactly.
   */
  public CloseCardBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView avatarImage,
      @NonNull AppCompatImageView iconImage, @NonNull TextView countText,
      @NonNull TextView emailText, @NonNull CardView cardView, @NonNull Group closeGroup,
      @NonNull LottieAnimationView loadingAnimation, @NonNull CloseShadowCircle closeCircle,
      @NonNull TextView nameText, @NonNull Group footerGroup) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.closeGroup = closeGroup;
    this.closeCircle = closeCircle;
    this.cardView = cardView;
    this.countText = countText;
    this.emailText = emailText;
    this.footerGroup = footerGroup;
    this.iconImage = iconImage;
    this.loadingAnimation = loadingAnimation;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
