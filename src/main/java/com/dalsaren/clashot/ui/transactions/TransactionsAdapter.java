/*
 * Binds Transaction items to rows of the lv_item_transaction layout in a list view. The adapter
 * starts from an empty list that callers fill with addAll. Each row caches its three TextViews in
 * a ViewHolder stored in its tag, so recycled rows skip the lookups. The amount is tinted green or
 * red according to isProfit, using colors resolved once in the constructor.
 */
package com.dalsaren.clashot.ui.transactions;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalsaren.clashot.R;

import java.util.ArrayList;

public class TransactionsAdapter extends ArrayAdapter<Transaction> {

    private final Context context;

    private static final int ITEM_LAYOUT = R.layout.lv_item_transaction;

    /**
     * Resolved once per adapter from resources, so getView only applies them.
     */
    private final int GREEN, RED;

    public TransactionsAdapter(Context context) {
        super(context, ITEM_LAYOUT, new ArrayList<Transaction>());
        this.context = context;
        GREEN = context.getResources().getColor(R.color.transaction_sum_green);
        RED = context.getResources().getColor(R.color.transaction_sum_red);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its views cached only when no recycled view is offered; a recycled
        // view reuses the holder already in its tag.
        if (convertView == null) {
            convertView = View.inflate(context, ITEM_LAYOUT, null);
            holder = new ViewHolder();
            holder.date = (TextView) convertView.findViewById(R.id.transaction_date);
            holder.type = (TextView) convertView.findViewById(R.id.transaction_type);
            holder.summ = (TextView) convertView.findViewById(R.id.transaction_summ);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Transaction transaction = getItem(position);
        holder.date.setText(transaction.date);
        holder.type.setText(transaction.type);
        holder.summ.setText(transaction.summ);

        // Both branches set a color because a recycled row may still carry the other color from
        // its previous item.
        if (transaction.isProfit) {
            holder.summ.setTextColor(GREEN);
        } else {
            holder.summ.setTextColor(RED);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView date;
        TextView type;
        TextView summ;
    }

}
