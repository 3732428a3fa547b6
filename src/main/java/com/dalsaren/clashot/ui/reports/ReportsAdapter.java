/*
 * Shows the user's reports in a RecyclerView as grid tiles or list rows, and lets the user select
 * reports and delete them. A BehaviorSubject carries delete mode to every view holder and,
 * whenever it turns false, clears the selection. A PublishSubject pushes status updates to the
 * holder bound to the matching local id. Selection is kept both in each Report's checked flag and
 * in selectedForRemove, and the row click handler keeps the two in step. Deletion drops local
 * reports from the list and database at once, while server reports go out in one request and leave
 * the list only when it succeeds, with progress shown through OnShowProgress events on App.BUS.
 */
package com.dalsaren.clashot.ui.reports;

import android.databinding.BindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.GlideApp;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.databinding.ViewReportBinding;
import com.dalsaren.clashot.net.GsonRequest;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.Report;
import com.dalsaren.clashot.net.models.request.DeleteWizardReportsRequest;
import com.dalsaren.clashot.net.models.request.WizardReportsGetRequest;
import com.dalsaren.clashot.net.models.response.BaseResponse;
import com.dalsaren.clashot.services.sender.SendReportService;
import com.google.common.reflect.TypeToken;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class ReportsAdapter extends RecyclerView.Adapter<ReportsAdapter.ReportsViewHolder> {

    /**
     * Switches the thumbnail frame between two constraint setups. In grid mode the frame is
     * anchored left and right to the parent, and ratio "H,1:1" makes its height follow its width,
     * so it becomes a square as wide as the tile; the parent's minimum size is dropped to 0. In
     * list mode it is anchored top and bottom, ratio "W,1:1" makes its width follow its height,
     * and the parent gets report_thumb_size as its minimum width and height. The parent must be a
     * ConstraintLayout for the cast to work.
     */
    @BindingAdapter("constrainReportsThumb")
    public static void setConstrainReport(FrameLayout frameLayout, boolean isGridMode) {

        // With no view given, nothing is changed.
        if (frameLayout == null) return;

        ConstraintLayout parent = (ConstraintLayout) frameLayout.getParent();
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) frameLayout.getLayoutParams();

        // Each branch unsets the opposite pair of anchors, so constraints from the other mode
        // don't stay behind when a recycled row switches mode.
        if (isGridMode) {
            params.width = 0;
            params.height = 0;
            params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            params.topToTop = ConstraintLayout.LayoutParams.UNSET;
            params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            params.dimensionRatio = "H,1:1";
            params.matchConstraintMinHeight = 0;
            parent.setMinHeight(0);
            parent.setMinWidth(0);
        } else {
            params.width = 0;
            params.height = 0;
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            params.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
            params.rightToRight = ConstraintLayout.LayoutParams.UNSET;
            params.dimensionRatio = "W,1:1";
            parent.setMinHeight(App.app.getResources().getDimensionPixelOffset(R.dimen.report_thumb_size));
            parent.setMinWidth(App.app.getResources().getDimensionPixelOffset(R.dimen.report_thumb_size));
        }

        // Setting the params back makes the frame lay out again with the new constraints.
        frameLayout.setLayoutParams(params);

    }

    private ArrayList<Report> data = new ArrayList<>();
    /**
     * Holds the same Report objects as data, added and removed by the row click handler in delete
     * mode.
     */
    private List<Report> selectedForRemove = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnDeleteCountChange onDeleteCountChange;
    /**
     * The pattern has no fraction digits, so a progress of 42.6 is formatted as "43".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("##");
    private boolean isGridMode;
    /**
     * Holds the server delete request in flight, or null when none is pending; a new delete
     * cancels the old one.
     */
    private GsonRequest<BaseResponse> deleteWebReports;
    /**
     * Starts at false, and as a BehaviorSubject it hands its latest value to each new holder as
     * soon as the holder subscribes.
     */
    private BehaviorSubject<Boolean> deleteMode = BehaviorSubject.createDefault(false);
    private PublishSubject<Report> statusUpdateSubject = PublishSubject.create();

    /**
     * Stable ids let RecyclerView match rows to reports across full refreshes. The subscriber
     * fires on every false value, including the initial default, unchecks each selected report,
     * empties the selection and redraws all rows.
     */
    public ReportsAdapter() {
        setHasStableIds(true);
        deleteMode.filter(aBoolean -> !aBoolean).subscribe(aBoolean -> {
            for (Report report : selectedForRemove) {
                report.checked = false;
            }
            selectedForRemove.clear();
            notifyDataSetChanged();
        });
    }

    @Override
    public long getItemId(int position) {
        Report report = getItem(position);
        // Local reports are identified by localId and server reports by serverId.
        return report.isLocal() ? report.localId : report.serverId;
    }

    public void setGridMode(boolean isGridMode) {
        this.isGridMode = isGridMode;
        // Every row is rebound because the binding's grid flag changes its layout.
        notifyDataSetChanged();
    }

    @Override
    public ReportsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new holder subscribes to both subjects, so mode changes and status updates reach it
        // without a rebind.
        return new ReportsViewHolder(ViewReportBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false), deleteMode, statusUpdateSubject);
    }

    @Override
    public void onBindViewHolder(ReportsViewHolder holder, int position) {
        Report report = getItem(position);
        holder.applyData(report);
        holder.viewReportBinding.setReport(report);
        holder.viewReportBinding.setGridMode(isGridMode);
        // Applies the bindings now instead of on the next frame, so a recycled row shows its new
        // report at once.
        holder.viewReportBinding.executePendingBindings();
    }

    public void setDeleteMode(boolean deleteMode) {
        // A false value runs the constructor's clearing subscriber, and every holder's binding
        // receives the new mode.
        this.deleteMode.onNext(deleteMode);
    }

    public Report getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public boolean isEmpty() {
        return data.size() <= 0;
    }

    /**
     * The listener is told the selection count is now 0 before the list is emptied.
     */
    public void clear() {
        selectedForRemove.clear();
        if (onDeleteCountChange != null) {
            onDeleteCountChange.onDeleteCountChange(selectedForRemove.size());
        }
        data.clear();
        notifyDataSetChanged();
    }

    public void addAll(Collection<Report> data) {
        // Null or empty input is ignored and causes no redraw.
        if (data == null || data.isEmpty()) return;
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public boolean canDelete() {
        return selectedForRemove.size() > 0;
    }

    /**
     * Matches by localId only, and returns -1 when no entry matches.
     */
    private int getIndex(Report report){
        for (int i = 0; i < data.size(); i++){
            Report rep = data.get(i);
            if (rep.localId == report.localId){
                return i;
            }
        }
        return -1;
    }

    /**
     * Does nothing outside delete mode. Reports with localId above 0 are removed from data with a
     * row removal animation. If still uploading, their upload is cancelled, and then their images
     * and database record are deleted. All other reports are collected and passed on to
     * removeOnlineReports, which also hides the progress shown here.
     */
    public void deleteSelected() {
        if (deleteMode.getValue()) {
            App.BUS.post(new OnShowProgress(true));
            ArrayList<Report> onlineReports = new ArrayList<>();
            for (Report report : selectedForRemove) {
                int index = getIndex(report);
                if (report.localId > 0) {
                    data.remove(index);
                    notifyItemRemoved(index);
                    if (report.reportStatus == Report.ReportStatus.UPLOADING) {
                        SendReportService.cancel(report.localId);
                    }
                    App.getDatabaseUtils().dbPhotoDeleteReportImages(report.localId);
                    App.getDatabaseUtils().dbReportDelete(report.localId);
                } else {
                    onlineReports.add(report);
                }
            }
            removeOnlineReports(onlineReports);
            selectedForRemove.clear();
        }
    }

    /**
     * Any earlier delete request is cancelled first. With no server reports, the list is refreshed
     * and progress hidden right away. Otherwise, for example, two reports with serverId 7 and 9
     * become the array [7, 9], sent in one POST. On success they are removed from data and the
     * list is redrawn. On error they stay in the list. Both paths hide progress and clear the
     * pending request handle.
     */
    private void removeOnlineReports(ArrayList<Report> onlineReports){
        if (deleteWebReports != null) {
            deleteWebReports.cancel();
        }

        if (onlineReports.size() <= 0) {
            notifyDataSetChanged();
            App.BUS.post(new OnShowProgress(false));
        } else {
            long[] reportIds = new long[onlineReports.size()];
            for (int i = 0; i < onlineReports.size(); i++){
                reportIds[i] = onlineReports.get(i).serverId;
            }
            deleteWebReports = App.getVolleyRequestManager()
                    .<BaseResponse>makeRequest(VolleyRequestManager.WebService.REPORT_WIZARD_DELETE)
                    .response(new TypeToken<BaseResponse>() {}.getType(), baseResponse -> {
                        App.BUS.post(new OnShowProgress(false));
                        data.removeAll(onlineReports);
                        deleteWebReports = null;
                        notifyDataSetChanged();
                    })
                    .error(volleyError -> {
                        App.BUS.post(new OnShowProgress(false));
                        deleteWebReports = null;
                    })
                    .post(new DeleteWizardReportsRequest(reportIds), DeleteWizardReportsRequest.TYPE);
        }
    }

    /**
     * The subject first updates the holder currently showing this localId. The list entry is then
     * replaced so later rebinds show the new state.
     */
    public void updateReport(Report report, Report.ReportUpdateAction reportUpdateAction) {
        statusUpdateSubject.onNext(report);
        for (int i = 0; i < getItemCount(); i++) {
            if (data.get(i).localId == report.localId) {
                data.set(i, report);
            }
        }
    }

    /**
     * Holds one row's binding and shows a report either as local (upload state) or as a server
     * report (sale status), depending on isLocal().
     */
    @SuppressWarnings("WeakerAccess")
    public class ReportsViewHolder extends RecyclerView.ViewHolder {

        private ViewReportBinding viewReportBinding;

        public ReportsViewHolder(ViewReportBinding itemBinding, BehaviorSubject<Boolean> deleteMode, PublishSubject<Report> statusUpdateSubject) {
            super(itemBinding.getRoot());
            viewReportBinding = itemBinding;
            // Receives the current mode at once, then each later change.
            deleteMode.subscribe(aBoolean -> viewReportBinding.setDeleteMode(aBoolean), Throwable::printStackTrace);
            // The filter checks the report bound at the time of each update, so a recycled holder
            // reacts to its new item rather than its first one.
            statusUpdateSubject.filter(report -> viewReportBinding.getReport().localId == report.localId)
                    .subscribe(this::updateLocalReport, Throwable::printStackTrace);
        }

        private void loadImage(Report report) {
            // Without a thumbnail the image view is left untouched.
            if (report.thumb == null) {
                return;
            }
            GlideApp.with(viewReportBinding.reportsGridItemImage).load(report.thumb).centerCrop().into(viewReportBinding.reportsGridItemImage);
        }

        /**
         * A progress below 0 is shown as 0. For example, 42.6 sets the bar to 43 and the label to
         * "43%". cDateLong is read as milliseconds and shown as day, short month and year. Local
         * reports always show the unfinished icon and text.
         */
        private void updateLocalReport(Report report) {
            viewReportBinding.setWarning(report.isWarning());
            viewReportBinding.setUploading(report.isUploading());
            if (report.isUploading()) {
                float value = Math.max(0, report.uploadProgress);
                viewReportBinding.reportGridBottomProgress.setProgress(Math.round(value));
                viewReportBinding.reportGridBottomProgressValue.setText(decimalFormat.format(value) + "%");
            }
            Date date = new Date(report.cDateLong);
            viewReportBinding.loadedTextView.setText(String.format("%te %tb %tY", date, date, date));
            viewReportBinding.reportStatusImageView.setImageResource(R.drawable.unfinished_on);
            viewReportBinding.statusTextView.setText(R.string.unfinished);
        }

        /**
         * Error text and the sales and earned views are hidden on every bind because holders are
         * reused; updateWebReport shows them again where needed. The click handler reads the
         * current adapter position and ignores clicks when there is none. In delete mode it
         * toggles the check on both the binding and the Report, updates the selection and reports
         * the new count; otherwise the position goes to the item listener.
         */
        public void applyData(Report report) {
            viewReportBinding.setReport(report);
            loadImage(report);
            viewReportBinding.setChecked(report.checked);
            viewReportBinding.getRoot().setOnClickListener(v -> {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                if (viewReportBinding.getDeleteMode()) {
                    Report rep = getItem(getAdapterPosition());
                    boolean checked = !viewReportBinding.getChecked();
                    viewReportBinding.setChecked(checked);
                    rep.checked = checked;
                    if (checked) {
                        selectedForRemove.add(rep);
                    } else {
                        selectedForRemove.remove(rep);
                    }
                    if (onDeleteCountChange != null) onDeleteCountChange.onDeleteCountChange(selectedForRemove.size());
                } else if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(getAdapterPosition());
                }
            });
            viewReportBinding.setLocalReport(report.isLocal());
            viewReportBinding.errorTextView.setVisibility(View.GONE);
            viewReportBinding.setSalesVisible(false);
            viewReportBinding.setEarnedVisible(false);
            if (report.isLocal()) {
                updateLocalReport(report);
            } else {
                updateWebReport(report);
            }
        }

        /**
         * The status is looked up from saleApprove. On hold and rejected reports show the error
         * text only in list mode; on hold uses a fixed message, with the status text depending on
         * whether the user is verified, and rejected shows the decline message. On sale shows
         * purchases and earnings.
         */
        private void updateWebReport(Report report) {
            WizardReportsGetRequest.ReportStatuses status = WizardReportsGetRequest.ReportStatuses.findByStatus(report.saleApprove);
            viewReportBinding.reportStatusImageView.setImageResource(status.resource);
            viewReportBinding.statusTextView.setText(status.text);

            if (status == WizardReportsGetRequest.ReportStatuses.ON_HOLD || status == WizardReportsGetRequest.ReportStatuses.REJECTED) {
                if (!isGridMode) {
                    viewReportBinding.errorTextView.setVisibility(View.VISIBLE);
                }
                if (status == WizardReportsGetRequest.ReportStatuses.ON_HOLD) {
                    viewReportBinding.errorTextView.setText(App.app.getText(R.string.we_put_the_sale_of_this_file_on_hold));
                    if (App.getUserPreferences().isUserVerified()) {
                        viewReportBinding.statusTextView.setText(R.string.not_on_sale);
                    } else {
                        viewReportBinding.statusTextView.setText(R.string.online);
                    }
                } else {
                    viewReportBinding.errorTextView.setText(report.declineMessage);
                }
            } else if (status == WizardReportsGetRequest.ReportStatuses.ON_SALE) {
                viewReportBinding.setEarnedVisible(true);
                viewReportBinding.setSalesVisible(true);
                viewReportBinding.purchasesTextView.setText(String.valueOf(report.purchased));
                viewReportBinding.earnedTextView.setText("$ " + report.earned);
            }
            // timestamp holds seconds, so 1 becomes 1000 ms.
            Date date = new Date(report.timestamp * 1000L);
            String dateText = String.format("%te %tb %tY", date, date, date);
            viewReportBinding.loadedTextView.setText(dateText);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnDeleteCountChange {
        void onDeleteCountChange(int count);
    }

    /**
     * Receives the selection size after each toggle, and 0 when the adapter is cleared.
     */
    public void setOnDeleteCountChange(OnDeleteCountChange onDeleteCountChange) {
        this.onDeleteCountChange = onDeleteCountChange;
    }
}
