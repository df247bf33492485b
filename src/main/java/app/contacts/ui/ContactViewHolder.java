/*
 * Holds the views of one contact row together with the row's list type and the two callbacks the
 * row reports through. The constructor looks up every child view by id once, and loadImage is then
 * called on each bind to fill the contact icon through Glide.
 */
package app.contacts.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.telraren.R;
import com.telraren.contacts.model.ContactDetailsListItem.ContactDetailsItem;
import com.telraren.contacts.model.ContactListType;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import app.kotlin.util.DimensionUtils;

public final class ContactViewHolder extends RecyclerView.ViewHolder {
    public final Function1<ContactDetailsItem, Unit> onItemClick;
    public final Function3<ContactDetailsItem, Boolean, Integer, Unit> onItemAction;
    public final View itemContainer;
    public final View gradientView;
    public final View headerView;
    public final ImageView headerIcon;
    public final TextView headerText;
    public final View backgroundView;
    public final ImageView contactIcon;
    public final ImageView registeredIcon;
    public final TextView nameText;

    public final TextView detailsText;
    public final View actionLayout;
    public final AppCompatButton actionButton;
    public final View disabledShadow;

    public final ImageView pickIcon;
    public final ImageView rightArrow;

    public final View contactGradient;

    public final ContactListType listType;

    public ContactViewHolder(View itemView, ContactListType listType,
            Function1<? super ContactDetailsItem, Unit> onItemClick,
            Function3<? super ContactDetailsItem, ? super Boolean, ? super Integer, Unit> onItemAction) {
        super(itemView);
        this.listType = listType;
        // The casts narrow the wildcard parameter types to exact ones. Generics are erased, so
        // nothing is checked at runtime and the function passed in is stored as is.
        this.onItemClick = (Function1<ContactDetailsItem, Unit>) onItemClick;
        this.onItemAction = (Function3<ContactDetailsItem, Boolean, Integer, Unit>) onItemAction;
        // findViewById returns null for an id that the inflated layout lacks, and the field then
        // stays null.
        itemContainer = itemView.findViewById(R.id.contact_item_container);
        gradientView = itemView.findViewById(R.id.v_gradient);
        headerView = itemView.findViewById(R.id.v_header);
        headerIcon = itemView.findViewById(R.id.ic_header);
        headerText = itemView.findViewById(R.id.tv_header);
        backgroundView = itemView.findViewById(R.id.v_item_background);
        contactIcon = itemView.findViewById(R.id.iv_contact_icon);
        registeredIcon = itemView.findViewById(R.id.iv_registered_icon);
        nameText = itemView.findViewById(R.id.tv_name);
        detailsText = itemView.findViewById(R.id.tv_details);
        actionLayout = itemView.findViewById(R.id.btn_action_layout);
        // The button is searched for only inside actionLayout, so this line throws
        // NullPointerException if the layout has no btn_action_layout.
        actionButton = actionLayout.findViewById(R.id.btn_action);
        disabledShadow = itemView.findViewById(R.id.btn_action_layout_disabled_shadow);
        pickIcon = itemView.findViewById(R.id.iv_pick_item);
        rightArrow = itemView.findViewById(R.id.iv_right_arrow);
        contactGradient = itemView.findViewById(R.id.v_contact_gradient);
    }

    /**
     * Accepts any model Glide can load, such as a URL string, Uri or resource id. Passing itemView
     * to Glide.with ties the request to that view's lifecycle.
     */
    public final <T> void loadImage(T t) {
        RequestBuilder request = Glide.with(itemView).load(t);
        // Crops the image to fill the icon first and then rounds the corners, so the rounding
        // applies to the cropped result. The radius is 12 passed through DimensionUtils.dpToPx.
        MultiTransformation transformation = new MultiTransformation<>(new CenterCrop(), new RoundedCorners(DimensionUtils.dpToPx(12)));
        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) request.transform(transformation)).placeholder(R.drawable.contact_default)).error(R.drawable.contact_default)).into(contactIcon);
    }
}
