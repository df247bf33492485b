/*
 * Copies an edit field's text into an EventRatingQuestion on every change by passing the whole
 * current text to setInput. The before-change and after-change hooks do nothing.
 */
package app.events.reviews;

import android.text.Editable;
import android.text.TextWatcher;

import com.telraren.events.model.EventRatingQuestion;

public final class EventRatingTextWatcher implements TextWatcher {

    public final EventRatingQuestion question;

    public EventRatingTextWatcher(EventRatingQuestion question) {this.question = question;}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String input = String.valueOf(s);
        question.setInput(input);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
