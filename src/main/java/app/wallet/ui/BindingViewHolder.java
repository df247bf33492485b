/*
 * Wraps an ItemBinding, passes its root view to RecyclerView and keeps the binding for later
 * binds.
 */
package app.wallet.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ItemBinding;

public final class BindingViewHolder extends RecyclerView.ViewHolder {
    public final ItemBinding binding;

    public BindingViewHolder(ItemBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
