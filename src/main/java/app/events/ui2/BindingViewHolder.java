package app.events.ui2;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.SchedulerItemBinding;

/**
 * Wraps a SchedulerItemBinding, using its rootLayout as the item view.
 */
public final class BindingViewHolder extends RecyclerView.ViewHolder {
    public final SchedulerItemBinding binding;

    public static final int INITIAL_VALUE = 0;

    public BindingViewHolder(SchedulerItemBinding binding) {
        super(binding.rootLayout);
        this.binding = binding;
    }
}
