/*
 * Holds references to the views of a payment card screen whose outer view is a ConstraintLayout:
 * an image, title, subtitle, detail and price texts, a card view, a code input, a progress
 * animation, a shadow layout, a link text and pay, confirm and cancel buttons. The constructor
 * stores each reference and getRoot returns the ConstraintLayout as the view to attach.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.telraren.ui.custom.generic.ShadowLayout;
import com.google.android.material.card.MaterialCardView;

public final class PaymentCardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final AppCompatButton cancelButton;

    @NonNull
    public final EditText codeInput;

    @NonNull
    public final LottieAnimationView progressAnimation;

    @NonNull
    public final AppCompatButton confirmButton;

    @NonNull
    public final ShadowLayout shadowLayout;

    @NonNull
    public final AppCompatTextView linkText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final AppCompatButton payButton;

    /**
     * Three parameters are AppCompatButton and four are TextView, so a swapped argument compiles
     * and wires, for example, the pay button where the cancel button is expected; the order here
     * must match the caller's order exactly.
     */
    public PaymentCardBinding(@NonNull ConstraintLayout root, @NonNull AppCompatImageView imageView,
                              @NonNull TextView detailText, @NonNull TextView priceText,
                              @NonNull TextView subtitleText, @NonNull MaterialCardView cardView,
                              @NonNull AppCompatButton cancelButton, @NonNull EditText codeInput,
                              @NonNull LottieAnimationView progressAnimation,
                              @NonNull AppCompatButton confirmButton, @NonNull ShadowLayout shadowLayout,
                              @NonNull AppCompatTextView linkText, @NonNull TextView titleText,
                              @NonNull AppCompatButton payButton) {
        this.root = root;
        this.imageView = imageView;
        this.detailText = detailText;
        this.priceText = priceText;
        this.subtitleText = subtitleText;
        this.cardView = cardView;
        this.cancelButton = cancelButton;
        this.codeInput = codeInput;
        this.progressAnimation = progressAnimation;
        this.confirmButton = confirmButton;
        this.shadowLayout = shadowLayout;
        this.linkText = linkText;
        this.titleText = titleText;
        this.payButton = payButton;
    }

    /**
     * Returns the outer ConstraintLayout, which contains the card and all the other views.
     */
    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

}
