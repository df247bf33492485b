/*
 * Holds direct references to a frame root with an icon, a message text and a negative and a
 * positive button, so callers reach each view by field instead of by id lookup. The constructor
 * only stores what it is given, and getRoot hands back the frame as the view to attach to a
 * parent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

public final class ButtonBarBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootFrame;

    @NonNull
    public final AppCompatImageView iconImage;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final AppCompatButton negativeButton;

    @NonNull
    public final AppCompatButton positiveButton;

    public ButtonBarBinding(@NonNull FrameLayout rootFrame, @NonNull AppCompatImageView iconImage,
            @NonNull TextView messageText, @NonNull AppCompatButton negativeButton,
            @NonNull AppCompatButton positiveButton) {
        this.rootFrame = rootFrame;
        this.iconImage = iconImage;
        this.messageText = messageText;
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootFrame;
    }
}
