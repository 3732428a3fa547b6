/*
 * Keeps in-app purchases that were paid for but not finished, so they can be picked up later.
 * saveLostTransaction turns an InAppTransaction into a JSON object and commits it to a private
 * preferences file named "transaction_backup", keyed by the report item id. popLostTransaction
 * reads that key back, parses it and deletes the entry once it hands the transaction out. At most
 * one backup exists per report item id, since a later save for the same id overwrites the earlier
 * one.
 */
package com.dalsaren.clashot.billing;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalsaren.clashot.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class used to back up in-app transactions that were paid for but not finished,
 * so they can be picked up again later.
 */
public final class TransactionBackup {
    private static final String TAG = null;

    /**
     * Name of the preferences file; the mode 0 passed with it is Context.MODE_PRIVATE, so only
     * this app can read the file.
     */
    private static final String TRANSACTION_BACKUP = "transaction_backup";

    private static final String USER_ID = "userId";
    private static final String REPORT_ITEM_ID = "reportItemId";
    private static final String PAYLOAD = "payload";
    private static final String TOKEN = "token";

    private TransactionBackup() {}

    /**
     * Plain mutable holder; the no-argument constructor lets parseTransaction fill the fields one
     * by one.
     */
    public static class InAppTransaction {
        public String userId;
        public long reportItemId;
        public String payload;
        public String token;

        public InAppTransaction() {}

        public InAppTransaction(String userId, long reportItemId, String payload, String token) {
            this.userId = userId;
            this.reportItemId = reportItemId;
            this.payload = payload;
            this.token = token;
        }
    }

    /**
     * Saves in shared preferences the data of the unfinished transaction.
     */
    public static void saveLostTransaction(Context context, InAppTransaction transaction) {
        try {
            SharedPreferences backup = context.getSharedPreferences(TRANSACTION_BACKUP, 0);
            SharedPreferences.Editor editor = backup.edit();
            // The key is the item id in decimal, so item 42 is stored under "42"; commit writes to
            // disk before returning.
            editor.putString(Long.toString(transaction.reportItemId), generateTransactionJson(transaction));
            editor.commit();
        } catch (JSONException e) {
            LogUtils.LOGWTF(TAG, "Couldn't save lost transaction", e);
        }
    }

    /**
     * Gets unfinished transaction (if it is present in shared preferences)
     */
    public static InAppTransaction popLostTransaction(Context context, String userId, long reportItemId) {
        SharedPreferences backup = context.getSharedPreferences(TRANSACTION_BACKUP, 0);

        // A missing key yields null, and the method then returns null without changing the file.
        String transactionJson = backup.getString(Long.toString(reportItemId), null);
        if (transactionJson == null)
            return null;

        try {
            InAppTransaction transaction = parseTransaction(transactionJson);
            if (transaction.reportItemId == reportItemId) {
                // The entry is removed only after a successful parse and an id match, so a
                // transaction is returned once, and an entry that fails to parse stays in place.
                backup.edit().remove(Long.toString(reportItemId)).commit();
                return transaction;
            }
        } catch (JSONException e) {
            LogUtils.LOGWTF(TAG, e);
        }

        return null;
    }

    private static String generateTransactionJson(InAppTransaction transaction) throws JSONException {
            JSONObject jObject = new JSONObject();
            // org.json drops a key whose value is null, so a transaction saved with a null userId,
            // payload or token lacks that field; parseTransaction then throws on getString, and
            // popLostTransaction logs and returns null.
            jObject.put(USER_ID, transaction.userId);
            jObject.put(REPORT_ITEM_ID, transaction.reportItemId);
            jObject.put(PAYLOAD, transaction.payload);
            jObject.put(TOKEN, transaction.token);
            return jObject.toString();
    }

    private static InAppTransaction parseTransaction(String jsonString) throws JSONException {
        JSONObject json = new JSONObject(jsonString);

        InAppTransaction transaction = new InAppTransaction();
        transaction.userId = json.getString(USER_ID);
        transaction.reportItemId = json.getLong(REPORT_ITEM_ID);
        transaction.payload = json.getString(PAYLOAD);
        transaction.token = json.getString(TOKEN);
        return transaction;
    }

}
