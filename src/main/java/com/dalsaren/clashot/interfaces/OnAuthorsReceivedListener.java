/*
 * Callback receiving a list of Author objects with a next string, or a failure.
 */
package com.dalsaren.clashot.interfaces;

import com.dalsaren.clashot.net.models.Author;

import java.util.List;

public interface OnAuthorsReceivedListener {
    void onAuthorsReceived(List<Author> authors, String next);
    void onAuthorsReceiveFailed();
}
