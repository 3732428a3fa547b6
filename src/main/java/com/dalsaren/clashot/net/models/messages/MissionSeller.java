package com.dalsaren.clashot.net.models.messages;

/**
 * One seller in a mission: earnings as text, avatar address and user id.
 */
public class MissionSeller {
    public String user_earned;
    public String user_avatar;
    public long user_id;
}
