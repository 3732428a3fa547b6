/*
 * Sends push notification preferences as a nested push_options JSON object. The public constructor
 * takes ten booleans and passes them in the same order to the private Options class, which stores
 * each as a byte of 1 or 0 under a message_push_ key.
 */
package com.dalsaren.clashot.gson.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class SavePushOptionsRequest {
	public static Type TYPE = new TypeToken<SavePushOptionsRequest>(){}.getType();

	/**
	 * Inner, non-static class whose instances are created only by the outer constructor.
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
		@SerializedName("message_push_report_rejected")
		public byte reportRejected;
		@SerializedName("message_push_sales")
		public byte sales;
		@SerializedName("message_push_sale_note")
		public byte saleNote;

		@SerializedName("message_push_mention")
		public byte mention;

		@SerializedName("message_push_trend")
		public byte reportInTrend;

		/**
		 * Argument order must match the outer constructor's call; all parameters are booleans, so
		 * a swapped pair still compiles.
		 */
		private Options(boolean follow, boolean followSocialFriend, boolean likeReport, boolean newComment, boolean reportApproved, boolean reportRejected, boolean sales, boolean saleNote, boolean mentioned, boolean reportInTrend) {
			// true becomes 1 and false becomes 0, so the JSON holds numbers, not true or false.
			this.follow = follow ? (byte)1 : (byte)0;
			this.followSocialFriend = followSocialFriend ? (byte)1 : (byte)0;
			this.likeReport = likeReport ? (byte)1 : (byte)0;
			this.newComment = newComment ? (byte)1 : (byte)0;
			this.reportApproved = reportApproved ? (byte)1 : (byte)0;
			this.reportRejected = reportRejected ? (byte)1 : (byte)0;
			this.sales = sales ? (byte)1 : (byte)0;
			this.saleNote = saleNote ? (byte)1 : (byte)0;
			// The parameter mentioned feeds the field mention, which has the key
			// message_push_mention.
			this.mention = mentioned ? (byte) 1 : (byte)0;
			this.reportInTrend = reportInTrend ? (byte)1 : (byte)0;
		}
	}

	@SerializedName("push_options")
	public Options pushOptions;

	public SavePushOptionsRequest(boolean follow, boolean followSocialFriend, boolean likeReport, boolean newComment, boolean reportApproved, boolean reportRejected, boolean sales, boolean saleNote, boolean mentioned, boolean reportInTrend) {
		pushOptions = new Options(follow, followSocialFriend, likeReport, newComment, reportApproved, reportRejected, sales, saleNote, mentioned, reportInTrend);
	}
}
