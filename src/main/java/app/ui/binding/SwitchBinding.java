/*
 * Pushes a ProfileNotification's title, description and active flag into two TextViews and a
 * SwitchView through data binding. setVariable stores the model and invalidateAll marks everything
 * stale; both set bits in mDirtyFlags and request a rebind. executeBindings then reads and clears
 * the flags under the instance lock and refreshes the views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.exchange.ProfileNotification;

import com.telraren.ui.custom.generic.SwitchView;

public final class SwitchBinding extends SwitchSettingsBinding {
  /**
   * Bit 0x1 marks the model variable as changed, and 0x2 marks a full invalidation. Starting at -1
   * sets every bit until the constructor's invalidateAll replaces the value with 0x2.
   */
  public long mDirtyFlags = -1L;

  public SwitchBinding(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, null));
  }

  private SwitchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root
        , (SwitchView) bindings[1]
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        );
    // Clears the tags mapBindings used to find these views, including the root layout in slot 0.
    this.switchView.setTag(null);
    this.titleText.setTag(null);
    ((ConstraintLayout) bindings[0]).setTag(null);
    this.subtitleText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // This assigns rather than ORs, but 0x2 alone still falls inside the 0x3 mask that
        // executeBindings tests, so every view is refreshed.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (1 == variableId) {
      this.viewModel = (ProfileNotification) variable;
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      notifyPropertyChanged(1);
      super.requestRebind();
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so every field change returns false and never schedules
    // a rebind.
    switch (localFieldId) {
        case 0 :
            return false;
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    String viewModelTitle = null;
    String viewModelDescription = null;
    ProfileNotification viewModel = this.viewModel;
    boolean viewModelActive = false;

    // Either dirty bit triggers a full refresh: after setVariable, 0x1 & 0x3 = 1, and after
    // invalidateAll, 0x2 & 0x3 = 2. A null model leaves both texts null and the switch unchecked.
    if ((dirtyFlags & 0x3L) != 0) {
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                    // read viewModel.description
                    viewModelDescription = viewModel.getDescription();
                    // read viewModel.active
                    viewModelActive = viewModel.getActive();
                }
    }
    if ((dirtyFlags & 0x3L) != 0) {
        this.switchView.setChecked(viewModelActive);
        TextViewBindingAdapter.setText(this.titleText, viewModelDescription);
        TextViewBindingAdapter.setText(this.subtitleText, viewModelTitle);
    }
  }
}
