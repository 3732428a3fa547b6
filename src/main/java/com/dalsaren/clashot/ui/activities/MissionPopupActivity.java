/*
 * Hosts a mission page in a popup: it reads a URL, message and mission IDs and a panel alpha from
 * the starting Intent, then places a MissionsFragment in the web view container with those values
 * as its arguments. The screen closes from the close icon, the back key, or the participate and
 * not-interested bus events, and each of these paths first sets the slide-out exit animation. Only
 * the participate path sets RESULT_OK, and it hands the event back to the caller.
 */
package com.dalsaren.clashot.ui.activities;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.databinding.AppStartDialogLayoutBinding;
import com.dalsaren.clashot.events.OnNotInterestedEvent;
import com.dalsaren.clashot.events.OnParticipateInMissionEvent;
import com.dalsaren.clashot.events.OnShowProgressBarEvent;
import com.dalsaren.clashot.ui.fragments.MissionsFragment;
import com.dalsaren.clashot.utils.BlockingOnClickListener;
import com.squareup.otto.Subscribe;

public class MissionPopupActivity extends BaseActivity {

    public static final String ARG_URL = "url";
    public static final String ARG_MESSAGE_ID = "message_id";
    public static final String ARG_MISSION_ID = "mission_id";
    public static final String ARG_ALPHA = "alpha";

    private AppStartDialogLayoutBinding viewBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewBinding = DataBindingUtil.setContentView(this, R.layout.app_start_dialog_layout);

        final String url = getIntent().getStringExtra(ARG_URL);
        // A missing extra yields 1.0, so the panel stays opaque; an explicit 0 would make it
        // invisible, so it is raised to 0.5 below.
        float alpha = getIntent().getFloatExtra(ARG_ALPHA, 1.0f);

        if (alpha == 0) {
            alpha = 0.5f;
        }

        viewBinding.linear.setAlpha(alpha);

        viewBinding.icClose.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                overrideTransition();
                finish();
            }
        });

        MissionsFragment webViewFragment = new MissionsFragment();
        Bundle bundle = new Bundle();
        // Absent IDs fall back to 0, and the URL travels under its own key, so the fragment gets
        // every value through this one Bundle.
        bundle.putLong(ARG_MESSAGE_ID, getIntent().getLongExtra(ARG_MESSAGE_ID, 0));
        bundle.putLong(ARG_MISSION_ID, getIntent().getLongExtra(ARG_MISSION_ID, 0));
        bundle.putString("mission_full_url", url);

        webViewFragment.setArguments(bundle);

        // commitAllowingStateLoss does not throw IllegalStateException when state was already
        // saved, but the replacement can be lost if the activity is later restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.web_view_container, webViewFragment).commitAllowingStateLoss();
    }

    @Subscribe
    public void onParticipateInMission(OnParticipateInMissionEvent event) {
        // The caller reads the event back from the result Intent under this class's fully
        // qualified name, so both sides must use the same key.
        setResult(RESULT_OK, new Intent().putExtra(OnParticipateInMissionEvent.class.getName(), event));
        overrideTransition();
        finish();
    }

    @Subscribe
    public void onNotInterestedEvent(OnNotInterestedEvent event) {
        overrideTransition();
        finish();
    }

    @Override
    public void onBackPressed() {
        overrideTransition();
        super.onBackPressed();
    }

    private void overrideTransition() {
        // An enter animation of 0 means only the closing screen animates, sliding out to the
        // bottom.
        overridePendingTransition(0, R.anim.slide_out_to_bottom_rotate);
    }

    @Subscribe
    public void onShowProgressBar(OnShowProgressBarEvent event) {
        if (viewBinding.pb != null) {
            // The event's show flag toggles between VISIBLE and GONE, so a hidden bar takes no
            // layout space.
            viewBinding.pb.setVisibility(event.show ? View.VISIBLE : View.GONE);
        }
    }
}
