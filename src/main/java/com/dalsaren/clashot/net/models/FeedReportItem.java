/*
 * One picture inside a feed report, filled by Gson and parceled together with the report. The
 * fields are parceled in a fixed order that the Parcel constructor repeats, with saleApprove
 * stored as its ordinal. SaleApprove constants can hold a text value: status_new is built with
 * "new", and toString falls back to the constant name when that value is null or empty.
 */
package com.dalsaren.clashot.net.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.dalsaren.clashot.utils.TextUtils;
import com.google.gson.annotations.SerializedName;

public class FeedReportItem implements Parcelable {

    @SerializedName ("report_item_id")
    public
    long itemId;
    @SerializedName ("feed_tn_w500")
    public
    Uri feedThumb;
    @SerializedName ("big_tn")
    public
    Uri bigThumb;
    public String description;
    @SerializedName ("orig_width")
    public
    int origWidth;
    @SerializedName ("orig_height")
    public
    int origHeight;
    @SerializedName ("expert_value")
    public
    float expertValue;
    public int purchased;
    @SerializedName ("purchase_allowed")
    public
    int purchaseAllowed;
    public SaleApprove saleApprove;
    public String depositItemUrl;

    public FeedReportItem(Parcel in) {
        itemId = in.readLong();
        feedThumb = in.readParcelable(Uri.class.getClassLoader());
        bigThumb = in.readParcelable(Uri.class.getClassLoader());
        description = in.readString();
        origWidth = in.readInt();
        origHeight = in.readInt();
        expertValue = in.readFloat();
        purchased = in.readInt();
        purchaseAllowed = in.readInt();
        // -1 stands for null. Any other value indexes values(), so 3 gives status_new, and
        // reordering the constants changes what earlier parcels decode to.
        int saleApproveOrdinal = in.readInt();
        saleApprove = saleApproveOrdinal < 0 ? null : SaleApprove.values()[saleApproveOrdinal];
        depositItemUrl = in.readString();
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public FeedReportItem createFromParcel(Parcel in) {
            return new FeedReportItem(in);
        }

        public FeedReportItem[] newArray(int size) {
            return new FeedReportItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeLong(itemId);
        dest.writeParcelable(feedThumb, i);
        dest.writeParcelable(bigThumb, i);
        dest.writeString(description);
        dest.writeInt(origWidth);
        dest.writeInt(origHeight);
        dest.writeFloat(expertValue);
        dest.writeInt(purchased);
        dest.writeInt(purchaseAllowed);
        // A null saleApprove travels as -1.
        dest.writeInt(saleApprove == null ? -1 : saleApprove.ordinal());
        dest.writeString(depositItemUrl);
    }

    public enum SaleApprove {
        pending, canceled, approved, status_new("new");

        private String value;

        SaleApprove(String value) {
            this.value = value;
        }

        /**
         * Leaves value null, so pending, canceled and approved print their own names.
         */
        SaleApprove() {

        }

        public String getName() {
            return value;
        }

        /**
         * Enum constants are shared, so setName changes the text for every user of that constant
         * across the app.
         */
        public void setName(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            // status_new prints "new" and approved prints "approved"; after setName("") the
            // constant name is used again.
            return !TextUtils.isNullOrEmptry(value) ? value : super.toString();
        }
    }
}
