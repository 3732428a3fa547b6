/*
 * Ids and Uris for a message image. -1 marks an id that the JSON did not supply.
 */
package com.dalsaren.clashot.net.models.messages;

import android.net.Uri;

public class MessageImageData {
    public long user_id = -1;
    public long report_id = -1;
    public Uri avatar;
    public Uri little_tn;
    public long report_item_id = -1;
}
