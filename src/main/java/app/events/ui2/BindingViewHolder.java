package app.events.ui2;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.RowItemBinding;

/**
 * Wraps a RowItemBinding, using its rootLayout as the item view.
 */
public final class BindingViewHolder extends RecyclerView.ViewHolder {
    public final RowItemBinding binding;

    public static final int INITIAL_VALUE = 0;

    public BindingViewHolder(RowItemBinding binding) {
        super(binding.rootLayout);
        this.binding = binding;
    }
}
