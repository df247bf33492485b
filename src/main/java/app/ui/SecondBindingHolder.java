/*
 * RecyclerView view holder that keeps its SingleButtonBinding so an adapter can reach the item's
 * views; the binding's root becomes itemView.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.SingleButtonBinding;

public final class SecondBindingHolder extends RecyclerView.ViewHolder {
    public static final int POSITION_NONE = 0;
    // binding of the item view
    public final SingleButtonBinding binding;
    public SecondBindingHolder(SingleButtonBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
