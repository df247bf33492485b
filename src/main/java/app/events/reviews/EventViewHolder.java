/*
 * RecyclerView holder that keeps its item view as root and is tagged with view-type constant 0.
 */
package app.events.reviews;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class EventViewHolder extends RecyclerView.ViewHolder {
    public static final int VIEW_TYPE = 0;

    public final View root;

    public EventViewHolder(View root) {
        super(root);
        this.root = root;
    }
}
