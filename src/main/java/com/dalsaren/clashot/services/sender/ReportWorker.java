package com.dalsaren.clashot.services.sender;

import android.media.ExifInterface;
import android.net.http.AndroidHttpClient;
import android.os.Build;
import android.os.StrictMode;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.auth.UserSession;
import com.dalsaren.clashot.dto.Report;
import com.dalsaren.clashot.dto.ReportImage;
import com.dalsaren.clashot.dto.Task;
import com.dalsaren.clashot.dto.UploadOptions;
import com.dalsaren.clashot.events.OnConnectionStateChangedEvent;
import com.dalsaren.clashot.events.SDCardMountChangedEvent;
import com.dalsaren.clashot.events.TerminateReportEvent;
import com.dalsaren.clashot.utils.BASE64Encoder;
import com.dalsaren.clashot.utils.ClashotUtils;
import com.dalsaren.clashot.utils.LogUtils;
import com.dalsaren.clashot.utils.NetworkUtils;
import com.dalsaren.clashot.utils.WebClient;
import com.dalsaren.clashot.utils.flurry.ReportSendProcessFlurryEvent;
import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.Log;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okio.BufferedSource;
import okio.Okio;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is working thread that sends report to the server.
 */
public class ReportWorker extends Worker {
	//the number of attempts to send the report to the server
	int ERROR_TRY_COUNT = 5;
	//the report to send
	Report report;
	//the http client
	AndroidHttpClient httpclient;
	/**
	 * Collects entries across the whole run and is sent to Flurry on interrupt and on each error.
	 */
	ReportSendProcessFlurryEvent flurryEvent = new ReportSendProcessFlurryEvent();



	/**
	 * Constructor
	 * @param mService the senderService reference
	 * @param task the task to store in the thread
	 * @param report the report to store in the thread
	 */
	public ReportWorker(SenderService mService, Task task, Report report){
		super(mService, task);
		this.report = report;
		httpclient = AndroidHttpClient.newInstance(System.getProperty("http.agent"));
		HttpParams params = httpclient.getParams();
		HttpConnectionParams.setConnectionTimeout(params, CONN_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, CONN_TIMEOUT);
		// The policy applies to the thread running this constructor, not to the worker's own
		// thread; it lifts StrictMode limits on network and disk use there.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// Runs before doJob, so a report with no image files left is terminated before any request
		// goes out.
		checkImagesExist();
	}

	/**
	 * This event is subscribed on otto event bus.
	 * This event is fired when the current
	 * report that the service is working on must be
	 * terminated
	 * @param event the posted event
	 */
	@Subscribe
	public void terminateReportEvent (TerminateReportEvent event){
		flurryEvent.log("Status", "Terminate report bus event received");
		// Only the worker whose report has the given localId stops.
		if (report.localId == event.reportID){
			interrupt();
		}
	}

	/**
	 * This event is subscribed on otto eventBus.
	 * This event is fired when connection state changed
	 * @param event posted event
	 */
	@Subscribe
	public void onConnectionStateChangedEvent (OnConnectionStateChangedEvent event){
		boolean isOnline = NetworkUtils.canSend(mService);
		flurryEvent.log("Status", "OnConnectionStateChanged bus event received");
		flurryEvent.log("Status", "Internet available? " + Boolean.toString(isOnline));
		// Any connection event that leaves no usable network stops the upload.
		if (!isOnline){
			interrupt();
		}
	}

	/**
	 * This event is subscribed on otto eventBus.
	 * Is is fired when SDCard mounted or unmounted
	 * @param event the posted event
	 */
	@Subscribe
	public void sdCardMountChangedEvent(SDCardMountChangedEvent event){
		flurryEvent.log("Status", "SDCardMountChanged bus event received");
		checkImagesExist();
	}

	@Override
	public void interrupt() {
		super.interrupt();
		flurryEvent.log("Status", "ReportWorker.interrupt");

		// Clears the report currently shown as loading, so an interrupted upload no longer appears
		// in progress.
		mService.setLastLoadingReport(null);

		// Sends all entries collected in flurryEvent up to this point.
		FlurryAgent.logEvent(flurryEvent.getName(), flurryEvent.getParams());
	}

	/**
	 * Update report data
	 */
	private void updateReportInfo()
	{
		flurryEvent.log("Status", "ReportWorker.updateReportInfo");

		//if thread is interrupted terminate the method excecution
		flurryEvent.log("Status", "Check if interrupted");
		// An interrupted worker does not publish progress, so a stopped report is not set as the
		// loading one again.
		if (interrupted){
			flurryEvent.log("Status", "Interrupted so exit method");
			return;
		}

		//if the serviceCallbacks are not NULL update the report in the service
		flurryEvent.log("Status", "Check if we have serviceCallbacks and update report if so");
		if (mService.serviceCallBacks != null){
			mService.serviceCallBacks.updateReport(report);
		}

		flurryEvent.log("Status", "setLastLoadingReport(report");
		mService.setLastLoadingReport(report);
	}

	/**
	 * Checks, that the all images, associated with the report are exist:
	 *     Some of the images can be deleted from sdcard, so the all images should be checked
	 */
	private void checkImagesExist(){
		flurryEvent.log("CheckImagesExist", "Check report not null");
		if (report != null && report.allItems != null){
			flurryEvent.log("CheckImagesExist", "check if report images exists (report.allItems field)");

			// This is the EXIF date pattern.
			SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy:MM:dd HH:mm:ss" );
			Date date = new Date();
			String dateFormatted = dateFormat.format(date);

			// Stamps the EXIF DateTime of every existing image with the current time. This also
			// happens on each SD card mount change. A failed write is logged, and the loop goes
			// on.
			for (int i = 0;i < report.allItems.size(); i++){
				ReportImage image = report.allItems.get(i);
				File file = new File(image.bigTn);
				if (file.exists()){
					try {
						ExifInterface exifInterface = new ExifInterface(image.bigTn);
						exifInterface.setAttribute(ExifInterface.TAG_DATETIME, dateFormatted);
						exifInterface.saveAttributes();
					}catch (Exception e){
						logToAnalytics(dateFormatted + " " + e.getMessage());
						LogUtils.LOGE("ReportWorker", dateFormatted + " " + e.getMessage(), e);
					}
				}
			}
			
			// At least one image file must exist; otherwise the report is terminated.
			boolean isPhotosExist = false;
			for (ReportImage image : report.allItems ){
				File file = new File(image.bigTn);
				if (file.exists()){
					Log.e("File: " + image.bigTn  + " exists");
					isPhotosExist = true;
					break;
				}
			}
			if (!isPhotosExist) {
				flurryEvent.log("CheckImagesExist", "report images don't exists. calling stopUploadWithError");
				stopUploadWithError();
			}
		}
		else{
			flurryEvent.log("CheckImagesExist", "report == null || report.allItems == null. calling stopUploadWithError");
			stopUploadWithError();
		}
	}

	/**
	 * Write the message and the current configuration
	 * to analytics.
	 * @param log the log message to log in analytics
	 */
	private void logToAnalytics (String log){
		MSG(log);
		Log.e("Report upload error: " + Build.DEVICE + Build.MODEL + ", with: " + log);

		flurryEvent.log("Exception", log);
		FlurryAgent.logEvent(flurryEvent.getName(), flurryEvent.getParams());
	}

	/**
	 * Terminate current report, interrupt thread
	 */
	private void stopUploadWithError(){
		if (report != null){
			flurryEvent.log("Status", "StopUploadWithError. report != null so terminating it");
			mService.terminateReport(report, true);
		}
		interrupt();
	}


	/**
	 * Throws InterruptedException, if the report can't be uploaded right now
	 */
	private void canSend() throws InterruptedException {
		flurryEvent.log("Status", "Check if we can send report");
		if (interrupted){
			flurryEvent.log("Status", "Throwing InterruptedException");
			throw new InterruptedException("CanSendException");
		}

		//terminate the work upload thread, if thereis no internet connection
		if (!NetworkUtils.canSend(mService)){
			flurryEvent.log("Status", "No internet connection so throwing InterruptedException");
			interrupt();
			throw new InterruptedException("CanSendException");
		}
	}

	/**
	 * Terminate current thread, and submit new
	 * one for the current report
	 */
	private void restartUpload() {
		flurryEvent.log("Status", "ReportWorker.restartUpload");

		if (NetworkUtils.canSend(mService)) {
			flurryEvent.log("Status", "There is internet connection so submitting new task through sender service");
			// The new task is submitted before this worker is interrupted. When offline, the
			// worker is only interrupted.
			mService.submitNewTask(task, true);
		}
		interrupt();
	}

    /**
     * Creates the web report, uploads its images and closes it.
     * On errors restarts uploading or terminates the report.
     */
    @Override
    public void doJob() {
        super.doJob();

        // SocketException and UnknownHostException are subclasses of IOException, so they must be
        // caught before it. Network errors restart the upload; JSON and other IO errors terminate
        // the report.
        try {
            createWebReport(report);
            uploadImages(report);
            closeWebReport(report);
        } catch (SocketException | SocketTimeoutException | ConnectTimeoutException e) {
            logToAnalytics(e.getMessage());
            restartUpload();
        } catch (UnknownHostException e) {
            logToAnalytics(e.getMessage());
            restartUpload();
        } catch (JSONException e) {
            logToAnalytics(e.getMessage());
            stopUploadWithError();
        } catch (IOException e) {
            LogUtils.LOGE("ReportWorker", e.getMessage(), e);
            logToAnalytics(e.getMessage());
            stopUploadWithError();
        } catch (InterruptedException e) {
            logToAnalytics("Catched InterruptedException");
        } finally {
            // The client is closed on every exit, so a retry needs a new worker, which
            // restartUpload submits.
            httpclient.close();
        }
    }

    private UploadOptions getUploadOptions () {
		UploadOptions options;
		try {
			JSONObject jsontosend = new JSONObject();
			JSONObject jsonReceived = WebClient.staticGeneralQuery(mService,
					jsontosend,
					ClashotUtils.URL_UPLOAD_OPTIONS,
					task.lang,
					task.token,
					task.user_id,
					task.salt);
			// On any failure the default UploadOptions are used, so uploading still goes on.
			options = new UploadOptions(jsonReceived);
		}
		catch (Exception e) {
			MSG("Upload options error: " + e.toString());
			options = new UploadOptions();
		}
		return options;
	}

	/**
	 * Returns JSON object, required to create web report
	 * @param to_sale if the report is purposed for sale
	 * @param reportID the report ID
	 * @param title report title
	 * @param catID category ID
	 * @param cdate - seconds passed from java time
	 * @return JSONObject to send to the server
	 * @throws JSONException
	 */
	private static JSONObject getJsonCreateReport(boolean to_sale, long reportID, String title, int catID, long cdate)
			throws JSONException{
		JSONObject jso = new JSONObject();
		jso.put("report_id", reportID);
		// Backslashes are stripped from the title.
		jso.put("title", title.replaceAll("\\\\", ""));
		jso.put("category_id", catID);
		jso.put("to_sale", to_sale ? 1 : 0);
		jso.put("date", cdate);

		Log.e("With json: " +  jso.toString());
		return jso;
	}

	/**
	 * Create web report for specified task
	 * @param report the report for which the web report should be created
	 * @throws JSONException
	 * @throws IOException
	 * @throws InterruptedException
	 */
	private void createWebReport(Report report) throws JSONException, IOException, InterruptedException {
		flurryEvent.log("CreateWebReport", "Start creating report");
		int tries = 0;

		List<NameValuePair> nameValuePairs = new ArrayList<>();
		JSONObject reportjso;
		JSONObject jso;
		long time;

		// An empty or blank title is replaced by the localized default before the JSON is built.
		if (report.title == null || report.title.trim().length() == 0) {
			report.title = mService.getResources().getString(R.string.report_noname);
		}

		// cDateLong is in milliseconds; the server gets seconds.
		jso = getJsonCreateReport(report.toSale, report.localId, report.title, report.categoryId, report.cDateLong /1000);
		nameValuePairs.add(new BasicNameValuePair("json", jso.toString()));
		nameValuePairs.add(new BasicNameValuePair("user_info", WebClient.USERINFO(jso, task.udid, task.lang, task.token,
                task.user_id, task.salt).toString()));
		nameValuePairs.add(new BasicNameValuePair("sid", task.swfu_ssid));
		nameValuePairs.add(new BasicNameValuePair("lang", Locale.getDefault().getLanguage()));
		nameValuePairs.add(new BasicNameValuePair("timezone", UserSession.getTimeZoneID()));
		nameValuePairs.add(new BasicNameValuePair("app_version", App.getAppVersion()));

		flurryEvent.log("CreateWebReport.Data", jso.toString());

		// Each pass first calls canSend, which throws InterruptedException when the worker is
		// interrupted or offline, ending doJob.
		while (tries < ERROR_TRY_COUNT)
		{
			canSend();

			//if report already loaded return
            if (report.serverId > 0) {

                report.uploadProgress = 5;
                //update report in DB
                App.getDatabaseUtils().dbReportUpdate(report);
                updateReportInfo();
                return;
            }

			time = System.currentTimeMillis();
			MSG("Start create report at: " + time);
			flurryEvent.log("CreateWebReport.Status", "Start create report at: " + time);

			reportjso = WebClient.connect(ClashotUtils.URL_CREATEREPORT, nameValuePairs);
			time = System.currentTimeMillis();
			MSG("Report create finished at: " +time + ", with answer: " +reportjso.toString());
			
			flurryEvent.log("CreateWebReport.Status", "Report create finished at: " + time + ", with answer: " + reportjso.toString());

			// Only a non-zero "error" uses up one of the ERROR_TRY_COUNT tries.
			if (reportjso.optInt("error") != 0){
                tries ++;
				sleep(10, 0);
			}
			else
			{
				flurryEvent.log("CreateWebReport.Status", "Assigning web id to report and updating upload progress");
				//get web report ID
				report.serverId = reportjso.getJSONObject("data").optLong("report_id");
				report.uploadProgress = 5;

				flurryEvent.log("CreateWebReport.Status", "Check if we can continue uploading");
				canSend();

				flurryEvent.log("CreateWebReport.Status", "getDatabaseUtils().dbReportUpdate()");
				App.getDatabaseUtils().dbReportUpdate(report);

				flurryEvent.log("CreateWebReport.Status", "updateReportInfo()");
				updateReportInfo();
				return ;
			}
		}


		// All tries failed. A new task is submitted only if the network is up, and this worker is
		// interrupted either way.
		flurryEvent.log("CreateWebReport.Status", "check if we can restart upload (check inet connection)");
		if (NetworkUtils.canSend(mService)) {
			flurryEvent.log("CreateWebReport.Status", "restart upload");
			restartUpload();
		}

		flurryEvent.log("CreateWebReport.Status", "interrupting upload");
		interrupt();
	}


	/**
	 * @return the pairs as "name:value; " text
	 */
	private static StringBuilder getStringBuilder(List<NameValuePair> nameValuePairs) {
		StringBuilder userDataString = new StringBuilder();
		for (NameValuePair pair : nameValuePairs) {
			// Builds entries like "sid:abc; " for logging.
			userDataString.append(pair.getName().concat(":").concat(pair.getValue()).concat("; "));
		}
		return userDataString;
	}

    /**Closes the web report for the task.
	 * @param report the report to close
	 * @throws JSONException
	 * @throws IOException
	 */
	public void closeWebReport(Report report) throws JSONException, IOException, InterruptedException {
		flurryEvent.log("CloseWebReport", "Start closing web report");

		int tries = 0;
		JSONObject jso;

		List<NameValuePair> nameValuePairs = new ArrayList<>(5);

		jso = new JSONObject();
		jso.put("report_id", report.serverId);

		nameValuePairs.add(new BasicNameValuePair("json", jso.toString()));
		nameValuePairs.add(new BasicNameValuePair("user_info", WebClient.USERINFO(jso, task.udid, task.lang, task.token, task.user_id, task.salt).toString()));
		nameValuePairs.add(new BasicNameValuePair("sid", task.swfu_ssid));
		nameValuePairs.add(new BasicNameValuePair("lang", Locale.getDefault().getLanguage()));
		nameValuePairs.add(new BasicNameValuePair("timezone", UserSession.getTimeZoneID()));

		flurryEvent.log("CloseWebReport.Data", getStringBuilder(nameValuePairs).toString());

		while (tries < ERROR_TRY_COUNT)
		{
			flurryEvent.log("CloseWebReport.Status", "Checking if we can continue to close report in web");
			canSend();

			long time = System.currentTimeMillis();

			flurryEvent.log("CloseWebReport.Status", "Closing report at: " + time);

			jso = WebClient.connect(ClashotUtils.URL_CLOSEREPORT, nameValuePairs);

			time = System.currentTimeMillis();

			flurryEvent.log("CloseWebReport.Status", "Report closing finished at: " + time + " with answer: " + jso.toString());
			// Close failures use up tries the same way as in createWebReport.
			if (jso.optInt("error") != 0){
				sleep(10, 0);
                tries++;
            }
			else {

				flurryEvent.log("CloseWebReport.Status", "Upload process --> 100");
				report.uploadProgress = 100;
				// Local records are removed only if the worker was not interrupted. Task, report
				// and photo rows are all deleted, keyed by task.id, task.reportId and
				// report.localId.
				if (!interrupted) {
					if (mService.serviceCallBacks != null){
						flurryEvent.log("CloseWebReport.Status", "Start closing web report");
						mService.serviceCallBacks.removeReport(report);
					}
					mService.setLastLoadingReport(null);
					flurryEvent.log("CloseWebReport.Status", "Removing report from DB");

					App.getDatabaseUtils().dbTaskDelete(task.id);
					App.getDatabaseUtils().dbReportDelete(task.reportId);
					App.getDatabaseUtils().dbPhotoDeleteReportImages(report.localId);

					flurryEvent.log("CloseWebReport.Status", "Removing report from DB completed");
				}
                return;
			}

		}

		flurryEvent.log("CloseWebReport.Status", "Check if we can send and restart upload if we can");
		// After ERROR_TRY_COUNT failed closes the upload is restarted only when online; the report
		// is kept in the DB.
		if (NetworkUtils.canSend(mService)) {
			flurryEvent.log("CloseWebReport.Status", "Restart upload");
			restartUpload();
		}
	}


	private void uploadImages (Report report) throws JSONException, InterruptedException, IOException {
		//get upload options
		flurryEvent.log("UploadImages", "Start uploading images");

		UploadOptions options = getUploadOptions();
		long dataTotal = 0;
		int buf_size ;

		flurryEvent.log("UploadImages.Status", "Check what kind of connection do we have");
		if (NetworkUtils.isWifiConnection(mService)) {
			flurryEvent.log("UploadImages.Status", "Wifi connection");

			buf_size = options.wifi_stack;
			// The options give seconds. For example, 30 becomes 30000 ms.
			CONN_TIMEOUT = options.wifi_timeout*1000;
		}
		else
		{
			flurryEvent.log("UploadImages.Status", "Not wifi connection (gprs maybe)");

			buf_size = options.wan_stack;
			CONN_TIMEOUT = options.wan_timeout*1000;
		}

		flurryEvent.log("UploadImages.Status", "Uploading images, resume: " + options.resume_upload +
                " and bufSize " + " =" + buf_size);

		//calculate total bytes to upload
		for (ReportImage reportImage : report.allItems){
			// Sizes are read again each run; File.length() gives 0 for a missing file.
			reportImage.contentSize = new File(reportImage.bigTn).length();
			dataTotal += reportImage.contentSize;
		}

		report.uploadProgress = 5;

		//should one of the images in report be uploaded successfully
		boolean isPhotosUploaded = false;
		for (ReportImage reportImage : report.allItems){
			MSG("Trying to upload image: " + reportImage.bigTn);
			flurryEvent.log("UploadImages.Status", "Trying to upload image: " + reportImage.bigTn);

			// An id of 0 or less means the image is not on the server yet. Images that have an id
			// are not sent again; they only advance the progress.
			if ((reportImage.reportItemId <= 0)){
				reportImage.reportItemId = uploadChunkImage(report,
						reportImage,
						buf_size,
						dataTotal);
			}
			else {
				//image already uploaded - only advance the progress
				if (reportImage.reportItemId > 0) {
                    flurryEvent.log("UploadImages.Status", "ReportItemId > 0 so updating upload progress and " +
                            "updating db report");

					// This image's share of 89 points, using integer division. For example,
					// dataTotal 890000 gives a divisor of 10000, so an image of 200000 bytes adds
					// 20.
					report.uploadProgress += reportImage.contentSize / (dataTotal / 89);
					report.uploadProgress = Math.min(report.uploadProgress, 95);
					updateReportInfo();
					App.getDatabaseUtils().dbReportUpdate(report);

					flurryEvent.log("UploadImages.Status", "Db report updated successfully");
				}
			}

			isPhotosUploaded = isPhotosUploaded || reportImage.reportItemId > 0;
			
			flurryEvent.log("UploadImages.Status", "Db photo update. isPhotoUploaded: " +
                    Boolean.toString(isPhotosUploaded));
			// The id is saved per image so that a restarted upload skips images already sent.
			App.getDatabaseUtils().dbPhotoUpdate(reportImage);
			
		}

		flurryEvent.log("UploadImages.Status", "Check if photo uploaded and interrupt if not");

		//if none of the images uploaded - then the report should be stopped
		//and marked as failed
		if (!isPhotosUploaded){
			flurryEvent.log("UploadImages.Status", "Terminate report and interrupt thread");

			mService.terminateReport(report, true);
			interrupt();
		}

	}

	/**
	 * Uploads a chunk of an image, described in report
	 * @param report the report, to upload
	 * @param image element to upload
	 * @param buf_size the size of the buffer to upload the data to the server in a time
	 * @param bytesTotal the total size of the data to upload
	 * @return the uploaded item ID
	 * @throws IOException
	 * @throws JSONException
	 * @throws InterruptedException
	 */
	public long uploadChunkImage(Report report, ReportImage image, int buf_size, long bytesTotal) throws IOException, JSONException, InterruptedException {
		long imageID = -1;

		long bytesUploaded = 0;

		// Both ids are built once per call and go with every chunk of this image. Because the
		// current time is part of them, each call gets new ids.
		String xprogressid = "droid_" +  System.currentTimeMillis() + task.swfu_ssid + task.udid + image.reportId + image.dbId;
		String xsesID = "android" +task.reportId + image.bigTn.hashCode() +image.cDate + System.currentTimeMillis();

		String urltoclient = task.uploadurl + "?X-Progress-ID=" + xprogressid;

		flurryEvent.log("UploadChunkImage.Status", "Start uploading image with db id " + image.dbId + ", url " +
                urltoclient);

		// A missing file throws FileNotFoundException, an IOException, which doJob handles by
		// terminating the report.
		BufferedSource imgSrc = Okio.buffer(Okio.source(new FileInputStream(new File(image.bigTn))));

		try {
		while(true){
			// The chunk is capped by the bytes left, so the last one is short. For example,
			// contentSize 250000 and buf_size 100000 give chunks of 100000, 100000 and 50000.
			byte[] buffer = imgSrc.readByteArray(Math.min(buf_size, image.contentSize - bytesUploaded));
			// This is checked before sending so that the final chunk can carry the metadata
			// headers. If exhausted() is false, the buffer holds at least one byte, so isLast is
			// true only when the file is used up.
			boolean isLast = imgSrc.exhausted();

			HttpPost httppost;
			HttpResponse response;

			httppost = new HttpPost(urltoclient);
			httppost.getParams().setParameter(CoreProtocolPNames.USER_AGENT, System.getProperty("http.agent"));
			httppost.addHeader("Content-Disposition", "attachment; filename=\"item.jpg\"");

			httppost.addHeader("Content-Type", "application/octet-stream");

			httppost.addHeader("X-Session-ID", xsesID);

			// The end offset is inclusive. For example, the first 100000 of 250000 bytes gives
			// "bytes 0-99999/250000".
			String xContentRange = ("bytes " + bytesUploaded + "-" + (bytesUploaded + buffer.length-1) + "/"+ image.contentSize);
			httppost.addHeader("X-Content-Range", xContentRange);

			MSG("Sending: " + xContentRange + " last: " + isLast);
			flurryEvent.log("UploadChunkImage.Status", "Sending: " + xContentRange + " last: " + isLast);

			//the last chunk carries the image metadata headers
			if (isLast) {
				addLastPartHeader(httppost, image, xprogressid);
			}

			httppost.setEntity(new ByteArrayEntity(buffer));

			//retry the chunk several times before giving up
			boolean success = false; //true when successful
			int uploadTries = 10;
			// The counter runs from 10 down to 0, so a chunk gets up to 11 tries. A
			// NoHttpResponseException or SocketException adds one back, so those errors never use
			// up a try.
			while ((uploadTries >= 0)){ //sending

				canSend();

				try {
					response = httpclient.execute(httppost);
					HttpEntity resEntity = response.getEntity();
					String entity = EntityUtils.toString(resEntity);

					MSG("Upload status:" +
                                    response.getStatusLine().getStatusCode() +
                                    " | Result: " +
                                    entity.toString()
					);

					flurryEvent.log("UploadChunkImage.Status", "Upload status:" +
                            response.getStatusLine().getStatusCode() +
                            " | Result: " +
                            entity.toString());

					// Both 200 and 201 count as an accepted chunk.
					if (response != null && (response.getStatusLine().getStatusCode() == 200
							|| response.getStatusLine().getStatusCode() == 201)) {

						canSend();

						success = true;

						if (!interrupted){

                            // Chunks share 90 points in proportion to their bytes. For example,
                            // 100000 of 1000000 total bytes adds 9. Progress starts at 5 and stays
                            // at or below 95 here; 100 is set only when the report is closed.
                            report.uploadProgress += ((float)(90 * buffer.length))/bytesTotal;
                            MSG("Upload Progress: " + report.uploadProgress);

                            report.uploadProgress = Math.min(95, report.uploadProgress);
                            sleep(10, 0);
                            updateReportInfo();

                            //nothing left in the buffer - the response holds the item id
							if (imgSrc.buffer().size() == 0) {
								JSONObject jsobj = new JSONObject(entity);
								imageID = jsobj.optLong("item_id");
								resEntity.consumeContent();
								return imageID;
							}

							// Leaves the retry loop after a non-final chunk is accepted, so the
							// outer loop sends the next chunk.
							break;
						}
					}
				} catch (NoHttpResponseException | SocketException nohttp) {
					// connection errors don't use up a try
					uploadTries++;
				}
				// Waits after a failed status or a connection error before trying the chunk again.
				sleep(10, 0);

				uploadTries--;
			}

			flurryEvent.log("UploadChunkImage.Status", "Check if success or (last and itemid) < 0");
			// The report fails if every try for this chunk failed, or if the final chunk got no
			// item id.
			if (!success || (isLast && imageID < 0)) {//we couldn't send correctly or get id
				flurryEvent.log("UploadChunkImage.Status", "Terminating report and interrupting thread. Bytes uploaded: " +
                        bytesUploaded + ", bytes total: " + bytesTotal);
				mService.terminateReport(report, true);

				interrupt();
			}

			
			bytesUploaded += buffer.length;
			if (imgSrc.exhausted()){
				flurryEvent.log("UploadChunkImage.Status", "imgSrc exhausted so breaking loop");
				break;
			}
		}
		} finally {
		flurryEvent.log("UploadChunkImage.Status", "Closing imgSrc");
		imgSrc.close();
		}

		flurryEvent.log("UploadChunkImage.Status", "Returning item id: " + imageID);
		return imageID;
	}

	private void addLastPartHeader(HttpPost httppost, ReportImage image, String xProgressid) {
		httppost.addHeader("Accept","application/json");

		httppost.addHeader("X-Clashot-Domain", ClashotUtils.clashotDomain());
		httppost.addHeader("X-Progress-ID", xProgressid);

		String xcontData = "{";
		// Backslashes are removed first, then quotes are escaped, so the hand-built JSON keeps its
		// quoting.
		xcontData += "\"description\":\"" + image.description.replaceAll("\\\\","").replaceAll("\"","\\\\\"") + "\",";
		xcontData += "\"report_id\":\"" + report.serverId + "\",";

		xcontData += "\"sorting\":\"" + image.sortId + "\",";
		if (null != image.latitude && image.latitude.length() > 0) {
			xcontData += "\"gps_latitude\":\"" + image.latitude + "\",";
		}

		if (null != image.longitude &&  image.longitude.length() > 0) {
			xcontData += "\"gps_longitude\":\"" + image.longitude + "\",";
		}

		xcontData += "\"swfu_user_ih\":\"" + task.swfu_user_ih + "\",";
		xcontData += "\"swfu_ssid\":\"" + task.swfu_ssid + "\",";
		xcontData += "\"source\":\"" + ((image.source == null || image.source.length() == 0) ? "other" : image.source) + "\",";
		// Milliseconds are cut to whole seconds.
		xcontData += "\"item_date\":\"" +(image.cDate / 1000) + "\",";
		xcontData += "\"app_version\":\"" + App.getAppVersion() + "\",";
		xcontData += "\"time_zone\":\"" + UserSession.getTimeZoneID() + "\",";
		xcontData += "\"device\":\"0\"";
		xcontData += "}";

		// Header values cannot carry CR or LF, so line breaks from field values become spaces.
		xcontData = xcontData.replaceAll("\n", " ").replaceAll("\r", " ");

		MSG("Header Added: " + xcontData);
		flurryEvent.log("AddLastHeader", "X-Content-Data: " + xcontData);
		// The JSON is sent Base64-encoded in a single header.
		httppost.addHeader("X-Content-Data", BASE64Encoder.encode(xcontData.getBytes()));
	}
}
