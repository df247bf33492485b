/*
 * Holds the six views of a list item that pairs plain text with a label and a glowing bordered
 * text; the constructor stores them, and getRoot returns rootView.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.telraren.ui.custom.GlowBorderTextView;

public final class GlowTextItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView text;

  /**
   * Same type as rootView but a separate field; getRoot never returns this one, so code that needs
   * the outer item must use rootView or getRoot.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final AppCompatTextView label;

  @NonNull
  public final GlowBorderTextView glowText;

  public GlowTextItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView text,
      @NonNull ConstraintLayout container, @NonNull LinearLayout linearLayout,
      @NonNull AppCompatTextView label, @NonNull GlowBorderTextView glowText) {
    this.rootView = rootView;
    this.text = text;
    this.container = container;
    this.linearLayout = linearLayout;
    this.label = label;
    this.glowText = glowText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
