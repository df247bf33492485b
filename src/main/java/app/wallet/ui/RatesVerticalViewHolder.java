/*
 * Holds the vertical rates bar and the container of one rates row, both found by id once when the
 * holder is created.
 */
package app.wallet.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.telraren.R;
import com.telraren.ui.custom.rates.RatesVerticalView;

public final class RatesVerticalViewHolder extends RecyclerView.ViewHolder {
    public final RatesVerticalView ratesBar;
    public final LinearLayout ratesContainer;

    public RatesVerticalViewHolder(View itemView) {
        super(itemView);

        // Each lookup returns null when the id is absent from the layout.
        ratesBar = itemView.findViewById(R.id.v_rates_bar);
        ratesContainer = itemView.findViewById(R.id.v_rates_container);
    }
}
