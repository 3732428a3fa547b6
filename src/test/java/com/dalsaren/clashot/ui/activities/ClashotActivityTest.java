package com.dalsaren.clashot.ui.activities;

import static org.junit.Assert.assertTrue;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.ui.feeds.FeedFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClashotActivityTest {

    @Test
    public void startsWithTheFeed() {
        ClashotActivity activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.screenFragment) instanceof FeedFragment);
    }
}
