/*
 * Holds two recycler views. getRoot reports firstRecycler as the root, so secondRecycler is
 * reached only through its field and is never the view returned for attaching.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class DualListBinding implements ViewBinding {
    @NonNull
    public final RecyclerView firstRecycler;

    @NonNull
    public final RecyclerView secondRecycler;

    public DualListBinding(@NonNull RecyclerView firstRecycler,
            @NonNull RecyclerView secondRecycler) {
        this.firstRecycler = firstRecycler;
        this.secondRecycler = secondRecycler;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return firstRecycler;
    }
}
