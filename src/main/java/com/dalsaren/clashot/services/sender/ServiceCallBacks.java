/*
 * Callbacks through which SenderService pushes report changes to a bound client.
 */
package com.dalsaren.clashot.services.sender;

import com.dalsaren.clashot.net.models.Report;

public interface ServiceCallBacks {

	public void updateReport(Report report); 

	public void removeReport(Report report);


}
