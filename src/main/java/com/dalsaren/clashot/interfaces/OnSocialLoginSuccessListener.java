package com.dalsaren.clashot.interfaces;

import org.brickred.socialauth.AuthProvider;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;

/**
 * Колбек, который будет вызван при получении ответа от соц. сети. В этом методе нужно начать регистрировать сопоставленного с соц. сетью пользователя
 */
public interface OnSocialLoginSuccessListener {

    /**
     * The adapter comes with the providers so the handler can continue registration through it.
     * Back press, cancel and error are separate outcomes, and only error carries a cause.
     */
    void onSocialLoginSuccess(SocialAuthAdapter.Provider provider, AuthProvider authProvider,
                              SocialAuthAdapter adapter);

    void onSocialLoginBackPressed();

    void onSocialLoginCancel();

    void onSocialLoginError(SocialAuthError e);
}
