package com.dalsaren.clashot.googleapi;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.google.android.gms.common.GooglePlayServicesUtil;

/**
 * A fragment that shows the dialog from GooglePlayServicesUtil.getErrorDialog().
 */
public final class GooglePlayServicesErrorDialogFragment extends DialogFragment {

    /** Argument key for the error code */
    public static final String ARG_ERROR_CODE = "errorCode";

    /** Argument key for the request code */
    public static final String ARG_REQUEST_CODE = "requestCode";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both argument keys must be set before showing. With no arguments getArguments returns
        // null, and a missing key reads as 0.
        Bundle args = getArguments();
        return GooglePlayServicesUtil.getErrorDialog(
                args.getInt(ARG_ERROR_CODE),
                getActivity(),
                args.getInt(ARG_REQUEST_CODE));
    }
}
