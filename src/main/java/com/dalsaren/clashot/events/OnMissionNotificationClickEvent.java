/*
 * Event holding a title, a url, a mission id and a message id; the constructor sets them in that
 * order.
 */
package com.dalsaren.clashot.events;

public class OnMissionNotificationClickEvent {
    public String title;
    public String url;
    public long missionId;
    public long messageId;

    public OnMissionNotificationClickEvent(String title, String url, long missionId, long messageId) {
        this.title = title;
        this.url = url;
        this.missionId = missionId;
        this.messageId = messageId;
    }
}
