/*
 * RecyclerView holder for a rating row. It looks up the rating item and the sorted-by label, icon
 * and touch-interceptor views once, in its constructor, so binding code reads the fields instead
 * of searching the view tree again.
 */
package app.events.reviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telraren.R;

public final class RatingViewHolder extends RecyclerView.ViewHolder {
    public static final int VIEW_TYPE = 0;

    public final View ratingItem;

    public final TextView sortedByLabel;
    public final ImageView sortedByIcon;
    public final View sortedByLabelInterceptor;

    public RatingViewHolder(View root) {
        super(root);
        ratingItem = root.findViewById(R.id.item_event_rating);
        sortedByLabel = root.findViewById(R.id.tv_sorted_by_label);
        sortedByIcon = root.findViewById(R.id.iv_sorted_by_icon);
        sortedByLabelInterceptor = root.findViewById(R.id.v_sorted_by_label_interceptor);
    }
}
