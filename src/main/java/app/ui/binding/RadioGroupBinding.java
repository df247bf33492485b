/*
 * Binds a layout holding a RadioGroup and three RadioButtons under a ConstraintLayout root. The
 * static bind method locates each child by ID and passes them to the constructor, and getRoot
 * returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class RadioGroupBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RadioButton firstRadio;

  @NonNull
  public final RadioGroup optionGroup;

  @NonNull
  public final RadioButton secondRadio;

  @NonNull
  public final RadioButton thirdRadio;

  public RadioGroupBinding(@NonNull ConstraintLayout rootView, @NonNull RadioButton firstRadio,
      @NonNull RadioButton secondRadio, @NonNull RadioButton thirdRadio,
      @NonNull RadioGroup optionGroup) {
    this.rootView = rootView;
    this.firstRadio = firstRadio;
    this.optionGroup = optionGroup;
    this.secondRadio = secondRadio;
    this.thirdRadio = thirdRadio;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioGroupBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException unless the given root is a ConstraintLayout. findViewById
    // searches the root and its descendants, and the four results are passed in the constructor's
    // order: the three radios, then the group.
    return new RadioGroupBinding((ConstraintLayout) rootView,
        rootView.findViewById(com.telraren.R.id.firstRadio),
        rootView.findViewById(com.telraren.R.id.secondRadio),
        rootView.findViewById(com.telraren.R.id.thirdRadio),
        rootView.findViewById(com.telraren.R.id.optionGroup));
  }
}
