/*
 * Reads every device contact with its email rows into Friend objects keyed by email, and keeps the
 * latest result in a static map shared through getContacts and setContacts. getNameEmailDetails
 * runs one email query per contact, then refreshes the static map and returns its own separate
 * map.
 */
package com.dalsaren.clashot.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.dalsaren.clashot.net.models.response.Friend;

import java.util.HashMap;
import java.util.Map;

public class EmailsGetter {

    private static Map<String, Friend> contacts = null;

    public static Map<String, Friend> getContacts() {
        return contacts;
    }

    public static void setContacts(Map<String, Friend> contacts) {
        EmailsGetter.contacts = contacts;
    }

    public static Map<String, Friend> getNameEmailDetails(Context context) {
        Map<String, Friend> names = new HashMap<>();
        ContentResolver cr = context.getContentResolver();
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        while (cur.moveToNext()) {
            String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
            String photoUri = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.PHOTO_URI));
            // contacts without a photo have no photo uri
            Uri imgUrl = photoUri != null ? Uri.parse(photoUri) : null;

            // Each contact's photo URI, when present, goes to every Friend built from that
            // contact's emails.
            Cursor cur1 = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                    new String[] {id}, null);

            while (cur1.moveToNext()) {
                String name = cur1.getString(cur1.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME));
                String email = cur1.getString(cur1.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));

                if (email != null && email.length() > 0) {
                    Friend contact = new Friend();
                    if (imgUrl != null) {
                        contact.avatarUrl = imgUrl;
                    }
                    contact.email = email;

                    if (name != null && !name.isEmpty()) {
                        contact.name = name;
                    } else {
                        contact.name = contact.email;
                    }

                    // Keyed by email, so an address shared by two contacts keeps only the later
                    // one; an empty or missing display name falls back to the email.
                    names.put(email, contact);
                }
            }
            cur1.close();
        }
        cur.close();

        if (contacts == null) {
            contacts = new HashMap<>(names.size());
        } else {
            // An existing map is cleared and refilled in place, so anyone holding it from
            // getContacts sees the new entries.
            contacts.clear();
        }
        contacts.putAll(names);

        return names;
    }

}
