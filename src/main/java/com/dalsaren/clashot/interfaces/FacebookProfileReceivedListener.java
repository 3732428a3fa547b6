package com.dalsaren.clashot.interfaces;

/**
 * Notifies about receiving of Facebook profile by token from our server
 */
public interface FacebookProfileReceivedListener extends SocialLoginListener {
}
