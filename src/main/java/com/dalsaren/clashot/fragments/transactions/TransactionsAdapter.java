/*
 * Adapts Transaction objects to rows built from lv_item_transaction, showing date, type and sum,
 * with the sum green when isProfit is true and red otherwise. The adapter starts empty, and each
 * row keeps a ViewHolder in its tag so recycled rows skip the view lookups.
 */
package com.dalsaren.clashot.fragments.transactions;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalsaren.clashot.R;

import java.util.ArrayList;

public class TransactionsAdapter extends ArrayAdapter<Transaction> {
	
	private final static int ITEM_LAYOUT = R.layout.lv_item_transaction;
	
	private final Context context;
	private final int GREEN;
	private final int RED;

	
	
	public TransactionsAdapter(Context context) {
		super(context, ITEM_LAYOUT, new ArrayList<Transaction>());
		this.context = context;
		
		// Both colors are resolved once here, so getView does no resource lookup per row.
		GREEN = context.getResources().getColor(R.color.transaction_summ_green);
		RED = context.getResources().getColor(R.color.transaction_summ_red);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// A new row is inflated and its three TextViews looked up once; a recycled row reuses the
		// holder stored as its tag.
		if (convertView == null) {
			convertView = View.inflate(context, ITEM_LAYOUT, null);
			holder = new ViewHolder();
			holder.date = (TextView) convertView.findViewById(R.id.transaction_date);
			holder.type = (TextView) convertView.findViewById(R.id.transaction_type);
			holder.summ = (TextView) convertView.findViewById(R.id.transaction_summ);
			convertView.setTag(holder);
			
		} else
			holder = (ViewHolder) convertView.getTag();
		
		Transaction transaction = getItem(position);
		holder.date.setText(transaction.date);
		holder.type.setText(transaction.type);
		holder.summ.setText(transaction.summ);
		
		// The color is set on both branches, so a recycled row never keeps the color of the
		// transaction it showed before.
		if(transaction.isProfit)
			holder.summ.setTextColor(GREEN);
		else
			holder.summ.setTextColor(RED);

		
		return convertView;
	}
	
	private class ViewHolder {
		TextView date;
		TextView type;
		TextView summ;
	}
	
}
