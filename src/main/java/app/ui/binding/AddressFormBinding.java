/*
 * Holds direct references to the views of an address entry form whose outer view is a FrameLayout,
 * so callers can read and write fields without looking views up by id. The views are text inputs
 * for name, street, city, state, postal and zip codes, country, email, phone and a note, plus a
 * photo, header and footer areas, a loading animation and a save button. The constructor stores
 * each reference as given. getRoot hands back the FrameLayout, which is the single view a screen
 * attaches.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Every field is final and set once in the constructor, so an instance always points at the same
 * views for as long as it lives.
 */
public final class AddressFormBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final EditText cityInput;

    @NonNull
    public final EditText countryInput;

    @NonNull
    public final EditText emailInput;

    @NonNull
    public final EditText nameInput;

    @NonNull
    public final AppCompatImageView photoView;

    @NonNull
    public final EditText noteInput;

    @NonNull
    public final EditText phoneInput;

    @NonNull
    public final EditText postalInput;

    @NonNull
    public final EditText stateInput;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final EditText streetInput;

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final LottieAnimationView loadingAnimation;

    @NonNull
    public final EditText zipInput;

    @NonNull
    public final AppCompatButton saveButton;

    /**
     * Most parameters share the type EditText, so arguments passed in the wrong order still
     * compile and silently bind the wrong inputs; callers must follow this exact order. Nothing is
     * inflated, looked up or checked here.
     */
    public AddressFormBinding(@NonNull FrameLayout root, @NonNull EditText cityInput,
            @NonNull EditText countryInput, @NonNull EditText emailInput,
            @NonNull EditText nameInput, @NonNull AppCompatImageView photoView,
            @NonNull EditText noteInput, @NonNull EditText phoneInput,
            @NonNull EditText postalInput, @NonNull EditText stateInput,
            @NonNull LinearLayout footerLayout, @NonNull TextView footerText,
            @NonNull EditText streetInput, @NonNull LinearLayout headerLayout,
            @NonNull TextView titleText, @NonNull LottieAnimationView loadingAnimation,
            @NonNull EditText zipInput, @NonNull AppCompatButton saveButton) {
        this.root = root;
        this.cityInput = cityInput;
        this.countryInput = countryInput;
        this.emailInput = emailInput;
        this.nameInput = nameInput;
        this.photoView = photoView;
        this.noteInput = noteInput;
        this.phoneInput = phoneInput;
        this.postalInput = postalInput;
        this.stateInput = stateInput;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
        this.streetInput = streetInput;
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        this.loadingAnimation = loadingAnimation;
        this.zipInput = zipInput;
        this.saveButton = saveButton;
    }

    /**
     * Returns the outer FrameLayout rather than any inner view; this is the view to add to a
     * window or return from a fragment.
     */
    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

}
