/*
 * Holds the views of a search screen under a ConstraintLayout root. They are an AppCompatEditText
 * inside a ConstraintLayout search bar, several icons, a clear button, a results RecyclerView,
 * several text views, a Lottie loading animation and a plain overlay View. The binding keeps
 * references only and registers no listeners, so callers wire input, clearing and result display
 * through these fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class SearchScreenBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatButton actionButton;

    @NonNull
    public final AppCompatImageView leadingIcon;

    @NonNull
    public final AppCompatImageButton clearButton;

    /**
     * A nested container that is itself a ConstraintLayout, the same type as root, so picking the
     * wrong one at a call site still compiles.
     */
    @NonNull
    public final ConstraintLayout searchBar;

    /**
     * The binding attaches no text watcher here, so reading or observing the typed text is left to
     * the caller.
     */
    @NonNull
    public final AppCompatEditText searchInput;

    @NonNull
    public final AppCompatImageView searchIcon;

    @NonNull
    public final AppCompatImageView closeIcon;

    @NonNull
    public final AppCompatImageView micIcon;

    @NonNull
    public final RecyclerView resultsList;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final LottieAnimationView loadingAnimation;

    /**
     * Typed as a plain View, so only View methods such as visibility or alpha are available on it
     * without a cast.
     */
    @NonNull
    public final View dimOverlay;

    /**
     * Takes sixteen positional parameters. searchIcon, closeIcon and micIcon are consecutive
     * AppCompatImageView arguments, and emptyText, subtitleText and footerText are TextView, so
     * swapping any two of these compiles and binds the wrong view.
     */
    public SearchScreenBinding(
            @NonNull ConstraintLayout root,
            @NonNull AppCompatButton actionButton,
            @NonNull AppCompatImageView leadingIcon,
            @NonNull AppCompatImageButton clearButton,
            @NonNull ConstraintLayout searchBar,
            @NonNull AppCompatEditText searchInput,
            @NonNull AppCompatImageView searchIcon,
            @NonNull AppCompatImageView closeIcon,
            @NonNull AppCompatImageView micIcon,
            @NonNull RecyclerView resultsList,
            @NonNull TextView emptyText,
            @NonNull AppCompatTextView titleText,
            @NonNull TextView subtitleText,
            @NonNull TextView footerText,
            @NonNull LottieAnimationView loadingAnimation,
            @NonNull View dimOverlay
    ) {
        this.root = root;
        this.actionButton = actionButton;
        this.leadingIcon = leadingIcon;
        this.clearButton = clearButton;
        this.searchBar = searchBar;
        this.searchInput = searchInput;
        this.searchIcon = searchIcon;
        this.closeIcon = closeIcon;
        this.micIcon = micIcon;
        this.resultsList = resultsList;
        this.emptyText = emptyText;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
        this.loadingAnimation = loadingAnimation;
        this.dimOverlay = dimOverlay;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
