/*
 * Describes one image of a report, mapped from JSON by Gson and stored with Java serialization.
 * serialPersistentFields names the fields that default serialization writes and leaves out bigTn.
 * writeObject then appends bigTn as a string and readObject parses it back. Equality and the hash
 * depend only on dbId and bigTn.
 */
package com.dalsaren.clashot.net.models;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.io.OptionalDataException;
import java.io.Serializable;

public class ReportImage implements Serializable {

    /**
     * Marker for no id, used as the starting value of reportId and reportItemId.
     */
    public static final int ID_NONE = -1;

    /**
     * Source of picture
     */
    public enum Source {
        device, other
    }

    public long dbId = -1;
    public long reportId = ID_NONE;
    @SerializedName("report_item_id") public Long reportItemId = (long) ID_NONE;
    public Source source = Source.other;
    public long createDate = -1;
    /**
     * Byte size of the file behind bigTn, written by Report.getTotalBytesOfImages.
     */
    public long contentSize;
    public String latitude;
    public String longitude;
    @SerializedName("big_tn") public Uri bigTn;
    /**
     * Position inside the report as a decimal string, which Report.getTotalBytesOfImages rewrites.
     */
    @SerializedName("sorting") public String sortId = "0";
    @SerializedName("description") public String description = "";

    /**
     * Fields written by default serialization; bigTn is written as a string in writeObject.
     */
    private static final ObjectStreamField[] serialPersistentFields = {
            new ObjectStreamField("dbId", long.class),
            new ObjectStreamField("reportId", long.class),
            new ObjectStreamField("reportItemId", Long.class),
            new ObjectStreamField("source", Source.class),
            new ObjectStreamField("createDate", long.class),
            new ObjectStreamField("contentSize", long.class),
            new ObjectStreamField("latitude", String.class),
            new ObjectStreamField("longitude", String.class),
            new ObjectStreamField("sortId", String.class),
            new ObjectStreamField("description", String.class)
    };

    /**
     * The string goes after the default fields, and readObject reads it in that order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(bigTn == null ? null : bigTn.toString());
    }

    /**
     * If an OptionalDataException has eof set, the stream ended after the default fields and bigTn
     * stays null. Any other such exception is thrown again.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String uri = null;
        try {
            uri = (String) in.readObject();
        } catch (OptionalDataException e) {
            if (!e.eof) {
                throw e;
            }
        }
        bigTn = uri == null ? null : Uri.parse(uri);
    }

    /**
     * Uses the same two fields as equals, so equal images always have equal hashes.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (dbId ^ (dbId >>> 32));
        result = prime * result + (bigTn == null ? 0 : bigTn.hashCode());
        return result;
    }

    /**
     * Null and non-ReportImage arguments are rejected before the identity check. Two images are
     * equal when their dbId values match and their bigTn values are both null or equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        }
        if (!(obj instanceof ReportImage)) {
            return false;
        }
        if (this == obj) {
            return true;
        }

        ReportImage other = (ReportImage) obj;


        if (dbId != other.dbId) {
            return false;
        }
        if (bigTn == null) {
            if (other.bigTn != null) {
                return false;
            }
        } else if (!bigTn.equals(other.bigTn)) {
            return false;
        }
        return true;
    }
}
