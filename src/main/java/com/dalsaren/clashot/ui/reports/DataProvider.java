/*
 * Turns page requests, each a filter and an offset, into a stream of report lists. request()
 * pushes the pair into a subject, and getReportsObservable() maps each pair to a Single. The
 * UNFINISHED filter reads only the local database, while every other filter posts a web request;
 * for ALL at offset 0, the locally saved reports come first. cancel() completes the subject, which
 * ends the stream for its subscriber.
 */
package com.dalsaren.clashot.ui.reports;

import android.support.v4.util.Pair;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.Report;
import com.dalsaren.clashot.net.models.request.WizardReportsGetRequest;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;
import com.dalsaren.clashot.ui.fragments.ReportsFragment;
import com.google.gson.reflect.TypeToken;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DataProvider {

    /**
     * A PublishSubject only emits to current subscribers, so request() calls made before
     * getReportsObservable() is subscribed are lost.
     */
    private PublishSubject<Pair<ReportsFragment.ReportsFilterType, Integer>> requestSubject;

    public DataProvider(){
        requestSubject = PublishSubject.create();
    }

    /**
     * Once the subject is completed, later request() calls emit nothing, so a new DataProvider is
     * needed to load again.
     */
    public void cancel(){
        requestSubject.onComplete();
    }

    public void request(ReportsFragment.ReportsFilterType reportsFilterType, int offset){
        requestSubject.onNext(Pair.create(reportsFilterType, offset));
    }

    public Flowable<List<Report>> getReportsObservable(){
        // Progress is shown on every request and hidden only when a list arrives; a failed request
        // gives an empty list. switchMapSingle disposes a superseded request, so its own hide event
        // never fires.
        return requestSubject.doOnNext(pair -> App.BUS.post(new OnShowProgress(true)))
                .switchMapSingle(values -> Single.wrap(getUserReportsItemObservable().apply(values)).onErrorReturnItem(new ArrayList<>()))
                .doOnNext(reportList -> App.BUS.post(new OnShowProgress(false)))
                .toFlowable(BackpressureStrategy.LATEST);
    }

    /**
     * Wraps the callback-based Volley request in a Single. Both callbacks check isDisposed because
     * switchMapSingle may already have dropped this request when the response arrives.
     */
    private Single<List<Report>> getRequestSingle(Pair<ReportsFragment.ReportsFilterType, Integer> values){
        return Single.create((SingleOnSubscribe<List<Report>>) e -> App.getVolleyRequestManager().<ResponseWrapper<List<Report>>>makeRequest(VolleyRequestManager.WebService.GET_USER_REPORTS_ITEM)
                .response(new TypeToken<ResponseWrapper<List<Report>>>(){}.getType(), listResponseWrapper -> {
                    List<Report> newList = new ArrayList<>();
                    // Only the first page of ALL merges local drafts: local reports first, then
                    // the web page. Later pages hold web reports only.
                    if(values.first == ReportsFragment.ReportsFilterType.ALL && values.second == 0){
                        newList = getLocalReports();
                    }
                    for(Report report : listResponseWrapper.data){
                        // Each server report is tagged FROM_WEB so the list can tell it apart from
                        // the SAVED local reports.
                        report.type = Report.ReportType.FROM_WEB;
                        newList.add(report);
                    }

                    if (!e.isDisposed())
                        e.onSuccess(newList);

                }).error(error -> {
                    if (!e.isDisposed())
                        e.onError(error);
                }).post(new WizardReportsGetRequest(values.second, getRequestMethod(values.first)), WizardReportsGetRequest.TYPE));
    }

    /**
     * Chooses the source per request. UNFINISHED never reaches the network: (UNFINISHED, 0) gives
     * the local list, and (UNFINISHED, 20) gives an empty list, so paging past the first page
     * yields nothing. Any other filter, such as (PENDING, 20), goes to getRequestSingle.
     */
    private Function<Pair<ReportsFragment.ReportsFilterType, Integer>, SingleSource<List<Report>>> getUserReportsItemObservable(){
        return values -> values.first == ReportsFragment.ReportsFilterType.UNFINISHED ? values.second == 0 ?
                    Single.just(getLocalReports()) : Single.just(new ArrayList<>()) : getRequestSingle(values);
    }

    /**
     * Reads the current user's saved reports, keyed by id, and returns them with the highest key
     * first, each tagged SAVED. For example, keys 3, 7 and 5 give the order 7, 5, 3.
     */
    private List<Report> getLocalReports(){
        HashMap<Long, Report> reportList =
                App.getDatabaseUtils().dbReportGetUserReports(App.getUserPreferences().getCurrentDeviceUser());
        List<Report> localReports = new ArrayList<>();
        List<Long> orderedKeyList = new ArrayList<>(reportList.keySet());
        Collections.sort(orderedKeyList, Collections.reverseOrder());
        for(Long key : orderedKeyList) {
            Report report = reportList.get(key);
            report.type = Report.ReportType.SAVED;
            localReports.add(report);
        }
        return localReports;
    }

    /**
     * Maps the UI filter to the server status. UNFINISHED, and any value without a case, yields
     * null; getUserReportsItemObservable sends UNFINISHED elsewhere before this is called.
     */
    private WizardReportsGetRequest.ReportStatuses getRequestMethod(ReportsFragment.ReportsFilterType filterType){
        WizardReportsGetRequest.ReportStatuses reportStatus = null;
        switch (filterType) {
            case UNFINISHED: break;
            case PENDING:  reportStatus = WizardReportsGetRequest.ReportStatuses.PENDING; break;
            case ON_HOLD: reportStatus = WizardReportsGetRequest.ReportStatuses.ON_HOLD; break;
            case REJECTED: reportStatus = WizardReportsGetRequest.ReportStatuses.REJECTED; break;
            case ON_SALE: reportStatus = WizardReportsGetRequest.ReportStatuses.ON_SALE; break;
            case ALL: reportStatus = WizardReportsGetRequest.ReportStatuses.ALL; break;
            default: break;
        }
        return reportStatus;
    }

}
