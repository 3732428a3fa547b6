/*
 * Maps Android layout resource ids and layout key strings to data binding objects, and small
 * integer binding ids to their field names. getDataBinder switches on a layout id and hands the
 * view and component to the matching binding class's static bind method. getLayoutId turns a key
 * string such as "layout/view_cover_0" into one of the same R.layout ids by switching on its hash
 * and then confirming the full text with equals. convertBrIdToString indexes a fixed name table.
 * The class keeps no instance state, and input that a lookup does not recognise yields null or 0
 * rather than an exception from the lookup itself.
 */
package android.databinding;

import android.view.View;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.databinding.ActivityAddLocationBinding;
import com.dalsaren.clashot.databinding.ActivityAddModelReleaseBinding;
import com.dalsaren.clashot.databinding.ActivityExpertAgreementBinding;
import com.dalsaren.clashot.databinding.ActivityMapBinding;
import com.dalsaren.clashot.databinding.ActivityModelReleaseBinding;
import com.dalsaren.clashot.databinding.ActivityReleaseRequirementsBinding;
import com.dalsaren.clashot.databinding.ActivityVerificationQuestionsBinding;
import com.dalsaren.clashot.databinding.ActivityWebViewBinding;
import com.dalsaren.clashot.databinding.AppStartDialogLayoutBinding;
import com.dalsaren.clashot.databinding.CameraGaleryDialogLayoutBinding;
import com.dalsaren.clashot.databinding.ConfirmProfileLayoutBinding;
import com.dalsaren.clashot.databinding.CountryPickerBinding;
import com.dalsaren.clashot.databinding.DialogComplaintBinding;
import com.dalsaren.clashot.databinding.FragmentAgreementBinding;
import com.dalsaren.clashot.databinding.FragmentAlbumsOfImageBinding;
import com.dalsaren.clashot.databinding.FragmentCartAddedBinding;
import com.dalsaren.clashot.databinding.FragmentChangePasswordBinding;
import com.dalsaren.clashot.databinding.FragmentCommentsBinding;
import com.dalsaren.clashot.databinding.FragmentCoversGalleryBinding;
import com.dalsaren.clashot.databinding.FragmentDialogTagsBinding;
import com.dalsaren.clashot.databinding.FragmentEditProfileBinding;
import com.dalsaren.clashot.databinding.FragmentExpertAgreementBinding;
import com.dalsaren.clashot.databinding.FragmentExpertAgreementMoreBinding;
import com.dalsaren.clashot.databinding.FragmentFeedReportDetailsBinding;
import com.dalsaren.clashot.databinding.FragmentFeedSearchBinding;
import com.dalsaren.clashot.databinding.FragmentFeedSearchTabsBinding;
import com.dalsaren.clashot.databinding.FragmentFeedsBinding;
import com.dalsaren.clashot.databinding.FragmentFollowBinding;
import com.dalsaren.clashot.databinding.FragmentFriendsFeedBinding;
import com.dalsaren.clashot.databinding.FragmentGalleryBinding;
import com.dalsaren.clashot.databinding.FragmentImageViewerBinding;
import com.dalsaren.clashot.databinding.FragmentInviteBinding;
import com.dalsaren.clashot.databinding.FragmentInviteFriendsBinding;
import com.dalsaren.clashot.databinding.FragmentLikedUsersListBinding;
import com.dalsaren.clashot.databinding.FragmentMessagesBinding;
import com.dalsaren.clashot.databinding.FragmentMissionsBinding;
import com.dalsaren.clashot.databinding.FragmentNewCommentChooseUserBinding;
import com.dalsaren.clashot.databinding.FragmentNewWizardBinding;
import com.dalsaren.clashot.databinding.FragmentNotificationsBinding;
import com.dalsaren.clashot.databinding.FragmentOptionsBinding;
import com.dalsaren.clashot.databinding.FragmentPaymentBinding;
import com.dalsaren.clashot.databinding.FragmentProfileBinding;
import com.dalsaren.clashot.databinding.FragmentProfileImageViewerBinding;
import com.dalsaren.clashot.databinding.FragmentPublicProfileBinding;
import com.dalsaren.clashot.databinding.FragmentPublicProfileFollowsBinding;
import com.dalsaren.clashot.databinding.FragmentPublicProfileReportsBinding;
import com.dalsaren.clashot.databinding.FragmentPushOptionsBinding;
import com.dalsaren.clashot.databinding.FragmentReportsBinding;
import com.dalsaren.clashot.databinding.FragmentReportsViewerBinding;
import com.dalsaren.clashot.databinding.FragmentSearchBinding;
import com.dalsaren.clashot.databinding.FragmentSearchReportsBinding;
import com.dalsaren.clashot.databinding.FragmentSocialNetworkSettingsBinding;
import com.dalsaren.clashot.databinding.FragmentSocialNetworksBinding;
import com.dalsaren.clashot.databinding.FragmentStatisticsBinding;
import com.dalsaren.clashot.databinding.FragmentTransactionsBinding;
import com.dalsaren.clashot.databinding.FragmentTrendsFeedBinding;
import com.dalsaren.clashot.databinding.FragmentUserReports2Binding;
import com.dalsaren.clashot.databinding.FragmentWelcome2Binding;
import com.dalsaren.clashot.databinding.HeaderSearchReportsBinding;
import com.dalsaren.clashot.databinding.InviteAllPaneBinding;
import com.dalsaren.clashot.databinding.ItemFollowsBinding;
import com.dalsaren.clashot.databinding.ItemImageViewerBinding;
import com.dalsaren.clashot.databinding.ItemReportBinding;
import com.dalsaren.clashot.databinding.PaneChangeProfilePictureBinding;
import com.dalsaren.clashot.databinding.PrintDialogBinding;
import com.dalsaren.clashot.databinding.TutorialLayoutBinding;
import com.dalsaren.clashot.databinding.ViewCoverBinding;
import com.dalsaren.clashot.databinding.ViewInviteFriendsBinding;
import com.dalsaren.clashot.databinding.ViewReportBinding;
import com.dalsaren.clashot.databinding.ViewUserReportBinding;

/**
 * Package-private, so only classes in the android.databinding package can create or call it; every
 * method answers from constants alone, so all instances behave the same.
 */
class DataBinderMapper {
  /**
   * A static final int initialised with a literal is a compile-time constant, so code that reads
   * it gets the value copied in at compile time and does not read this field at run time.
   */
  final static int TARGET_MIN_SDK = 19;
  /**
   * Does nothing, because there are no instance fields to set up.
   */
  public DataBinderMapper() {
  }
  /**
   * Chooses the binding class for a view that has one root, by its layout id, and returns whatever
   * that class's bind(view, component) returns. The component is passed straight through, and this
   * method does not look at view or component. For example, layoutId R.layout.view_cover reaches
   * ViewCoverBinding.bind(view, component). Each bind result has to be assignable to
   * ViewDataBinding for this method to compile.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A switch on R.layout values compiles only because those fields are compile-time constant
    // ints. Duplicate case labels are a compile error, so each layout id selects at most one
    // binding class. Adding a layout means adding both its case here and its key in getLayoutId.
    switch(layoutId) {
      // The first case shows the shape that every later case repeats: one layout id, one bind
      // call, an immediate return, and no fall-through into the next case.
      case R.layout.activity_add_location: {
        return ActivityAddLocationBinding.bind(view, component);
      }
      case R.layout.activity_add_model_release: {
        return ActivityAddModelReleaseBinding.bind(view, component);
      }
      case R.layout.activity_expert_agreement: {
        return ActivityExpertAgreementBinding.bind(view, component);
      }
      case R.layout.activity_map: {
        return ActivityMapBinding.bind(view, component);
      }
      case R.layout.activity_model_release: {
        return ActivityModelReleaseBinding.bind(view, component);
      }
      case R.layout.activity_release_requirements: {
        return ActivityReleaseRequirementsBinding.bind(view, component);
      }
      case R.layout.activity_verification_questions: {
        return ActivityVerificationQuestionsBinding.bind(view, component);
      }
      case R.layout.activity_web_view: {
        return ActivityWebViewBinding.bind(view, component);
      }
      case R.layout.app_start_dialog_layout: {
        return AppStartDialogLayoutBinding.bind(view, component);
      }
      case R.layout.camera_galery_dialog_layout: {
        return CameraGaleryDialogLayoutBinding.bind(view, component);
      }
      case R.layout.confirm_profile_layout: {
        return ConfirmProfileLayoutBinding.bind(view, component);
      }
      case R.layout.country_picker: {
        return CountryPickerBinding.bind(view, component);
      }
      case R.layout.dialog_complaint: {
        return DialogComplaintBinding.bind(view, component);
      }
      case R.layout.fragment_agreement: {
        return FragmentAgreementBinding.bind(view, component);
      }
      case R.layout.fragment_albums_of_image: {
        return FragmentAlbumsOfImageBinding.bind(view, component);
      }
      case R.layout.fragment_cart_added: {
        return FragmentCartAddedBinding.bind(view, component);
      }
      case R.layout.fragment_change_password: {
        return FragmentChangePasswordBinding.bind(view, component);
      }
      case R.layout.fragment_comments: {
        return FragmentCommentsBinding.bind(view, component);
      }
      case R.layout.fragment_covers_gallery: {
        return FragmentCoversGalleryBinding.bind(view, component);
      }
      case R.layout.fragment_dialog_tags: {
        return FragmentDialogTagsBinding.bind(view, component);
      }
      case R.layout.fragment_edit_profile: {
        return FragmentEditProfileBinding.bind(view, component);
      }
      case R.layout.fragment_expert_agreement: {
        return FragmentExpertAgreementBinding.bind(view, component);
      }
      case R.layout.fragment_expert_agreement_more: {
        return FragmentExpertAgreementMoreBinding.bind(view, component);
      }
      case R.layout.fragment_feed_report_details: {
        return FragmentFeedReportDetailsBinding.bind(view, component);
      }
      case R.layout.fragment_feed_search: {
        return FragmentFeedSearchBinding.bind(view, component);
      }
      case R.layout.fragment_feed_search_tabs: {
        return FragmentFeedSearchTabsBinding.bind(view, component);
      }
      case R.layout.fragment_feeds: {
        return FragmentFeedsBinding.bind(view, component);
      }
      case R.layout.fragment_follow: {
        return FragmentFollowBinding.bind(view, component);
      }
      case R.layout.fragment_friends_feed: {
        return FragmentFriendsFeedBinding.bind(view, component);
      }
      case R.layout.fragment_gallery: {
        return FragmentGalleryBinding.bind(view, component);
      }
      case R.layout.fragment_image_viewer: {
        return FragmentImageViewerBinding.bind(view, component);
      }
      case R.layout.fragment_invite: {
        return FragmentInviteBinding.bind(view, component);
      }
      case R.layout.fragment_invite_friends: {
        return FragmentInviteFriendsBinding.bind(view, component);
      }
      case R.layout.fragment_liked_users_list: {
        return FragmentLikedUsersListBinding.bind(view, component);
      }
      case R.layout.fragment_messages: {
        return FragmentMessagesBinding.bind(view, component);
      }
      case R.layout.fragment_missions: {
        return FragmentMissionsBinding.bind(view, component);
      }
      case R.layout.fragment_new_comment_choose_user: {
        return FragmentNewCommentChooseUserBinding.bind(view, component);
      }
      case R.layout.fragment_new_wizard: {
        return FragmentNewWizardBinding.bind(view, component);
      }
      case R.layout.fragment_notifications: {
        return FragmentNotificationsBinding.bind(view, component);
      }
      case R.layout.fragment_options: {
        return FragmentOptionsBinding.bind(view, component);
      }
      case R.layout.fragment_payment: {
        return FragmentPaymentBinding.bind(view, component);
      }
      case R.layout.fragment_profile: {
        return FragmentProfileBinding.bind(view, component);
      }
      case R.layout.fragment_profile_image_viewer: {
        return FragmentProfileImageViewerBinding.bind(view, component);
      }
      case R.layout.fragment_public_profile: {
        return FragmentPublicProfileBinding.bind(view, component);
      }
      case R.layout.fragment_public_profile_follows: {
        return FragmentPublicProfileFollowsBinding.bind(view, component);
      }
      case R.layout.fragment_public_profile_reports: {
        return FragmentPublicProfileReportsBinding.bind(view, component);
      }
      case R.layout.fragment_push_options: {
        return FragmentPushOptionsBinding.bind(view, component);
      }
      case R.layout.fragment_reports: {
        return FragmentReportsBinding.bind(view, component);
      }
      case R.layout.fragment_reports_viewer: {
        return FragmentReportsViewerBinding.bind(view, component);
      }
      case R.layout.fragment_search: {
        return FragmentSearchBinding.bind(view, component);
      }
      case R.layout.fragment_search_reports: {
        return FragmentSearchReportsBinding.bind(view, component);
      }
      case R.layout.fragment_social_network_settings: {
        return FragmentSocialNetworkSettingsBinding.bind(view, component);
      }
      case R.layout.fragment_social_networks: {
        return FragmentSocialNetworksBinding.bind(view, component);
      }
      case R.layout.fragment_statistics: {
        return FragmentStatisticsBinding.bind(view, component);
      }
      case R.layout.fragment_transactions: {
        return FragmentTransactionsBinding.bind(view, component);
      }
      case R.layout.fragment_trends_feed: {
        return FragmentTrendsFeedBinding.bind(view, component);
      }
      // The digit in the layout name is part of the resource name itself. This case maps to its
      // own binding class, just as the layout names without digits do.
      case R.layout.fragment_user_reports2: {
        return FragmentUserReports2Binding.bind(view, component);
      }
      case R.layout.fragment_welcome2: {
        return FragmentWelcome2Binding.bind(view, component);
      }
      case R.layout.header_search_reports: {
        return HeaderSearchReportsBinding.bind(view, component);
      }
      case R.layout.invite_all_pane: {
        return InviteAllPaneBinding.bind(view, component);
      }
      case R.layout.item_follows: {
        return ItemFollowsBinding.bind(view, component);
      }
      case R.layout.item_image_viewer: {
        return ItemImageViewerBinding.bind(view, component);
      }
      case R.layout.item_report: {
        return ItemReportBinding.bind(view, component);
      }
      case R.layout.pane_change_profile_picture: {
        return PaneChangeProfilePictureBinding.bind(view, component);
      }
      case R.layout.print_dialog: {
        return PrintDialogBinding.bind(view, component);
      }
      case R.layout.tutorial_layout: {
        return TutorialLayoutBinding.bind(view, component);
      }
      case R.layout.view_cover: {
        return ViewCoverBinding.bind(view, component);
      }
      case R.layout.view_invite_friends: {
        return ViewInviteFriendsBinding.bind(view, component);
      }
      case R.layout.view_report: {
        return ViewReportBinding.bind(view, component);
      }
      case R.layout.view_user_report: {
        return ViewUserReportBinding.bind(view, component);
      }
    }
    // Reached for any id that has no case, including the 0 that getLayoutId returns for an unknown
    // key. A caller that uses the result without checking for null gets a NullPointerException.
    return null;
  }
  /**
   * This overload takes an array of root views, ignores all three arguments and returns null for
   * every layout id. None of the layouts above are bound through it.
   */
  ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
    return null;
  }
  /**
   * Turns a key string into an R.layout id. Only exact, case-sensitive matches of the full key,
   * including the "layout/" prefix and the "_0" suffix, succeed. For example,
   * "layout/view_cover_0" returns R.layout.view_cover, while "layout/view_cover" or
   * "Layout/view_cover_0" returns 0.
   */
  int getLayoutId(String key) {
    // Returns 0 early for a null key, because the hashCode call below would otherwise throw a
    // NullPointerException.
    if (key == null) {
      return 0;
    }
    // String.hashCode depends only on the characters, so the same text always gives the same code.
    // Switching on this int first means at most one equals comparison runs per lookup.
    final int code = key.hashCode();
    // A case is entered only when the key's hash equals its constant. The cases are listed from
    // the lowest constant to the highest, but matching does not depend on that order. Because
    // duplicate labels do not compile, two keys that share a hash would have to be tested with two
    // equals checks inside one case.
    switch(code) {
      // For example, "layout/activity_verification_questions_0" lands in this case if its hashCode
      // is this constant. It then passes the equals test and returns
      // R.layout.activity_verification_questions.
      case -2146327771: {
        // Needed because different strings can share a hash. Without it, any string that collides
        // with this constant would wrongly resolve to this layout.
        if(key.equals("layout/activity_verification_questions_0")) {
          return R.layout.activity_verification_questions;
        }
        // A string whose hash matches but whose text does not breaks out of the switch to the
        // final return 0. It never falls through into the next case.
        break;
      }
      case -1988781449: {
        if(key.equals("layout/activity_model_release_0")) {
          return R.layout.activity_model_release;
        }
        break;
      }
      case -1948882035: {
        if(key.equals("layout/country_picker_0")) {
          return R.layout.country_picker;
        }
        break;
      }
      case -1905963548: {
        if(key.equals("layout/fragment_invite_0")) {
          return R.layout.fragment_invite;
        }
        break;
      }
      case -1883656069: {
        if(key.equals("layout/fragment_new_comment_choose_user_0")) {
          return R.layout.fragment_new_comment_choose_user;
        }
        break;
      }
      case -1702947134: {
        if(key.equals("layout/camera_galery_dialog_layout_0")) {
          return R.layout.camera_galery_dialog_layout;
        }
        break;
      }
      case -1702599290: {
        if(key.equals("layout/fragment_reports_0")) {
          return R.layout.fragment_reports;
        }
        break;
      }
      case -1648892318: {
        if(key.equals("layout/activity_map_0")) {
          return R.layout.activity_map;
        }
        break;
      }
      case -1648731965: {
        if(key.equals("layout/fragment_search_0")) {
          return R.layout.fragment_search;
        }
        break;
      }
      case -1618420594: {
        if(key.equals("layout/fragment_trends_feed_0")) {
          return R.layout.fragment_trends_feed;
        }
        break;
      }
      case -1609917700: {
        if(key.equals("layout/fragment_cart_added_0")) {
          return R.layout.fragment_cart_added;
        }
        break;
      }
      case -1580528208: {
        if(key.equals("layout/fragment_transactions_0")) {
          return R.layout.fragment_transactions;
        }
        break;
      }
      case -1435807731: {
        if(key.equals("layout/fragment_payment_0")) {
          return R.layout.fragment_payment;
        }
        break;
      }
      case -1384847094: {
        if(key.equals("layout/fragment_covers_gallery_0")) {
          return R.layout.fragment_covers_gallery;
        }
        break;
      }
      case -1206964977: {
        if(key.equals("layout/fragment_edit_profile_0")) {
          return R.layout.fragment_edit_profile;
        }
        break;
      }
      case -1174709995: {
        if(key.equals("layout/confirm_profile_layout_0")) {
          return R.layout.confirm_profile_layout;
        }
        break;
      }
      case -1154357935: {
        if(key.equals("layout/fragment_change_password_0")) {
          return R.layout.fragment_change_password;
        }
        break;
      }
      case -1115362433: {
        if(key.equals("layout/fragment_feed_report_details_0")) {
          return R.layout.fragment_feed_report_details;
        }
        break;
      }
      case -1085365308: {
        if(key.equals("layout/activity_release_requirements_0")) {
          return R.layout.activity_release_requirements;
        }
        break;
      }
      case -1029737895: {
        if(key.equals("layout/fragment_gallery_0")) {
          return R.layout.fragment_gallery;
        }
        break;
      }
      case -958831665: {
        if(key.equals("layout/activity_add_location_0")) {
          return R.layout.activity_add_location;
        }
        break;
      }
      case -856912532: {
        if(key.equals("layout/item_report_0")) {
          return R.layout.item_report;
        }
        break;
      }
      case -838648521: {
        if(key.equals("layout/fragment_dialog_tags_0")) {
          return R.layout.fragment_dialog_tags;
        }
        break;
      }
      case -775099266: {
        if(key.equals("layout/fragment_statistics_0")) {
          return R.layout.fragment_statistics;
        }
        break;
      }
      case -669057213: {
        if(key.equals("layout/fragment_search_reports_0")) {
          return R.layout.fragment_search_reports;
        }
        break;
      }
      case -629740299: {
        if(key.equals("layout/fragment_albums_of_image_0")) {
          return R.layout.fragment_albums_of_image;
        }
        break;
      }
      case -568989465: {
        if(key.equals("layout/fragment_messages_0")) {
          return R.layout.fragment_messages;
        }
        break;
      }
      case -378167878: {
        if(key.equals("layout/fragment_invite_friends_0")) {
          return R.layout.fragment_invite_friends;
        }
        break;
      }
      case -354052656: {
        if(key.equals("layout/print_dialog_0")) {
          return R.layout.print_dialog;
        }
        break;
      }
      case -287359099: {
        if(key.equals("layout/view_invite_friends_0")) {
          return R.layout.view_invite_friends;
        }
        break;
      }
      case -172489296: {
        if(key.equals("layout/fragment_feed_search_0")) {
          return R.layout.fragment_feed_search;
        }
        break;
      }
      case -144909998: {
        if(key.equals("layout/app_start_dialog_layout_0")) {
          return R.layout.app_start_dialog_layout;
        }
        break;
      }
      case -120725726: {
        if(key.equals("layout/fragment_liked_users_list_0")) {
          return R.layout.fragment_liked_users_list;
        }
        break;
      }
      case -54146577: {
        if(key.equals("layout/fragment_notifications_0")) {
          return R.layout.fragment_notifications;
        }
        break;
      }
      case -45623920: {
        if(key.equals("layout/fragment_expert_agreement_0")) {
          return R.layout.fragment_expert_agreement;
        }
        break;
      }
      case 133431214: {
        if(key.equals("layout/fragment_public_profile_reports_0")) {
          return R.layout.fragment_public_profile_reports;
        }
        break;
      }
      case 191283759: {
        if(key.equals("layout/fragment_feed_search_tabs_0")) {
          return R.layout.fragment_feed_search_tabs;
        }
        break;
      }
      case 251730318: {
        if(key.equals("layout/fragment_user_reports2_0")) {
          return R.layout.fragment_user_reports2;
        }
        break;
      }
      case 296740051: {
        if(key.equals("layout/view_cover_0")) {
          return R.layout.view_cover;
        }
        break;
      }
      case 304330353: {
        if(key.equals("layout/activity_expert_agreement_0")) {
          return R.layout.activity_expert_agreement;
        }
        break;
      }
      case 324771180: {
        if(key.equals("layout/item_follows_0")) {
          return R.layout.item_follows;
        }
        break;
      }
      case 326650982: {
        if(key.equals("layout/fragment_expert_agreement_more_0")) {
          return R.layout.fragment_expert_agreement_more;
        }
        break;
      }
      case 391207313: {
        if(key.equals("layout/fragment_image_viewer_0")) {
          return R.layout.fragment_image_viewer;
        }
        break;
      }
      case 496164517: {
        if(key.equals("layout/fragment_options_0")) {
          return R.layout.fragment_options;
        }
        break;
      }
      case 533738010: {
        if(key.equals("layout/view_report_0")) {
          return R.layout.view_report;
        }
        break;
      }
      case 697109804: {
        if(key.equals("layout/activity_web_view_0")) {
          return R.layout.activity_web_view;
        }
        break;
      }
      case 818510890: {
        if(key.equals("layout/dialog_complaint_0")) {
          return R.layout.dialog_complaint;
        }
        break;
      }
      case 850003950: {
        if(key.equals("layout/item_image_viewer_0")) {
          return R.layout.item_image_viewer;
        }
        break;
      }
      case 851133468: {
        if(key.equals("layout/pane_change_profile_picture_0")) {
          return R.layout.pane_change_profile_picture;
        }
        break;
      }
      case 985658414: {
        if(key.equals("layout/fragment_public_profile_0")) {
          return R.layout.fragment_public_profile;
        }
        break;
      }
      case 1027816770: {
        if(key.equals("layout/fragment_missions_0")) {
          return R.layout.fragment_missions;
        }
        break;
      }
      case 1064234452: {
        if(key.equals("layout/fragment_push_options_0")) {
          return R.layout.fragment_push_options;
        }
        break;
      }
      case 1148843097: {
        if(key.equals("layout/activity_add_model_release_0")) {
          return R.layout.activity_add_model_release;
        }
        break;
      }
      case 1252666385: {
        if(key.equals("layout/fragment_public_profile_follows_0")) {
          return R.layout.fragment_public_profile_follows;
        }
        break;
      }
      case 1285820205: {
        if(key.equals("layout/fragment_reports_viewer_0")) {
          return R.layout.fragment_reports_viewer;
        }
        break;
      }
      case 1329367236: {
        if(key.equals("layout/view_user_report_0")) {
          return R.layout.view_user_report;
        }
        break;
      }
      case 1344633702: {
        if(key.equals("layout/header_search_reports_0")) {
          return R.layout.header_search_reports;
        }
        break;
      }
      case 1537202091: {
        if(key.equals("layout/fragment_welcome2_0")) {
          return R.layout.fragment_welcome2;
        }
        break;
      }
      case 1585188071: {
        if(key.equals("layout/fragment_profile_image_viewer_0")) {
          return R.layout.fragment_profile_image_viewer;
        }
        break;
      }
      case 1644899747: {
        if(key.equals("layout/fragment_friends_feed_0")) {
          return R.layout.fragment_friends_feed;
        }
        break;
      }
      case 1652633800: {
        if(key.equals("layout/invite_all_pane_0")) {
          return R.layout.invite_all_pane;
        }
        break;
      }
      case 1816847277: {
        if(key.equals("layout/fragment_social_network_settings_0")) {
          return R.layout.fragment_social_network_settings;
        }
        break;
      }
      case 1841357201: {
        if(key.equals("layout/fragment_agreement_0")) {
          return R.layout.fragment_agreement;
        }
        break;
      }
      case 1841687173: {
        if(key.equals("layout/fragment_new_wizard_0")) {
          return R.layout.fragment_new_wizard;
        }
        break;
      }
      case 1886492766: {
        if(key.equals("layout/fragment_social_networks_0")) {
          return R.layout.fragment_social_networks;
        }
        break;
      }
      case 1940278000: {
        if(key.equals("layout/fragment_profile_0")) {
          return R.layout.fragment_profile;
        }
        break;
      }
      case 1990197852: {
        if(key.equals("layout/fragment_feeds_0")) {
          return R.layout.fragment_feeds;
        }
        break;
      }
      case 2020883343: {
        if(key.equals("layout/fragment_comments_0")) {
          return R.layout.fragment_comments;
        }
        break;
      }
      case 2037357687: {
        if(key.equals("layout/tutorial_layout_0")) {
          return R.layout.tutorial_layout;
        }
        break;
      }
      case 2059391116: {
        if(key.equals("layout/fragment_follow_0")) {
          return R.layout.fragment_follow;
        }
        break;
      }
    }
    // Returns 0 when the hash matches no case or when a matching hash carries different text. A
    // null key returns the same 0 earlier.
    return 0;
  }
  /**
   * Converts a binding id into its name by using the id as an index into sKeys. For example, 0
   * gives "_all", 2 gives "Report" and 13 gives "warning". Ids 1 and 8 give "IsEmpty" and
   * "isEmpty", which are two different entries because the names are case-sensitive.
   */
  String convertBrIdToString(int id) {
    // Checks both bounds against the array's current length, so -1, or 14 and above with the 14
    // entries listed, returns null instead of throwing ArrayIndexOutOfBoundsException.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    // The id is used directly as the index, so the order of the array defines the mapping.
    // Inserting or removing a name in the middle shifts the name returned for every later id.
    return InnerBrLookup.sKeys[id];
  }
  /**
   * A nested holder class, so the JVM initialises sKeys only the first time InnerBrLookup is
   * touched, which here is the first call to convertBrIdToString.
   */
  private static class InnerBrLookup {
    /**
     * The position in this array is the id, and the 14 entries cover ids 0 through 13. The entries
     * are distinct, case-sensitive names. The array is static but not final, so all callers share
     * the same array object.
     */
    static String[] sKeys = new String[]{
      "_all",
      "IsEmpty",
      "Report",
      "anonymous",
      "checked",
      "deleteMode",
      "earnedVisible",
      "gridMode",
      "isEmpty",
      "itemsCount",
      "localReport",
      "salesVisible",
      "uploading",
      "warning"};
  }
}
