package com.dalsaren.clashot.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

//      Parameter	Type	Description
//report_item_id	integer	ID of report item
//feed_tn_w500	string	URL of the 500px wide feed image
//big_tn	string	URL of the 1000px wide image

//orig_width	integer	Original image width
//orig_height	integer	Original image height

//expert_value	float	Expert value of the item
//purchased	integer	1 if item is purchased

//purchase_allowed	integer
public class FeedReportItem implements Parcelable {
    /**
     * The server sends an integer id, which is kept in a long.
     */
    @SerializedName("report_item_id") public long itemId;
    @SerializedName("feed_tn_w500") public String feedThumb;
    @SerializedName("big_tn") public String bigThumb;
    public String description;
    @SerializedName("orig_width") public int origWidth;
    @SerializedName("orig_height") public int origHeight;
    @SerializedName("expert_value") public float expertValue;
    public int purchased;
    @SerializedName("purchase_allowed") public int purchaseAllowed;

    /**
     * The read order must match writeToParcel: long, three strings, two ints, a float, then two
     * ints.
     */
    public FeedReportItem(Parcel in){
        itemId = in.readLong();
        feedThumb = in.readString();
        bigThumb = in.readString();
        description = in.readString();
        origWidth = in.readInt();
        origHeight = in.readInt();
        expertValue = in.readFloat();
        purchased = in.readInt();
        purchaseAllowed = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(itemId);
        dest.writeString(feedThumb);
        dest.writeString(bigThumb);
        dest.writeString(description);
        dest.writeInt(origWidth);
        dest.writeInt(origHeight);
        dest.writeFloat(expertValue);
        dest.writeInt(purchased);
        dest.writeInt(purchaseAllowed);
    }

    /**
     * Also used by FeedReport to rebuild its items list from a parcel.
     */
    public static final Creator CREATOR = new Creator() {
        public FeedReportItem createFromParcel(Parcel in) {
            return new FeedReportItem(in);
        }

        public FeedReportItem[] newArray(int size) {
            return new FeedReportItem[size];
        }
    };
}
