/*
 * Dialog fragment that shows the Google Play services error dialog for an error code, reading both
 * the error code and the request code from its argument bundle.
 */
package com.dalsaren.clashot.net.api.googleapi;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.google.android.gms.common.GooglePlayServicesUtil;

public final class GooglePlayServicesErrorDialogFragment extends DialogFragment {

    public static final String ARG_ERROR_CODE = "errorCode";
    public static final String ARG_REQUEST_CODE = "requestCode";

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Arguments must be set before the dialog is built, or getArguments() returns null here;
        // an absent key reads as 0.
        final Bundle params = getArguments();
        final int errorCode = params.getInt(ARG_ERROR_CODE);
        final int requestCode = params.getInt(ARG_REQUEST_CODE);

        // If the user follows the dialog's resolution action, the request code comes back to the
        // activity's result callback.
        return GooglePlayServicesUtil.getErrorDialog(errorCode, getActivity(), requestCode);
    }
}
