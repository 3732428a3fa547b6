/*
 * Withdrawal form. The user picks a payment method with a radio button, types an account number
 * twice and an amount, and taps proceed. The click handler checks the input, then posts a
 * MoneyWithdrawRequest through the injected VolleyRequestManager. A success dialog is shown and
 * the inputs are cleared, or the server's error text is shown. The host activity must be a
 * ClashotFragments, which is captured in onAttach and used for popups, and the view fields are
 * bound in onCreateView before any click can happen.
 */
package com.dalsaren.clashot.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.core.FixedAsyncTask;
import com.dalsaren.clashot.dialogs.EventDialogFragment;
import com.dalsaren.clashot.dialogs.SimplePopupMessage;
import com.dalsaren.clashot.gson.request.MoneyWithdrawRequest;
import com.dalsaren.clashot.gson.response.ResponseWrapper;
import com.dalsaren.clashot.network.ClashotError;
import com.dalsaren.clashot.network.VolleyRequestManager;
import com.dalsaren.clashot.utils.api.ServerResponse;
import com.dalsaren.clashot.utils.api.ServerSideError;
import com.google.common.reflect.TypeToken;

import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.inject.Inject;

public class FragmentPayment extends BaseFragment {
	public static final String TAG = FragmentPayment.class.getSimpleName();

	/**
	 * The check is a strict less-than on the parsed double, so "2.99" is rejected and "3" is
	 * accepted.
	 */
	private static final double MINIMUM_AMOUNT = 3.;
	
	/**
	 * The constant's name is sent as the type string, so the webMoney radio sends "Moneybookers".
	 */
	private enum PaymentType {
		PayPal,
		Moneybookers
	}

	private ClashotFragments clashotFragments;

    @InjectView(R.id.payment_input1) EditText et_account_number;
    @InjectView(R.id.payment_input2) EditText et_account_number_confirm;
    @InjectView(R.id.payment_amount) EditText et_withdraw_amount;

    @Inject VolleyRequestManager volleyRequestManager;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Throws ClassCastException if the host activity is not a ClashotFragments.
		clashotFragments = (ClashotFragments) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		enableHomeButton();

		View rootView = inflater.inflate(R.layout.fragment_payment, null);
		// Fills the three EditText fields from rootView. The click handler depends on this having
		// run.
		ButterKnife.inject(this, rootView);
        return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.reset(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		getActionBar().setTitle(getString(R.string.Money_transfer_request));

		final RadioButton payPalRadio = (RadioButton) view.findViewById(R.id.payPal);
		final RadioButton webMoneyRadio = (RadioButton) view.findViewById(R.id.webMoney);

		Button proceedButton = (Button) view.findViewById(R.id.proceedButton);
		proceedButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stays null when neither radio is checked, and the click then does nothing and
				// shows no message.
				final PaymentType paymentType;
				
				if(payPalRadio.isChecked()) {
					paymentType = PaymentType.PayPal;
				} else if (webMoneyRadio.isChecked()) {
					paymentType = PaymentType.Moneybookers;
				} else {
					paymentType = null;
				}
				
				String account_number = et_account_number.getText().toString();
				String account_number_confirm = et_account_number_confirm.getText().toString();
				String amount_string = et_withdraw_amount.getText().toString();

				if (paymentType != null) {
					try {
						String errorText = null;
						// The account needs at least 3 characters and must match the confirmation
						// exactly. For example, "ab"/"ab" fails, and "abc"/"abd" fails.
						if (account_number.length() < 3 || !account_number.equals(account_number_confirm)) {
							errorText = getString(R.string.The_payment_information_is_incorrect);
						} else if (amount_string.isEmpty() || (Double.parseDouble(amount_string) < MINIMUM_AMOUNT)) {
							errorText = getString(R.string.The_amount_of_the_withdrawal_should_be_at_least_50);
						}

						if (errorText == null) {
							// The amount is sent exactly as typed, so "3.000" is posted as
							// "3.000".
							withdrawRequest(paymentType.toString(), account_number, amount_string);
						} else {
							SimplePopupMessage.newInstance(clashotFragments, errorText).show();
						}
					}
					catch (Exception e1)
					{
						SimplePopupMessage.newInstance(clashotFragments, getString(R.string.The_payment_information_is_incorrect)).show();						
					}
				}
			}
		});
	}

	/**
	 * Rounds half-up to two decimals: "3.145" becomes 3.15 and "3.144" becomes 3.14. A non-numeric
	 * string throws NumberFormatException from the BigDecimal constructor.
	 */
	public double round(String amount_string)
	{
		BigDecimal bd = new BigDecimal(amount_string);
		bd = bd.setScale(2, RoundingMode.HALF_UP);
		return bd.doubleValue();
	}
	
    /**
     * Calls the blocking webClient.withdrawMoney on a background thread with the stored type,
     * account and amount.
     */
    private class PurchaseTask extends FixedAsyncTask<Void, Void, ServerResponse> {
        final PaymentType paymentType;
        final String accountNumber;
        final String amount;
        
        PurchaseTask(PaymentType paymentType, String accountNumber, String amount) {

            this.paymentType = paymentType;
            this.accountNumber = accountNumber;
            this.amount = amount;
        }

        @Override
        protected ServerResponse doInBackground(Void... voids) {
            // Remains null when withdrawMoney throws ServerSideError, so callers must handle a
            // null result.
            ServerResponse result = null;

            try {
                result = clashotFragments.webClient.withdrawMoney(accountNumber, amount, paymentType.toString());
            }
            catch (ServerSideError err) {
                SimplePopupMessage.newInstance(clashotFragments, err.errorText).show();
            }

            return result;
        }
    }

    private void withdrawRequest(String type, String account, String amount)
    {
        // Chain order: select the service, give the TypeToken and a listener for the successful
        // reply, give the error listener, then post the body. The TypeToken carries the full
        // generic type ResponseWrapper<Object> so the reply can be deserialized.
        volleyRequestManager.makeRequest(VolleyRequestManager.WebService.WITHDRAW_MONEY)
                .response(new TypeToken<ResponseWrapper<Object>>(){}.getType(), new Response.Listener<ResponseWrapper<Object>>()
                {
                    @Override
                    public void onResponse(ResponseWrapper<Object> response) {
                        // The reply can arrive after the fragment has left its activity. Without
                        // this check, getActivity() would return null and the view fields may
                        // already be reset.
                        if (FragmentPayment.this.isAdded())
                        {
                            EventDialogFragment.showMessageDialog(getActivity().getSupportFragmentManager(), null,
                                    getString(R.string.payment_withdrawsuccesstitle), getString(R.string.ok), null);

                            // The form is cleared only on success, so a failed request leaves the
                            // input in place for a retry.
                            et_account_number.setText("");
                            et_account_number_confirm.setText("");
                            et_withdraw_amount.setText("");
                        }
                    }
                })
                .error(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (FragmentPayment.this.isAdded())
                        {
                            // The error is cast to ClashotError to read its errorText. Any other
                            // VolleyError subclass would throw ClassCastException here.
                            EventDialogFragment.showMessageDialog(getActivity().getSupportFragmentManager(), null,
                                    ((ClashotError)error).errorText, getString(R.string.ok), null);
                        }
                    }
                }).post(new MoneyWithdrawRequest(account, amount, type), MoneyWithdrawRequest.TYPE);
    }
}
