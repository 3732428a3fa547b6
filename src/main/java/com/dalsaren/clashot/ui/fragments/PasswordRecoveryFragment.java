/*
 * Runs a two-step password recovery inside one container view: an email form, then a form for the
 * emailed code and a new password. A restore press checks that the email exists and requests the
 * recovery email; when the server answers with error 0, the reset form is swapped in. A reset
 * press calls resetPassword, which performs one step per call (server check of the password, local
 * check of the confirmation, then the change request), and the validators call back into it while
 * isResetPerformed is set. onClick calls showAndLock before any request, the request callbacks
 * call hideAndUnlock, and a successful change pops the back stack.
 */
package com.dalsaren.clashot.ui.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.events.ShowToastEvent;
import com.dalsaren.clashot.events.refactored.OnPopBackStackEvent;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.request.ChangePasswordByCodeRequest;
import com.dalsaren.clashot.net.models.request.RestorePasswordRequest;
import com.dalsaren.clashot.net.models.request.ValidateFieldRequest;
import com.dalsaren.clashot.net.models.response.BaseResponse;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;
import com.dalsaren.clashot.ui.login.AuthFragment;
import com.dalsaren.clashot.ui.login.FieldState;
import com.dalsaren.clashot.utils.NetworkUtils;
import com.dalsaren.clashot.utils.UiUtils;
import com.google.gson.reflect.TypeToken;

import javax.inject.Inject;

public class PasswordRecoveryFragment extends AuthFragment {

    @Inject
    VolleyRequestManager volleyRequestManager;

    /**
     * Validation results for the email, password and confirmation fields; they start invalid, so
     * the first reset press runs both checks before any change request.
     */
    FieldState mStateRecoveryPassword = FieldState.STATE_INVALID;
    FieldState mStatePassword = FieldState.STATE_INVALID;
    FieldState mStateConfirmation = FieldState.STATE_INVALID;

    private ViewGroup mContainer;
    private EditText mEmail;
    private EditText mCode;
    private EditText mPassword;
    private EditText mPasswordConfirm;

    /**
     * Set by resetPassword so that a successful validation continues the reset flow; focus-loss
     * validation clears it, so a check started by leaving a field only calls hideAndUnlock.
     */
    private boolean isResetPerformed = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called for its side effects only; its returned view is discarded. The layout is inflated
        // into a new RelativeLayout with attachToRoot set, so inflate returns that same root, and
        // its LinearLayout with id container hosts both forms.
        super.onCreateView(inflater, container, savedInstanceState);

        ViewGroup root = new RelativeLayout(getActivity());
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.fragment_password_recovery, root, true);

        mContainer = (LinearLayout) view.findViewById(R.id.container);

        attachRecoveryFormView(inflater, mContainer);

        return root;
    }

    /**
     * Replaces whatever the container holds with the email form. The form is inflated against
     * mContainer only for layout parameters and then added explicitly, and its restore button
     * reports to this fragment's onClick.
     */
    private void attachRecoveryFormView(LayoutInflater inflater, ViewGroup container) {
        if (!isAdded()) {
            // fragment was not attached
            return;
        }

        UiUtils.hideKeyBoard(getActivity());

        container.removeAllViews();

        ViewGroup recoveryParent = (ViewGroup) inflater.inflate(R.layout.view_password_recover, mContainer, false);
        recoveryParent.findViewById(R.id.restorePasswordButton).setOnClickListener(this);

        mEmail = (EditText) recoveryParent.findViewById(R.id.email);

        container.addView(recoveryParent);
    }

    /**
     * Replaces the email form with the code and password form and keeps references to its three
     * fields. The focus validators are installed only after those references are set, since they
     * use mPassword and mPasswordConfirm.
     */
    private void attachPasswordResetView(LayoutInflater inflater, ViewGroup container) {
        if (!isAdded()) {
            // fragment was not attached
            return;
        }

        UiUtils.hideKeyBoard(getActivity());

        container.removeAllViews();

        ViewGroup resetParent = (ViewGroup) inflater.inflate(R.layout.view_password_reset, mContainer, false);

        mCode = (EditText) resetParent.findViewById(R.id.code);
        mPassword = (EditText) resetParent.findViewById(R.id.password);
        mPasswordConfirm = (EditText) resetParent.findViewById(R.id.passwordConfirmation);
        resetParent.findViewById(R.id.resetPasswordButton).setOnClickListener(this);

        container.addView(resetParent);

        setPasswordValidator();
        setConfirmationValidator();
    }

    @Override
    public int getOptionsMenuId() {
        return R.menu.action_password_recovery;
    }

    @Override
    public int getTitle() {
        return R.string.recover_password;
    }

    /**
     * A press is dropped while isButtonsUnlocked is false, and a missing connection only shows a
     * toast. Otherwise showAndLock is called before dispatch, and the request callbacks below call
     * hideAndUnlock in turn.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (!isButtonsUnlocked()) {
            return;
        }

        if (!NetworkUtils.isInternetConnection(App.app)) {
            App.BUS.post(new ShowToastEvent(getActivity().getString(R.string.internet_not_available), Toast.LENGTH_SHORT));
            return;
        }

        showAndLock();

        switch (view.getId()) {
            case R.id.restorePasswordButton: {
                restorePassword();
                break;
            }

            case R.id.resetPasswordButton: {
                // Both states are forced back to invalid, so each reset press rechecks the
                // password and the confirmation even if an earlier focus-loss check had marked
                // them valid.
                mStatePassword = FieldState.STATE_INVALID;
                mStateConfirmation = FieldState.STATE_INVALID;
                resetPassword();
                break;
            }
        }
    }

    private void setPasswordValidator() {
        // Checking on focus loss gives feedback before the reset button is pressed.
        mPassword.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                isResetPerformed = false;
                validatePassword();
            }
        });
    }

    private void setConfirmationValidator() {
        mPasswordConfirm.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                isResetPerformed = false;
                validateConfirmation();
            }
        });
    }

    /**
     * Compared locally, without a request. Matching non-null texts become valid; during a reset
     * press the flow then continues with resetPassword, otherwise hideAndUnlock is called. For
     * example 'abc123' against 'abc124' marks the field invalid, shows the passworderrorequal
     * error and calls hideAndUnlock.
     */
    private void validateConfirmation() {
        if (mStateConfirmation == FieldState.STATE_VALIDATING) {
            // don't send a request twice
            return;
        }

        mStateConfirmation = FieldState.STATE_VALIDATING;

        String chars = charToString(mPassword.getText());
        String charsToConfirm = charToString(mPasswordConfirm.getText());

        if (chars != null && charsToConfirm != null && chars.equals(charsToConfirm)) {
            mStateConfirmation = FieldState.STATE_VALID;
            if (isAdded() && isResetPerformed) {
                resetPassword();
            } else {
                hideAndUnlock();
            }
        } else {
            mStateConfirmation = FieldState.STATE_INVALID;
            if (isAdded()) {
                mPasswordConfirm.setError(getString(R.string.passworderrorequal));
            }
            Log.e("Hide and unlock","Hide and unlock");
            hideAndUnlock();
        }
    }

    /**
     * Asks the server whether the password is acceptable. On success the field error is cleared
     * and a reset in progress continues with resetPassword; with no reset in progress, or when the
     * fragment is detached, hideAndUnlock is called instead. On error the state becomes invalid,
     * and any message from getVolleyError is shown on the field.
     */
    private void validatePassword() {
        if (mStatePassword == FieldState.STATE_VALIDATING) {
            // don't send a request twice
            return;
        }

        // trigger a request to password_valid method
        volleyRequestManager.<ResponseWrapper<Object>>makeRequest(VolleyRequestManager.WebService.URL_REGISTRATION_VALIDATION)
                .response(new TypeToken<ResponseWrapper<Object>>(){}.getType(), responseWrapper -> {
                    // response handler

                    mStatePassword = FieldState.STATE_VALID;
                    if (isAdded()) {
                        mPassword.setError(null);
                        if (isResetPerformed) {
                            resetPassword();
                        } else {
                            hideAndUnlock();
                        }
                    } else {
                        hideAndUnlock();
                    }
                    // the password is valid
                })
                .error(error -> {
                    // error handler
                    hideAndUnlock();
                    mStatePassword = FieldState.STATE_INVALID;
                    String err = getVolleyError(error);
                    if (isAdded() && err != null) {
                        mPassword.setError(err);
                    }

                }).post(new ValidateFieldRequest(ValidateFieldRequest.PASSWORD_VALID_QUERY, charToString(mPassword.getText())), ValidateFieldRequest.TYPE);
    }

    /**
     * Each call performs the first unfinished step, and the validators call back in when they
     * succeed. For a fresh press: the password is invalid, so validatePassword runs; the server
     * accepts it, so resetPassword runs again; the confirmation is invalid, so
     * validateConfirmation runs; the texts match, so a third call sends the code and password to
     * CHANGE_PASSWORD_BY_CODE.
     */
    private void resetPassword() {
        isResetPerformed = true;
        if (mStatePassword != FieldState.STATE_VALID) {
            validatePassword();
        } else if (mStateConfirmation != FieldState.STATE_VALID) {
            validateConfirmation();
        } else {
            // send a request to change password
            volleyRequestManager.<BaseResponse>makeRequest(VolleyRequestManager.WebService.CHANGE_PASSWORD_BY_CODE)
                    .error(volleyError -> {
                        hideAndUnlock();
                        showErrorMessage(getVolleyError(volleyError));
                    })
                    .response(BaseResponse.TYPE, responseWrapper -> {
                        hideAndUnlock();
                        App.BUS.post(new OnPopBackStackEvent());
                    })
                    .post(new ChangePasswordByCodeRequest(charToString(mCode.getText()), charToString(mPassword.getText())), ChangePasswordByCodeRequest.TYPE);
        }
    }

    /**
     * First recovery step: asks the server whether the entered email exists. On success
     * hideAndUnlock is not called here while sendPasswordRecoveryEmail runs, except when the
     * fragment is detached. On error the state becomes invalid and the server message is put on
     * the email field.
     */
    private void restorePassword() {
        if (mStateRecoveryPassword == FieldState.STATE_VALIDATING) {
            // don't send a request twice
            return;
        }

        // check that the email exists
        volleyRequestManager.<ResponseWrapper<Object>>makeRequest(VolleyRequestManager.WebService.URL_REGISTRATION_VALIDATION)
                .response(new TypeToken<ResponseWrapper<Object>>(){}.getType(), responseWrapper -> {
                    // response handler

                    mStateRecoveryPassword = FieldState.STATE_VALID;
                    if (isAdded()) {
                        mEmail.setError(null);
                        sendPasswordRecoveryEmail(charToString(mEmail.getText()));
                    } else {
                        hideAndUnlock();
                    }
                    // the email is valid
                })
                .error(error -> {
                    // error handler
                    hideAndUnlock();
                    mStateRecoveryPassword = FieldState.STATE_INVALID;
                    String err = getVolleyError(error);
                    if (isAdded() && err != null) {
                        mEmail.setError(err);
                    }
                })
                .post(new ValidateFieldRequest(ValidateFieldRequest.EMAIL_EXISTS, charToString(mEmail.getText())), ValidateFieldRequest.TYPE);
    }

    /**
     * A response with error 0 means the email was sent, and the reset form replaces the email
     * form. Any other error code marks the email invalid and shows the server's errorMessage on
     * the field, while a transport error calls hideAndUnlock and shows the extracted message.
     */
    private void sendPasswordRecoveryEmail(String email) {
        // request a password recovery email
        volleyRequestManager.<BaseResponse>makeRequest(VolleyRequestManager.WebService.RESTORE_PASSWORD)
                .error((error) -> {
                    hideAndUnlock();
                    String err = getVolleyError(error);
                    if (isAdded() && err != null) {
                        mEmail.setError(err);
                    }
                })
                .response(BaseResponse.TYPE, (response) -> {
                    if (!isAdded()) {
                        return;
                    }
                    hideAndUnlock();
                    if (response.error == 0) {
                        // recovery email sent, show the reset form
                        attachPasswordResetView(getActivity().getLayoutInflater(), mContainer);
                    } else {
                        // the server rejected the email
                        mStateRecoveryPassword = FieldState.STATE_INVALID;
                        mEmail.setError(response.errorMessage);
                    }
                })
                .post(new RestorePasswordRequest(email), RestorePasswordRequest.TYPE);
    }
}
