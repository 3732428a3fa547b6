/*
 * Lists the user's model releases and lets the user search them, create or edit them, and, when
 * the activity is started with ACTION_SELECT, pick releases to return to the caller. loadModels
 * posts a request through the injected VolleyRequestManager, and the response replaces the
 * adapter's contents. A data set observer then updates the search item, the sections and fast
 * scroll. releaseMap carries the selection across reloads: loadModels syncs it from the adapter
 * before each request, and setSelectedItems applies it to the new items. A RESULT_OK return from
 * the add or edit screen triggers another reload, and onDestroy cancels any pending request.
 */
package com.dalsaren.clashot.ui.activities;

import android.content.Intent;
import android.database.DataSetObserver;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.databinding.ActivityModelReleaseBinding;
import com.dalsaren.clashot.events.OnEditModelReleaseEvent;
import com.dalsaren.clashot.events.ShowToastEvent;
import com.dalsaren.clashot.net.ClashotError;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.request.GetMedelReleasesRequest;
import com.dalsaren.clashot.net.models.response.ModelRelease;
import com.dalsaren.clashot.net.models.response.ModelReleaseResponse;
import com.dalsaren.clashot.ui.adapters.ModelReleasesAdapter;
import com.dalsaren.clashot.utils.BlockingOnClickListener;
import com.dalsaren.clashot.utils.ClashotUtils;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;

public class ModelReleaseActivity extends BaseActivity {

    public static final String ARG_SELECTED_ITEMS = "SelectedItems";
    public static final String ARG_SELECTED_ITEMS_MAP = "SelectedItemsMap";
    public static final String ACTION_SELECT = "ActionSelect";

    private static final String TAG = ModelReleaseActivity.class.getSimpleName();
    private static final int REQUEST_LIMIT = 20;

    /**
     * Request codes for the add and edit screens; onActivityResult reloads the list for either of
     * them.
     */
    private static int CODE_EDIT_MODEL_RELEASE = 101;
    private static int CODE_CREATE_MODEL_RELEASE = 102;

    @Inject
    VolleyRequestManager volleyRequestManager;

    private ActivityModelReleaseBinding viewBinding;
    private ModelReleasesAdapter adapter;

    private boolean selectingMode;
    private MenuItem searchMenuItem;
    private SearchView searchView;
    private boolean searchMode;

    /**
     * Selected releases keyed by modelReleaseId. After each reload they are used to re-check
     * matching items. Listed releases the user unchecked are removed before each reload.
     */
    private LinkedHashMap<String, ModelRelease> releaseMap = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before loadModels at the end of onCreate, which uses
        // volleyRequestManager.
        inject(this);

        viewBinding = DataBindingUtil.setContentView(this, R.layout.activity_model_release);
        viewBinding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        viewBinding.toolbar.setNavigationOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                onBackPressed();
            }
        });

        if (getIntent().getAction() != null && getIntent().getAction().equals(ACTION_SELECT)) {
            if (getIntent().hasExtra(ARG_SELECTED_ITEMS_MAP)) {
                // The extra must deserialize to a HashMap keyed by modelReleaseId, otherwise this
                // cast throws; these entries become the initial selection.
                releaseMap.putAll((HashMap<String, ModelRelease>) getIntent().getSerializableExtra(ARG_SELECTED_ITEMS_MAP));
            }
            selectingMode = true;
        }

        // Pulling to refresh runs the same reload, including the selection sync that loadModels
        // does first.
        viewBinding.swipeLayout.setOnRefreshListener(this::loadModels);

        adapter = new ModelReleasesAdapter(this, R.layout.model_release_item, new ArrayList<>());
        adapter.setSelectingMode(selectingMode);
        adapter.setNotifyOnChange(true);

        DataSetObserver dataSetObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (searchMenuItem != null) {
                    // The search item is shown only while the adapter reports a positive origin
                    // count, so an empty result hides it.
                    searchMenuItem.setVisible(adapter.getOriginCount() > 0);
                }
                adapter.updateSections();

                // The fast scroll check is posted because the visible positions it reads are only
                // correct after the list has laid out the changed rows.
                viewBinding.listModels.post(ModelReleaseActivity.this::setFastScrollVisibility);
            }
        };
        adapter.registerDataSetObserver(dataSetObserver);

        View v = new View(this);
        final AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.model_releases_footer));
        // A blank view of fixed height is appended, padding the end of the list; being clickable,
        // it takes taps on itself.
        v.setLayoutParams(layoutParams);
        v.setClickable(true);
        v.requestLayout();
        // The footer is added before setAdapter, because older ListView versions reject
        // addFooterView once an adapter is set.
        viewBinding.listModels.addFooterView(v);

        viewBinding.listModels.setAdapter(adapter);
        setFastScrollVisibility();

        viewBinding.addNewModel.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                addNewModel();
            }
        });

        loadModels();

        initToolbar();
    }

    private void addNewModel() {
        startActivityForResult(new Intent(this, AddModelReleaseActivity.class), CODE_CREATE_MODEL_RELEASE);
    }

    private void setFastScrollVisibility() {
        // For example, with positions 0 to 9 visible the count is 10, so fast scroll turns on only
        // when the adapter holds 12 or more items.
        boolean isFastScrollVisible = adapter.getCount() > getVisibleItemsCount() + 1;

        viewBinding.listModels.setFastScrollEnabled(isFastScrollVisible);
        viewBinding.listModels.setFastScrollAlwaysVisible(isFastScrollVisible);
        viewBinding.listModels.setVerticalScrollBarEnabled(isFastScrollVisible);
    }

    private int getVisibleItemsCount() {
        // Both positions count the list's rows, so a visible footer adds to this total.
        return viewBinding.listModels.getLastVisiblePosition() - viewBinding.listModels.getFirstVisiblePosition() + 1;
    }

    private void initToolbar() {
        viewBinding.toolbar.setTitle(R.string.model_releases);
        viewBinding.toolbar.inflateMenu(R.menu.menu_model_release);
        searchMenuItem = viewBinding.toolbar.getMenu().findItem(R.id.action_search);
        searchMenuItem.setVisible(adapter.getOriginCount() > 0);
        searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                searchMode = true;
                // searchMode tells the load response to reapply the current query after new data
                // arrives.
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Clearing the filter on collapse brings back the full list.
                adapter.getFilter().filter("");
                searchMode = false;
                return true;
            }
        });

        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setQueryHint(getString(R.string.Search_small));
        // The field is shown expanded but without focus, so the keyboard does not open on its own.
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.setOnCloseListener(() -> {
            boolean consumed = false;
            if (searchView.getQuery().length() == 0) {
                // With an empty query, close collapses the whole menu item and reports the event
                // as handled; with text present, SearchView keeps its default handling.
                searchMenuItem.collapseActionView();
                consumed = true;
            }
            return consumed;
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The adapter is filtered on each keystroke; a submit adds nothing beyond this.
                adapter.getFilter().filter(newText);
                return true;
            }
        });

        viewBinding.toolbar.setOnMenuItemClickListener(item -> {
            boolean consumed = false;
            switch (item.getItemId()) {
                case R.id.action_search:
                    // Only the search item is reported as consumed; any other id returns false.
                    consumed = true;
                    break;
            }
            return consumed;
        });
    }

    @Override
    public void onBackPressed() {
        // The first back press only collapses an open search and leaves the screen open.
        if (searchMenuItem != null && searchMenuItem.isActionViewExpanded()) {
            searchMenuItem.collapseActionView();
        } else {
            if (selectingMode) {
                // The result is built from adapter.getSelectedItems() alone, and it is set before
                // super.onBackPressed() finishes the activity.
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(ARG_SELECTED_ITEMS, adapter.getSelectedItems()));
            }
            super.onBackPressed();
        }
    }

    private void loadModels() {

        // Before reloading, releases the user unchecked in the list are removed from the map and
        // the checked ones are merged in. For example, a map {A, B} and a list showing A unchecked
        // and B, C checked gives {B, C}; map entries absent from the list are kept.
        for (int i = 0; i < adapter.getCount(); i++) {
            ModelRelease item = adapter.getItem(i);
            if (item != null && !item.checked) {
                releaseMap.remove(item.modelReleaseId);
            }
        }
        releaseMap.putAll(ClashotUtils.putModelsToMap(adapter.getSelectedItems()));

        // The spinner is turned off in both the success and the error callbacks.
        viewBinding.swipeLayout.setRefreshing(true);

        volleyRequestManager.<ResponseWrapper<ModelReleaseResponse>>makeRequest(VolleyRequestManager.WebService.GET_MODEL_RELEASES)
                .response(ModelReleaseResponse.TYPE, response -> {
                    viewBinding.swipeLayout.setRefreshing(false);

                    List<ModelRelease> items = response.data.result;

                    // An empty result leaves the previous items in place and offers the tutorial
                    // instead.
                    if (items.size() > 0) {
                        adapter.clear();
                        // Check marks are set before addAll so the rows are already marked when
                        // the adapter refreshes.
                        setSelectedItems(items);
                        adapter.addAll(items);
                        // Reapplying the live query keeps an open search filtered over the new
                        // data.
                        adapter.getFilter().filter(searchMode ? searchView.getQuery().toString() : "");
                    } else {
                        showTutor();
                    }
                })
                .error(error -> {
                    viewBinding.swipeLayout.setRefreshing(false);
                    // A ClashotError that carries text shows the server's message; any other
                    // failure shows the generic no-internet message.
                    if (error instanceof ClashotError && ((ClashotError) error).errorText != null) {
                        App.BUS.post(new ShowToastEvent(((ClashotError) error).errorText, Toast.LENGTH_LONG));
                    } else {
                        App.BUS.post(new ShowToastEvent(App.app.getResources().getString(R.string.internet_not_available), Toast.LENGTH_LONG));
                    }
                })
                .tag(TAG)
                .post(new GetMedelReleasesRequest(Long.parseLong(App.getUserPreferences().getUserId())), GetMedelReleasesRequest.TYPE);
    }

    private void setSelectedItems(List<ModelRelease> items) {
        for (int i = 0; i < items.size(); i++) {
            ModelRelease models = items.get(i);
            if (releaseMap.containsKey(models.modelReleaseId)) {
                // This only sets checked to true and never clears it, so only releases found in
                // releaseMap become checked.
                models.checked = true;
            }
        }
    }

    @Subscribe
    public void onEditModelRelease(OnEditModelReleaseEvent event) {
        Intent intent = new Intent(this, AddModelReleaseActivity.class);
        // The cast selects the Parcelable overload of putExtra; the "edit" action tells the add
        // screen to edit the passed release rather than create one.
        intent.putExtra("ModelRelease", (Parcelable) event.modelRelease);
        intent.setAction("edit");
        startActivityForResult(intent, CODE_EDIT_MODEL_RELEASE);
    }

    private void showTutor() {
        // The tutorial points at the add button while the preference flag is false; this method
        // reads the flag but does not set it.
        if (!App.getUserPreferences().wasModelReleaseTutorShown()) {
            TapTargetView.showFor(this,
                    TapTarget.forView(viewBinding.addNewModel,
                            getString(R.string.title_activity_add_model_release),
                            getString(R.string.no_model_release_yet))
                            .titleTextColor(R.color.white)
                            .outerCircleAlpha(0.96f)
                            .targetCircleColor(R.color.green)
                            .titleTextSize(20)
                            .descriptionTextSize(16)
                            .dimColor(R.color.black)
                            .drawShadow(true)
                            .cancelable(true)
                            .tintTarget(true)
                            .transparentTarget(true)
                            .icon(ContextCompat.getDrawable(this, R.drawable.ic_add_white)).targetRadius(56),
                    new TapTargetView.Listener() {
                        @Override
                        public void onTargetClick(TapTargetView view) {
                            super.onTargetClick(view);
                            // Tapping the highlighted target opens the add screen, just as the
                            // button does.
                            addNewModel();
                        }

                        @Override
                        public void onOuterCircleClick(TapTargetView view) {
                            super.onOuterCircleClick(view);
                        }

                        @Override
                        public void onTargetCancel(TapTargetView view) {
                            super.onTargetCancel(view);
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CODE_EDIT_MODEL_RELEASE || requestCode == CODE_CREATE_MODEL_RELEASE) {
            // Only a RESULT_OK return reloads the list; a cancelled add or edit changes nothing
            // here.
            if (resultCode == RESULT_OK) {
                loadModels();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling by TAG drops a pending load, so its callbacks do not touch views after the
        // activity is destroyed.
        volleyRequestManager.cancel(TAG);
        super.onDestroy();
    }
}
