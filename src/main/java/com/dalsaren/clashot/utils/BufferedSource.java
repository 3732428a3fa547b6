/*
 * Loads all bytes behind a Uri into memory when constructed and hands them out front to back, so
 * length and exhausted describe only what is still unread.
 */
package com.dalsaren.clashot.utils;

import android.net.Uri;

import com.dalsaren.clashot.App;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class BufferedSource {

    byte[] array;

    public BufferedSource(Uri uri) throws IOException {
        array = FileUtils.getBytes(App.app.getContentResolver().openInputStream(uri));
    }

    /**
     * Splits off the first byteCount bytes: with 10 stored and byteCount 4, four return and six
     * remain; byteCount 12 returns the ten bytes plus two zero bytes and empties the store.
     */
    public byte[] readByteArray(int byteCount) {
        byte[] readBytes = new byte[byteCount];
        byte[] remaining = new byte[Math.max(0, array.length - byteCount)];
        for (int i = 0; i < array.length; i++) {
            if (i < byteCount) {
                readBytes[i] = array[i];
            } else {
                remaining[i - byteCount] = array[i];
            }
        }
        this.array = remaining;
        return readBytes;
    }

    public int length() {
        return array.length;
    }

    public boolean exhausted() {
        return array.length == 0;
    }

    private byte[] readFile(File file) throws IOException {
        // Open file
        RandomAccessFile f = new RandomAccessFile(file, "r");
        try {
            // Get and check length
            long longlength = f.length();
            // The int cast drops high bits, so a mismatch means the file cannot fit one array.
            int length = (int) longlength;
            if (length != longlength)
                throw new IOException("File size >= 2 GB");
            // Read file and return data
            byte[] data = new byte[length];
            f.readFully(data);
            return data;
        } finally {
            f.close();
        }
    }
}
