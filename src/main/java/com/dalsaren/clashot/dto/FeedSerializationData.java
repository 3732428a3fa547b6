/*
 * Serializable snapshot of a feed screen: the loaded reports, the search query, the filter, the
 * scroll position as first visible index and pixel offset, and a user name. It is filled once in
 * the constructor and read back from public fields. serialVersionUID is fixed at 1, so stored data
 * still reads only while the fields stay compatible.
 */
package com.dalsaren.clashot.dto;

import com.dalsaren.clashot.gson.request.ReportsFeedRequest;
import com.dalsaren.clashot.net.models.Report;

import java.io.Serializable;
import java.util.ArrayList;

public class FeedSerializationData implements Serializable{
	private static final long serialVersionUID = 1L;
	public ArrayList<Report> reports;
	public String query; 
	public ReportsFeedRequest.FilterType filter; 
	public int firstVisiblePos;
	public int yOffset;
	public String userName;
	
	public FeedSerializationData(ArrayList<Report> reports, String query, ReportsFeedRequest.FilterType filter, int firstVisiblePos, int yOffset, String userName){
		super();
		this.reports = reports;
		this.query = query;
		this.filter = filter;
		this.firstVisiblePos = firstVisiblePos;
		this.yOffset = yOffset;
		this.userName = userName;
	}
}
