/*
 * Push notification settings request. The constructor takes nine booleans and packs them into a
 * nested Options object. Gson writes that object under push_options as byte flags, 1 for true and
 * 0 for false.
 */
package com.dalsaren.clashot.net.models.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class SavePushOptionsRequest {

  public static Type TYPE = new TypeToken<SavePushOptionsRequest>() {
  }.getType();
  @SerializedName("push_options")
  public SavePushOptionsRequest.Options pushOptions;

  /**
   * All nine arguments are booleans passed by position, so their order must match the Options
   * constructor exactly; swapping two still compiles but sends the wrong flags.
   */
  public SavePushOptionsRequest(boolean follow, boolean followSocialFriend, boolean likeReport,
      boolean newComment, boolean reportApproved, boolean sales, boolean fileRejected, boolean mentioned,
      boolean reportInTrend) {

    pushOptions = new Options(follow, followSocialFriend, likeReport, newComment, reportApproved,
        sales, fileRejected, mentioned, reportInTrend);
  }

  /**
   * Each field is a byte rather than a boolean, so the JSON carries 1 or 0 instead of true or
   * false; the parameter mentioned fills the field mention.
   */
  private class Options {
    @SerializedName("message_push_follow")
    public byte follow;
    @SerializedName("message_push_follow_social_friend")
    public byte followSocialFriend;
    @SerializedName("message_push_like_report")
    public byte likeReport;
    @SerializedName("message_push_new_comment")
    public byte newComment;
    @SerializedName("message_push_report_approved")
    public byte reportApproved;
    @SerializedName("message_push_sales")
    public byte sales;
    @SerializedName("message_push_report_item_rejected")
    public byte fileRejected;
    @SerializedName("message_push_mention")
    public byte mention;
    @SerializedName("message_push_trend")
    public byte reportInTrend;

    private Options(boolean follow, boolean followSocialFriend, boolean likeReport,
        boolean newComment, boolean reportApproved, boolean sales, boolean fileRejected,
        boolean mentioned, boolean reportInTrend) {
      // For example, follow=true and sales=false give message_push_follow 1 and message_push_sales
      // 0.
      this.follow = (byte) (follow ? 1 : 0);
      this.followSocialFriend = (byte) (followSocialFriend ? 1 : 0);
      this.likeReport = (byte) (likeReport ? 1 : 0);
      this.newComment = (byte) (newComment ? 1 : 0);
      this.reportApproved = (byte) (reportApproved ? 1 : 0);
      this.sales = (byte) (sales ? 1 : 0);
      this.fileRejected = (byte) (fileRejected ? 1 : 0);
      this.mention = (byte) (mentioned ? 1 : 0);
      this.reportInTrend = (byte) (reportInTrend ? 1 : 0);
    }
  }
}
