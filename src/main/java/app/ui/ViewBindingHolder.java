/*
 * RecyclerView view holder that keeps its ButtonLayoutBinding so an adapter can reach the item's
 * views; the binding's root becomes itemView.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ButtonLayoutBinding;

public final class ViewBindingHolder extends RecyclerView.ViewHolder {

    public static final int POSITION_NONE = 0;

    // binding of the item view
    public final ButtonLayoutBinding binding;

    public ViewBindingHolder(ButtonLayoutBinding binding) {
        super(binding.root);

        this.binding = binding;
    }
}
