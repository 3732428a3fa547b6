/*
 * One mission seller; earnings are a String here, unlike MissionData's float.
 */
package com.dalsaren.clashot.dto.messages;

public class MissionSeller {
    public long user_id;
    public String user_avatar;
    public String user_earned;
}
