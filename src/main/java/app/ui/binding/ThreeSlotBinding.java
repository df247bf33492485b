/*
 * Groups a LinearLayout with three nested SchedulerItemBinding instances, so each of the three
 * items' views is reached through its own binding's fields. getRoot returns the LinearLayout as
 * the view to attach.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ThreeSlotBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final SchedulerItemBinding firstItem;

    @NonNull
    public final SchedulerItemBinding secondItem;

    @NonNull
    public final SchedulerItemBinding thirdItem;

    /**
     * All three item parameters share one type, so their order alone decides which binding becomes
     * first, second or third.
     */
    public ThreeSlotBinding(@NonNull LinearLayout root, @NonNull SchedulerItemBinding firstItem,
                            @NonNull SchedulerItemBinding secondItem, @NonNull SchedulerItemBinding thirdItem) {
        this.root = root;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

}
