/*
 * TextWatcher that runs a Kotlin no-argument callback after every text change and ignores the
 * before and during notifications.
 */
package app.profile;

import android.text.Editable;
import android.text.TextWatcher;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class CallbackTextWatcher implements TextWatcher {
    public final Function0<Unit> callback;

    public CallbackTextWatcher(Function0<Unit> callback) {
        this.callback = callback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        /* no-op */
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        /* no-op */

    }

    @Override
    public void afterTextChanged(Editable s) {
        // This also runs for programmatic text changes. If the callback edits the same text, it
        // triggers this method again.
        callback.invoke();
    }
}
