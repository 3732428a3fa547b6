/*
 * Shows a withdrawal form, checks it on the device, then sends a withdrawal request through the
 * injected request manager. onCreateView wires the toolbar and the proceed button, then initAmount
 * fetches the server's minimum payout into minimumAmount, which the proceed handler later compares
 * against. A successful withdrawal clears the form and calls initAmount again to refill the label.
 * Network callbacks check isAdded before touching views, because they can arrive after the
 * fragment has left its activity.
 */
package com.dalsaren.clashot.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.databinding.FragmentPaymentBinding;
import com.dalsaren.clashot.net.ClashotError;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.request.MoneyWithdrawRequest;
import com.dalsaren.clashot.net.models.response.MinPayoutResponse;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;
import com.dalsaren.clashot.ui.activities.ClashotActivity;
import com.dalsaren.clashot.ui.dialogs.EventDialogFragment;
import com.dalsaren.clashot.ui.dialogs.SimplePopupMessageFragment;
import com.dalsaren.clashot.utils.BlockingOnClickListener;
import com.google.common.reflect.TypeToken;

import java.lang.reflect.Type;

import javax.inject.Inject;

public class PaymentFragment extends BaseFragment {

	@Inject
	VolleyRequestManager volleyRequestManager;

	public static final String TAG = PaymentFragment.class.getSimpleName();
	private FragmentPaymentBinding viewBinding;
	/**
	 * Fallback minimum, used until the minimum-payout request answers and restored if that request
	 * fails.
	 */
	private double minimumAmount = 50d;
	/**
	 * Owner of the validation popups; set in onAttach and cleared in onDetach.
	 */
	private ClashotActivity clashotActivity;

	/**
	 * The constant's name is what the server receives as the payment type, through toString.
	 */
	private enum PaymentType {
		PayPal, Moneybookers
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// The cast requires the host to be a ClashotActivity; any other host throws
		// ClassCastException here.
		clashotActivity = (ClashotActivity) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		clashotActivity = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		viewBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_payment, container, false);

		viewBinding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

		viewBinding.toolbar.setNavigationOnClickListener(new BlockingOnClickListener() {
			@Override
			public void onClick2(View v) {
                if (isAdded() && getActivity() != null) {
                    getActivity().onBackPressed();
                }
			}
		});
		viewBinding.toolbar.setTitle(getString(R.string.Money_transfer_request));

		viewBinding.proceedButton.setOnClickListener(new BlockingOnClickListener() {
			@Override
			public void onClick2(View v) {
				// The webMoney radio selects Moneybookers; if neither radio is checked,
				// paymentType stays null and the click does nothing.
				PaymentType paymentType = null;
				if (viewBinding.payPal.isChecked()) {
					paymentType = PaymentType.PayPal;
				} else if (viewBinding.webMoney.isChecked()) {
					paymentType = PaymentType.Moneybookers;
				}
				String paymentInput1 = viewBinding.paymentInput1.getText().toString();
				String paymentInput2 = viewBinding.paymentInput2.getText().toString();
				String paymentAmountStr = viewBinding.paymentAmount.getText().toString();
				if (paymentType != null) {
					try {
						String message = null;
						// Checks run in order and only the first failure is shown: the account
						// must have at least three characters and be typed the same twice, then
						// the amount must parse and reach minimumAmount, so "40" against 50.0
						// shows the minimum-amount message.
						if (paymentInput1.length() < 3 || !paymentInput1.equals(paymentInput2)) {
							message = getString(R.string.The_payment_information_is_incorrect);
						} else if (paymentAmountStr.isEmpty() || Double.parseDouble(paymentAmountStr) < minimumAmount) {
							message = getString(R.string.The_amount_of_the_withdrawal_should_be_at_least_50);
						}
						if (message != null) {
							SimplePopupMessageFragment.newInstance(clashotActivity, message).show();
						} else {
							withdrawRequest(paymentType.toString(), paymentInput1, paymentAmountStr);
						}
					} catch (Exception ex) {
						// Double.parseDouble throws on text such as "abc", which lands here and is
						// reported as incorrect payment information.
						ex.printStackTrace();
						SimplePopupMessageFragment.newInstance(clashotActivity, getString(R.string.The_payment_information_is_incorrect)).show();
					}
				}

			}
		});
		initAmount();
		return viewBinding.getRoot();
	}

	@SuppressLint("SetTextI18n")
	private void initAmount() {
		volleyRequestManager
				.<ResponseWrapper<MinPayoutResponse>>makeRequest(VolleyRequestManager.WebService.GET_MIN_PAYOUT)
				.response(MinPayoutResponse.TYPE, response -> {
					if (isAdded()) {
						// The server's minimum replaces the local one and is appended to the
						// label; a minimum of 25 prints as "25.0" because String.valueOf formats a
						// double.
						minimumAmount = response.data.minPayout;
						viewBinding.paymentLabelAmount.setText(this.getText(R.string.Please_enter_the_minimum_amount_of_50) + String.valueOf(minimumAmount));
					}
				})
				.error(error -> {
					if (isAdded()) {
						minimumAmount = 50d;
						viewBinding.paymentLabelAmount.setText(this.getText(R.string.Please_enter_the_minimum_amount_of_50) + String.valueOf(minimumAmount));
					}
				})
				.post();
	}


	private void withdrawRequest(String paymentType, String paymentInput1, String paymentAmountStr) {
		// The anonymous subclass keeps the generic argument through erasure; the response body is
		// never read, only its success matters.
		Type typeToken = new TypeToken<ResponseWrapper<Object>>() {
		}.getType();
		volleyRequestManager
				.makeRequest(VolleyRequestManager.WebService.WITHDRAW_MONEY)
				.response(typeToken, (response) -> {
							if (isAdded()) {
								EventDialogFragment.showMessageDialog(getActivity().getSupportFragmentManager(),
										null, getString(R.string.payment_withdrawsuccesstitle), getString(R.string.ok),
										null);
								// Both account fields and the label are cleared, and initAmount
								// then refills the label from a fresh request.
								viewBinding.paymentInput1.setText("");
								viewBinding.paymentInput2.setText("");
								viewBinding.paymentLabelAmount.setText("");
								initAmount();
							}
						}
				).error(error -> {
					if (isAdded()) {
						EventDialogFragment.showMessageDialog(getActivity().getSupportFragmentManager(),
								null, ((ClashotError) error).errorText, getString(R.string.ok),
								null);
					}
		}).post(new MoneyWithdrawRequest(paymentInput1, paymentAmountStr, paymentType), MoneyWithdrawRequest.TYPE);
	}
}
