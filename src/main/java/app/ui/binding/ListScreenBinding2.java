/*
 * Holds references to the views of a list screen laid out in a ConstraintLayout: an icon, header
 * and footer views, a fragment container and a RecyclerView for the items. The constructor stores
 * the references, and getRoot returns the ConstraintLayout as the view to attach.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ListScreenBinding2 implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView iconView;

    @NonNull
    public final View headerView;

    @NonNull
    public final FragmentContainerView fragmentContainer;

    @NonNull
    public final RecyclerView itemList;

    @NonNull
    public final View footerView;

    /**
     * headerView and footerView share the type View, so swapping those two arguments compiles and
     * binds them the wrong way round.
     */
    public ListScreenBinding2(@NonNull ConstraintLayout root, @NonNull AppCompatImageView iconView,
                              @NonNull View headerView, @NonNull FragmentContainerView fragmentContainer,
                              @NonNull RecyclerView itemList, @NonNull View footerView) {
        this.root = root;
        this.iconView = iconView;
        this.headerView = headerView;
        this.fragmentContainer = fragmentContainer;
        this.itemList = itemList;
        this.footerView = footerView;
    }

    /**
     * Returns the ConstraintLayout, not the list or fragment container inside it.
     */
    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

}
