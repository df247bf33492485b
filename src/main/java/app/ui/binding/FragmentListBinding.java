/*
 * Holds a coordinator-layout root with a fragment container and a recycler view. The constructor
 * stores the three references unchanged, and getRoot returns the coordinator layout rather than
 * either child.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentListBinding implements ViewBinding {
    @NonNull
    public final CoordinatorLayout rootLayout;

    @NonNull
    public final FragmentContainerView fragmentContainer;

    @NonNull
    public final RecyclerView recycler;

    public FragmentListBinding(@NonNull CoordinatorLayout rootLayout,
            @NonNull FragmentContainerView fragmentContainer,
            @NonNull RecyclerView recycler) {
        // Each field is assigned once here and is final, so a binding always points at the same
        // three views.
        this.rootLayout = rootLayout;
        this.fragmentContainer = fragmentContainer;
        this.recycler = recycler;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }
}
