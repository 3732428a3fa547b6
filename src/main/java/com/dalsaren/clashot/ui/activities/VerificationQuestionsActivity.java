/*
 * Shows a chain of three switches and a list of chosen model releases, and returns the chosen
 * releases to the calling screen as its result. onCreate seeds the modelReleases map from the
 * launching intent and wires all three switches to updateViewsStatuses, which reveals each switch
 * only when the one before it is on and rebuilds the release chips through updateModelsView.
 * Releases are added by a round trip through ModelReleaseActivity, whose result onActivityResult
 * merges in, and removed by tapping a chip. Both the upload button and back go through
 * setSelectionResult, which returns the releases only when all three switches are on and at least
 * one release is held, and otherwise returns an empty list.
 */
package com.dalsaren.clashot.ui.activities;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.databinding.ActivityVerificationQuestionsBinding;
import com.dalsaren.clashot.net.models.Report;
import com.dalsaren.clashot.net.models.request.WizardReportsGetRequest;
import com.dalsaren.clashot.net.models.response.ModelRelease;
import com.dalsaren.clashot.utils.BlockingOnClickListener;
import com.dalsaren.clashot.utils.ClashotUtils;
import com.dalsaren.clashot.utils.UiUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class VerificationQuestionsActivity extends BaseActivity {
    private static final int CODE_SELECT_MODELS = 101;
    public static final String ARG_REPORT_STATUS = "reportStatus";

    /**
     * Keys come from ClashotUtils.putModelsToMap, and insertion order sets both the chip order and
     * the order of the returned list; a merged entry whose key already exists replaces the old one
     * instead of adding a duplicate.
     */
    private LinkedHashMap<String, ModelRelease> modelReleases = new LinkedHashMap<>();
    /**
     * One listener is shared by every chip; it reads the chip's tag, which holds its map key, to
     * know which release to drop.
     */
    private BlockingOnClickListener deleteModelListener;
    private ActivityVerificationQuestionsBinding viewBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = DataBindingUtil.setContentView(this, R.layout.activity_verification_questions);

        viewBinding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        viewBinding.toolbar.setNavigationOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                onBackPressed();
            }
        });

        // Releases already picked arrive under "SelectedItems", the same key this screen uses for
        // the list it returns.
        if (getIntent() != null && getIntent().hasExtra("SelectedItems")) {
            ArrayList<ModelRelease> modelReleases = getIntent().getParcelableArrayListExtra("SelectedItems");
            putModelsToMap(modelReleases);
        }

        if (getIntent() != null && getIntent().hasExtra("report_type")) {
            // The extra holds a ReportType ordinal and must be a valid index into values(); the
            // NEW default is only a fallback, since hasExtra has already confirmed the key.
            final Report.ReportType reportType =
                    Report.ReportType.values()[getIntent().getIntExtra("report_type",
                    Report.ReportType.NEW.ordinal())];
            if (reportType == Report.ReportType.FROM_WEB) {
                viewBinding.btnUpload.setText(R.string.update);
            }
            if (getIntent().hasExtra(ARG_REPORT_STATUS)) {
                final String status = getIntent().getStringExtra(ARG_REPORT_STATUS);
                // A PENDING status pre-answers the first switch. No listeners are attached yet, so
                // this does not run updateViewsStatuses; the call at the end of onCreate applies
                // it.
                if (WizardReportsGetRequest.ReportStatuses.PENDING.status.equals(status)) {
                    viewBinding.checkIsMy.setChecked(true);
                }
            }

        }

        // A single listener serves all three switches, so any toggle re-evaluates the whole
        // cascade, not just the view below it.
        CompoundButton.OnCheckedChangeListener checkedChangeListener = (buttonView, isChecked) -> updateViewsStatuses();

        UiUtils.setThumbTrackResourceToSwitch(viewBinding.checkArePeople);
        UiUtils.setThumbTrackResourceToSwitch(viewBinding.checkHaveRelease);

        viewBinding.checkIsMy.setOnCheckedChangeListener(checkedChangeListener);
        viewBinding.checkArePeople.setOnCheckedChangeListener(checkedChangeListener);
        viewBinding.checkHaveRelease.setOnCheckedChangeListener(checkedChangeListener);

        viewBinding.viewChooseRelease.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                Intent openModelsListActivity = new Intent(VerificationQuestionsActivity.this, ModelReleaseActivity.class);
                // The current map goes to the picker as a Serializable extra; whatever the picker
                // returns is merged into the map in onActivityResult rather than replacing it.
                openModelsListActivity.putExtra("SelectedItemsMap", modelReleases);
                startActivityForResult(openModelsListActivity.setAction("ActionSelect"), CODE_SELECT_MODELS);
            }
        });

        deleteModelListener = new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                Object tag = v.getTag();
                // The tag is the map key set in updateModelsView. Removing the last release hides
                // the chip row and the upload button on the refresh that follows.
                modelReleases.remove(tag);
                updateViewsStatuses();
            }
        };

        viewBinding.btnUpload.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                // Upload reports RESULT_OK and back reports RESULT_CANCELED, but both carry the
                // same selection, built by the same rule.
                setSelectionResult(RESULT_OK);
                finish();
            }
        });

        // Preloaded releases mean all three answers are yes. The listeners are attached by now, so
        // each setChecked refreshes the views; the final updateViewsStatuses call covers the case
        // where nothing was preloaded.
        if (modelReleases.size() > 0) {
            viewBinding.checkIsMy.setChecked(true);
            viewBinding.checkArePeople.setChecked(true);
            viewBinding.checkHaveRelease.setChecked(true);
        }

        updateViewsStatuses();
    }

    private void setSelectionResult(int resultCode) {
        // All four conditions must hold. For example, with two releases held but checkHaveRelease
        // off, the caller receives an empty list, not those two releases.
        if (viewBinding.checkIsMy.isChecked() && viewBinding.checkArePeople.isChecked() && viewBinding.checkHaveRelease.isChecked() && modelReleases.size() > 0) {
            setResult(resultCode, new Intent().putParcelableArrayListExtra("SelectedItems", new ArrayList<>(modelReleases.values())));
        } else {
            setResult(resultCode, new Intent().putParcelableArrayListExtra("SelectedItems", new ArrayList<>()));
        }
    }

    /**
     * checkIsMy reveals the people question, people on reveals the release question, and release
     * on reveals the picker and the chips. Upload shows in only two cases: isMy on with people
     * off, or all three on with at least one release. With isMy and people on but release off,
     * upload stays hidden.
     */
    private void updateViewsStatuses() {
        if (viewBinding.checkIsMy.isChecked()) {
            viewBinding.viewArePeople.setVisibility(View.VISIBLE);
            if (!viewBinding.checkArePeople.isChecked()) {
                viewBinding.btnUpload.setVisibility(View.VISIBLE);

                viewBinding.viewHaveRelease.setVisibility(View.GONE);
                viewBinding.viewChooseRelease.setVisibility(View.GONE);
                viewBinding.modelsContainer.setVisibility(View.GONE);
            } else {
                viewBinding.btnUpload.setVisibility(View.GONE);

                viewBinding.viewHaveRelease.setVisibility(View.VISIBLE);
                if (viewBinding.checkHaveRelease.isChecked()) {
                    viewBinding.viewChooseRelease.setVisibility(View.VISIBLE);

                    viewBinding.modelsContainer.setVisibility(View.VISIBLE);

                    if (modelReleases.size() > 0) {
                        viewBinding.modelsContainer.setVisibility(View.VISIBLE);
                        viewBinding.btnUpload.setVisibility(View.VISIBLE);
                    } else {
                        viewBinding.modelsContainer.setVisibility(View.GONE);
                        viewBinding.btnUpload.setVisibility(View.GONE);
                    }

                    // Rebuilds the chips from the map and sets the container's visibility again
                    // from the map size.
                    updateModelsView();
                } else {
                    viewBinding.viewChooseRelease.setVisibility(View.GONE);
                    viewBinding.modelsContainer.setVisibility(View.GONE);
                }
            }
        } else {
            viewBinding.viewArePeople.setVisibility(View.GONE);
            viewBinding.viewHaveRelease.setVisibility(View.GONE);
            viewBinding.viewChooseRelease.setVisibility(View.GONE);
            viewBinding.modelsContainer.setVisibility(View.GONE);
            viewBinding.btnUpload.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res;

        // The action-bar home button goes through onBackPressed, so the selection result is still
        // set.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            res = true;
        } else {
            res = super.onOptionsItemSelected(item);
        }

        return res;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed pick is merged; a cancelled picker leaves the map as it was.
        if (requestCode == CODE_SELECT_MODELS && resultCode == RESULT_OK) {
            ArrayList<ModelRelease> modelReleases = data.getParcelableArrayListExtra("SelectedItems");
            putModelsToMap(modelReleases);
            updateViewsStatuses();
        }
    }

    private void putModelsToMap(ArrayList<ModelRelease> modelReleases) {
        // putAll adds to the existing map, so a release removed earlier stays removed unless the
        // picker returns it again.
        this.modelReleases.putAll(ClashotUtils.putModelsToMap(modelReleases));
    }

    private void updateModelsView() {
        // The chips are rebuilt from scratch on every refresh, so the container matches the map
        // after any removal or merge.
        viewBinding.modelsContainer.removeAllViews();
        viewBinding.modelsContainer.setVisibility(modelReleases.size() > 0 ? View.VISIBLE : View.GONE);

        for (Map.Entry<String, ModelRelease> entry : modelReleases.entrySet()) {
            String key = entry.getKey();
            // The view is inflated without a parent, so its layout params are set by hand before
            // it is added.
            View modelView = LayoutInflater.from(this).inflate(R.layout.model_item_choose, null);
            modelView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            modelView.setTag(key);
            modelView.setOnClickListener(deleteModelListener);
            ModelRelease modelRelease = modelReleases.get(key);
            ((TextView) modelView.findViewById(R.id.name)).setText(String.format("%s %s", modelRelease.firstName, modelRelease.lastName));
            viewBinding.modelsContainer.addView(modelView);
        }
    }

    @Override
    public void onBackPressed() {
        // The result has to be set before super.onBackPressed finishes the activity, or the caller
        // would get no data.
        setSelectionResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
