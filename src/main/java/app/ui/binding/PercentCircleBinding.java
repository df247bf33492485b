/*
 * Ties a constraint-layout root to an inner container, a title text and a PercentCircleView, each
 * exposed as a final field set once in the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.telraren.ui.custom.roadmap.PercentCircleView;

public final class PercentCircleBinding implements ViewBinding {

    @NonNull public final ConstraintLayout rootLayout;
    /**
     * rootLayout and container share a type, so their constructor arguments can be swapped without
     * a compile error. getRoot would then return the inner container instead of the outer root.
     */
    @NonNull public final ConstraintLayout container;
    @NonNull public final TextView titleText;
    @NonNull public final PercentCircleView percentCircle;

    public PercentCircleBinding(@NonNull ConstraintLayout rootLayout, @NonNull ConstraintLayout container,
                                 @NonNull TextView titleText, @NonNull PercentCircleView percentCircle) {
        this.rootLayout = rootLayout;
        this.container = container;
        this.titleText = titleText;
        this.percentCircle = percentCircle;
    }

    @Override @NonNull
    public final View getRoot() {
        return rootLayout;
    }


}
