/*
 * Carries a report id and countdown date from a liked-report message tap to bus subscribers.
 */
package com.dalsaren.clashot.ui.messages;

public class OnOpenLikedListEvent {

  public long reportId;
  public long countdownDate;

  public OnOpenLikedListEvent(long reportId, long countdownDate) {
    this.reportId = reportId;
    this.countdownDate = countdownDate;
  }
}
