/*
 * Parcelable record of one report item with its thumbnails and sales figures. It is built either
 * through the no-argument constructor with fields then set directly, or through CREATOR from a
 * parcel. The parcel constructor reads fields in the same order writeToParcel writes them.
 */
package com.dalsaren.clashot.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * {
 report_item_id	int	One
 source	string	One
 item_date	string	One
 little_tn	string	One
 big_tn	        string	One
 newSales	int	One
 totalSales	int	One
 totalProfit	float	One
 *
 */
public class FeedItem implements Parcelable {
    
    public int    	report_item_id;  
    public String 	source;          
    public String 	item_date;       
    public String 	little_tn;       
    public String 	big_tn;          
    public int    	newSales;        
    public int    	totalSales;      
    public float  	totalProfit;     
    
    @Override
    public String toString(){
    	// Prints the hashCode of each thumbnail instead of its text, so both little_tn and big_tn
    	// must be non-null when this runs.
    	return "report_item_id: " +report_item_id+" source: " +source +" item_date: "+item_date+" little_tn: "+little_tn.hashCode()+" big_tn: "+big_tn.hashCode()+" newSales: "+newSales+" totalSales: "+totalSales+" totalProfit: "+totalProfit;
    }
    
    public static final Creator<FeedItem> CREATOR = new Creator<FeedItem>() {
        @Override
        public FeedItem createFromParcel(Parcel in) {
            return new FeedItem(in);
        }

        @Override
        public FeedItem[] newArray(int size) {
            return new FeedItem[size];
        }
    };

    /**
     * Empty constructor for callers that fill the public fields themselves.
     */
    public FeedItem() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them; reordering either side shifts
     * every later value.
     */
    private FeedItem(Parcel in) {
        report_item_id = in.readInt();
        source      = in.readString();
        item_date   = in.readString();
        little_tn   = in.readString();
        big_tn      = in.readString();
        newSales    = in.readInt();
        totalSales  = in.readInt();
        totalProfit = in.readFloat();
    }


	@Override public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p, int flags) {
		p.writeInt(report_item_id);
		p.writeString(source    );    
		p.writeString(item_date );    
		p.writeString(little_tn );    
		p.writeString(big_tn    );    
		p.writeInt   (newSales  );    
		p.writeInt   (totalSales);    
		p.writeFloat (totalProfit);   
	} 

}
