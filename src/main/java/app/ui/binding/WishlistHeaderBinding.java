/*
 * Inflates a header layout and wraps its ConstraintLayout root and title TextView. inflate checks
 * three child ids in a fixed order and throws on the first one missing. A layout that drops or
 * renames any of them therefore fails at inflation instead of later.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telraren.R;

public final class WishlistHeaderBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView titleText;

    @NonNull
    public static WishlistHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout parameters, and the caller must
        // add the returned root to a parent itself.
        View view = inflater.inflate(R.layout.list_item_wishlist_header, parent, false);

        // The cast assumes the inflated layout's top view is a ConstraintLayout; any other type
        // throws ClassCastException.
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
        int id;
        id = R.id.tv_wish_list_title_header;

        TextView tvWishListTitleHeader = ViewBindings.findChildViewById(view, id);

        if (tvWishListTitleHeader != null) {
            id = R.id.tv_wish_list_title_sub_header;

            TextView tvWishListTitleSubHeader = ViewBindings.findChildViewById(view, id);

            if (tvWishListTitleSubHeader != null) {
                id = R.id.v_divider;

                ImageView vDivider = ViewBindings.findChildViewById(view, id);

                if (vDivider != null) {
                    return new WishlistHeaderBinding(constraintLayout, tvWishListTitleHeader);
                }
            }
        }
        // Example: if the title is found but the subheader is not, id still holds the subheader
        // id, so the message names that view.
        String missingId = view.getResources().getResourceName(id);

        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public WishlistHeaderBinding(@NonNull ConstraintLayout root, @NonNull TextView titleText) {
        this.root = root;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
