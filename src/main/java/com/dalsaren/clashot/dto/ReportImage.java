/*
 * Describes one image of a report, filled from JSON by Gson through the annotated keys and carried
 * with its report through Java serialization. The sort order is stored as a string but read and
 * written as an int through getSortId and setSortId. Equality and hashing look only at dbId and
 * bigTn.
 */
package com.dalsaren.clashot.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReportImage implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public long mediaStoreId = -1;
	public long contentSize = -1;
	public long dbId = -1;
	public long reportId = -1;
	public String longitude = "";
	public String latitude = ""; 
	public long cDate = -1;

	@SerializedName("sorting")
	public String sortId = "0";

    @SerializedName("little_tn")
	public String smallTn = "";

	public int orientation;
    public boolean checked;
	public String source = "";

    @SerializedName("description")
	public String description = "";

	@SerializedName("big_tn")
	public String bigTn = "";

    @SerializedName("feed_tn")
	public String feedTn = "";

    @SerializedName("report_item_id")
    public Long reportItemId = (long) -1;

    public Integer totalSales = -1;

    public Double totalProfit = -1.0;

    @SerializedName("item_date")
    public String itemDate = "";

	public int purchased;

	public Integer newSales = -1;

	@SerializedName("expert_value")
    public float expertValue;

	@SerializedName("feed_tn_c400")
    public String feedTn400 = "";

	@SerializedName("feed_tn_w500")
    public String feedTn500 = "";

	@SerializedName("purchase_allowed")
	public int purchaseAllowed;

	@SerializedName("orig_height")
	public Integer origHeight;

	@SerializedName("orig_width")
	public Integer origWidth;

    /**
     * Parses the stored string, so "12" gives 12. An empty, non-numeric or null value makes
     * parseInt throw NumberFormatException, and the result is 0.
     */
    public int getSortId() {
    	int sort_id = 0;
    	try {
    		sort_id = Integer.parseInt(sortId);
    	} catch(NumberFormatException nfe) {
    	  // non-numeric sort id falls back to 0
    	}
        return sort_id;
    }

    public void setSortId(int sort_id) {
        this.sortId = String.valueOf(sort_id);
    }
    
    /**
     * toString returns the stored code, which here equals the constant's name, e.g. attached.
     */
    public static enum Status { local("local"), attached("attached"), uploading("uploading"), web("web");
    	private final String dbStringCode;
        
    	Status(String dbStringCode) {
            this.dbStringCode = dbStringCode;
        }

        @Override
        public String toString() {
            return dbStringCode;
        }
    }

	/**
	 * Folds the 64-bit dbId into 32 bits by XORing its halves, then mixes in bigTn. A fresh image
	 * has dbId -1, which folds to 0, and an empty bigTn with hash 0, so its hash is 31 * 31 = 961.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (dbId ^ (dbId >>> 32));
		result = prime * result
				+ ((bigTn == null) ? 0 : bigTn.hashCode());
		return result;
	}

	/**
	 * Kept in step with hashCode: two images with the same dbId and bigTn are equal even if every
	 * other field differs, which decides what contains and remove match in collections.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ReportImage other = (ReportImage) obj;
		if (dbId != other.dbId)
			return false;
		if (bigTn == null) {
			if (other.bigTn != null)
				return false;
		} else if (!bigTn.equals(other.bigTn))
			return false;
		return true;
	}
}
