/*
 * Maps layout resource ids and view tags to generated ViewDataBinding classes for two layouts.
 * LAYOUT_IDS turns a resource id into a local constant. getDataBinder checks the root view's tag
 * against the expected string for that layout and builds a BillingAddressCardBinding or a
 * SwitchBinding. LayoutTagIds supports the reverse lookup from tag to resource id, and
 * collectDependencies adds the base adapters library mapper.
 */
package com.telraren;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.binding.BillingAddressCardBinding;
import app.ui.binding.SwitchBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

	/**
	 * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
	 * marks a layout this mapper does not know.
	 */
	private static final int LAYOUT_ITEMBILLINGADDRESS = 1;
	private static final int LAYOUT_ITEMNOTIFICATIONSETTING = 2;
	public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(2);
	static
	{
		LAYOUT_IDS.put(R.layout.item_billing_address, LAYOUT_ITEMBILLINGADDRESS);
		LAYOUT_IDS.put(R.layout.item_notification_setting, LAYOUT_ITEMNOTIFICATIONSETTING);
	}

	@Override
	public final List<DataBinderMapper> collectDependencies() {
		final ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
		result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
		return result;
	}

	@Override
	public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
		// Unknown layout ids give 0, skip the block and fall through to the null return.
		final int localizedLayoutId = LAYOUT_IDS.get(layoutId);
		if(localizedLayoutId > 0) {
			final Object tag = view.getTag();
			if(tag == null) {
				throw new RuntimeException("view must have a tag");
			}
			switch(localizedLayoutId) {
				case  LAYOUT_ITEMBILLINGADDRESS: {
					// For a known layout, a tag that does not match the expected string throws
					// instead of returning null.
					if ("layout/item_billing_address_0".equals(tag)) {
						return new BillingAddressCardBinding(view, bindingComponent);
					}
					throw new IllegalArgumentException("The tag for item_billing_address is invalid. Received: " + tag);
				}
				case  LAYOUT_ITEMNOTIFICATIONSETTING: {
					if ("layout/item_notification_setting_0".equals(tag)) {
						return new SwitchBinding(view, bindingComponent);
					}
					throw new IllegalArgumentException("The tag for item_notification_setting is invalid. Received: " + tag);
				}
			}
		}
		return null;
	}

	@Override
	public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
		// A null or empty array returns null before any lookup.
		if(views == null || views.length == 0) {
			return null;
		}
		final int localizedLayoutId = LAYOUT_IDS.get(layoutId);
		if(localizedLayoutId > 0) {
			final Object tag = views[0].getTag();
			if(tag == null) {
				throw new RuntimeException("view must have a tag");
			}
			switch(localizedLayoutId) {
			}
		}
		return null;
	}

	@Override
	public final int getLayoutId(String tag) {
		if (tag == null) {
			return 0;
		}
		// Returns 0 for a null or unregistered tag; for example "layout/item_billing_address_0"
		// gives R.layout.item_billing_address.
		final Integer tmpVal = LayoutTagIds.LAYOUT_TAG_IDS.get(tag);
		return tmpVal == null ? 0 : tmpVal;
	}

	@Override
	public final String convertBrIdToString(int localId) {
		// Returns null for any id other than 0 and 1.
		final String tmpVal = BrIdNames.BR_ID_NAMES.get(localId);
		return tmpVal;
	}

	public static final class BrIdNames {

		public static final SparseArray<String> BR_ID_NAMES = new SparseArray<String>(2);

		static {
			BR_ID_NAMES.put(0, "_all");
			BR_ID_NAMES.put(1, "item");
		}
	}

	public static final class LayoutTagIds {

		public static final HashMap<String, Integer> LAYOUT_TAG_IDS = new HashMap<String, Integer>(2);

		static {
			LAYOUT_TAG_IDS.put("layout/item_billing_address_0", R.layout.item_billing_address);
			LAYOUT_TAG_IDS.put("layout/item_notification_setting_0", R.layout.item_notification_setting);
		}
	}
}
