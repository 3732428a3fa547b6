/*
 * Android service that uploads pending tasks stored in the database, running them one at a time on
 * a single-thread executor and keeping their futures in a map keyed by report local id. onCreate
 * registers on the event bus and builds the executor, which queues every stored task;
 * onStartCommand and network-restored events queue them again, and reports already in the map are
 * skipped. When the network is lost, all work is cancelled and a fresh executor is built. Bound
 * clients get the instance through LocalBinder and receive report updates via ServiceCallBacks.
 */
package com.dalsaren.clashot.services.sender;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.dto.Report;
import com.dalsaren.clashot.dto.Task;
import com.dalsaren.clashot.events.OnConnectionStateChangedEvent;
import com.dalsaren.clashot.utils.NetworkUtils;
import com.dalsaren.clashot.utils.flurry.SenderServiceFlurryEvent;
import com.flurry.android.FlurryAgent;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class SenderService extends Service {

	/**
	 * Report currently uploading; replayed to newly set callbacks and cleared when that report is
	 * terminated.
	 */
	private Report lastLoadingReport;
	/**
	 * At most one future per report local id, used both for duplicate checks and for cancellation.
	 */
	private HashMap<Long, Future<?>> tasks = new HashMap<Long, Future<?>>();
	public ServiceCallBacks serviceCallBacks;
	/**
	 * Single thread, so submitted workers run strictly one after another; replaced by
	 * setupNewExecutor.
	 */
	ExecutorService executor;
	private final IBinder mBinder = new LocalBinder();
	private SenderServiceFlurryEvent flurryEvent = new SenderServiceFlurryEvent();

	public void setServiceCallBacks(ServiceCallBacks callbacks) {
		flurryEvent.log("Status", "Adding service callbacks");
		serviceCallBacks = callbacks;
		flurryEvent.log("Status", "Check if lastLoadingReport != null && callbacks != null");
		// Replaying lets a client that binds mid-upload show the current report at once; passing
		// null callbacks only detaches.
		if (lastLoadingReport != null && callbacks != null) {
			flurryEvent.log("Status", "Updating last loading report");
			callbacks.updateReport(lastLoadingReport);
		}
	}

	public class LocalBinder extends Binder {
		public SenderService getService() {
			return SenderService.this;
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return mBinder;
	}

	/**
	 * shutdownNow interrupts the running worker and drops queued ones, and the loop cancels every
	 * stored future; the executor cannot accept work afterwards, so setupNewExecutor must run
	 * before any new submit. Nothing here waits for running work to finish.
	 */
	public void shutdownAndAwaitTermination() {
		flurryEvent.log("ShutdownAndAwaitTermination", "Shutting down executor and cancelling + clearing tasks");
		executor.shutdown();
		executor.shutdownNow();

		if (!tasks.isEmpty()) {
			for (Future<?> task : tasks.values()) {
				task.cancel(true);
			}
		}
		tasks.clear();
	}

	public static void enable(Context context) {
		if (context != null) {
			context.startService(new Intent(context, SenderService.class));
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		flurryEvent.log("OnStartCommand", "Submit batch tasks");
		submitBatchTasks();
		// START_STICKY asks the system to recreate the service after it is killed, and this method
		// then requeues the stored tasks.
		return START_STICKY;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		flurryEvent.log("OnCreate", "Bus registering and setting up new executor");
		App.BUS.register(this);
		// This already queues the stored tasks, so the following onStartCommand pass finds their
		// report ids mapped and skips them.
		setupNewExecutor();
		Log.e("SERVICE", "SERVICE CREATED");
	}

	public void setupNewExecutor() {
		executor = Executors.newSingleThreadExecutor();
		submitBatchTasks();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		flurryEvent.log("OnDestroy", "Bus unregistering + call shutdownAndWaitTermination");
		App.BUS.unregister(this);
		shutdownAndAwaitTermination();
		Log.e("SERVICE", "SERVICE DESTROYED");
	}

	@Override
	public boolean stopService(Intent name) {
		Log.e("SERVICE", "SERVICE STOPPED");
		flurryEvent.log("StopService", "Call shutdownAndWaitTermination");
		shutdownAndAwaitTermination();
		return super.stopService(name);
	}

	/**
	 * Matches running services by this class's fully qualified name.
	 */
	public static boolean isRunning(Context ctx) {
		ActivityManager manager = (ActivityManager) ctx
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (SenderService.class.getName().equals(
					service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Cancels the report's worker, clears it as the loading report, deletes its stored task and
	 * reverts its database state, then pushes the updated report to any callbacks and sends the
	 * collected log to Flurry.
	 */
	public void terminateReport(Report report, boolean withError) {
		
		flurryEvent.log("TerminateReport", "Local id: " + report.localId);
		Log.e("INTERRUPT", "INTERRUPT");

		flurryEvent.log("TerminateReport", "Cancel and remove task for this report if task exists");
		if (tasks.containsKey(report.localId)) {
			tasks.get(report.localId).cancel(true);
			tasks.remove(report.localId);
		}
		
		if (lastLoadingReport != null && lastLoadingReport.localId == report.localId) {
			lastLoadingReport = null;
		}
		
		flurryEvent.log("TerminateReport", "Remove task from DB by report local id");
		// With the task row gone, later batch passes cannot pick this report up again.
		App.getDatabaseUtils().dbTaskDeleteByReportID(report.localId);

		if (withError) {
			flurryEvent.log("TerminateReport", "dbReportRevertWithErrorUpload");
			App.getDatabaseUtils().dbReportRevertWithErrorUpload(report.localId);
			// Set on the object as well, so the callback below sees the error status.
			report.reportStatus = Report.getStatus(Report.Status.UPLOAD_ERROR);
		} else {
			flurryEvent.log("TerminateReport", "dbReportRevert");
			App.getDatabaseUtils().dbReportRevert(report.localId);
		}

		flurryEvent.log("TerminateReport", "Check if serviceCallbacks != null and update report if not");
		if (serviceCallBacks != null) {
			serviceCallBacks.updateReport(report);
		}

		flurryEvent.log("TerminateReport", "Sending logs to flurry");
		FlurryAgent.logEvent(flurryEvent.getName(), flurryEvent.getParams());

	}

	/**
	 * Keyed by reportId: for example, if report 5 is already mapped, false returns without change
	 * and true cancels the old future and queues a new worker.
	 */
	public void submitNewTask(Task task, boolean resubmitIfContains) {
		
		flurryEvent.log("SubmitNewTask", "Task: " + task.id + " reportid: " + task.reportId + " login: " + task.login + " userid: " + task.user_id);
		
		flurryEvent.log("SubmitNewTask", "Check if network available");
		// The task stays in the database and is picked up by the batch pass on the next connection
		// event.
		if (!NetworkUtils.canSend(this)) {
			flurryEvent.log("SubmitNewTask", "No network available. returning");
			return;
		}
		
		flurryEvent.log("SubmitNewTask", "Check if task already present in list");
		if (tasks.containsKey(task.reportId)) {
			if (!resubmitIfContains) {
				return;
			} else {
				flurryEvent.log("SubmitNewTask", "Cancel and remove existing task");
				tasks.get(task.reportId).cancel(true);
				tasks.remove(task.reportId);
			}
		}
		
		flurryEvent.log("SubmitNewTask", "Adding new task");
		// The worker receives the report freshly read from the database.
		tasks.put(task.reportId, executor.submit(new ReportWorker(this, task, App
				.getDatabaseUtils().dbReportGet(task.reportId))));
	}

	public void submitBatchTasks() {
		flurryEvent.log("SubmitBatchTasks", "Getting all tasks from db");
		ArrayList<Task> taskList = App.getDatabaseUtils().dbTaskGetAll();
		flurryEvent.log("SubmitNewTask", "Check if tasks list if empty and return if so");
		if (taskList.isEmpty()) {
			return;
		} else {
			flurryEvent.log("SubmitNewTask", "Submit all tasks from list");
			for (Task task : taskList) {
				// False so reports already queued or running are not restarted.
				submitNewTask(task, false);
			}
		}
	}

	@Subscribe
	public void onConnectionStateChangedEvent(OnConnectionStateChangedEvent event) {
		flurryEvent.log("OnConnectionStateChangedEvent", "OnConnectionStateChanged bus event received");
		flurryEvent.log("OnConnectionStateChangedEvent", "check if we can use network (canSend)");
		if (NetworkUtils.canSend(this)) {
			flurryEvent.log("OnConnectionStateChangedEvent", "Submitting batch tasks");
			submitBatchTasks();
		} else {
			flurryEvent.log("OnConnectionStateChangedEvent", "Shutdown and wait termination if we can't access network");
			// The batch pass inside setupNewExecutor queues nothing while canSend is false, but
			// stored tasks remain for the next connection event.
			shutdownAndAwaitTermination();
			flurryEvent.log("OnConnectionStateChangedEvent", "Setup new executor");
			setupNewExecutor();
		}
	}

	/**
	 * Null clears the loading report without logging.
	 */
	public synchronized void setLastLoadingReport(Report report) {
		if(report != null)
			flurryEvent.log("SetLastLoadingReport", "Setting last loading report. Local id: " + report.localId);
		lastLoadingReport = report;
	}

	public Report getLastLoadingReport() {
		return lastLoadingReport;
	}
}
