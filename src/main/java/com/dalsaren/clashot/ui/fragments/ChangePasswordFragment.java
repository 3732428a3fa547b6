/*
 * Shows a screen with three password fields (current, new, confirm) and a toolbar whose save item
 * checks the fields on the device before posting a change-password request through the injected
 * VolleyRequestManager. validateFields returns either a message to show or null, and only a null
 * result lets sendChangePasswordRequest run. That method hides the field cursors and shows
 * progress in the action bar until a callback arrives. Both callbacks act only while the fragment
 * is still added. On a response with error code 0, the fragment shows a toast and posts an
 * OnPopBackStackEvent on the app bus to leave the screen.
 */
package com.dalsaren.clashot.ui.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.databinding.FragmentChangePasswordBinding;
import com.dalsaren.clashot.events.refactored.OnPopBackStackEvent;
import com.dalsaren.clashot.net.ClashotError;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.request.ChangePasswordRequest;
import com.dalsaren.clashot.net.models.response.BaseResponse;
import com.dalsaren.clashot.utils.BlockingOnClickListener;
import com.dalsaren.clashot.utils.LogUtils;
import com.dalsaren.clashot.utils.NetworkUtils;
import com.dalsaren.clashot.utils.Toaster;
import com.dalsaren.clashot.utils.UiUtils;
import com.google.common.reflect.TypeToken;

import javax.inject.Inject;

public class ChangePasswordFragment extends BaseFragment {
    private static final String TAG = ChangePasswordFragment.class.getSimpleName();
    @Inject VolleyRequestManager volleyRequestManager;
    /**
     * Set in onCreateView, and read by validateFields, setCursorVisible and
     * sendChangePasswordRequest, so those methods can only work after the view has been created.
     */
    private FragmentChangePasswordBinding viewBinding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = FragmentChangePasswordBinding.inflate(inflater, container, false);
        viewBinding.toolbar.setTitle(R.string.password);
        viewBinding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        viewBinding.toolbar.setNavigationOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                // getActivity returns null once the fragment is detached, so the back action is
                // skipped in that case rather than throwing.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        // Only the action_save item of this menu is handled below. Any other item returns false,
        // so the toolbar treats it as not consumed.
        viewBinding.toolbar.inflateMenu(R.menu.action_bar_edit_profile);
        viewBinding.toolbar.setOnMenuItemClickListener(item -> {
            boolean isConsumed = true;
            if (item.getItemId() == R.id.action_save) {
                String err = validateFields();
                if (err == null) {
                    sendChangePasswordRequest();
                } else {
                    showErrorMessage(err);
                }

            } else {
                isConsumed = false;
            }
            return isConsumed;
        });
        // A password input type makes an EditText use a monospace font, so these three calls put
        // the fields back in the default typeface.
        viewBinding.currentPassword.setTypeface(Typeface.DEFAULT);
        viewBinding.newPassword.setTypeface(Typeface.DEFAULT);
        viewBinding.newPasswordConfirm.setTypeface(Typeface.DEFAULT);
        return viewBinding.getRoot();
    }

    private String validateFields() {
        String currentPass = getFieldText(viewBinding.currentPassword);
        String newPass = getFieldText(viewBinding.newPassword);
        String confirmPass = getFieldText(viewBinding.newPasswordConfirm);
        // True when either the new or the confirm text is shorter than 6 characters. For example,
        // "abc12" (5 characters) sets it.
        boolean passwordToSmall = newPass.length() < 6 || confirmPass.length() < 6;
        boolean currentPasswordEmpty = currentPass.isEmpty();
        boolean newPasswordEmpty = newPass.isEmpty();
        boolean confirmPasswordEmpty = confirmPass.isEmpty();
        // Ends up true whenever the new and confirm strings differ, because the equals check alone
        // already covers the cases where one field is empty and the other is not.
        boolean notMatchNewPass = (newPasswordEmpty && !confirmPasswordEmpty) || (!newPasswordEmpty && confirmPasswordEmpty) || !newPass.equals(confirmPass);
        String errString = null;
        // Each later check overwrites the message from an earlier one, so the precedence is: all
        // fields empty, then too short, then mismatch. For example, new "abc" with confirm "abcd"
        // fails two checks, and the length message wins.
        if (notMatchNewPass) {
            errString = getActivity().getString(R.string.passwords_not_match);
        }
        if (passwordToSmall) {
            errString = getActivity().getString(R.string.password_must_contain_at_least_six_characters);
        }
        // An empty current password on its own produces no message. It only counts when all three
        // fields are empty.
        if (currentPasswordEmpty && newPasswordEmpty && confirmPasswordEmpty) {
            errString = getActivity().getString(R.string.fill_in_all_fields);
        }
        // null means the fields passed every check.
        return errString;
    }

    private String getFieldText(EditText field) {
        return field.getText().toString();
    }

    private void setCursorVisible(boolean visible) {
        viewBinding.currentPassword.setCursorVisible(visible);
        viewBinding.newPassword.setCursorVisible(visible);
        viewBinding.newPasswordConfirm.setCursorVisible(visible);
    }

    private void sendChangePasswordRequest() {

        // The cursors stay hidden while the request is in flight. Only the error path turns them
        // back on.
        setCursorVisible(false);

        // The raw field text is sent without trimming, so leading and trailing spaces become part
        // of the passwords.
        ChangePasswordRequest request = new ChangePasswordRequest(
                viewBinding.currentPassword.getText().toString(),
                viewBinding.newPassword.getText().toString(),
                viewBinding.newPasswordConfirm.getText().toString());
        showProgressInActionBar();

        volleyRequestManager.<BaseResponse>makeRequest(VolleyRequestManager.WebService.CHANGE_PASSWORD)
                .error(volleyError -> {
                    // The callback can arrive after the fragment has been removed, when
                    // getActivity and the view would no longer be usable. In that case nothing is
                    // done.
                    if (isAdded()) {
                        // When there is no connection, a snackbar is shown in addition to the
                        // error message shown below.
                        if (!NetworkUtils.isInternetAvailable()) {
                            Snackbar.make(viewBinding.getRoot(), R.string.internet_not_available, Snackbar.LENGTH_SHORT).show();
                        }
                        hideProgressFromActionBar();
                        setCursorVisible(true);
                        // A ClashotError carries text from the server in errorText. Any other
                        // error shows the Volley message instead.
                        if (volleyError instanceof ClashotError) {
                            ClashotError error = (ClashotError) volleyError;
                            showErrorMessage(error.errorText);
                        } else {
                            showErrorMessage(volleyError.getMessage());
                        }
                        LogUtils.LOGE(TAG, volleyError.toString());
                    }
                })
                .response(new TypeToken<BaseResponse>() {
                }.getType(), response -> {
                    if (isAdded()) {
                        hideProgressFromActionBar();
                        UiUtils.hideKeyBoard(getActivity());
                        // 0 marks success. Any other value leaves the screen open with progress
                        // hidden and nothing more shown.
                        if (response.error == 0) {
                            Toaster.show(getActivity(), getActivity().getString(R.string.profile_saved), Toast.LENGTH_SHORT);
                            // The screen is closed by whoever listens for this event on the bus,
                            // not by the fragment itself.
                            App.BUS.post(new OnPopBackStackEvent());
                        }
                    }
                })
                .post(request, ChangePasswordRequest.TYPE);
    }
}
