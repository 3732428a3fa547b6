/*
 * Fetches transactions by sending an empty JSON object through the given WebClient and walking the
 * numbered entries of the answer; onPostExecute then passes the list to the listener supplied at
 * construction, calling it without a null check.
 */
package com.dalsaren.clashot.fragments.transactions;

import android.content.Context;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.core.FixedAsyncTask;
import com.dalsaren.clashot.utils.ClashotUtils;
import com.dalsaren.clashot.utils.LogUtils;
import com.dalsaren.clashot.utils.WebClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadTransactionsTask extends FixedAsyncTask<Void, Void, ArrayList<Transaction>> {


	private final static String LOG_TAG = LoadTransactionsTask.class
			.getSimpleName();
	
	private final Context context;
	private final WebClient webClient;
	private final OnLoadTransactionsTaskFinishedListener onLoadTransactionsTaskFinished;
	

	
	public LoadTransactionsTask(Context context, WebClient webClient,
			OnLoadTransactionsTaskFinishedListener onLoadTransactionsTaskFinished
			) {
		
		this.context = context;
		this.webClient = webClient;
		this.onLoadTransactionsTaskFinished = onLoadTransactionsTaskFinished;
	}

	

	@Override
	protected ArrayList<Transaction> doInBackground(Void... params) {
		JSONObject jsonData = new JSONObject();
		JSONObject jsonInAnswer = webClient.generalQuery(jsonData, ClashotUtils.URL_GETTRANSACTIONS_CONN_STRING); 
		
		ArrayList<Transaction> result = new ArrayList<Transaction>();
		// Parsing runs only when the answer holds an explicit error value of 0; has() is checked
		// first because optInt also returns 0 for a missing key. A null answer skips parsing and
		// leaves the list empty.
		if( jsonInAnswer != null && jsonInAnswer.has("error") && jsonInAnswer.optInt("error") == 0 ) {
			// Entries sit under the keys "0", "1", ... next to "error", so their count is the key
			// total minus one: the keys error, 0, 1, 2 give length 4 and cnt 3.
			int cnt = jsonInAnswer.length() - 1;
			try {
				for( int i = 0; i < cnt; ++i ) {
					JSONObject jsonItem = jsonInAnswer.getJSONObject(""+i);
					// the localized type label is resolved but not stored
					if(jsonItem.optString("type").equals("credit"))
						context.getString(R.string.Income);
					else
						context.getString(R.string.Expense);
				}
			} catch (JSONException e) {
				// A missing or non-object numbered key makes getJSONObject throw, which ends the
				// loop early.
				LogUtils.LOGE(LOG_TAG, "Error while loading transactions", e);
			}
		}

		return result;
	}
	

	@Override
	protected void onPostExecute(ArrayList<Transaction> result) {
		onLoadTransactionsTaskFinished.onLoadTransactionsTaskFinished(result);
		
	}
	
	public interface OnLoadTransactionsTaskFinishedListener {
		public void onLoadTransactionsTaskFinished(List<Transaction> list);
	}

}
