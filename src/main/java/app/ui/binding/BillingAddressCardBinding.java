/*
 * Binds a billing address card to a ProfileBillingAddress: it shows the formatted address in one
 * text view and shows another text view only when the address is the main one. setVariable stores
 * the address and sets a dirty bit, invalidateAll sets the full rebind bit, and both request a
 * rebind. The rebind later runs executeBindings, which takes and clears the bits under the object
 * lock and updates the views. The dirty bits are the only state shared between these methods, and
 * every access to them is synchronized.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.telraren.R;
import com.telraren.models.ProfileBillingAddress;
import com.telraren.ui.custom.CustomShadowView;
import com.google.android.material.card.MaterialCardView;

public final class BillingAddressCardBinding extends BillingAddressBinding {
    // Maps view ids to their slot in the bindings array.
    @Nullable
    public static final SparseIntArray viewIdToIndex = new SparseIntArray();
    // Bit 0: billing address changed, bit 1: full rebind requested.
    public long dirtyFlags = -1;

    static {
        // Ids 3 to 7 are mapped here; slots 0 to 2 of the eight slot array are filled without an
        // id entry and are the card and two text views passed to the superclass.
        viewIdToIndex.put(R.id.container, 3);
        viewIdToIndex.put(R.id.icon, 4);
        viewIdToIndex.put(R.id.editShader, 5);
        viewIdToIndex.put(R.id.editButton, 6);
        viewIdToIndex.put(R.id.spacer, 7);
    }

    public BillingAddressCardBinding(@NonNull View root, @Nullable DataBindingComponent component) {
        // The count 8 must cover the highest slot index used, which is 7.
        this(component, root, ViewDataBinding.mapBindings(component, root, 8, (ViewDataBinding.IncludedLayouts) null, viewIdToIndex));
    }

    private BillingAddressCardBinding(@Nullable DataBindingComponent component, @NonNull View root, Object[] bindings) {
        super(component, root, (MaterialCardView) bindings[0], (ConstraintLayout) bindings[3], (TextView) bindings[2], (AppCompatButton) bindings[6], (CustomShadowView) bindings[5], (AppCompatImageView) bindings[4], (TextView) bindings[1]);
        // The tags on these three views are cleared before the root is tagged with this binding.
        this.card.setTag((Object) null);
        this.text.setTag((Object) null);
        this.subtitle.setTag((Object) null);
        setRootTag(root);
        // Marks everything dirty and schedules the first pass, so the card shows its initial state
        // even before an address is set.
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        int childViewVisibility;
        String subtitleText;
        boolean main;
        long dirtyFlags;
        // The bits are copied and reset under the lock, so a change arriving while the views are
        // updated sets fresh bits and is handled in a later pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ProfileBillingAddress address = this.billingAddress;
        // The mask 3 keeps bit 0 (address changed) and bit 1 (full rebind); either one means both
        // views must be refreshed.
        long dirtyFlags2 = dirtyFlags & 3;
        if (dirtyFlags2 != 0) {
            // A null address yields a null subtitle and main false, so the subtitle is cleared and
            // the other text view is hidden.
            if (address != null) {
                subtitleText = address.formatAddress();
            } else {
                subtitleText = null;
            }
            if (address != null) {
                main = address.getMain();
            } else {
                main = false;
            }
            if (dirtyFlags2 != 0) {
                if (main) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
            // 0 is View.VISIBLE and 8 is View.GONE; a non-main address such as one with getMain()
            // false gives 8, so the view is removed from layout.
            childViewVisibility = main ? 0 : 8;
        } else {
            subtitleText = null;
            childViewVisibility = 0;
        }
        if ((dirtyFlags & 3) != 0) {
            this.text.setVisibility(childViewVisibility);
            TextViewBindingAdapter.setText(this.subtitle, subtitleText);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the initial full rebind bit.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; the value 2 alone still passes the mask 3 in
            // executeBindings, so one full pass refreshes both views.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The address is not observed for field changes, so edits inside the same address object
        // show only after it is set again or everything is invalidated.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object object) {
        // Only variable id 1 is handled; any other id returns false so the caller knows it was not
        // taken. An object of another type here throws ClassCastException.
        if (1 != variableId) {
            return false;
        }
        this.billingAddress = (ProfileBillingAddress) object;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // Notifies listeners of property 1 before scheduling the rebind that refreshes the views.
        notifyPropertyChanged(1);
        super.requestRebind();
        return true;
    }
}
