/*
 * Shows the user's balance, amount withdrawn, photos sent and photos accepted, loaded from the
 * server each time the fragment resumes. onResume either starts the GET_USER_STATS request or,
 * when offline, shows the table and a toast. The request is tagged with this class, and onPause
 * cancels requests under that tag. The response and error callbacks restore the table and hide the
 * progress circle only while the fragment is added. volleyRequestManager has to be injected
 * through the generated adapter before onResume runs. The transactions button posts an
 * OnChangeFragmentEvent that names TransactionsFragment.
 */
package com.dalsaren.clashot.ui.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.databinding.FragmentStatisticsBinding;
import com.dalsaren.clashot.events.refactored.OnChangeFragmentEvent;
import com.dalsaren.clashot.net.ClashotError;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.response.GetUserStatsResponse;
import com.dalsaren.clashot.ui.transactions.TransactionsFragment;
import com.dalsaren.clashot.utils.BlockingOnClickListener;
import com.dalsaren.clashot.utils.NetworkUtils;

import java.util.Locale;

import javax.inject.Inject;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;

public class StatisticsFragment extends BaseFragment {
    private FragmentStatisticsBinding viewBinding;
    /**
     * Package-private so the generated inject adapter in this package can assign it directly.
     */
    @Inject
    VolleyRequestManager volleyRequestManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_statistics, container, false);

        viewBinding.toolbar.setNavigationIcon(com.dalsaren.clashot.R.drawable.ic_arrow_back_white_24dp);
        viewBinding.toolbar.setNavigationOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                if (isAdded() && getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        viewBinding.toolbar.setTitle(com.dalsaren.clashot.R.string.Statistics);

        viewBinding.transactionsButton.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                App.BUS.post(new OnChangeFragmentEvent(TransactionsFragment.class));
            }
        });

        return viewBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        // When offline, the table is shown with whatever values it already holds, and no request
        // is made.
        if (NetworkUtils.isInternetConnection(getActivity())) {
            getStatisticsRequest();
        } else {
            viewBinding.statisticsTable.setVisibility(View.VISIBLE);
            viewBinding.progressCircle.setVisibility(View.GONE);
            Toast.makeText(getActivity(), R.string.internet_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    private void getStatisticsRequest() {
        // INVISIBLE, unlike GONE, keeps the table's layout space while the progress circle is
        // shown.
        viewBinding.statisticsTable.setVisibility(View.INVISIBLE);
        viewBinding.progressCircle.setVisibility(View.VISIBLE);

        // The tag set on this request is the key that onPause later passes to cancel.
        volleyRequestManager.<ResponseWrapper<GetUserStatsResponse>>makeRequest(VolleyRequestManager.WebService.GET_USER_STATS)
                .response(GetUserStatsResponse.TYPE, (response) -> {
                    // The response can arrive after the fragment is detached; then nothing is
                    // updated.
                    if (isAdded()) {
                        viewBinding.statisticsTable.setVisibility(View.VISIBLE);
                        viewBinding.progressCircle.setVisibility(View.GONE);
                        handleUserStats(response.data);
                    }
                })
                .error(error -> {
                    if (isAdded()) {
                        viewBinding.statisticsTable.setVisibility(View.VISIBLE);
                        viewBinding.progressCircle.setVisibility(View.GONE);

                        // Prefers the server's error text; any other failure, or a ClashotError
                        // without text, shows the generic no-internet message.
                        if (error instanceof ClashotError && ((ClashotError) error).errorText != null) {
                            Toast.makeText(getActivity(), ((ClashotError) error).errorText, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.internet_not_available), Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .tag(StatisticsFragment.class)
                .post();
    }

    private void handleUserStats(GetUserStatsResponse response) {
        // Locale.US fixes the decimal point, so a balance of 12.5 is shown as "$ 12.50".
        viewBinding.balanceValue.setText(String.format(Locale.US, "$ %.2f", response.balance));
        viewBinding.withdrawnValue.setText(String.format(Locale.US, "$ %.2f", response.spent));
        viewBinding.photosSentNumber.setText(String.valueOf(response.photos));
        viewBinding.photosAcceptedNumber.setText(String.valueOf(response.photosInDP));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops pending stats requests when the fragment pauses, so callbacks do not arrive while
        // it is in the background.
        volleyRequestManager.cancel(StatisticsFragment.class);
    }
}
