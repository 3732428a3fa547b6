package com.dalsaren.clashot.interfaces;

/**
 * Inherits success and fail from SocialLoginListener and declares nothing of its own.
 */
public interface SocialUnlinkListener extends SocialLoginListener {
    // same as login
}
