/*
 * Robolectric tests of the messages screen, driven the way a user would drive it. The static
 * helpers are shared steps: openMessages taps the toolbar button, list and tap reach a tab's page
 * through the pager's adapter, opened waits for the screen a tap led to and pops back to the
 * messages, and started skips over started intents until one of the wanted activity arrives. Tests
 * set up the server in one of two ways: as one user through real app calls, then viewed as
 * another, or with MessagesApi writing messages straight into the test server. Every wait polls,
 * because lists, counts and screens fill after asynchronous answers.
 */
package com.dalsaren.clashot.ui.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.LogIn;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.TestApp;
import com.dalsaren.clashot.net.VolleyRequestManager.WebService;
import com.dalsaren.clashot.net.models.request.AddCommentRequest;
import com.dalsaren.clashot.net.models.request.FollowRequest;
import com.dalsaren.clashot.net.models.request.LikeReportRequest;
import com.dalsaren.clashot.server.MessagesApi;
import com.dalsaren.clashot.server.PurchaseApi;
import com.dalsaren.clashot.ui.activities.ConfirmProfileActivity;
import com.dalsaren.clashot.ui.expert_agreement.ActivityExpertAgreement;
import com.dalsaren.clashot.ui.follow.FollowFragment;
import com.dalsaren.clashot.ui.fragments.PopupMessageFragment;
import com.dalsaren.clashot.ui.reports.ReportsViewerFragment;
import com.dalsaren.clashot.ui.new_wizard.NewWizardActivity;
import com.dalsaren.clashot.ui.public_profile.PublicProfileFragment;
import com.dalsaren.clashot.net.models.messages.Message;
import com.dalsaren.clashot.net.models.messages.MessageLocalizedText;
import com.dalsaren.clashot.ui.activities.ClashotActivity;
import com.dalsaren.clashot.ui.fragments.MissionsFragment;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Type;
import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class MessagesFragmentTest {

    /** The feed's toolbar messages button, as the user taps it. */
    static MessagesFragment openMessages(ClashotActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_messages, 0);
        // The menu action only queues the fragment change; idling the main looper commits it
        // before the current fragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (MessagesFragment) activity.getCurrentFragment();
    }

    static ListView list(MessagesFragment messages, int tab) {
        // The page fragment for a tab is reached by asking the pager's adapter for that item, and
        // its list comes from the page's view binding.
        MessagesTabFragment page = (MessagesTabFragment) messages.getAdapter().instantiateItem(messages.getViewPager(), tab);
        return page.viewBinding.messagesList;
    }

    /** Taps the row of that message on its tab, once listed; returns the tab's page. */
    static MessagesTabFragment tap(ClashotActivity activity, int tab, long messageId) {
        MessagesFragment messages = (MessagesFragment) activity.getCurrentFragment();
        messages.getViewPager().setCurrentItem(tab);
        MessagesTabFragment page = (MessagesTabFragment) messages.getAdapter().instantiateItem(messages.getViewPager(), tab);
        ListView rows = page.viewBinding.messagesList;
        // A one-slot array lets the lambda store the found row, since a captured local must be
        // effectively final; -1 means not found yet.
        int[] at = {-1};
        TestApp.await(() -> {
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                // Every row is scanned and the last match kept; message ids are unique in a list,
                // so that is the row of the message.
                at[0] = ((Message) rows.getAdapter().getItem(i)).id == messageId ? i : at[0];
            }
            return at[0] >= 0;
        });
        // Selecting the row scrolls it into view so it has a child view to click.
        rows.setSelection(at[0]);
        shadowOf(Looper.getMainLooper()).idle();
        // The child index is the position less the first visible position; for example row 5 with
        // row 3 at the top is child 2.
        rows.performItemClick(rows.getChildAt(at[0] - rows.getFirstVisiblePosition()), at[0], 0);
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** Waits for the screen the tap opened, showing that text in that view if given, then goes back to the messages. */
    static void opened(ClashotActivity activity, Class<?> screen, int viewId, String text) {
        TestApp.await(() -> {
            Fragment shown = activity.getCurrentFragment();
            View view = screen.isInstance(shown) && shown.getView() != null ? shown.getView().findViewById(viewId) : null;
            // A null text accepts the screen on its class alone, which is how callers pass 0 as
            // the view. A toolbar is read by its title, and any other view as a TextView.
            return screen.isInstance(shown) && (text == null || view != null && text.equals(String.valueOf(
                    view instanceof Toolbar ? ((Toolbar) view).getTitle() : ((TextView) view).getText())));
        });
        // Popping back returns to the messages list, so the next tap finds the MessagesFragment as
        // the current fragment again.
        activity.getSupportFragmentManager().popBackStackImmediate();
    }

    /** The next activity started of that class (the tutorial and others started before it are passed over). */
    static Intent started(ClashotActivity activity, Class<?> started) {
        Intent[] next = {null};
        // Robolectric's getNextStartedActivity removes each intent it returns, so intents of other
        // classes are used up and passed over on each poll. The first intent whose component has
        // the wanted class name is kept.
        TestApp.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                && next[0].getComponent() != null && started.getName().equals(next[0].getComponent().getClassName()));
        return next[0];
    }

    /** A call as the app sends it, answered. */
    private static void send(WebService service, Object request, Type type) {
        AtomicBoolean done = new AtomicBoolean();
        // The answer is read as a plain Object because only its arrival matters; the callback sets
        // the flag.
        App.getVolleyRequestManager().makeRequest(service).response(Object.class, r -> done.set(true)).post(request, type);
        // Waiting for the answer keeps each call finished before the next call or a change of
        // login.
        TestApp.await(done::get);
    }

    @Test
    public void aLikeAFollowAndACommentOfAUserAreMessagesOfTheOther() {
        // A new user likes and comments bob's report 133 and follows bob (seed.json), as the feed row,
        // the comments and the report details send them.
        String login = LogIn.newUser();
        send(WebService.LIKE_REPORT, new LikeReportRequest(133), LikeReportRequest.TYPE);
        send(WebService.FOLLOW_USER, new FollowRequest(2), FollowRequest.TYPE);
        send(WebService.ADD_COMMENT, new AddCommentRequest(133, "Lovely"), AddCommentRequest.TYPE);

        // The messages are viewed as the owner of the report, who is the one the like, follow and
        // comment reach.
        LogIn.as("bob", "bob-secret");
        ClashotActivity activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        // The unread count is awaited before the list opens, so all three messages exist on the
        // server.
        TestApp.await(() -> App.getLastMessagesCountEvent().getNewMessagesCount() == 3);
        ListView normal = list(openMessages(activity), MessagesFragment.TAB_NORMAL);
        TestApp.await(() -> normal.getAdapter().getCount() == 3);
        // Newest first, each with the user's avatar, and the comment and the like with the report's picture.
        Message.MessageType[] types = {Message.MessageType.message_new_comment, Message.MessageType.message_follow,
                Message.MessageType.message_like_report};
        for (int i = 0; i < 3; i++) {
            Message message = (Message) normal.getAdapter().getItem(i);
            assertEquals(types[i], message.messageType);
            assertTrue(message.message.contains(login));
            // The follow message, at index 1, carries only the user's avatar; the comment and the
            // like carry the avatar and the report's picture.
            assertEquals(i == 1 ? 1 : 2, message.data.images.size());
        }
        // The like at index 2 has the report's picture second, and it points at report 133.
        assertEquals(133, ((Message) normal.getAdapter().getItem(2)).data.images.get(1).image_data.report_id);
    }

    @Test
    public void theTabsListTheirMessagesAndPageOn() {
        String login = LogIn.newUser();
        // Twenty-three normal messages fill one page of 20 and leave 3 for a second page.
        for (int i = 0; i < 23; i++) {
            MessagesApi.addMessage(TestApp.server(), login, "message_system", false);
        }
        // The message added with true is the one the promo tab later lists.
        MessagesApi.addMessage(TestApp.server(), login, "message_expert_invite", true);
        ClashotActivity activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();

        MessagesFragment messages = openMessages(activity);
        ListView normal = list(messages, MessagesFragment.TAB_NORMAL);
        TestApp.await(() -> normal.getAdapter().getCount() == 20);
        // Showing the last row asks for the next page.
        normal.setSelection(19);
        shadowOf(Looper.getMainLooper()).idle();
        TestApp.await(() -> normal.getAdapter().getCount() == 23);

        // The pager is moved to the promo tab, as a tap on it would do, before that tab's list is
        // read.
        messages.getViewPager().setCurrentItem(MessagesFragment.TAB_PROMO);
        ListView promo = list(messages, MessagesFragment.TAB_PROMO);
        TestApp.await(() -> promo.getAdapter().getCount() == 1);
    }

    @Test
    public void aSwipeDeletesTheMessage() {
        String login = LogIn.newUser();
        long kept = MessagesApi.addMessage(TestApp.server(), login, "message_system", false);
        MessagesApi.addMessage(TestApp.server(), login, "message_system", false);
        ClashotActivity activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        ListView normal = list(openMessages(activity), MessagesFragment.TAB_NORMAL);
        // The child count counts rows actually laid out; the swipe below needs the top row on
        // screen to compute where to touch.
        TestApp.await(() -> normal.getChildCount() == 2);

        // The newest, on top, is swiped away to the right.
        int[] at = new int[2];
        normal.getLocationOnScreen(at);
        View row = normal.getChildAt(0);
        // The touch height is the middle of the top row on screen: the list's screen top plus the
        // row's top plus half its height, so a list at 100 with an 80-high row at 0 gives 140.
        int y = at[1] + row.getTop() + row.getHeight() / 2;
        View screen = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // Events go to the decor view so the whole dispatch chain, pager and list included, sees
        // them as it would a real finger.
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 5, y, 0));
        // A finger moves in small steps, so the row takes the swipe before the pager would.
        for (int x = 15; x < normal.getWidth(); x += 10) {
            // Moves run in 10-pixel steps from 15 up to the list's width, with event times rising
            // by the same amount.
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, at[0] + x, y, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, at[0] + normal.getWidth() - 5, y, 0));
        // Idling the looper clock for two seconds lets the swipe animation and the delete call run
        // to their end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, normal.getAdapter().getCount());

        // The server no longer has it: a new list holds only the other one.
        ClashotActivity again = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        ListView reloaded = list(openMessages(again), MessagesFragment.TAB_NORMAL);
        TestApp.await(() -> reloaded.getAdapter().getCount() == 1);
        // The newest message was on top and swiped away, so the one left is the first added.
        assertEquals(kept, ((Message) reloaded.getAdapter().getItem(0)).id);
    }

    @Test
    public void aTapOnAMissionMessageOpensTheMission() {
        LogIn.as("alice", "alice-secret");
        ClashotActivity activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        MessagesFragment messages = openMessages(activity);
        messages.getViewPager().setCurrentItem(MessagesFragment.TAB_PROMO);
        ListView promo = list(messages, MessagesFragment.TAB_PROMO);
        // Child count above zero means the promo rows are laid out, so child 0 exists to click.
        TestApp.await(() -> promo.getChildCount() > 0);
        // The sticky mission message comes first.
        promo.performItemClick(promo.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getCurrentFragment() instanceof MissionsFragment);
        // The mission screen shows that mission's name as the toolbar title.
        assertEquals("Night city", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void aMissionTextWithoutTheDevicesLanguageIsShownInEnglish() {
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("ru"));
        try {
            // The JSON holds only an English text while the default locale is Russian, so toString
            // has to fall back to English.
            MessageLocalizedText title = new Gson().fromJson("{\"en\": \"Night city\"}", MessageLocalizedText.class);
            assertEquals("Night city", title.toString());
        } finally {
            // The default locale is put back in the finally block so other tests in the same JVM
            // are not run under Russian.
            Locale.setDefault(before);
        }
    }

    @Test
    public void theToolbarBadgeShowsTheUnreadCount() {
        String login = LogIn.newUser();
        MessagesApi.addMessage(TestApp.server(), login, "message_system", false);
        MessagesApi.addMessage(TestApp.server(), login, "message_system", false);
        MessagesApi.addMessage(TestApp.server(), login, "message_expert_invite", true);
        ClashotActivity activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        // The count of an earlier start may still be there until the answer comes.
        TestApp.await(() -> App.getLastMessagesCountEvent().getAllNewMessagesCount() == 3);
        assertEquals(2, App.getLastMessagesCountEvent().getNewMessagesCount());
        assertEquals(1, App.getLastMessagesCountEvent().getNewOffersCount());
        // Idling lets the badge update reach the toolbar menu before the icon is read.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The menu icon being a BitmapDrawable is what shows the badge was drawn on it.
        assertTrue(toolbar.getMenu().findItem(R.id.action_messages).getIcon() instanceof BitmapDrawable);
    }

    @Test
    public void thePushIntentOpensItsTab() {
        LogIn.newUser();
        // The push intent's action and its type extra ask for the promo tab at start.
        Intent push = new Intent(ClashotActivity.SHOW_MESSAGES_LIST_ACTION).putExtra("extra_type", "promo");
        ClashotActivity activity = Robolectric.buildActivity(ClashotActivity.class, push).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MessagesFragment messages = (MessagesFragment) activity.getCurrentFragment();
        assertEquals(MessagesFragment.TAB_PROMO, messages.getViewPager().getCurrentItem());
    }

    @Test
    public void aTapOpensWhatTheMessageTellsOf() {
        LogIn.as("alice", "alice-secret");
        ClashotActivity activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        openMessages(activity);
        // Each tap is followed by opened or started, which also brings the messages list back in
        // front for the next tap.
        tap(activity, MessagesFragment.TAB_NORMAL, 910); // report approved: the report
        opened(activity, ReportsViewerFragment.class, R.id.toolbar, "Old harbour #city");
        tap(activity, MessagesFragment.TAB_NORMAL, 912); // a social friend: the profile
        opened(activity, PublicProfileFragment.class, R.id.tv_userName, "bob");
        tap(activity, MessagesFragment.TAB_NORMAL, 901); // a new follower: the followers
        opened(activity, FollowFragment.class, 0, null);
        tap(activity, MessagesFragment.TAB_NORMAL, 913); // a like: who liked it
        opened(activity, LikedUsersFragment.class, 0, null);
        tap(activity, MessagesFragment.TAB_NORMAL, 911); // report rejected: the wizard on it
        // The rejected report opens the wizard, which gets the report's server id as a long extra;
        // 0 is only the default when it is absent.
        assertEquals(104, started(activity, NewWizardActivity.class).getLongExtra("web_report_id", 0));
        tap(activity, MessagesFragment.TAB_PROMO, 905);
        started(activity, ActivityExpertAgreement.class);

        // A purchase request: the OK of its popup lets the photo on hold go on sale.
        assertTrue(PurchaseApi.onHold(TestApp.server(), 1013));
        MessagesTabFragment page = tap(activity, MessagesFragment.TAB_NORMAL, 914);
        // The popup is found through the page's fragment manager under the tag the page uses for
        // it.
        PopupMessageFragment popup = (PopupMessageFragment) page.getFragmentManager()
                .findFragmentByTag(MessagesTabFragment.TAG_YOUR_PHOTO_WILL_GO_SALE);
        popup.getDialog().findViewById(R.id.popupmessage_leftbtn).performClick();
        // The release goes through a server call, so the hold is polled until it is gone.
        TestApp.await(() -> !PurchaseApi.onHold(TestApp.server(), 1013));
    }

    @Test
    public void aPurchaseRequestToAnUnverifiedUserAsksForVerification() {
        String login = LogIn.newUser();
        // The id returned for the new message is the one the tap looks for.
        long request = MessagesApi.addMessage(TestApp.server(), login, "message_purchase_request_author", false);
        ClashotActivity activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        openMessages(activity);
        tap(activity, MessagesFragment.TAB_NORMAL, request);
        // The new user is not verified, so the tap must start ConfirmProfileActivity.
        started(activity, ConfirmProfileActivity.class);
    }
}
