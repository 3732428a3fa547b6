/*
 * Shows the comment thread of one report. The report itself is the first list header, server
 * comments are loaded page by page above it, and an input box at the bottom adds new comments,
 * edits them and inserts @mentions. Adding, editing and deleting change the adapter and the
 * report's counters at once, and each change is undone only if its request fails. Comment-count
 * changes are posted on App.BUS. Tapping a row opens an action menu, or inserts a mention while
 * the keyboard is open. Typing after '@' opens a child user-picker fragment once a 400 ms delay
 * has passed. commentToEdit acts as the mode flag: while it is set, Send edits that comment
 * instead of adding a new one.
 */
package com.dalsaren.clashot.ui.comments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.GlideApp;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.databinding.FragmentCommentsBinding;
import com.dalsaren.clashot.events.OnUserPublicProfileClickEvent;
import com.dalsaren.clashot.events.ShowToastEvent;
import com.dalsaren.clashot.events.refactored.OnChangeFragmentEvent;
import com.dalsaren.clashot.events.refactored.OnCommentsCountChangeEvent;
import com.dalsaren.clashot.net.ClashotError;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.Comment;
import com.dalsaren.clashot.net.models.FeedReport;
import com.dalsaren.clashot.net.models.request.AddCommentRequest;
import com.dalsaren.clashot.net.models.request.DeleteCommentRequest;
import com.dalsaren.clashot.net.models.request.EditCommentRequest;
import com.dalsaren.clashot.net.models.request.GetCommentsRequest;
import com.dalsaren.clashot.net.models.response.AddCommentResponse;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;
import com.dalsaren.clashot.ui.activities.BaseActivity;
import com.dalsaren.clashot.ui.activities.ReportAbuseActivity;
import com.dalsaren.clashot.ui.fragments.LoginFragment;
import com.dalsaren.clashot.utils.BlockingOnClickListener;
import com.dalsaren.clashot.utils.TextUtils;
import com.dalsaren.clashot.utils.UiUtils;
import com.google.common.reflect.TypeToken;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

/**
 * Implements the user-picker callback so a chosen name can complete a partly typed mention, and
 * the adapter's click callback so row taps open menus.
 */
public class CommentsFragment extends Fragment implements FragmentNewCommentChooseUser.OnUserChosenListener, CommentsAdapter.OnCommentClick {

    private static final String ARGS_EXTRAS_REPORT = "args_extras_report";
    private static final String ARGS_COUNTDOWN_DATE = "args_countdown_date";

    FragmentCommentsBinding viewBinding;

    @Inject
    VolleyRequestManager volleyRequestManager;

    /**
     * Page size sent with every comments request; the offset sent with it is the number of
     * comments the adapter already holds.
     */
    private static final int PAGINATION_LIMIT = 10;
    /**
     * Passed straight to CommentsAdapter; it stays 0 when the argument is missing.
     */
    private long countdownDate;
    /**
     * Read from the fragment arguments. Its commentsNumber and lastComments are changed in place
     * whenever a comment is added or removed here.
     */
    private FeedReport report;
    /**
     * Created once per view. It is added as a second list header only while the server count is
     * higher than the loaded count, which is why the checks compare the header count with 1.
     */
    private View loadMoreHeader;

    //Комментарий, который будет отредактирован
    private Comment commentToEdit;

    private CommentsAdapter adapter;
    /**
     * Kept current by onGlobalLayoutListener. It decides whether a tap on a row inserts a mention
     * or opens a menu.
     */
    private boolean keyboardOpened;

    /**
     * The pending delayed picker update. Each new keystroke cancels it and replaces it.
     */
    private TimerTask chooseUserDelayTask;
    /**
     * Timer runs its tasks on its own background thread. onDestroy cancels it, and after that
     * schedule throws IllegalStateException.
     */
    private Timer chooseUserDelayTimer = new Timer();
    private View activityRootView;

    /**
     * report must be present: onCreateView and the request methods read its fields without a null
     * check.
     */
    public static CommentsFragment newInstance(FeedReport report, long countdownDate) {
        CommentsFragment fragment = new CommentsFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARGS_EXTRAS_REPORT, report);
        args.putLong(ARGS_COUNTDOWN_DATE, countdownDate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // Injection happens before onCreate, so volleyRequestManager is set before any request
        // runs; the context must be a BaseActivity. ADJUST_RESIZE makes the window shrink when the
        // keyboard opens, which the global layout listener measures. onDestroyView switches the
        // mode back to ADJUST_PAN.
        super.onAttach(context);
        ((BaseActivity)context).inject(this);
        ((BaseActivity)context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Fragment arguments are kept across recreation, so report and countdownDate are restored
        // from them rather than from savedInstanceState.
        if (args != null) {
            report = args.getParcelable(ARGS_EXTRAS_REPORT);
            countdownDate = args.getLong(ARGS_COUNTDOWN_DATE, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = FragmentCommentsBinding.inflate(inflater, container, false);

        viewBinding.setAnonymous(!App.getUserPreferences().isUserNotAnonymous());

        // Only loadComments shows this progress view, through setRefreshing; disabling it stops
        // the user from starting it by gesture.
        viewBinding.srlProgress.setEnabled(false);

        viewBinding.lvComments.setHeaderDividersEnabled(true);
        // The report header is always the first header, and later checks rely on this when they
        // test getHeaderViewsCount() == 1.
        viewBinding.lvComments.addHeaderView(createAuthorHeader(inflater), null, true);

        adapter = new CommentsAdapter(getActivity(), countdownDate);
        viewBinding.lvComments.setAdapter(adapter);
        adapter.setOnCommentEvent(this);
        loadMoreHeader = createLoadMoreHeader();
        // Adds the load-more header only when at least one comment is loaded and the server
        // reports more than are loaded.
        if (report.commentsNumber > adapter.getCount() && adapter.getCount() > 0 && viewBinding.lvComments.getHeaderViewsCount() == 1)
            viewBinding.lvComments.addHeaderView(loadMoreHeader);

        viewBinding.etAddComment.addTextChangedListener(onTextChangedListener);
        viewBinding.etAddComment.setOnEditorActionListener(onEditorActionListener);

        // Keyboard detection measures the first child of the activity's content frame. The
        // listener sits on the activity's view tree, so onDestroyView must remove it.
        activityRootView = ((ViewGroup) getActivity().findViewById(android.R.id.content)).getChildAt(0);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

        viewBinding.tvLogin.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                App.BUS.post(new OnChangeFragmentEvent(LoginFragment.class));
            }
        });

        // Send ignores text that is empty or only spaces, and it hides the keyboard first in every
        // case.
        viewBinding.btnSend.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                UiUtils.hideKeyboard(viewBinding.etAddComment);
                String commentText = viewBinding.etAddComment.getText().toString();
                if (!TextUtils.isStringEmptyIrnoreSpaces(commentText)) {
                    if (commentToEdit != null) {
                        editCommentRequest(commentToEdit, commentText);
                        // Clearing the text fires onTextChanged while commentToEdit is still set,
                        // and that resets the button label to Send. Setting commentToEdit to null
                        // first would leave the label reading Done.
                        viewBinding.etAddComment.setText("");
                        commentToEdit = null;
                    } else {
                        String userName = App.getUserPreferences().getCurrentDeviceUser();
                        Uri avatar = App.getUserPreferences().getAvatar();
                        // The stored user id is parsed as a long; a non-numeric value throws
                        // NumberFormatException here.
                        long userId = Long.parseLong(App.getUserPreferences().getUserId());
                        final Comment newComment = new Comment(userName, userId, avatar, commentText);
                        addCommentRequest(newComment);
                        viewBinding.etAddComment.setText("");
                    }
                }
            }
        });

        return viewBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads the first page only when nothing is loaded yet, so resuming does not add the same
        // comments twice. onCreateView builds a new adapter, so a recreated view loads again.
        if (adapter.isEmpty())
            loadComments(0);
    }

    @Override
    public void onDestroyView() {
        activityRootView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Cancels the requests tagged with CommentsFragment.class, which loadComments sets. The
        // callbacks of add, edit and delete check isAdded before touching the UI.
        volleyRequestManager.cancel(CommentsFragment.class);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Ends the timer thread. Any task still waiting never runs.
        chooseUserDelayTimer.cancel();
        super.onDestroy();
    }

    /**
     * Builds the first header from the comment row layout and fills it from the report's author,
     * title and date instead of from a Comment.
     */
    private View createAuthorHeader(LayoutInflater inflater) {
        View header = inflater.inflate(R.layout.lv_item_comment, viewBinding.lvComments, false);
        ImageView iv_avatar = header.findViewById(R.id.iv_avatar);
        int dimen = getResources().getDimensionPixelOffset(R.dimen.comment_image_size);
        GlideApp.with(iv_avatar).load(report.authorAvatar).override(dimen, dimen).placeholder(R.drawable.circle_avatar_default).circleCrop().into(iv_avatar);
        ((TextView)header.findViewById(R.id.tv_username)).setText(report.authorName);
        ((TextView)header.findViewById(R.id.tv_message)).setText(report.title);
        ((TextView)header.findViewById(R.id.tv_time)).setText(report.date);
        iv_avatar.setOnClickListener(v -> App.BUS.post(new OnUserPublicProfileClickEvent(report.authorId)));
        // A tap on the viewer's own report does nothing. For another author it inserts a mention
        // if the keyboard is open, or else opens the menu with abuse type "report" and commentId
        // 0.
        header.setOnClickListener(view -> {
            if (!Long.toString(report.authorId).equals(App.getUserPreferences().getUserId())) {
                if (keyboardOpened) {
                    addUserToComment(report.authorName);
                } else {
                    showOthersCommentDialog("report", report.reportId, 0, report.authorId, report.authorName);
                }
            }
        });
        return header;
    }

    private View createLoadMoreHeader() {
        TextView header = new TextView(getActivity());
        header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setText(getString(R.string.load_more));
        float density = getResources().getDisplayMetrics().density;
        // Converts 15 dp of vertical padding to pixels; at density 2.0 this gives 30 px above and
        // below.
        header.setPadding(0, (int) (15 * density), 0, (int) (15 * density));
        header.setTextColor(Color.BLACK);
        header.setGravity(Gravity.CENTER);
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        header.setOnClickListener(view -> {
            // The offset equals the loaded count. With 10 comments loaded, the request asks for
            // comments from offset 10, and loadComments inserts them at the top.
            loadComments(adapter.getCount());
        });
        return header;
    }

    @Override
    public void onCommentClick(int position) {
        Comment comment = adapter.getItem(position);
        if (Long.toString(comment.userId).equals(App.getUserPreferences().getUserId())) {
            showMyCommentDialog(comment);
        } else {
            if (keyboardOpened) {
                // Unlike a plain addUserToComment call, this check makes a tap on a user who is
                // already mentioned do nothing at all, so the cursor and keyboard stay as they
                // are.
                if (!Long.toString(comment.userId).equals(App.getUserPreferences().getUserId()) && !viewBinding.etAddComment.getText().toString().contains(comment.userName)) {
                    addUserToComment(comment.userName);
                }
            } else {
                showOthersCommentDialog("comment", 0, comment.commentId, comment.userId, comment.userName);
            }
        }
    }

    private void scrollToBottom() {
        // The 200 ms delay lets the list lay out the latest adapter change before it counts rows.
        // getCount includes the headers, so count - 1 is the last row.
        viewBinding.lvComments.postDelayed(() -> {
            if (viewBinding.lvComments != null) {
                viewBinding.lvComments.smoothScrollToPosition(viewBinding.lvComments.getCount() - 1);
            }
        }, 200);
    }

    private void addUserToComment(String username) {
        if (!viewBinding.etAddComment.getText().toString().contains(username)) {
            StringBuilder sb = new StringBuilder(viewBinding.etAddComment.getText());
            sb.insert(viewBinding.etAddComment.getSelectionStart(), "@" + username + ", ");
            viewBinding.etAddComment.setText(sb.toString());
        }
        viewBinding.etAddComment.setSelection(viewBinding.etAddComment.length());
        viewBinding.etAddComment.requestFocus();
        UiUtils.showKeyboard(viewBinding.etAddComment);
    }

    private void showMyCommentDialog(final Comment comment) {
        // Leaves any edit that is in progress, so the menu starts from an empty input box.
        // commentToEdit is set to null before setText, so the button label is reset here directly.
        if (commentToEdit != null) {
            commentToEdit = null;
            viewBinding.etAddComment.setText("");
            viewBinding.btnSend.setText(getString(R.string.send));
        }
        String[] options = {getString(R.string.profile), getString(R.string.edit_comment), getString(R.string.delete)};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("")
                .setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, options), (dialogInterface, i) -> {
                    if (viewBinding.lvComments == null) return;
                    // The case indexes follow the order of options: 0 opens the profile, 1 edits
                    // and 2 deletes.
                    switch (i) {
                        case 0: {
                            App.BUS.post(new OnUserPublicProfileClickEvent(comment.userId));
                            break;
                        }
                        case 1: {
                            if (!isAdded()) break;
                            // A commentId of -1 cannot be edited or deleted; the user gets a
                            // general error toast instead.
                            if (comment.commentId == -1) {
                                App.BUS.post(new ShowToastEvent(getActivity().getString(R.string.error_general), Toast.LENGTH_SHORT));
                                return;
                            }
                            // commentToEdit is set before setText, so the watcher does not clear
                            // edit mode when the message is non-empty.
                            commentToEdit = comment;
                            viewBinding.etAddComment.setText(commentToEdit.message);
                            viewBinding.btnSend.setText(getString(R.string.done));
                            break;
                        }
                        case 2: {
                            if (!isAdded()) break;
                            if (comment.commentId == -1) {
                                App.BUS.post(new ShowToastEvent(getActivity().getString(R.string.error_general), Toast.LENGTH_SHORT));
                                return;
                            }
                            deleteCommentRequest(comment);
                            break;
                        }
                    }
                }).show();
    }

    /**
     * Serves both the report header and other users' comments. For the report, commentId is 0; for
     * a comment, reportId is 0. abuseType chooses the label of the third option and is passed on
     * to ReportAbuseActivity.
     */
    private void showOthersCommentDialog(final String abuseType, long reportId, long commentId, final long userId, final String userName) {
        if (commentToEdit != null) {
            commentToEdit = null;
            viewBinding.etAddComment.setText("");
        }
        String abuse;
        if (abuseType.equals("report"))
            abuse = getString(R.string.abuse_report);
        else
            abuse = getString(R.string.abuse_comment);
        String[] options = {getString(R.string.profile), getString(R.string.reply_comment), abuse};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(userName)
                .setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, options), (dialogInterface, i) -> {
                    if (viewBinding.lvComments == null) return;
                    switch (i) {
                        case 0:
                            App.BUS.post(new OnUserPublicProfileClickEvent(userId));
                            break;
                        case 1: {
                            // Anonymous users cannot reply, so they are sent to the login screen.
                            if (App.getUserPreferences().isUserNotAnonymous()) {
                                addUserToComment(userName);
                            } else {
                                App.BUS.post(new OnChangeFragmentEvent(LoginFragment.class));
                            }
                            break;
                        }
                        case 2: {
                            if (!isAdded()) break;
                            Intent intent = new Intent(getActivity(), ReportAbuseActivity.class);
                            intent.putExtra("extra_abuse_type", abuseType);
                            intent.putExtra("extra_report_id", reportId);
                            intent.putExtra("extra_comment_id", commentId);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.fade_out);
                            break;
                        }
                    }
                }).show();
    }

    // Treats a visible-frame shrink of more than 100 px as an open keyboard
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        // One Rect is reused on every layout pass instead of creating a new one each time.
        private final Rect r = new Rect();
        @Override
        public void onGlobalLayout() {
            activityRootView.getWindowVisibleDisplayFrame(r);

            // Root height minus visible frame height. For example, a 1920 px root with a 1100 px
            // visible frame gives 820, which counts as an open keyboard.
            int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
            if (heightDiff > 100) {
                // Layout passes happen often, so the list scrolls only when the state changes from
                // closed to open.
                if (!keyboardOpened)
                    scrollToBottom();
                keyboardOpened = true;
            } else {
                keyboardOpened = false;
            }
        }
    };

    /**
     * Delays picker updates: each call cancels the previous task and schedules a new one 400 ms
     * later, so only the last query of a typing burst reaches the picker.
     */
    private void showChooseUserFragment(final String query) {
        if (chooseUserDelayTask != null) chooseUserDelayTask.cancel();
        chooseUserDelayTask = new TimerTask() {
            @Override
            public void run() {
                // run executes on the timer thread. The fragment state is checked there and again
                // on the UI thread, because it can change between the two points.
                if (!isAdded() || !isResumed()) return;
                getActivity().runOnUiThread(() -> {
                    if (!isAdded() || !isResumed()) return;
                    FragmentManager fm = getChildFragmentManager();
                    FragmentNewCommentChooseUser fragment = (FragmentNewCommentChooseUser) fm.findFragmentByTag(FragmentNewCommentChooseUser.class.getName());
                    if (fragment == null) {
                        fragment = new FragmentNewCommentChooseUser();
                        fragment.setReportId(report.reportId);
                        fragment.setOnUserChosenListener(CommentsFragment.this);
                        fm.beginTransaction()
                                .add(R.id.fl_users_container, fragment, FragmentNewCommentChooseUser.class.getName())
                                .commitAllowingStateLoss();
                        // Running the transaction at once means the next task finds the picker by
                        // its tag instead of adding a second one.
                        fm.executePendingTransactions();
                    }
                    fragment.setQuery(query);
                });
            }
        };
        chooseUserDelayTimer.schedule(chooseUserDelayTask, 400);
    }

    private void hideChooseUserFragment() {
        // Cancelling the pending task stops a delayed update from showing the picker again after
        // it has been hidden.
        if (chooseUserDelayTask != null) chooseUserDelayTask.cancel();
        if (isAdded()) {
            try {
                FragmentManager fm = getChildFragmentManager();
                FragmentNewCommentChooseUser fragment = (FragmentNewCommentChooseUser) fm.findFragmentByTag(FragmentNewCommentChooseUser.class.getName());
                if (fragment != null)
                    getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUserChosen(String userName) {
        // Stops a pending picker update from applying an old query after the mention is complete.
        chooseUserDelayTask.cancel();
        String text = viewBinding.etAddComment.getText().toString();
        if (text.contains("@")) {
            StringBuilder sb = new StringBuilder();
            // Walks back from the cursor to the nearest '@' and replaces the text between them
            // with "@name, ". For example, "hi @bo" with the cursor at 6 finds '@' at 3 and
            // becomes "hi @bob, ". If no '@' comes before the cursor, nothing changes.
            int end = viewBinding.etAddComment.getSelectionStart();
            int start = end;
            do {
                start--;
            } while (start >= 0 && text.charAt(start) != '@');
            if (start < 0) return;
            sb.append(text.substring(0, start)).append("@").append(userName).append(", ").append(text.substring(end));
            viewBinding.etAddComment.setText(sb.toString());
            viewBinding.etAddComment.setSelection(sb.length());
        }
    }

    private TextView.OnEditorActionListener onEditorActionListener = (v, actionId, event) -> {
        boolean handled = false;
        // Only an Enter key-down acts as Send. IME actions that arrive without a KeyEvent are not
        // handled here.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            viewBinding.btnSend.performClick();
            handled = true;
        }
        return handled;
    };

    private TextWatcher onTextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            viewBinding.btnSend.setEnabled(!TextUtils.isStringEmptyIrnoreSpaces(charSequence.toString()));
            // Emptying the input box while editing leaves edit mode and restores the Send label.
            if (charSequence.length() == 0 && commentToEdit != null) {
                commentToEdit = null;
                viewBinding.btnSend.setText(getString(R.string.send));
            }
            int atSignLastIndex = charSequence.toString().lastIndexOf('@');
            // Shows the picker when the change is at or after the last '@' and the text after it
            // is a non-empty token with no whitespace, comma, colon, semicolon, slash, backslash
            // or bracket. For example, typing "l" in "hi @al" queries "al", and a following space
            // hides the picker.
            if (atSignLastIndex > -1 && start >= atSignLastIndex && (count > 0 || before > 0)) {
                String query = charSequence.subSequence(atSignLastIndex + 1, charSequence.length()).toString();
                if (!query.isEmpty() && !query.matches(".*[\\s\\t,:;\\/\\\\\\[\\]].*"))
                    showChooseUserFragment(query);
                else
                    hideChooseUserFragment();
            } else if (charSequence.length() == 0 || atSignLastIndex == -1 || count == 0 && start <= atSignLastIndex + 1) {
                hideChooseUserFragment();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    //Запрос на сервер для добавления комментария
    private void addCommentRequest(final Comment newComment) {
        // The comment appears and counts at once. The pre-increment posts the new total, so 5
        // becomes 6 and 6 is posted.
        adapter.add(newComment);
        adapter.notifyDataSetChanged();
        App.BUS.post(new OnCommentsCountChangeEvent(++report.commentsNumber));
        report.lastComments.add(newComment);
        volleyRequestManager.<ResponseWrapper<AddCommentResponse>>makeRequest(VolleyRequestManager.WebService.ADD_COMMENT)
                .response(new TypeToken<ResponseWrapper<AddCommentResponse>>(){}.getType(),
                        response -> {
                            // On success the comment gets its server id and mentioned users, and
                            // the row is redrawn.
                            newComment.commentId = response.data.commentId;
                            newComment.mentionedUsers = response.data.mentionedUsers;
                            adapter.notifyDataSetChanged();
                        }).error(error -> {
                    // On failure, every optimistic change is undone while the fragment is still
                    // added. The server's errorText is shown if there is one; otherwise a
                    // no-internet message is shown.
                    if (isAdded()) {
                        adapter.remove(newComment);
                        adapter.notifyDataSetChanged();
                        App.BUS.post(new OnCommentsCountChangeEvent(--report.commentsNumber));
                        report.lastComments.remove(newComment);
                        if (error instanceof ClashotError && ((ClashotError)error).errorText != null)
                            Toast.makeText(getActivity(), ((ClashotError)error).errorText, Toast.LENGTH_LONG).show();
                        else
                            Toast.makeText(getActivity(), getString(R.string.internet_not_available), Toast.LENGTH_LONG).show();
                    }
                }).post(new AddCommentRequest(report.reportId, newComment.message), AddCommentRequest.TYPE);
    }

    //Редактирование отзыва
    private void editCommentRequest(final Comment comment, String text) {
        final String oldText = comment.message;
        // No request is sent when the text is unchanged. The old text is kept so that a failure
        // can restore it.
        if (!oldText.equals(text)) {
            comment.message = text;
            adapter.notifyDataSetChanged();
            volleyRequestManager.makeRequest(VolleyRequestManager.WebService.EDIT_COMMENT)
                    .error(error -> {
                        if (isAdded()) {
                            comment.message = oldText;
                            adapter.notifyDataSetChanged();
                            if (error instanceof ClashotError && ((ClashotError)error).errorText != null)
                                Toast.makeText(getActivity(), ((ClashotError)error).errorText, Toast.LENGTH_LONG).show();
                            else
                                Toast.makeText(getActivity(), getString(R.string.internet_not_available), Toast.LENGTH_LONG).show();
                        }
                    }).post(new EditCommentRequest(comment.commentId, comment.message, report.reportId), EditCommentRequest.TYPE);
        }
    }

    //Запрос на сервер для удаления комментария
    private void deleteCommentRequest(final Comment comment) {
        // Both indexes are taken before removal, so a failure can reinsert the comment in the same
        // places. lastIndex is -1 when the comment was not among lastComments, and then it is not
        // added back.
        final int position = adapter.getPosition(comment);
        final int lastIndex = report.lastComments.indexOf(comment);
        adapter.remove(comment);
        adapter.notifyDataSetChanged();
        App.BUS.post(new OnCommentsCountChangeEvent(--report.commentsNumber));
        report.lastComments.remove(comment);
        volleyRequestManager.makeRequest(VolleyRequestManager.WebService.DELETE_COMMENT)
                .error(error -> {
                    if (isAdded()) {
                        adapter.insert(comment, position);
                        adapter.notifyDataSetChanged();
                        App.BUS.post(new OnCommentsCountChangeEvent(++report.commentsNumber));
                        if (lastIndex >= 0)
                            report.lastComments.add(lastIndex, comment);
                        if (error instanceof ClashotError && ((ClashotError)error).errorText != null)
                            Toast.makeText(getActivity(), ((ClashotError)error).errorText, Toast.LENGTH_LONG).show();
                        else
                            Toast.makeText(getActivity(), getString(R.string.internet_not_available), Toast.LENGTH_LONG).show();
                    }
                }).post(new DeleteCommentRequest(comment.commentId), DeleteCommentRequest.TYPE);
    }

    private void loadComments(int offset) {
        viewBinding.srlProgress.setRefreshing(true);
        volleyRequestManager.<ResponseWrapper<List<Comment>>>makeRequest(VolleyRequestManager.WebService.GET_COMMENTS)
                .response(Comment.LIST_TYPE, response -> {
                    if (!isAdded()) return;
                    viewBinding.srlProgress.setRefreshing(false);
                    // Each comment is inserted at index 0, so a page ends up reversed at the top:
                    // [a, b, c] becomes [c, b, a, existing...].
                    for (Comment comment : (List<Comment>) (List) response.data)
                        adapter.insert(comment, 0);
                    // Adds load-more while more remain and only the author header is present, and
                    // removes it once the loaded count equals the server count. If the loaded
                    // count is higher, neither branch runs.
                    if (report.commentsNumber > adapter.getCount() && viewBinding.lvComments.getHeaderViewsCount() == 1)
                        viewBinding.lvComments.addHeaderView(loadMoreHeader);
                    else if (report.commentsNumber == adapter.getCount())
                        viewBinding.lvComments.removeHeaderView(loadMoreHeader);
                    adapter.notifyDataSetChanged();
                    // Only the first page scrolls to the last row; loading an older page leaves
                    // the scroll position alone.
                    if (offset == 0) {
                        scrollToBottom();
                    }
                }).error(error -> {
                    if (isAdded()) {
                        viewBinding.srlProgress.setRefreshing(false);
                        if (error instanceof ClashotError && ((ClashotError)error).errorText != null)
                            Toast.makeText(getActivity(), ((ClashotError)error).errorText, Toast.LENGTH_LONG).show();
                        else
                            Toast.makeText(getActivity(), getString(R.string.internet_not_available), Toast.LENGTH_LONG).show();
                    }
                }).tag(CommentsFragment.class)
                .post(new GetCommentsRequest(report.reportId, PAGINATION_LIMIT, offset), GetCommentsRequest.TYPE);
    }
}
