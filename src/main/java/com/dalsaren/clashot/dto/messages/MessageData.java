/*
 * Groups a message's optional mission details with its list of images.
 */
package com.dalsaren.clashot.dto.messages;

import java.util.ArrayList;

public class MessageData {
    public MissionData mission;
    public ArrayList<MessageImage> images;
}
