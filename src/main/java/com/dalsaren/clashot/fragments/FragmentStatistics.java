/*
 * Shows a statistics screen filled from the GET_USER_STATS web service. onCreateView inflates the
 * layout once and hands the same view back on later calls. onResume either starts the request or,
 * with no connection, shows the table as it stands with a toast. The response callback swaps the
 * progress circle for the table and writes each value into its text view. Requests carry the class
 * as their tag, so onPause can cancel any still in flight. Tapping the transactions row only posts
 * an event on the app bus.
 */
package com.dalsaren.clashot.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.events.refactored.OnTransactionsClickEvent;
import com.dalsaren.clashot.gson.response.GetUserStatsResponse;
import com.dalsaren.clashot.gson.response.ResponseWrapper;
import com.dalsaren.clashot.network.ClashotError;
import com.dalsaren.clashot.network.VolleyRequestManager;
import com.dalsaren.clashot.utils.NetworkUtils;

import java.util.Locale;

import javax.inject.Inject;

public class FragmentStatistics extends BaseFragment {

	/**
	 * Set by FragmentStatistics$$InjectAdapter, which assigns the field directly, so it cannot be
	 * private.
	 */
	@Inject VolleyRequestManager volleyRequestManager;

	/**
	 * Cached root view; keeping it means the found child views and the click listener survive each
	 * new onCreateView call.
	 */
	private View mLayoutView;
	private View statisticsTable;
	private View progressCircle;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		enableHomeButton();
		getActionBar().setTitle(R.string.Statistics);

		View view;

		// A reused view can still be attached to the previous container; detaching it first avoids
		// the exception Android throws when a child that already has a parent is added again.
		if (mLayoutView != null) {
			view = mLayoutView;
			if (view.getParent() != null)
				((ViewGroup) view.getParent()).removeView(view);
		} else {
			view = inflater.inflate(R.layout.fragment_statistics, null);
			mLayoutView = view;

			statisticsTable = view.findViewById(R.id.statisticsTable);
			progressCircle = view.findViewById(R.id.progressCircle);

			((RelativeLayout) view.findViewById(R.id.transactionsButton)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only posts OnTransactionsClickEvent; whichever bus subscriber receives it
					// decides what to show.
					App.BUS.post(new OnTransactionsClickEvent());
				}
			});
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// onResume runs every time the fragment returns to the foreground, so the statistics are
		// fetched again each time. Offline, the table keeps whatever values it already holds:
		// layout defaults at first, or the last result.
		if (NetworkUtils.connectionAvailable(getActivity())) {
			getStatisticsRequest();
		} else {
			statisticsTable.setVisibility(View.VISIBLE);
			progressCircle.setVisibility(View.GONE);
			Toast.makeText(getActivity(), R.string.internet_not_available, Toast.LENGTH_SHORT).show();
		}
	}

	private void getStatisticsRequest() {
		// INVISIBLE rather than GONE keeps the table's space in the layout while the circle is
		// shown.
		statisticsTable.setVisibility(View.INVISIBLE);
		progressCircle.setVisibility(View.VISIBLE);

		volleyRequestManager.makeRequest(VolleyRequestManager.WebService.GET_USER_STATS)
				.response(GetUserStatsResponse.TYPE, new Response.Listener<ResponseWrapper<GetUserStatsResponse>>() {
					@Override
					public void onResponse(ResponseWrapper<GetUserStatsResponse> response) {
						// The reply can arrive after the fragment has been detached; getActivity()
						// then returns null, so nothing is touched.
						if (!isAdded()) {
							return;
						}

						statisticsTable.setVisibility(View.VISIBLE);
						progressCircle.setVisibility(View.GONE);

						handleUserStats(response.data);
					}
				}).error(new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (!isAdded()) {
							return;
						}

						statisticsTable.setVisibility(View.VISIBLE);
						progressCircle.setVisibility(View.GONE);

						// Shows the server's errorText only for a ClashotError that carries one;
						// any other error, including a ClashotError with null text, gets the
						// generic no-internet message.
						if (error instanceof ClashotError && ((ClashotError) error).errorText != null)
							Toast.makeText(getActivity(), ((ClashotError) error).errorText, Toast.LENGTH_LONG).show();
						else
							Toast.makeText(getActivity(), getString(R.string.internet_not_available), Toast.LENGTH_LONG).show();
					}
				}).tag(FragmentStatistics.class).post();
	}

	/**
	 * Money values are formatted with Locale.US so the separator is always a dot, e.g. a balance
	 * of 12.5 becomes "$ 12.50"; counts are written as plain integers.
	 */
	private void handleUserStats(GetUserStatsResponse response) {
		((TextView) getView().findViewById(R.id.balanceValue)).setText(String.format(Locale.US, "$ %.2f", response.balance));
		((TextView) getView().findViewById(R.id.withdrawnValue)).setText(String.format(Locale.US, "$ %.2f", response.spent));
		((TextView) getView().findViewById(R.id.earnedValue)).setText(String.format(Locale.US, "$ %.2f", response.received));
		((TextView) getView().findViewById(R.id.reportsNumber)).setText(Integer.toString(response.totalReports));
		((TextView) getView().findViewById(R.id.reportsSentNumber)).setText(Integer.toString(response.approvedReports));
		((TextView) getView().findViewById(R.id.photosSentNumber)).setText(Integer.toString(response.photos));
		((TextView) getView().findViewById(R.id.photosAcceptedNumber)).setText(Integer.toString(response.photosInDP));
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cancels by the same tag set in getStatisticsRequest, so a pending request does not
		// deliver after the pause.
		volleyRequestManager.cancel(FragmentStatistics.class);
	}

	@Override
	public boolean isActivityMenuVisible() {
		return true;
	}
}
