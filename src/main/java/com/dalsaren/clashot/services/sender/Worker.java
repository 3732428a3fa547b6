/*
 * Base thread for a job: registers on the event bus when created, runs doJob and then unregisters,
 * unless interrupt already did.
 */
package com.dalsaren.clashot.services.sender;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.dto.Task;
import com.dalsaren.clashot.utils.LogUtils;

public class Worker extends Thread {

	protected SenderService mService;
	private boolean debug = true;
	private String debugTag = Worker.class.getName();
	protected Task task;
	protected int CONN_TIMEOUT = 1000 * 60 * 10;
	/**
	 * Tracks interrupt calls on this object only; isInterrupted returns it instead of the thread's
	 * own status.
	 */
	protected volatile boolean interrupted = false;
	private volatile boolean busRegistered = false;

	public Worker(SenderService service, Task task) {
		this.task = task; 
		this.mService = service;
		if (!busRegistered) {
			App.BUS.register(Worker.this);
			busRegistered = true;
		}
	}

	/**
	 * Empty hook; subclasses put their work here.
	 */
	public void doJob() {
	}

	@Override
	public void run() {
		doJob();
		try {
			// Skipped after interrupt, which has already unregistered; exceptions from
			// unregistering are swallowed.
			if (!isInterrupted()) {
				App.BUS.unregister(Worker.this);
				busRegistered = false;
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void interrupt() {
		super.interrupt();
		interrupted = true;
		// The flag keeps the bus from being unregistered twice.
		if (busRegistered) {
			App.BUS.unregister(this);
			busRegistered = false;
		}
	}

	@Override
	public boolean isInterrupted() {
		return interrupted;
	}

	protected void MSG(String string) {
		if (debug)
			LogUtils.LOGE(debugTag, string);
	}
}
