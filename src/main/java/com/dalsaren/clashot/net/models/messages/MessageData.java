/*
 * Extra payload of a message: mission details and attached images.
 */
package com.dalsaren.clashot.net.models.messages;

import java.util.ArrayList;

public class MessageData {
    public MissionData mission;
    public ArrayList<MessageImage> images;
}
