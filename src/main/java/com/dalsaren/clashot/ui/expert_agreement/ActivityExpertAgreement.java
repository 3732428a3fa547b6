/*
 * Hosts ExpertAgreementFragment under a toolbar whose navigation tap performs back navigation.
 * onCreate inflates the layout through data binding. It adds the fragment only when none with its
 * tag exists, so a recreated activity keeps the restored fragment instead of stacking a second
 * copy.
 */
package com.dalsaren.clashot.ui.expert_agreement;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.databinding.ActivityExpertAgreementBinding;
import com.dalsaren.clashot.ui.activities.BaseActivity;
import com.dalsaren.clashot.ui.fragments.ExpertAgreementFragment;
import com.dalsaren.clashot.utils.BlockingOnClickListener;

public class ActivityExpertAgreement extends BaseActivity {

    private static final String FRAGMENT_TAG = ExpertAgreementFragment.class.getName();

    private ActivityExpertAgreementBinding viewBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.viewBinding = DataBindingUtil.setContentView(this, R.layout.activity_expert_agreement);

        this.viewBinding.toolbar.setNavigationOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                ActivityExpertAgreement.this.onBackPressed();
            }
        });

        if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG) == null) {
            // commitAllowingStateLoss commits even after the state has been saved, at the cost
            // that this add may be lost if the activity is then restored.
            getSupportFragmentManager().beginTransaction()
                    .add(this.viewBinding.flContainer.getId(), new ExpertAgreementFragment(), FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        }
    }
}
