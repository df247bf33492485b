/*
 * Holds the rates bar and the paid, left, fee and full-price text views of one rates row. They are
 * found by id once in the constructor, so binding code can set them without repeating the lookups.
 */
package app.wallet.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telraren.R;
import com.telraren.ui.custom.rates.RatesView;

public final class RatesViewHolder extends RecyclerView.ViewHolder {
    public final RatesView ratesBar;
    public final TextView paidValue;
    public final TextView leftValue;
    public final TextView feeValue;
    public final TextView fullPriceValue;

    public RatesViewHolder(View itemView) {
        super(itemView);
        ratesBar = itemView.findViewById(R.id.v_rates_bar);
        paidValue = itemView.findViewById(R.id.tv_paid_value);
        leftValue = itemView.findViewById(R.id.tv_left_value);
        feeValue = itemView.findViewById(R.id.tv_fee_value);
        fullPriceValue = itemView.findViewById(R.id.tv_full_price_value);
    }
}
