/*
 * Callback delivering an avatar Uri, or an error flagged as retryable or not.
 */
package com.dalsaren.clashot.interfaces;

import android.net.Uri;

public interface OnAvatarReceivedListener{
    void onAvatarReceived(Uri uri);
    void onError(boolean canRetry);
}
