/*
 * Implements the login form: login and password fields, a login button, a forgot-password link and
 * three social-login buttons. Each field is checked on the server when it loses focus, and the
 * result is stored in a FieldState. login() works as a small state machine: it first requests
 * validation for any field not yet VALID. The validation callbacks call login() again while
 * isLoginPerformed is set, and once both fields are VALID the real login request is posted.
 * Social-login errors are handled in onSocialLoginError; a Twitter error can lead to Twitter
 * registration.
 */
package com.dalsaren.clashot.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.events.refactored.OnChangeFragmentEvent;
import com.dalsaren.clashot.events.refactored.OnLoginToRegistrationClickEvent;
import com.dalsaren.clashot.net.GsonRequest;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.request.LoginRequest;
import com.dalsaren.clashot.net.models.request.ValidateFieldRequest;
import com.dalsaren.clashot.net.models.response.LoginResponse;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;
import com.dalsaren.clashot.ui.activities.BaseActivity;
import com.dalsaren.clashot.ui.login.AuthFragment;
import com.dalsaren.clashot.ui.login.FieldState;
import com.dalsaren.clashot.utils.LogUtils;
import com.google.gson.reflect.TypeToken;

import javax.inject.Inject;

import org.brickred.socialauth.android.SocialAuthError;

public class LoginFragment extends AuthFragment {

    /**
     * Filled by the activity's injector in onAttach, so it is available before onCreateView wires
     * the validators that use it.
     */
    @Inject
    VolleyRequestManager volleyRequestManager;

    private EditText mLogin;
    private EditText mPassword;

    /**
     * Both fields start INVALID, so the first login tap always validates the login and then the
     * password before sending credentials.
     */
    private FieldState mLoginState = FieldState.STATE_INVALID;
    private FieldState mPasswordState = FieldState.STATE_INVALID;

    /**
     * Set by login() so that a successful validation resumes the login, and cleared on focus loss
     * so that a validation started only by leaving a field never submits.
     */
    private boolean isLoginPerformed = false;
    /**
     * Reset on every accepted click and set only for the Twitter button, so onSocialLoginError
     * reacts only to Twitter failures.
     */
    private boolean isTwitterLoginEvent = false;

    /**
     * Kept so that a new login request can cancel one still in flight.
     */
    private GsonRequest<ResponseWrapper<LoginResponse>> loginTask;

    public LoginFragment() {
    }

    public static LoginFragment getInstance() {
        return new LoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class's onCreateView runs, but its returned view is discarded in favor of this
        // layout.
        super.onCreateView(inflater, container, savedInstanceState);
        View layout = inflater.inflate(R.layout.fragment_login, null, false);
        mLogin = (EditText) layout.findViewById(R.id.login);
        mPassword = (EditText) layout.findViewById(R.id.password);
        layout.findViewById(R.id.logInButton).setOnClickListener(this);
        layout.findViewById(R.id.forgotPasswordLink).setOnClickListener(this);
        layout.findViewById(R.id.loginTwitterBtn).setOnClickListener(this);
        layout.findViewById(R.id.loginFacebookBtn).setOnClickListener(this);
        layout.findViewById(R.id.loginGplusBtn).setOnClickListener(this);

        setLoginValidator();
        setPasswordValidator();
        initErrorView(layout);

        return layout;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((BaseActivity) activity).inject(this);
    }

    private void clearFields() {
        mPassword.setText("");
        mLogin.setText("");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_sign_up:
                // The sign-up action is ignored unless the fragment is resumed, and the fields are
                // cleared only after the registration event is posted.
                if (isResumed()) {
                    App.BUS.post(new OnLoginToRegistrationClickEvent());
                    clearFields();
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public synchronized void onClick(View v) {
        if (isButtonsUnlocked()) {
            if (checkInternetWithToast()) {
                lockButtons();
                unlockButtonsDelayed(v, UNLOCK_BUTTONS_DELAY_DEFAULT);
                isTwitterLoginEvent = false;
                // Progress is shown for every accepted button, including the forgot-password link.
                showProgressInActionBar();
                switch (v.getId()) {
                    case R.id.logInButton:
                        login();
                        break;
                    case R.id.forgotPasswordLink:
                        App.BUS.post(new OnChangeFragmentEvent(PasswordRecoveryFragment.class));
                        break;
                    case R.id.loginFacebookBtn:
                        facebookLogin();
                        break;
                    case R.id.loginTwitterBtn:
                        isTwitterLoginEvent = true;
                        twitterLogin();
                        break;
                    case R.id.loginGplusBtn:
                        gplusLogin();
                        break;
                }
            }
        }
    }

    private void setLoginValidator() {
        // Validation fires only when focus leaves the field, not on each keystroke.
        mLogin.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                isLoginPerformed = false;
                validateLogin();
            }
        });
    }

    private void setPasswordValidator() {
        mPassword.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                isLoginPerformed = false;
                validatePassword();
            }
        });
    }

    private void validateLogin() {
        // No request is sent while the state is VALIDATING.
        if (mLoginState != FieldState.STATE_VALIDATING) {

            volleyRequestManager.<ResponseWrapper<Object>>makeRequest(VolleyRequestManager.WebService.URL_REGISTRATION_VALIDATION)
                    .response(new TypeToken<ResponseWrapper<Object>>() {
                    }.getType(), response -> {
                        // The state is recorded before the isAdded check, so a result that arrives
                        // after detach still counts for a later login.
                        mLoginState = FieldState.STATE_VALID;
                        if(!isAdded())
                           return;

                        mLogin.setError(null);
                        // If this validation was started by login(), calling it again moves on to
                        // the password check or the actual request.
                        if (isLoginPerformed) {
                            login();
                        }
                    })
                    .error(error -> {
                        mLoginState = FieldState.STATE_INVALID;
                        final String err = getVolleyError(error);
                        // Progress is hidden even when the fragment is gone or there is no
                        // message, because a failed validation stops the login chain.
                        hideProgressFromActionBar();
                        if (!isAdded() || err == null) {
                           return;
                        }
                        mLogin.setError(err);
                    })
                    .post(new ValidateFieldRequest(ValidateFieldRequest.LOGIN_EXIST_QUERY, charToString(mLogin.getText())), ValidateFieldRequest.TYPE);
        }
    }

    private void validatePassword() {
        if (mPasswordState != FieldState.STATE_VALIDATING) {
            volleyRequestManager.<ResponseWrapper<Object>>makeRequest(VolleyRequestManager.WebService.URL_REGISTRATION_VALIDATION)
                    .response(new TypeToken<ResponseWrapper<Object>>() {
                    }.getType(), response -> {
                        // Same pattern as the login field: record VALID, clear the error, and
                        // resume login() if the user pressed the button.
                        mPasswordState = FieldState.STATE_VALID;
                        if(!isAdded())
                        return;

                        mPassword.setError(null);
                        if (isLoginPerformed) {
                            login();
                        }
                    })
                    .error(error -> {
                        mPasswordState = FieldState.STATE_INVALID;
                        final String err = getVolleyError(error);
                        hideProgressFromActionBar();
                        if (!isAdded() || err == null) {
                            return;
                        }
                        mPassword.setError(err);
                    })
                    .post(new ValidateFieldRequest(ValidateFieldRequest.PASSWORD_VALID_QUERY, charToString(mPassword.getText())), ValidateFieldRequest.TYPE);
        }
    }

    /**
     * One tap with both fields INVALID gives three requests: login validation, then its success
     * calls login() and starts password validation, then that success calls login(), which posts
     * the credentials. Any validation error ends the chain.
     */
    private void login() {
        isLoginPerformed = true;
        if (mLoginState != FieldState.STATE_VALID) {
            validateLogin();
        } else if (mPasswordState != FieldState.STATE_VALID) {
            validatePassword();
        } else {
            showProgressInActionBar();
            if (loginTask != null) {
                // Cancelling the previous request keeps only the newest login in flight.
                loginTask.cancel();
            }
            loginTask = volleyRequestManager.<ResponseWrapper<LoginResponse>>makeRequest(VolleyRequestManager.WebService.LOGIN).error((VolleyError volleyError) -> {
                Log.e("Login Err", volleyError.toString());
                hideProgressFromActionBar();
                showErrorMessage(getVolleyError(volleyError));
            }).response(LoginResponse.TYPE, loginResponse -> {
                // The session info goes to the social auth fragment and the login data to user
                // preferences before the success event is posted.
                getSocialAuthFragment().putInfoIntoUserSession(loginResponse.data);
                App.getUserPreferences().putLoginInformation(loginResponse.data);
                hideProgressFromActionBar();
                sendEventLoginSuccessAndBack();
            }).post(new LoginRequest(charToString(mLogin.getText()), charToString(mPassword.getText())), LoginRequest.TYPE);
        }
    }

    @Override
    public void onSocialLoginError(SocialAuthError err) {
        super.onSocialLoginError(err);
        hideProgressFromActionBar();
        if (isTwitterLoginEvent) {
            // The flag is cleared first, so a later error from another provider is not taken as
            // Twitter.
            isTwitterLoginEvent = false;
            // Only an error whose message is exactly "register" starts Twitter registration; any
            // other Twitter error is just logged.
            if (err.getMessage() != null && err.getMessage().equals("register")) {
                getSocialAuthFragment().twitterRegistration(this, false);
            } else {
                LogUtils.LOGE(LoginFragment.class.getSimpleName(), "onSocialLoginError: err.getMessage == null");
            }
        }
    }

    @Override
    public int getOptionsMenuId() {
        // Supplies the menu that holds the sign-up action handled in onOptionsItemSelected.
        return R.menu.action_bar_login;
    }

    @Override
    public int getTitle() {
        return R.string.log_in;
    }

}
