/*
 * Shows the second part of the expert agreement, loaded from a string resource into a WebView;
 * ExpertAgreementFragment opens it through its learn-more link.
 */
package com.dalsaren.clashot.ui.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.databinding.FragmentExpertAgreementMoreBinding;

public class ExpertAgreementMoreFragment extends BaseFragment {

    private FragmentExpertAgreementMoreBinding viewBinding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = FragmentExpertAgreementMoreBinding.inflate(inflater,container, false);
        // HTML comes straight from a string resource with no base URL, as UTF-8 text/html.
        viewBinding.wvAgreement.loadDataWithBaseURL(null, getString(R.string.expert_agreement_html2), "text/html", "UTF-8", null);

        return viewBinding.getRoot();
    }
}
