/*
 * RecyclerView view holder that keeps its ImageTextBinding for the adapter, using the binding's
 * rootView as the item view.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ImageTextBinding;

public final class ThirdBindingHolder extends RecyclerView.ViewHolder {

    public static final int POSITION_NONE = 0;

    // binding of the item view
    public final ImageTextBinding binding;

    public ThirdBindingHolder(ImageTextBinding binding) {
        super(binding.rootView);

        this.binding = binding;
    }
}
