package app.profile;

import android.view.View;

import app.ui2.ChildClickHandler;
import com.telraren.ui.profile.fragments.BillingAddressFragment;

public final class BillingAddressClickListener implements ChildClickHandler {
    public final BillingAddressFragment fragment;

    public BillingAddressClickListener(BillingAddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChildClick(int position, View view) {
        // Forwards only the clicked position to the fragment's makeCurrent; the clicked
        // view is not used.
        fragment.makeCurrent(position);
    }
}
