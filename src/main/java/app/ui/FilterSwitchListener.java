/*
 * Adapts a SwitchView check change to a Kotlin callback that receives the bound location item and
 * the new checked state.
 */
package app.ui;

import com.telraren.ui.custom.generic.SwitchView;

import app.events.location.LocationListItem;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import timber.log.Timber;

public final class FilterSwitchListener implements SwitchView.OnCheckedChangeListener {

    public final Function2<LocationListItem, Boolean, Unit> onCheckedChanged;
    public final LocationListItem                           filter;

    public FilterSwitchListener(LocationListItem filter, Function2<? super LocationListItem, ? super Boolean, Unit> onCheckedChanged) {
        this.filter = filter;
        // The cast drops the wildcards so the callback can be stored with exact type parameters;
        // it only ever receives these two argument types.
        this.onCheckedChanged = (Function2<LocationListItem, Boolean, Unit>) onCheckedChanged;
    }

    @Override
    public void onCheckedChanged(boolean isChecked) {
        Timber.d("FilterLocationFragment onCheckedChanged");
        // The change is forwarded only when the item's getCurrentLocation is true; otherwise it is
        // logged and dropped.
        if (filter.getCurrentLocation()) onCheckedChanged.invoke(filter, isChecked);
    }
}
