/*
 * Holds a constraint-layout root, an editable text field, a text view and a RatingBarVector as
 * final fields. getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.telraren.ui.custom.RatingBarVector;

public final class RatingFormBinding implements ViewBinding {

    @NonNull public final ConstraintLayout rootLayout;
    @NonNull public final EditText editText;
    @NonNull public final RatingBarVector ratingBar;
    @NonNull public final TextView textView;

    /**
     * The text view comes before the rating bar here, the reverse of the field order. EditText
     * extends TextView, so the edit field passed in the textView slot would still compile, and
     * argument order must be kept.
     */
    public RatingFormBinding(@NonNull ConstraintLayout rootLayout, @NonNull EditText editText,
                              @NonNull TextView textView, @NonNull RatingBarVector ratingBar) {
        this.rootLayout = rootLayout;
        this.editText = editText;
        this.textView = textView;
        this.ratingBar = ratingBar;
    }

    @Override @NonNull
    public final View getRoot() {
        return rootLayout;
    }


}
