/*
 * Shows the expert agreement screen: agreement HTML in a WebView, the user's avatar, a greeting
 * and a signature pad. On each resume load() asks the server for the profile balance and expert
 * status, stores both in user preferences, and handleExpertStatus shows the signing controls only
 * while the stored status is "pending". Accept works only with a signature on the pad; it sends a
 * change-expert-status request, saves the returned status and expert balance, and restarts
 * ClashotActivity in a fresh task. Both requests carry this class as their tag, so onPause can
 * cancel whichever one is still running.
 */
package com.dalsaren.clashot.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.GlideApp;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.auth.UserPreferences;
import com.dalsaren.clashot.databinding.FragmentExpertAgreementBinding;
import com.dalsaren.clashot.net.ClashotError;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.request.ChangeExpertStatusRequest;
import com.dalsaren.clashot.net.models.response.ExpertAgreementAcceptedResponse;
import com.dalsaren.clashot.net.models.response.GetUserInfo2Response;
import com.dalsaren.clashot.ui.activities.ClashotActivity;
import com.dalsaren.clashot.ui.profile.ProfileFragment;
import com.dalsaren.clashot.utils.BlockingOnClickListener;
import com.github.gcacace.signaturepad.views.SignaturePad;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;

public class ExpertAgreementFragment extends BaseFragment {

    /**
     * Set by the inject adapter before the fragment is used; load() and
     * expertAgreementAcceptedRequest() both depend on it.
     */
    @Inject VolleyRequestManager volleyRequestManager;

    private CompositeDisposable disposable = new CompositeDisposable();

    private FragmentExpertAgreementBinding viewBinding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        viewBinding = FragmentExpertAgreementBinding.inflate(inflater, container, false);
        viewBinding.ivAvatar.setExpertMode(true);
        // Greeting is the current device user, a comma and newline, then the congratulation
        // string, for example "name,\n" followed by that text.
        viewBinding.tvCongratulations.setText(App.getUserPreferences().getCurrentDeviceUser().concat(",\n")
                .concat(getString(R.string.we_congratulate_you)));
        // Puts the further-info fragment in fl_container and adds it to the back stack, so Back
        // returns to this screen; commitAllowingStateLoss lets the commit go through even after
        // the activity has saved its state.
        viewBinding.tvLearnMore.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fl_container, new ExpertAgreementMoreFragment())
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            }
        });
        viewBinding.ivClearSign.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                viewBinding.signView.clear();
            }
        });
        viewBinding.btnAccept.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                // An empty pad only shows a snackbar, so the server request is sent only with a
                // signature drawn.
                if (viewBinding.signView.isEmpty()) {
                    Snackbar.make(viewBinding.getRoot(), R.string.please_enter_your_signature, Snackbar.LENGTH_LONG).show();
                } else {
                    expertAgreementAcceptedRequest();
                }
            }
        });
        viewBinding.btnDecline.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                // Decline closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        // Clear icon starts hidden; the listener below shows it after onSigned and hides it again
        // on onClear, so it is visible only while the pad holds a signature.
        viewBinding.ivClearSign.setVisibility(View.GONE);
        viewBinding.signView.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
            }

            @Override
            public void onSigned() {
                viewBinding.ivClearSign.setVisibility(View.VISIBLE);
            }

            @Override
            public void onClear() {
                viewBinding.ivClearSign.setVisibility(View.GONE);
            }
        });

        return viewBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading on each resume refreshes the status whenever the user returns, and onPause
        // cancels any request still in flight.
        load();
    }

    private void load() {
        // Loading overlay stays up until either the response or the error callback hides it.
        viewBinding.loadingLayout.setVisibility(View.VISIBLE);
        viewBinding.wvAgreement.loadDataWithBaseURL(null, getString(R.string.expert_agreement_html1), "text/html", "UTF-8", null);
        loadAvatar();
        volleyRequestManager.<ResponseWrapper<GetUserInfo2Response>>makeRequest(VolleyRequestManager.WebService.PROFILE_INFO_BALANCE)
                .response(GetUserInfo2Response.TYPE, response -> {
                    // Guard skips view updates when the reply arrives after the fragment has been
                    // detached.
                    if (isAdded()) {
                        viewBinding.loadingLayout.setVisibility(View.GONE);
                        App.getUserPreferences().setBalance(response.data.balance);
                        App.getUserPreferences().setExpertStatus(response.data.expertStatus);
                        handleExpertStatus();
                    }
                })
                .error((error) -> {
                    // On failure the screen falls back to the status already stored in
                    // preferences.
                    handleExpertStatus();
                    viewBinding.loadingLayout.setVisibility(View.GONE);
                })
                .tag(ExpertAgreementFragment.class)
                .post();
    }

    public void loadAvatar() {
        GlideApp.with(viewBinding.ivAvatar)
                .load(App.getUserPreferences().getAvatar())
                .error(R.drawable.circle_avatar_default)
                .placeholder(R.drawable.circle_avatar_default)
                .circleCrop()
                .into(viewBinding.ivAvatar);
    }

    private void handleExpertStatus() {
        // Only "pending" shows buttons, signing area and expert icon; any other status hides all
        // three, so the agreement can be read but not signed again.
        if (App.getUserPreferences().getExpertStatus().equals("pending")) {
            viewBinding.llButtons.setVisibility(View.VISIBLE);
            viewBinding.signViewLayout.setVisibility(View.VISIBLE);
            viewBinding.ivExpert.setVisibility(View.VISIBLE);
        } else {
            viewBinding.llButtons.setVisibility(View.GONE);
            viewBinding.signViewLayout.setVisibility(View.GONE);
            viewBinding.ivExpert.setVisibility(View.GONE);
        }
    }

    private void expertAgreementAcceptedRequest() {
        volleyRequestManager.<ResponseWrapper<ExpertAgreementAcceptedResponse>>makeRequest(VolleyRequestManager.WebService.PROFILE_CHANGE_EXPERT_STATUS)
                .response(ExpertAgreementAcceptedResponse.TYPE, response -> {
                    // Preferences are updated before the isAdded check, so the new status and
                    // balance are kept even if the fragment is already gone.
                    UserPreferences userPreferences = App.getUserPreferences();
                    userPreferences.setExpertStatus(response.data.expertStatus);
                    userPreferences.setExpertBalance(response.data.expertBalance);
                    userPreferences.setShowExpertWelcome(true);
                    if (isAdded()) {
                        getActivity().finish();
                        // The activity is finished first; NEW_TASK together with CLEAR_TASK then
                        // drops the existing task and starts ClashotActivity as its new root.
                        startActivity(new Intent(getActivity(), ClashotActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    }
                })
                .error((error) -> {
                    if (isAdded()) {
                        // A ClashotError that carries text shows the server's message; any other
                        // error, or one without text, shows the no-internet message.
                        if (error instanceof ClashotError && ((ClashotError) error).errorText != null) {
                            Toast.makeText(getActivity(), ((ClashotError) error).errorText, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.internet_not_available), Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .tag(ExpertAgreementFragment.class)
                .post(new ChangeExpertStatusRequest("1"), ChangeExpertStatusRequest.TYPE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling by the shared tag stops both the status load and the accept request if either
        // is pending.
        volleyRequestManager.cancel(ExpertAgreementFragment.class);
    }
}
