/*
 * Pairs a frame root with a nested binding for content included inside it, so callers reach that
 * content's views through includedContent. getRoot returns the frame, not the nested binding's
 * root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ContainerBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootFrame;

    @NonNull
    public final ReviewEventCardBinding includedContent;

    public ContainerBinding(@NonNull FrameLayout rootFrame,
            @NonNull ReviewEventCardBinding includedContent) {
        this.rootFrame = rootFrame;
        this.includedContent = includedContent;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootFrame;
    }
}
