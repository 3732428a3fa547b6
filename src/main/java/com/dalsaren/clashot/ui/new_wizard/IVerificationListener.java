/*
 * Callback for a verification check: success, or failure with the reported status type.
 */
package com.dalsaren.clashot.ui.new_wizard;

import com.dalsaren.clashot.net.models.response.GetVerificationInfoResponse;

public interface IVerificationListener {
    void onSuccess();

    void onFail(GetVerificationInfoResponse.VerifyStatusType statusType);
}
