/*
 * Binds a scheduler item. bind casts the root to ConstraintLayout, then finds two images and two
 * texts by id and stores all four along with the root. The lookups run in the order end image,
 * start image, subtitle, title inside a labeled block. The first view that is missing breaks out
 * to a NullPointerException naming its id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telraren.R;

public final class SchedulerItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatImageView endImage;

    @NonNull
    public final AppCompatImageView startImage;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    public SchedulerItemBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull AppCompatImageView endImage, @NonNull AppCompatImageView startImage,
            @NonNull TextView subtitleText, @NonNull TextView titleText) {
        this.rootLayout = rootLayout;
        this.endImage = endImage;
        this.startImage = startImage;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static SchedulerItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The cast comes before any lookup, so a root of another type throws a
            // ClassCastException even when every child id is present.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            // Each id is stored before its lookup so that, after a break, id names the failing
            // view. For example, a missing subtitle yields a message ending in
            // id/tv_scheduler_subtitle.
            id = R.id.iv_scheduler_end_image;
            AppCompatImageView endImage = ViewBindings.findChildViewById(rootView, id);
            if (endImage == null) {
                break missingId;
            }

            id = R.id.iv_scheduler_start_image;
            AppCompatImageView startImage = ViewBindings.findChildViewById(rootView, id);
            if (startImage == null) {
                break missingId;
            }

            id = R.id.tv_scheduler_subtitle;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.tv_scheduler_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The arguments follow the constructor order (root, end, start, subtitle, title),
            // which matches the lookup order.
            return new SchedulerItemBinding(rootLayout, endImage, startImage,
                    subtitleText, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
