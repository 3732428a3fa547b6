package com.dalsaren.clashot.net.models.messages;

/**
 * Display flags for a mission. The two int fields are visible only within this package.
 */
public class MissionOptions {
    public boolean show_sellers;
    public boolean show_sellers_earned;
    public boolean show_user_earned;
    int sellers_quantity;
    int finish_message_live;
}
