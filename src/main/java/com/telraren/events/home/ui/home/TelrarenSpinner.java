/*
 * Spinner that tells an optional listener when its dropdown opens and closes. A click marks it
 * opened and notifies before the dropdown shows. The next time the window regains focus while it
 * is opened counts as the dropdown closing, which resets the flag and notifies.
 */
package com.telraren.events.home.ui.home;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TelrarenSpinner extends androidx.appcompat.widget.AppCompatSpinner {

    public boolean opened = false;

    public SpinnerEventsListener spinnerEventsListener;

    public TelrarenSpinner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public interface SpinnerEventsListener {

        void onDropdownOpened();

        void onDropdownClosed();
    }

    @Override
    public final boolean performClick() {
        opened = true;

        if (spinnerEventsListener != null) spinnerEventsListener.onDropdownOpened();

        return super.performClick();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        // The dropdown popup takes focus from the window, so focus returning while opened means it
        // closed; the flag keeps unrelated focus gains from firing onDropdownClosed.
        if (opened && hasFocus) {
            opened = false;

            if (spinnerEventsListener != null) spinnerEventsListener.onDropdownClosed();
        }
    }

    @Override
    public final void setSelection(int position, boolean animate) {
        super.setSelection(position, animate);

        requestLayout();
    }

    public void setSpinnerEventsListener(SpinnerEventsListener spinnerEventsListener) {
        this.spinnerEventsListener = spinnerEventsListener;
    }
}
