/*
 * Lists transactions in pages of up to PAGINATION_SIZE from the GET_TRANSACTIONS web service. The
 * adapter and the scroll listener are built in onCreate, so they outlive view recreation.
 * onViewCreated reattaches them and fetches only when the adapter is empty. Each request starts at
 * the adapter's current count. handleTransactions turns every item's type and sum into display
 * strings before appending it. The swipe-refresh layout has its gesture disabled and serves only
 * as a loading spinner.
 */
package com.dalsaren.clashot.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.fragments.transactions.Transaction;
import com.dalsaren.clashot.fragments.transactions.TransactionsAdapter;
import com.dalsaren.clashot.gson.request.GetTransactionsRequest;
import com.dalsaren.clashot.gson.response.ResponseWrapper;
import com.dalsaren.clashot.network.ClashotError;
import com.dalsaren.clashot.network.VolleyRequestManager;
import com.dalsaren.clashot.utils.PaginationScrollListener;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class FragmentTransactions extends BaseFragment {

	/**
	 * Assigned directly by FragmentTransactions$$InjectAdapter, so it stays non-private.
	 */
	@Inject VolleyRequestManager volleyRequestManager;

	private static final int PAGINATION_SIZE = 100;
	private TransactionsAdapter adapter;
	private SwipeRefreshLayout srl_transactions;
	private ListView mListView;
	private View header;
	private PaginationScrollListener paginationScrollListener;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created once per fragment instance, so loaded rows survive the view being destroyed and
		// rebuilt.
		adapter = new TransactionsAdapter(getActivity());
		paginationScrollListener = new PaginationScrollListener() {
			@Override
			protected void loadMore(final int offset) {
				// The offset argument is ignored; getTransactionsRequest derives the offset from
				// adapter.getCount(). The null check skips loads before the first view exists.
				if (mListView != null) {
					getTransactionsRequest();
				}
			}

			@Override
			protected int getHeaderViewsCount() {
				// Lets the listener leave the one-pixel header out of its item arithmetic; reports
				// 0 before the list exists.
				return mListView == null ? 0 : mListView.getHeaderViewsCount();
			}
		};
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		enableHomeButton();
		View view = inflater.inflate(R.layout.fragment_transactions, null);
		getActionBar().setTitle(R.string.Transactions);
		srl_transactions = (SwipeRefreshLayout) view.findViewById(R.id.srl_transactions);
		int[] colorScheme = App.getSwipeRefreshColorScheme();
		srl_transactions.setColorScheme(colorScheme[0], colorScheme[1], colorScheme[2], colorScheme[3]);
		// Disables pull-to-refresh, while setRefreshing can still show the spinner during
		// requests.
		srl_transactions.setEnabled(false);

		mListView = (ListView) view.findViewById(R.id.listView);

		// adding header for transactions list
		header = new View(getActivity());
		// A 1-pixel-high black line shown above the first row; added as not selectable so it
		// ignores taps.
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
		header.setBackgroundColor(getResources().getColor(android.R.color.black));
		// Added here, before onViewCreated calls setAdapter; older platform versions reject header
		// views added after an adapter is set.
		mListView.addHeaderView(header, null, false);

		return view;
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mListView.setAdapter(adapter);
		mListView.setOnScrollListener(paginationScrollListener);

		// Only the first view fetches. A rebuilt view reuses the rows the adapter already holds.
		if (adapter.isEmpty()) {
			getTransactionsRequest();
		}
	}

	private void getTransactionsRequest() {
		// Cleared again in both the success and the error callback.
		srl_transactions.setRefreshing(true);

		// The body asks for the next page after what is loaded, e.g. with 100 rows present it
		// sends offset 100 and size 100.
		volleyRequestManager.makeRequest(VolleyRequestManager.WebService.GET_TRANSACTIONS)
				.response(Transaction.LIST_TYPE, new Response.Listener<ResponseWrapper<List<Transaction>>>() {
					@Override
					public void onResponse(ResponseWrapper<List<Transaction>> response) {
						// Skips work if the fragment was detached before the reply arrived.
						if (!isAdded()) {
							return;
						}

						handleTransactions(response.data);
						srl_transactions.setRefreshing(false);
					}
				}).error(new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (!isAdded()) {
							return;
						}

						srl_transactions.setRefreshing(false);

						// Uses the server's errorText when present; otherwise it falls back to the
						// generic no-internet message.
						if (error instanceof ClashotError && ((ClashotError) error).errorText != null)
							Toast.makeText(getActivity(), ((ClashotError) error).errorText, Toast.LENGTH_LONG).show();
						else
							Toast.makeText(getActivity(), getString(R.string.internet_not_available), Toast.LENGTH_LONG).show();
					}
				}).tag(FragmentTransactions.class).post(new GetTransactionsRequest(adapter.getCount(), PAGINATION_SIZE),
						GetTransactionsRequest.TYPE);
	}

	private void handleTransactions(List<Transaction> response) {
		// mark each transaction as profit or expense and format its sum
		for (Transaction transaction : response) {
			// Must run before the next line, which replaces the raw "credit" value with a
			// localized label that no longer matches.
			transaction.isProfit = transaction.type.equals("credit");
			transaction.type = transaction.type.equals("credit") ? getString(R.string.Income) : getString(R.string.Expense);
			// summ arrives as a numeric string, e.g. "12.5" becomes "$ 12.50"; a non-numeric value
			// makes Float.parseFloat throw NumberFormatException.
			transaction.summ = String.format(Locale.US, "$ %.2f", Float.parseFloat(transaction.summ));
		}

		// Appends rather than replaces, so pages accumulate in load order.
		adapter.addAll(response);

		// remove header for transactions list
		if (adapter.getCount() == 0) {
			// Runs only when nothing at all has been loaded, so an empty list shows no stray line.
			mListView.removeHeaderView(header);
		}

	}

	@Override
	public boolean isActivityMenuVisible() {
		return true;
	}
}
