package com.dalsaren.clashot.interfaces;

import com.dalsaren.clashot.social.SocialAuthBundle;

/**
 * Основной лиснет для любых методов социальный сетей.
 */
public interface SocialLoginListener {

    /**
     * success takes varargs, so it can be called with zero bundles.
     */
    public void success(SocialAuthBundle... data);
    /**
     * fail carries only a message string, with no error object.
     */
    public void fail(String message);
}
