/*
 * Three public display flags; the two int fields have no modifier, so only this package can reach
 * them.
 */
package com.dalsaren.clashot.dto.messages;

public class MissionOptions {
    public boolean show_sellers_earned;
    public boolean show_user_earned;
    public boolean show_sellers;

    int finish_message_live;
    int sellers_quantity;
}
