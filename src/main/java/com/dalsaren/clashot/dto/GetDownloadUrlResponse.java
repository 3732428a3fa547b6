/*
 * Turns a JSON object into an error code, a purchased flag and a download url. It returns null for
 * null input or when any of the three keys is missing or has the wrong type.
 */
package com.dalsaren.clashot.dto;

import com.dalsaren.clashot.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDownloadUrlResponse {
	private static final String TAG = "GetDownloadUrlResponse";
	
	public int error;
	/**
	 * Set true only when "purchased" equals 1, e.g. 0 or 2 give false.
	 */
	public boolean purchased;	//1 if item is purchased
	public String url;
	
    
    private GetDownloadUrlResponse() {
	}
    
    
    public static GetDownloadUrlResponse createFromJson(JSONObject json){
    	GetDownloadUrlResponse downloadUrlResponse = null;
    	if(json==null) return null;
    	else{
     		downloadUrlResponse = new GetDownloadUrlResponse();
    		try{
    			downloadUrlResponse.error = json.getInt("error");
    			downloadUrlResponse.purchased = json.getInt("purchased") == 1;
    			// getString makes "url" required, so a response without it gives null from
    			// createFromJson.
    			downloadUrlResponse.url = json.getString("url");
    		}catch(JSONException e){
    			LogUtils.LOGWTF(TAG, e);
    			return null;
    		}
    	}
    	return downloadUrlResponse;
    }

}
