/*
 * Callback receiving the socialauth AuthProvider after a successful link.
 */
package com.dalsaren.clashot.interfaces;

import org.brickred.socialauth.AuthProvider;

/**
 * При успешной привязке
 */
public interface OnSocialLinkSuccessListener {
    void linkSuccess(AuthProvider authProvider);
}
