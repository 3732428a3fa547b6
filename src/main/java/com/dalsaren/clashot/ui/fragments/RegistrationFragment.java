/*
 * Drives the sign-up screen: it collects login, password, confirmation and email, checks each
 * field, then registers the account and immediately logs in with the same credentials. Login,
 * password and email are checked by the server through VolleyRequestManager, while the
 * confirmation is compared locally against the password. Each field has a FieldState; a submit
 * resets all four to invalid, and register() then starts a check for one field at a time, with
 * each successful check calling register() again until all are valid and the registration request
 * is sent. Typed values are kept in UserPreferences only when the user leaves to read the
 * membership agreement.
 */
package com.dalsaren.clashot.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.auth.UserPreferences;
import com.dalsaren.clashot.events.ShowToastEvent;
import com.dalsaren.clashot.events.refactored.OnMembershipAgreementClickEvent;
import com.dalsaren.clashot.events.refactored.OnRegistrationToLoginClickEvent;
import com.dalsaren.clashot.net.GsonRequest;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.request.LoginRequest;
import com.dalsaren.clashot.net.models.request.RegistrationRequest;
import com.dalsaren.clashot.net.models.request.ValidateFieldRequest;
import com.dalsaren.clashot.net.models.response.LoginResponse;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;
import com.dalsaren.clashot.ui.activities.BaseActivity;
import com.dalsaren.clashot.ui.login.AuthFragment;
import com.dalsaren.clashot.ui.login.FieldState;
import com.dalsaren.clashot.ui.login.NonUnderlinedClickableSpan;
import com.dalsaren.clashot.utils.LogUtils;
import com.dalsaren.clashot.utils.NetworkUtils;
import com.google.gson.reflect.TypeToken;

import javax.inject.Inject;

public class RegistrationFragment extends AuthFragment {

    private static final String LOG_TAG = RegistrationFragment.class.getSimpleName();

    @Inject
    BaseActivity activity;
    @Inject
    VolleyRequestManager volleyRequestManager;

    private EditText mLogin;
    private EditText mPassword;

    private EditText mEmail;

    private EditText mPasswordConfirm;

    /**
     * True while a submit is stepping through field checks; a successful check calls register()
     * again only while this is set, and losing focus on any field clears it.
     */
    private boolean isRegisterPerformed = false;
    /**
     * All four states start invalid, so the first submit must validate every field before
     * registering.
     */
    private FieldState mStateLogin = FieldState.STATE_INVALID;
    private FieldState mStatePassword = FieldState.STATE_INVALID;
    private FieldState mStateConfirmation = FieldState.STATE_INVALID;
    private FieldState mStateEmail = FieldState.STATE_INVALID;

    /**
     * Set when the agreement link is tapped and cleared in onResume; onPause reads it to decide
     * whether to save or erase the form.
     */
    private boolean showAgreement;

    /**
     * Kept so a repeated request can cancel the one still pending.
     */
    private GsonRequest<ResponseWrapper<Object>> registrationTask;
    private GsonRequest<ResponseWrapper<LoginResponse>> loginTask;

    public static RegistrationFragment getInstance() {

        return new RegistrationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        View layout = inflater.inflate(R.layout.fragment_registration, null, false);

        mLogin = (EditText) layout.findViewById(R.id.user_login);
        mPassword = (EditText) layout.findViewById(R.id.password);
        mEmail = (EditText) layout.findViewById(R.id.email);
        mPasswordConfirm = (EditText) layout.findViewById(R.id.passwordConfirmation);
        // The fragment itself handles all four button clicks in onClick.
        layout.findViewById(R.id.createButton).setOnClickListener(this);
        layout.findViewById(R.id.loginTwitterBtn).setOnClickListener(this);
        layout.findViewById(R.id.loginFacebookBtn).setOnClickListener(this);
        layout.findViewById(R.id.loginGplusBtn).setOnClickListener(this);

        TextView agreeLabel = (TextView) layout.findViewById(R.id.agreeLabel);
        agreeLabel.setMovementMethod(LinkMovementMethod.getInstance());
        // The cast requires the label's text to be stored as a Spannable.
        Spannable spans = (Spannable) agreeLabel.getText();

        // Makes only the tail of the label clickable: the span starts at the label length minus
        // the length of the clickable-part string, so a 40-character label with a 12-character
        // clickable part gets a span over characters 28 to 40. This relies on the label text
        // ending with that string.
        spans.setSpan(new NonUnderlinedClickableSpan() {
            @Override
            public void onClick(View widget) {

                // Marks that the user is leaving for the agreement so onPause keeps the typed
                // values.
                showAgreement = true;
                App.BUS.post(new OnMembershipAgreementClickEvent(AgreementFragment.Type.MEMBERSHIP));
            }
        }, spans.length() - getString(R.string.registration_agree_clickablePart).length(), spans.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        agreeLabel.setText(spans, TextView.BufferType.SPANNABLE);

        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        UserPreferences userPreferences = App.getUserPreferences();
        // Restores values saved when the user last left for the agreement; this runs before the
        // password watcher is attached, so restoring the password does not wipe the restored
        // confirmation.
        mLogin.setText(userPreferences.getSavedRegistrationLogin());
        mPassword.setText(userPreferences.getSavedRegistrationPassword());
        mPasswordConfirm.setText(userPreferences.getSavedRegistrationPasswordConfirmation());
        mEmail.setText(userPreferences.getSavedRegistrationEmail());

        //add watcher for confirm field
        mPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Any edit to the password empties the confirmation and marks it invalid, so it
                // must be retyped and checked again.
                mPasswordConfirm.setText("");
                mStateConfirmation = FieldState.STATE_INVALID;
            }
        });

        setPasswordValidator();
        setConfirmationValidator();
        setEmailValidator();
        setUserNameValidator();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 is forwarded to the social auth fragment; other results stop at
        // the superclass.
        if (requestCode == 1001) {
            getSocialAuthFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // isResumed keeps the switch to login from firing while the fragment is not in the
        // foreground.
        if (item.getItemId() == R.id.action_login && isResumed()) {
            App.BUS.post(new OnRegistrationToLoginClickEvent());
            cleatFields();
        }
        return super.onOptionsItemSelected(item);
    }

    private void cleatFields() {

        mPassword.setText("");
        mLogin.setText("");
        mPasswordConfirm.setText("");
        mEmail.setText("");
    }

    @Override
    public int getOptionsMenuId() {

        return R.menu.action_bar_registration;
    }

    @Override
    public int getTitle() {

        return R.string.sign_up;
    }

    @Override
    public void onResume() {

        super.onResume();
        LogUtils.LOGD(LOG_TAG, "onResume");
        // Returning from the agreement screen resets the flag, so a later pause without tapping
        // the link clears the saved form.
        showAgreement = false;
    }

    @Override
    public void onPause() {

        super.onPause();
        UserPreferences userPreferences = App.getUserPreferences();
        // Saved values are what onViewCreated restores; any other pause erases them, the password
        // included.
        if(showAgreement) {
            userPreferences.saveRegistrationFormValues(charToString(mLogin.getText()), charToString(mPassword.getText()), charToString(mPasswordConfirm.getText()), charToString(mEmail.getText()));
        } else {
            userPreferences.clearRegistrationForm();
        }
    }

    @Override
    public void onClick(View v) {

        // Ignores taps while buttons are locked; the lock is taken at once and a delayed unlock is
        // scheduled on both branches, so a rapid double tap starts only one action.
        if (!isButtonsUnlocked()) {
            return;
        }

        lockButtons();

        // With no connection a toast is shown and no action runs.
        if (!NetworkUtils.isInternetConnection(App.app)) {
            App.BUS.post(new ShowToastEvent(getActivity().getString(R.string.internet_not_available), 0));
            unlockButtonsDelayed(v, AuthFragment.UNLOCK_BUTTONS_DELAY_DEFAULT);
        } else {

            unlockButtonsDelayed(v, AuthFragment.UNLOCK_BUTTONS_DELAY_DEFAULT);

            switch (v.getId()) {
                case R.id.loginFacebookBtn:
                    facebookLogin();
                    break;
                case R.id.loginTwitterBtn:
                    twitterRegister();
                    break;
                case R.id.loginGplusBtn:
                    gplusLogin();
                    break;
                case R.id.createButton:

                    // Resetting every state forces each field to be checked again on every submit,
                    // even if it passed earlier.
                    mStateLogin = FieldState.STATE_INVALID;
                    mStatePassword = FieldState.STATE_INVALID;
                    mStateConfirmation = FieldState.STATE_INVALID;
                    mStateEmail = FieldState.STATE_INVALID;
                    register();
                    // Returns instead of breaking so the progress indicator below is not shown
                    // yet; register() shows it only once all fields are valid.
                    return;
            }
            showProgressInActionBar();
        }

    }

    private void register() {

        isRegisterPerformed = true;
        // Checks fields in the order login, password, confirmation, email and starts only the
        // first one not yet valid; that check's success handler re-enters here, so a submit with
        // all fields correct runs three server checks and one local comparison before registering.
        if (mStateLogin != FieldState.STATE_VALID) {

            validateLogin();
        } else if (mStatePassword != FieldState.STATE_VALID) {
            validatePassword();
        } else if (mStateConfirmation != FieldState.STATE_VALID) {
            validateConfirmation();
        } else if (mStateEmail != FieldState.STATE_VALID) {
            validateEmail();
        } else {
            showProgressInActionBar();
            registerUserRequest(charToString(mLogin.getText()), charToString(mPassword.getText()), charToString(mEmail.getText()));
        }
    }

    private void registerUserRequest(final String login, final String password, String email) {

        // Cancels a still-pending registration so only the latest submit's response is handled.
        if (registrationTask != null) {
            registrationTask.cancel();
        }
        registrationTask = volleyRequestManager.<ResponseWrapper<Object>>makeRequest(VolleyRequestManager.WebService.REGISTRATION)
                .response(new TypeToken<ResponseWrapper<Object>>() {
                }.getType(), response -> {
                    hideProgressFromActionBar();
                    // Registration success leads straight to a login with the same login and
                    // password; the email plays no part in that request.
                    loginRequest(login, password);
                })
                .error(volleyError -> {
                    hideProgressFromActionBar();
                    showErrorMessage(getVolleyError(volleyError));
                })
                .post(new RegistrationRequest(login, password, email), RegistrationRequest.TYPE);
    }

    private void loginRequest(String login, String password) {

        if (loginTask != null) {
            loginTask.cancel();
        }

        // Same cancel-and-replace pattern as registration; on success the response data is stored
        // in the user session through the social auth fragment before the success event is sent.
        loginTask = volleyRequestManager.<ResponseWrapper<LoginResponse>>makeRequest(VolleyRequestManager.WebService.LOGIN)
                .response(LoginResponse.TYPE, response -> {
                    //on Login succes
                    getSocialAuthFragment().putInfoIntoUserSession(response.data);
                    hideProgressFromActionBar();

                    sendEventLoginSuccessAndBack();
                })
                .error(volleyError -> {
                    hideProgressFromActionBar();
                    showErrorMessage(getVolleyError(volleyError));
                })
                .post(new LoginRequest(login, password), LoginRequest.TYPE);
    }

    private void setPasswordValidator() {

        // Losing focus checks only this field and clears isRegisterPerformed, so a check started
        // by a focus change never goes on to register.
        mPassword.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                isRegisterPerformed = false;
                validatePassword();
            }
        });
    }

    private void setUserNameValidator() {

        mLogin.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                isRegisterPerformed = false;
                validateLogin();
            }
        });
    }

    private void setConfirmationValidator() {

        mPasswordConfirm.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                isRegisterPerformed = false;
                validateConfirmation();
            }
        });
    }

    private void setEmailValidator() {

        mEmail.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                isRegisterPerformed = false;
                validateEmail();
            }
        });
    }

    private void validatePassword() {

        // Sends the password to the server validation endpoint unless its state is
        // STATE_VALIDATING.
        if (mStatePassword != FieldState.STATE_VALIDATING) {

            volleyRequestManager.<ResponseWrapper<Object>>makeRequest(VolleyRequestManager.WebService.URL_REGISTRATION_VALIDATION)
                    .response(new TypeToken<ResponseWrapper<Object>>() {
                    }.getType(), response -> {
                        //success
                        mStatePassword = FieldState.STATE_VALID;
                        // The state is updated even when the fragment is detached, but the field
                        // error and the register() chain are touched only while it is added.
                        if (isAdded()) {
                            mPassword.setError(null);

                            if (isRegisterPerformed) {
                                register();
                            }
                        }
                    })
                    .error(error -> {
                        mStatePassword = FieldState.STATE_INVALID;
                        String err = getVolleyError(error);

                        // A failed check hides progress and ends the submit chain, since
                        // register() is not called again; the server's message, when present, is
                        // shown on the field.
                        hideProgressFromActionBar();
                        if (isAdded() && err != null) {
                            mPassword.setError(err);
                        }
                    })
                    .post(new ValidateFieldRequest(ValidateFieldRequest.PASSWORD_VALID_QUERY, charToString(mPassword.getText())),
                            ValidateFieldRequest.TYPE);
        }
    }

    private void validateLogin() {

        // Asks the server whether the login is free and valid, with the same success and error
        // handling as the password check.
        if (mStateLogin != FieldState.STATE_VALIDATING) {
            volleyRequestManager.<ResponseWrapper<Object>>makeRequest(VolleyRequestManager.WebService.URL_REGISTRATION_VALIDATION)
                    .response(new TypeToken<ResponseWrapper<Object>>() {
                    }.getType(), response -> {
                        //success
                        mStateLogin = FieldState.STATE_VALID;
                        if (isAdded()) {
                            mLogin.setError(null);
                            if (isRegisterPerformed) {
                                register();
                            }

                        }
                    })
                    .error(error -> {
                        mStateLogin = FieldState.STATE_INVALID;
                        String err = getVolleyError(error);

                        hideProgressFromActionBar();
                        if (isAdded() && err != null) {
                            mLogin.setError(err);
                        }
                    })
                    .post(new ValidateFieldRequest(ValidateFieldRequest.USERNAME_FREE_AND_VALID_QUERY, charToString(mLogin.getText())),
                            ValidateFieldRequest.TYPE);
        }
    }

    private void validateEmail() {

        if (mStateEmail != FieldState.STATE_VALIDATING) {
            // The email check follows the same pattern, using the email query.
            volleyRequestManager.<ResponseWrapper<Object>>makeRequest(VolleyRequestManager.WebService.URL_REGISTRATION_VALIDATION)
                    .response(new TypeToken<ResponseWrapper<Object>>() {
                    }.getType(), response -> {
                        //success
                        mStateEmail = FieldState.STATE_VALID;
                        if (isAdded()) {
                            mEmail.setError(null);
                            if (isRegisterPerformed) {
                                register();
                            }
                        }
                    })
                    .error(error -> {
                        mStateEmail = FieldState.STATE_INVALID;
                        String err = getVolleyError(error);

                        hideProgressFromActionBar();
                        if (isAdded() && err != null) {
                            mEmail.setError(err);
                        }
                    })
                    .post(new ValidateFieldRequest(ValidateFieldRequest.EMAIL_VALID_QUERY, charToString(mEmail.getText())),
                            ValidateFieldRequest.TYPE);
        }
    }

    private void validateConfirmation() {

        if (mStateConfirmation != FieldState.STATE_VALIDATING) {
            CharSequence chars = mPassword.getText();
            CharSequence charsToConfirm = mPasswordConfirm.getText();
            // Compared locally with no request; a null text on either side counts as a mismatch,
            // and a match continues the submit chain directly.
            if (chars != null && charsToConfirm != null
                    && chars.toString().equals(charsToConfirm.toString())) {
                mStateConfirmation = FieldState.STATE_VALID;
                if (isAdded() && isRegisterPerformed) {
                    register();
                }
            } else {
                // On mismatch the state drops to invalid, which also stops any submit in progress.
                mStateConfirmation = FieldState.STATE_INVALID;
                if (isAdded()) {
                    mPasswordConfirm.setError(getString(R.string.passworderrorequal));
                }
            }
        }
    }
}
