/*
 * Shows the user's transactions in a paged list with a pull-to-refresh indicator and an empty
 * state. The adapter is created once in onCreate and survives view recreation. The view binding, a
 * 1-pixel black header and an observer that mirrors adapter emptiness into the binding are rebuilt
 * in onCreateView; the observer is removed again in onDestroyView. A page is requested with the
 * current item count when the view is created with an empty adapter and whenever the scroll
 * listener asks for more. Results are reformatted for display and appended.
 */
package com.dalsaren.clashot.ui.transactions;

import android.database.DataSetObserver;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Toast;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.databinding.FragmentTransactionsBinding;
import com.dalsaren.clashot.net.ClashotError;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.request.GetTransactionsRequest;
import com.dalsaren.clashot.ui.fragments.BaseFragment;
import com.dalsaren.clashot.utils.BlockingOnClickListener;
import com.dalsaren.clashot.utils.PaginationScrollListener;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;

public class TransactionsFragment extends BaseFragment {

    private FragmentTransactionsBinding viewBinding;
    private TransactionsAdapter adapter;

    /**
     * Passed with adapter.getCount() to each GetTransactionsRequest, so once 100 items have
     * loaded, the next request is built with 100 and 100.
     */
    private static final int PAGINATION_SIZE = 100;

    @Inject
    VolleyRequestManager volleyRequestManager;

    private View header;

    private DataSetObserver emptyObserver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in onCreateView, so loaded items stay when the view is
        // destroyed and recreated.
        adapter = new TransactionsAdapter(getActivity());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_transactions, container, false);
        viewBinding.toolbar.setTitle(R.string.Transactions);
        viewBinding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        viewBinding.toolbar.setNavigationOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                if (isAdded() && getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        viewBinding.srlTransactions.setEnabled(true);

        // Updates the binding's empty flag every time the adapter's data changes, such as after
        // addAll in handleTransactions.
        emptyObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                Log.e("empty", "" + adapter.isEmpty());
                viewBinding.setIsEmpty(adapter.isEmpty());
            }
        };
        adapter.registerDataSetObserver(emptyObserver);

        header = new View(getActivity());
        header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        header.setBackgroundColor(getResources().getColor(android.R.color.black));
        // Added as a non-selectable header before setAdapter runs in onViewCreated;
        // handleTransactions removes it again if a load leaves the list empty.
        viewBinding.listView.addHeaderView(header, null, false);
        return viewBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewBinding.listView.setAdapter(adapter);
        viewBinding.listView.setOnScrollListener(new PaginationScrollListener() {

            @Override
            protected void loadMore(int offset) {
                // The listener's offset is not passed on; getTransactionsRequest derives its own
                // from adapter.getCount().
                getTransactionsRequest();
            }

            @Override
            protected int getHeaderViewsCount() {
                return viewBinding.listView.getHeaderViewsCount();
            }

        });
        // Loads only when empty, so a recreated view that still has kept items does not fetch the
        // first page again.
        if (adapter.isEmpty()) {
            getTransactionsRequest();
        }
    }

    @Override
    public void onDestroyView() {
        // The observer writes to viewBinding, which belongs to the view being destroyed. The null
        // check keeps a repeated call from unregistering it twice, which the observable would
        // reject.
        if (emptyObserver != null) {
            adapter.unregisterDataSetObserver(emptyObserver);
            emptyObserver = null;
        }
        super.onDestroyView();
    }

    private void getTransactionsRequest() {
        viewBinding.srlTransactions.setRefreshing(true);
        volleyRequestManager.<ResponseWrapper<List<Transaction>>>makeRequest(VolleyRequestManager.WebService.GET_TRANSACTIONS)
                .response(Transaction.LIST_TYPE, response -> {
                    // Callbacks may arrive after the fragment is detached, when viewBinding and
                    // getString must not be used, so both callbacks check isAdded first. On
                    // success the spinner stops only after the items are added.
                    if (isAdded()) {
                        handleTransactions(response.data);
                        viewBinding.srlTransactions.setRefreshing(false);
                    }
                }).error(error -> {
                    if (isAdded()) {
                        viewBinding.srlTransactions.setRefreshing(false);

                        // A ClashotError that carries server text shows that text; any other
                        // failure, or one without text, shows the no-internet message.
                        if (error instanceof ClashotError && ((ClashotError) error).errorText != null) {
                            Toast.makeText(getActivity(), ((ClashotError) error).errorText, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.internet_not_available), Toast.LENGTH_LONG).show();
                        }
                    }
                }).tag(TransactionsFragment.class)
                .post(new GetTransactionsRequest(adapter.getCount(), PAGINATION_SIZE), GetTransactionsRequest.TYPE);
    }

    private void handleTransactions(List<Transaction> response) {
        for (Transaction transaction : response) {
            // isProfit has to be set before type is replaced by the localized label, because both
            // read the raw value "credit". Any other raw value counts as an expense.
            transaction.isProfit = transaction.type.equals("credit");
            transaction.type = transaction.type.equals("credit") ? getString(R.string.income) : getString(R.string.expense);
            // summ arrives as a numeric string and is reformatted with the US locale to two
            // decimals, e.g. "12.5" becomes "$ 12.50". A non-numeric string throws
            // NumberFormatException.
            transaction.summ = String.format(Locale.US, "$ %.2f", Float.parseFloat(transaction.summ));
        }
        adapter.addAll(response);
        // If nothing at all has loaded, the 1-pixel header is dropped so that only the empty state
        // shows.
        if (adapter.getCount() == 0) {
            viewBinding.listView.removeHeaderView(header);
        }
    }

}
