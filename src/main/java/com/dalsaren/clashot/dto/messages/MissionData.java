/*
 * Describes one mission: its id, a localized title, start and finish texts, a sellers list, a url,
 * a sponsor logo string, the user's earnings as a float, and display options.
 */
package com.dalsaren.clashot.dto.messages;

import java.util.ArrayList;

public class MissionData {
    public long       id;
    public MessageLocalizedText title;
    public ArrayList<MissionSeller> sellers;
    public String     url;
    public String     sponsor_logo;
    public float      user_earned;

    public MessageLocalizedText start_message_text;

    public MessageLocalizedText finish_message_text;
    public MessageLocalizedText finish_message_sellers_text;
    public MessageLocalizedText finish_message_earned_text;

    public MissionOptions     options;
}
