/*
 * Groups a linear-layout root with three nested section objects, so one holder reaches each
 * section through firstSection, secondSection and thirdSection. getRoot returns only the outer
 * linear layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LinearFormBinding implements ViewBinding {

    @NonNull public final LinearLayout rootLayout;
    /**
     * The section objects are stored by reference. This binding does not attach, detach or inflate
     * them.
     */
    @NonNull public final SchedulerItemBinding firstSection;
    @NonNull public final MapCardBinding secondSection;
    @NonNull public final ThirdSectionLayout thirdSection;

    public LinearFormBinding(@NonNull LinearLayout rootLayout, @NonNull SchedulerItemBinding firstSection,
                              @NonNull MapCardBinding secondSection,
                              @NonNull ThirdSectionLayout thirdSection) {
        this.rootLayout = rootLayout;
        this.firstSection = firstSection;
        this.secondSection = secondSection;
        this.thirdSection = thirdSection;
    }

    @Override @NonNull
    public final View getRoot() {
        return rootLayout;
    }


}
