/*
 * Shows one tab of server messages as a paged list, filtered by the MESSAGES_FILTER that
 * newInstance stores in the arguments. loadData posts GET_MESSAGES with offset 0 to refresh, or
 * with the adapter's row count to append a page. The adapter's getView starts the next page when
 * the last row is drawn, guarded by lastLoadedPosition and loadingNow. The first page is reloaded
 * on resume, on pull-to-refresh, and when the tab becomes visible while empty. Swiped rows are
 * deleted both locally and on the server, and tapped rows are routed by message type to
 * activities, bus events or report requests.
 */
package com.dalsaren.clashot.ui.messages;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.auth.UserPreferences;
import com.dalsaren.clashot.auth.UserPreferencesConstants;
import com.dalsaren.clashot.databinding.FragmentNotificationsBinding;
import com.dalsaren.clashot.events.OnMissionNotificationClickEvent;
import com.dalsaren.clashot.events.OnUserPublicProfileClickEvent;
import com.dalsaren.clashot.events.ShowToastEvent;
import com.dalsaren.clashot.events.refactored.OnFollowsCountClickEvent;
import com.dalsaren.clashot.events.refactored.OnOpenReportEvent;
import com.dalsaren.clashot.events.refactored.OnOpenReportsViewerFragmentEvent;
import com.dalsaren.clashot.net.ClashotError;
import com.dalsaren.clashot.net.GsonRequest;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.FeedReport;
import com.dalsaren.clashot.net.models.Report;
import com.dalsaren.clashot.net.models.messages.GetMessagesResponse;
import com.dalsaren.clashot.net.models.messages.Message;
import com.dalsaren.clashot.net.models.messages.MissionData;
import com.dalsaren.clashot.net.models.messages.request.DeleteMessageRequest;
import com.dalsaren.clashot.net.models.messages.request.GetMessagesRequest;
import com.dalsaren.clashot.net.models.request.GetReportInfoRequest;
import com.dalsaren.clashot.net.models.request.SingleReportRequest;
import com.dalsaren.clashot.net.models.request.UnHoldReportItem;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;
import com.dalsaren.clashot.ui.activities.ConfirmProfileActivity;
import com.dalsaren.clashot.ui.expert_agreement.ActivityExpertAgreement;
import com.dalsaren.clashot.ui.follow.FollowFragment;
import com.dalsaren.clashot.ui.fragments.BaseFragment;
import com.dalsaren.clashot.ui.fragments.PopupMessageFragment;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;

import javax.inject.Inject;
import java.util.List;

public class MessagesTabFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

  /**
   * Fragment tag used when the "photo will go on sale" popup is shown.
   */
  public static final String TAG_YOUR_PHOTO_WILL_GO_SALE = "YOUR_PHOTO_WILL_GO_SALE";

  /**
   * Set in setUserVisibleHint when the tab is visible and the adapter is empty. onCreateView reads
   * it, so a tab that became visible before its view existed still loads once the view is created.
   */
  private boolean isNecessaryLoadData;
  /**
   * True from the start of loadData until its response or error. It blocks paging in getView and
   * restores the refresh spinner when the tab becomes visible again.
   */
  protected boolean loadingNow;
  FragmentNotificationsBinding viewBinding;
  /**
   * Position of the last row that started a page load; -1 means none. It is reset after a
   * refreshed response and after a paging error so the last row can trigger a load again, and it
   * is lowered once per swiped row so it keeps pace with the shorter list.
   */
  protected int lastLoadedPosition = -1;
  /**
   * Number of messages requested per page.
   */
  private static final int LIMIT_OFFSET = 20;
  private MessagesAdapter adapter;
  private GetMessagesRequest.MESSAGES_FILTER messagesFilter;
  @Inject
  VolleyRequestManager volleyRequestManager;
  /**
   * Kept so that each new load cancels the request still pending, and only the latest request
   * updates the list.
   */
  private GsonRequest<ResponseWrapper<GetMessagesResponse>> getMessagesRequest;

  public MessagesTabFragment() {

  }

  public static MessagesTabFragment newInstance(GetMessagesRequest.MESSAGES_FILTER messagesFilter) {
    MessagesTabFragment fragment = new MessagesTabFragment();
    Bundle bundle = new Bundle();
    // Kept in the arguments so the filter survives re-creation of the fragment; onCreate reads it
    // back.
    bundle.putSerializable("args_messages_filter", messagesFilter);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    if (args != null) {
      messagesFilter = (GetMessagesRequest.MESSAGES_FILTER) args.getSerializable("args_messages_filter");
    }

    adapter = new MessagesAdapter(getActivity(), new ArrayList<>(), aLong -> {
      // A report tap inside a row opens that report alone in the viewer, with no comments and sync
      // date 0.
      getReportRequest(aLong, false, 0, true);
    }) {
      @NonNull
      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
        // Load the next page once the last item is shown
        if (position == getCount() - 1) {
          // Example: with 20 rows, drawing row 19 sets lastLoadedPosition to 19 and loads offset
          // 20. Redrawing row 19 later does nothing, since 19 is not greater than 19. Once there
          // are 40 rows, row 39 starts the next page.
          if (position > lastLoadedPosition) {
            // While a load is running, lastLoadedPosition is left alone, so the same last row can
            // start the load when it is drawn again.
            if (!loadingNow) {
              lastLoadedPosition = position;
              loadData(false);
            }
          }
        }
        return super.getView(position, convertView, parent);
      }
    };
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
                           ViewGroup container, Bundle savedInstanceState) {
    viewBinding =
        DataBindingUtil.inflate(inflater, R.layout.fragment_notifications, container, false);
    viewBinding.reportsPtrLayout.setOnRefreshListener(this);
    // Covers the case where the tab became visible before its view was created.
    if (isNecessaryLoadData) {
      loadData(true);
    }
    // Only NORMAL and PROMO set an empty-list text; any other filter keeps the layout's own text.
    switch (messagesFilter) {
      case NORMAL:
        viewBinding.tvEmptyView.setText(R.string.no_messages);
        break;
      case PROMO:
        viewBinding.tvEmptyView.setText(R.string.no_offers);
        break;
    }
    initListView();
    return viewBinding.getRoot();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // The view may not exist yet, because this hint can arrive before onCreateView.
    if (viewBinding != null) {
      if (!isVisibleToUser) {
        viewBinding.reportsPtrLayout.setRefreshing(false);
      } else {
        viewBinding.reportsPtrLayout.setRefreshing(loadingNow);
      }
    }
    // Recomputed on every call; it stays false before onCreate, because the adapter is created
    // there.
    isNecessaryLoadData = isVisibleToUser && adapter != null && adapter.isEmpty();
    if (isAdded()) {
      if (isNecessaryLoadData) {
        loadData(true);
      }
    }
  }

  private void initListView() {
    viewBinding.messagesList.setAdapter(adapter);
    viewBinding.messagesList.setOnItemClickListener(onItemClickListener);

    SwipeDismissListViewTouchListener touchListener =
        new SwipeDismissListViewTouchListener(viewBinding.messagesList, viewBinding.reportsPtrLayout,
            new SwipeDismissListViewTouchListener.DismissCallbacks() {
              @Override
              public boolean canDismiss(int position) {
                // Every row may be swiped away.
                return true;
              }

              @Override
              public void onDismiss(ListView listView, int[] reverseSortedPositions) {
                if (isAdded()) {
                  // The positions arrive highest first, so removing a row does not shift the
                  // indexes of the rows still to be removed.
                  for (int position : reverseSortedPositions) {
                    lastLoadedPosition--;
                    // The server delete has no response handler; the row is removed locally
                    // whatever the outcome.
                    deleteMessageRequest(adapter.getItem(position).id);
                    adapter.remove(adapter.getItem(position));
                  }
                  adapter.notifyDataSetChanged();
                  viewBinding.tvEmptyView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
                }
              }
            });
    viewBinding.messagesList.setOnTouchListener(touchListener);
    viewBinding.messagesList.setOnScrollListener(touchListener.makeScrollListener());
  }

  @Override
  public void onPause() {
    // Only the spinner is hidden; loadingNow keeps its value, so a running load still blocks
    // paging.
    viewBinding.reportsPtrLayout.setRefreshing(false);
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    viewBinding.reportsPtrLayout.setRefreshing(false);
    // Every resume reloads the first page; if another load follows, it cancels this one through
    // getMessagesRequest.
    loadData(true);
  }

  @Override
  public void onRefresh() {
    loadData(true);
  }

  private void loadData(final boolean clear) {
    if (isAdded()) {
      setIsLoading(true);
      // Example: a refresh uses offset 0; appending after 40 rows uses offset 40.
      final int offset = clear ? 0 : adapter.getCount();
      if (getMessagesRequest != null) {
        getMessagesRequest.cancel();
      }
      getMessagesRequest = volleyRequestManager.
          <ResponseWrapper<GetMessagesResponse>>makeRequest(VolleyRequestManager.WebService.GET_MESSAGES)
          .response(GetMessagesResponse.TYPE, response -> {
            if (isAdded()) {
              setIsLoading(false);
              // Old rows are cleared only when the new page arrives, so they stay visible while a
              // refresh is running.
              if (clear) {
                adapter.clearData();
                lastLoadedPosition = -1;
              }
              adapter.addItems(response.data.messages);
              adapter.notifyDataSetChanged();
              // Offset 0 means the first page, so only the newest messages are scanned for a sale;
              // appended pages never trigger it.
              if (offset == 0) {
                for (Message msg : response.data.messages) {
                  if (msg.messageType == Message.MessageType.message_expert_like_sale
                      || msg.messageType == Message.MessageType.message_sales) {
                    handleBalanceIncreasedMessage();
                    break;
                  }
                }
              }
              viewBinding.tvEmptyView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
            }
          }).error(error -> {
            Log.e("Error:", String.valueOf(error.getMessage()));
            if (isAdded()) {
              setIsLoading(false);
              // After a failed page load the last row may retry, whereas a failed refresh keeps
              // the current position.
              if (!clear) {
                lastLoadedPosition = -1;
              }
              viewBinding.tvEmptyView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
            }
          }).post(new GetMessagesRequest(0, offset, LIMIT_OFFSET, messagesFilter),
              GetMessagesRequest.TYPE);
    }
  }

  /**
   * loadingNow is always recorded, but the spinner only changes while the tab is visible to the
   * user.
   */
  public void setIsLoading(boolean isLoading) {
    this.loadingNow = isLoading;
    if (getUserVisibleHint() && viewBinding.reportsPtrLayout != null) {
      viewBinding.reportsPtrLayout.setRefreshing(isLoading);
    }
  }

  private void handleBalanceIncreasedMessage() {
    UserPreferences userPreferences = App.getUserPreferences();
    // Only the LAUNCH_TIME_NOT_SET mode is moved to SHOW_NOW and given the current time. Any other
    // mode is left as it is, so later sale messages do not reset the launch time.
    if (UserPreferencesConstants.RateUsShowMode.valueOf(userPreferences.getRateUsShowMode()) ==
        UserPreferencesConstants.RateUsShowMode.LAUNCH_TIME_NOT_SET) {
      userPreferences.setRateUsShowMode(
          UserPreferencesConstants.RateUsShowMode.SHOW_NOW.toString());
      userPreferences.setRateUsLaunchTime(System.currentTimeMillis());
    }
  }

  private AdapterView.OnItemClickListener onItemClickListener = (parent, view, position, id) -> {
    // Rows whose view holder says they are not clickable are ignored.
    if (adapter == null || !((MessagesAdapter.ViewHolder) view.getTag()).isClickable()) {
      return;
    }
    Message message = adapter.getItem(position);
    Message.MessageType messageType = message.messageType;
    // Messages with no type do nothing, as do types that no case below lists.
    if (messageType == null) {
      return;
    }
    switch (messageType) {
      case message_expert_invite:
        startActivity(
            new Intent(getContext(), ActivityExpertAgreement.class).setFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY));
        break;
      case message_report_rejected:
      case message_report_item_rejected:
        long currentReportId = getReportId(message);
        // Rejected reports are fetched through GET_USER_REPORT_INFO and opened in the report
        // wizard, not in the feed viewer.
        openWizardForReport(currentReportId);
        break;
      case message_sales_v2:
      case message_expert_like_sale:
      case message_report_approved:
      case message_sale_note:
      case message_report_published:
      case message_favorite_added:
      case message_push_trend:
      case message_push_mention:
        getReportRequest(getReportId(message), messageType == Message.MessageType.message_new_comment, 0, true);
        break;
      case message_follow_social_friend:
        // Opens the profile of the user attached to the first image.
        App.BUS.post(new OnUserPublicProfileClickEvent(message.data.images.get(0).image_data.user_id, true));
        break;
      case message_new_comment:
        // Opens the report with comments shown, passing the message's countdownDate as the sync
        // date.
        getReportRequest(getReportId(message), true, message.countdownDate, true);
        break;
      case message_mission:
      case message_mission_finished:
        MissionData mission = message.data.mission;
        App.BUS.post(new OnMissionNotificationClickEvent(mission.title.toString(), mission.url, mission.id, message.id));
        break;
      case message_follow:
        App.BUS.post(new OnFollowsCountClickEvent(FollowFragment.FollowListType.TYPE_FOLLOWERS, message.countdownDate, true));
        break;
      case message_like_report:
        App.BUS.post(new OnOpenLikedListEvent(getReportId(message), message.countdownDate));
        break;
      case message_purchase_request_author:
        // Only non-anonymous, verified users see the popup. Its confirm action posts
        // UN_HOLD_REPORT_ITEM for the first image's report item; other users are sent to
        // ConfirmProfileActivity.
        if (App.getUserPreferences().isUserNotAnonymous() && App.getUserPreferences().isUserVerified()) {
          PopupMessageFragment.newInstance(getActivity(),
              getString(R.string.thanks),
              getString(R.string.your_photo_will_go_sale), null, null, () -> {
                long reportItemId = message.data.images.get(0).image_data.report_item_id;
                App.getVolleyRequestManager().makeRequest(VolleyRequestManager.WebService.UN_HOLD_REPORT_ITEM).
                    post(new UnHoldReportItem(reportItemId),
                        UnHoldReportItem.TYPE);
              }, getString(R.string.ok), null, null, null)
              .show(getFragmentManager(), TAG_YOUR_PHOTO_WILL_GO_SALE);
        } else {
          startActivity(new Intent(getActivity(), ConfirmProfileActivity.class));
        }
        break;
    }
  };

  // Falls back to the second image when the first one has no report
  private long getReportId(Message message) {
    // Example: if images[0] has report_id -1, the id of images[1] is used. Otherwise images[0] is
    // used and images[1] is not read.
    return message.data.images.get(0).image_data.report_id == -1 ?
        message.data.images.get(1).image_data.report_id :
        message.data.images.get(0).image_data.report_id;
  }

  private void openWizardForReport(long reportId) {
    // The spinner and the disabled list are undone in both the response handler and the error
    // handler.
    viewBinding.reportsPtrLayout.setRefreshing(true);
    viewBinding.messagesList.setClickable(false);

    App.getVolleyRequestManager().<ResponseWrapper<Report>>makeRequest(VolleyRequestManager.WebService.GET_USER_REPORT_INFO)
        .response(new TypeToken<ResponseWrapper<Report>>() {
        }.getType(), responseWrapper -> {
          if (isAdded()) {
            Report report = responseWrapper.data;
            // Marked FROM_WEB before it is handed to OnOpenReportEvent subscribers.
            report.type = Report.ReportType.FROM_WEB;
            viewBinding.messagesList.setClickable(true);
            App.BUS.post(new OnOpenReportEvent(report));
            viewBinding.reportsPtrLayout.setRefreshing(false);
          }
        }).error(error -> {
          if (isAdded()) {
            viewBinding.messagesList.setClickable(true);
            viewBinding.reportsPtrLayout.setRefreshing(false);
            // A toast appears only for a ClashotError that carries text; any other failure just
            // stops the spinner.
            if (error instanceof ClashotError) {
              if (((ClashotError) error).errorText != null) {
                App.BUS.post(new ShowToastEvent(((ClashotError) error).errorText, 0));
              }
            }
          }
        }).tag(MessagesTabFragment.class)
        .post(new GetReportInfoRequest(reportId),
            GetReportInfoRequest.TYPE);
  }

  private void getReportRequest(long reportId, boolean showCommentsAfterOpen, long syncDate, boolean singlePageMode) {
    viewBinding.reportsPtrLayout.setRefreshing(true);
    viewBinding.messagesList.setClickable(false);
    volleyRequestManager.<ResponseWrapper<List<FeedReport>>>makeRequest(VolleyRequestManager.WebService.REPORTS_FEED)
        .response(FeedReport.LIST_TYPE, response -> {
          if (isAdded()) {
            viewBinding.messagesList.setClickable(true);
            // Only the first report in the response is used.
            FeedReport report = response.data.get(0);
            // Wraps the single report in a mutable list, which is what the viewer event takes.
            App.BUS.post(new OnOpenReportsViewerFragmentEvent(new ArrayList<>(Collections.singletonList(report)),
                showCommentsAfterOpen, syncDate, singlePageMode));
            viewBinding.reportsPtrLayout.setRefreshing(false);
          }
        }).error(error -> {
          if (isAdded()) {
            viewBinding.messagesList.setClickable(true);
            viewBinding.reportsPtrLayout.setRefreshing(false);
            if (error instanceof ClashotError) {
              if (((ClashotError) error).errorText != null) {
                App.BUS.post(new ShowToastEvent(((ClashotError) error).errorText, 0));
              }
            }
          }
        }).tag(MessagesTabFragment.class)
        .post(new SingleReportRequest(reportId), SingleReportRequest.TYPE);
  }

  private void deleteMessageRequest(long messageId) {
    // The delete request has no response or error handler.
    volleyRequestManager.makeRequest(VolleyRequestManager.WebService.DELETE_MESSAGE)
        .post(new DeleteMessageRequest(messageId), DeleteMessageRequest.TYPE);
  }
}
