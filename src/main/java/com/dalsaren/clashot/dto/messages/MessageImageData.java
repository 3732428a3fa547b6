/*
 * Holds the report, user and item ids for an image, plus its avatar and thumbnail strings.
 */
package com.dalsaren.clashot.dto.messages;

public class MessageImageData {
    /**
     * Both ids start at -1 and keep that value when nothing assigns them.
     */
    public long report_id = -1;
    public long user_id = -1;
    public String avatar;
    public String little_tn;
    public String big_tn;
    public long report_item_id;
}
