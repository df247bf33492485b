/*
 * Wraps an observer so that only the first value emitted by the LiveData reaches the delegate;
 * after forwarding it, the wrapper unregisters itself.
 */
package app.nav;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.chat.ui.ChatWishlistObserver;

/** Passes one change to the delegate and then stops observing. */
public final class OneShotObserver implements Observer<Object> {

	public final Observer<Object> delegate;
	public final LiveData<Object> liveData;

	@Override
	public void onChanged(Object item) {
		// The delegate runs before removal, so an exception it throws leaves this observer
		// registered.
		delegate.onChanged(item);
		liveData.removeObserver(this);
	}

	@SuppressWarnings("unchecked")
	public OneShotObserver(MutableLiveData source, ChatWishlistObserver delegate) {
		this.delegate = delegate;
		this.liveData = source;
	}

}
