/*
 * Keeps six views of one layout: a ConstraintLayout root, a RoundedBgTextView, a Group, a
 * PaymentCardView, a LottieAnimationView and a TextView label. The constructor stores each
 * argument in a final field, so a binding keeps pointing at the same view objects it was built
 * with. getRoot returns the root to meet the ViewBinding contract.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.telraren.ui.profile.views.PaymentCardView;
import com.roundedbagroundtextview.RoundedBgTextView;

public final class CardListItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RoundedBgTextView roundedBgText;

  /**
   * Setting this Group's visibility sets the visibility of every view it references in the layout,
   * overriding values set on those views directly.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final PaymentCardView paymentCard;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final TextView label;

  public CardListItemBinding(@NonNull ConstraintLayout root,
      @NonNull RoundedBgTextView roundedBgText, @NonNull Group group,
      @NonNull PaymentCardView paymentCard, @NonNull LottieAnimationView animation,
      @NonNull TextView label) {
    this.root = root;
    this.roundedBgText = roundedBgText;
    this.group = group;
    this.paymentCard = paymentCard;
    this.animation = animation;
    this.label = label;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

}
