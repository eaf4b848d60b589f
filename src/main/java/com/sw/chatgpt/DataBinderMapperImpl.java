/*
 * Resolves an inflated root view to the typed binding class for each of the 81 binding layouts in
 * this module, and provides the reverse lookups the data binding framework asks for. A resource
 * layout id is first translated through INTERNAL_LAYOUT_ID_LOOKUP into a dense local number from 1
 * to 81. getDataBinder then switches on that number, handling 1 to 50 itself and passing 51 to 81
 * to internalGetViewDataBinding1. Each case compares the root view's tag with an exact
 * "layout/<name>_0" string before it builds the binding, so a view from another layout throws
 * instead of being bound wrongly. getLayoutId maps that same tag string back to a resource id
 * through InnerLayoutIdLookup, convertBrIdToString maps variable ids to names through
 * InnerBrLookup, and collectDependencies lists three further mappers. All tables are static,
 * filled once in static initializers and only read afterwards in this class.
 */
package com.sw.chatgpt;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sw.chatgpt.databinding.ActivityAboutUsBindingImpl;
import com.sw.chatgpt.databinding.ActivityAccountLoginBindingImpl;
import com.sw.chatgpt.databinding.ActivityAssistantChatBindingImpl;
import com.sw.chatgpt.databinding.ActivityCharacterListBindingImpl;
import com.sw.chatgpt.databinding.ActivityContentFeedbackListBindingImpl;
import com.sw.chatgpt.databinding.ActivityCreateCharacterBindingImpl;
import com.sw.chatgpt.databinding.ActivityCreateDetailBindingImpl;
import com.sw.chatgpt.databinding.ActivityCreateDetailShowBindingImpl;
import com.sw.chatgpt.databinding.ActivityCreatePortraitBindingImpl;
import com.sw.chatgpt.databinding.ActivityCreateRecordBindingImpl;
import com.sw.chatgpt.databinding.ActivityCreateRecordDetailBindingImpl;
import com.sw.chatgpt.databinding.ActivityCustomerServerListBindingImpl;
import com.sw.chatgpt.databinding.ActivityEditWishBindingImpl;
import com.sw.chatgpt.databinding.ActivityFeedbackBindingImpl;
import com.sw.chatgpt.databinding.ActivityFeedbackReplyBindingImpl;
import com.sw.chatgpt.databinding.ActivityGuideBindingImpl;
import com.sw.chatgpt.databinding.ActivityH5BindingImpl;
import com.sw.chatgpt.databinding.ActivityLoginBindingImpl;
import com.sw.chatgpt.databinding.ActivityMainBindingImpl;
import com.sw.chatgpt.databinding.ActivityMyPortraitBindingImpl;
import com.sw.chatgpt.databinding.ActivityPaintBindingImpl;
import com.sw.chatgpt.databinding.ActivityPaintDescBindingImpl;
import com.sw.chatgpt.databinding.ActivityPaintRecordBindingImpl;
import com.sw.chatgpt.databinding.ActivityPaintResultBindingImpl;
import com.sw.chatgpt.databinding.ActivityPayBindingImpl;
import com.sw.chatgpt.databinding.ActivityPrepareCreatePortraitBindingImpl;
import com.sw.chatgpt.databinding.ActivityScanBindingImpl;
import com.sw.chatgpt.databinding.ActivitySearchBindingImpl;
import com.sw.chatgpt.databinding.ActivitySettingBindingImpl;
import com.sw.chatgpt.databinding.ActivitySplashBindingImpl;
import com.sw.chatgpt.databinding.ActivitySubscriptionBindingImpl;
import com.sw.chatgpt.databinding.ActivityToolChatBindingImpl;
import com.sw.chatgpt.databinding.ActivityUpdatePortraitBindingImpl;
import com.sw.chatgpt.databinding.ActivityUserCenterBindingImpl;
import com.sw.chatgpt.databinding.ActivityWishListBindingImpl;
import com.sw.chatgpt.databinding.ActivityWithdrawBindingImpl;
import com.sw.chatgpt.databinding.ActivityWxPayEntryBindingImpl;
import com.sw.chatgpt.databinding.FragmentAssistantBindingImpl;
import com.sw.chatgpt.databinding.FragmentAssistantHorizontalBindingImpl;
import com.sw.chatgpt.databinding.FragmentAssistantListBindingImpl;
import com.sw.chatgpt.databinding.FragmentChatBindingImpl;
import com.sw.chatgpt.databinding.FragmentCreateBindingImpl;
import com.sw.chatgpt.databinding.FragmentCreateListBindingImpl;
import com.sw.chatgpt.databinding.FragmentSettingBindingImpl;
import com.sw.chatgpt.databinding.FragmentToolBindingImpl;
import com.sw.chatgpt.databinding.FragmentToolListBindingImpl;
import com.sw.chatgpt.databinding.IncludeAssistantChatMainBindingImpl;
import com.sw.chatgpt.databinding.IncludeChatMainBindingImpl;
import com.sw.chatgpt.databinding.IncludeToolChatMainBindingImpl;
import com.sw.chatgpt.databinding.IncludeToolbarBindingImpl;
import com.sw.chatgpt.databinding.IncludeToolbarBlackCreateBindingImpl;
import com.sw.chatgpt.databinding.IncludeToolbarBlackShareBindingImpl;
import com.sw.chatgpt.databinding.IncludeToolbarPaintBindingImpl;
import com.sw.chatgpt.databinding.IncludeToolbarTransparentBindingImpl;
import com.sw.chatgpt.databinding.IncludeToolbarTransparentBlackBindingImpl;
import com.sw.chatgpt.databinding.ItemAiPortraitBindingImpl;
import com.sw.chatgpt.databinding.ItemAssistantFirstBindingImpl;
import com.sw.chatgpt.databinding.ItemAssistantTypeBindingImpl;
import com.sw.chatgpt.databinding.ItemAssistantTypeHorizintalBindingImpl;
import com.sw.chatgpt.databinding.ItemAvatarBindingImpl;
import com.sw.chatgpt.databinding.ItemCharacterAssistantTypeBindingImpl;
import com.sw.chatgpt.databinding.ItemChatAiContentBindingImpl;
import com.sw.chatgpt.databinding.ItemChatHeadBindingImpl;
import com.sw.chatgpt.databinding.ItemChatHeadHotBindingImpl;
import com.sw.chatgpt.databinding.ItemChatMainBindingImpl;
import com.sw.chatgpt.databinding.ItemChatUserContentBindingImpl;
import com.sw.chatgpt.databinding.ItemCustomerReplyBindingImpl;
import com.sw.chatgpt.databinding.ItemGuideBindingImpl;
import com.sw.chatgpt.databinding.ItemMyPortraitBindingImpl;
import com.sw.chatgpt.databinding.ItemSearchAssistantBindingImpl;
import com.sw.chatgpt.databinding.ItemSoundBindingImpl;
import com.sw.chatgpt.databinding.ItemSubscriptionCommentBindingImpl;
import com.sw.chatgpt.databinding.ItemToolChatAiContentBindingImpl;
import com.sw.chatgpt.databinding.ItemToolChatMainBindingImpl;
import com.sw.chatgpt.databinding.ItemToolChatUserContentBindingImpl;
import com.sw.chatgpt.databinding.ItemToolTypeBindingImpl;
import com.sw.chatgpt.databinding.ItemVipBindingImpl;
import com.sw.chatgpt.databinding.LayoutMarqueeItemBindingImpl;
import com.sw.chatgpt.databinding.LayoutPortraitDefaultBindingImpl;
import com.sw.chatgpt.databinding.LayoutPortraitDefaultGuideBindingImpl;
import com.sw.chatgpt.databinding.ViewMyVideoBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The framework calls these overrides with layout ids, views and tags. Each method returns a
 * result, returns null or 0 for input this mapper does not hold, or throws when a view's tag does
 * not match its layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local numbers start at 1, not 0, because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder treats 0 as "not one of this module's layouts".
   */
  private static final int LAYOUT_ACTIVITYABOUTUS = 1;

  private static final int LAYOUT_ACTIVITYACCOUNTLOGIN = 2;

  private static final int LAYOUT_ACTIVITYASSISTANTCHAT = 3;

  private static final int LAYOUT_ACTIVITYCHARACTERLIST = 4;

  private static final int LAYOUT_ACTIVITYCONTENTFEEDBACKLIST = 5;

  private static final int LAYOUT_ACTIVITYCREATECHARACTER = 6;

  private static final int LAYOUT_ACTIVITYCREATEDETAIL = 7;

  private static final int LAYOUT_ACTIVITYCREATEDETAILSHOW = 8;

  private static final int LAYOUT_ACTIVITYCREATEPORTRAIT = 9;

  private static final int LAYOUT_ACTIVITYCREATERECORD = 10;

  private static final int LAYOUT_ACTIVITYCREATERECORDDETAIL = 11;

  private static final int LAYOUT_ACTIVITYCUSTOMERSERVERLIST = 12;

  private static final int LAYOUT_ACTIVITYEDITWISH = 13;

  private static final int LAYOUT_ACTIVITYFEEDBACK = 14;

  private static final int LAYOUT_ACTIVITYFEEDBACKREPLY = 15;

  private static final int LAYOUT_ACTIVITYGUIDE = 16;

  private static final int LAYOUT_ACTIVITYH5 = 17;

  private static final int LAYOUT_ACTIVITYLOGIN = 18;

  private static final int LAYOUT_ACTIVITYMAIN = 19;

  private static final int LAYOUT_ACTIVITYMYPORTRAIT = 20;

  private static final int LAYOUT_ACTIVITYPAINT = 21;

  private static final int LAYOUT_ACTIVITYPAINTDESC = 22;

  private static final int LAYOUT_ACTIVITYPAINTRECORD = 23;

  private static final int LAYOUT_ACTIVITYPAINTRESULT = 24;

  private static final int LAYOUT_ACTIVITYPAY = 25;

  private static final int LAYOUT_ACTIVITYPREPARECREATEPORTRAIT = 26;

  private static final int LAYOUT_ACTIVITYSCAN = 27;

  private static final int LAYOUT_ACTIVITYSEARCH = 28;

  private static final int LAYOUT_ACTIVITYSETTING = 29;

  private static final int LAYOUT_ACTIVITYSPLASH = 30;

  private static final int LAYOUT_ACTIVITYSUBSCRIPTION = 31;

  private static final int LAYOUT_ACTIVITYTOOLCHAT = 32;

  private static final int LAYOUT_ACTIVITYUPDATEPORTRAIT = 33;

  private static final int LAYOUT_ACTIVITYUSERCENTER = 34;

  private static final int LAYOUT_ACTIVITYWISHLIST = 35;

  private static final int LAYOUT_ACTIVITYWITHDRAW = 36;

  private static final int LAYOUT_ACTIVITYWXPAYENTRY = 37;

  /**
   * Fragment layouts take 38 to 46. The numbers run in the same order as the layout names, so
   * activities, fragments, includes, items and the remaining layouts each form one consecutive
   * run.
   */
  private static final int LAYOUT_FRAGMENTASSISTANT = 38;

  private static final int LAYOUT_FRAGMENTASSISTANTHORIZONTAL = 39;

  private static final int LAYOUT_FRAGMENTASSISTANTLIST = 40;

  private static final int LAYOUT_FRAGMENTCHAT = 41;

  private static final int LAYOUT_FRAGMENTCREATE = 42;

  private static final int LAYOUT_FRAGMENTCREATELIST = 43;

  private static final int LAYOUT_FRAGMENTSETTING = 44;

  private static final int LAYOUT_FRAGMENTTOOL = 45;

  private static final int LAYOUT_FRAGMENTTOOLLIST = 46;

  /**
   * Include layouts start at 47 and are split across both dispatch methods: 47 to 50 are handled
   * in getDataBinder and 51 to 55 in internalGetViewDataBinding1.
   */
  private static final int LAYOUT_INCLUDEASSISTANTCHATMAIN = 47;

  private static final int LAYOUT_INCLUDECHATMAIN = 48;

  private static final int LAYOUT_INCLUDETOOLCHATMAIN = 49;

  /**
   * 50 is the last number the main switch handles itself; (50 - 1) / 50 is 0, so it is never
   * forwarded.
   */
  private static final int LAYOUT_INCLUDETOOLBAR = 50;

  /**
   * 51 is the first forwarded number, since (51 - 1) / 50 is 1. A number above 100 would give 2
   * and would reach neither switch, so the method would return null for it.
   */
  private static final int LAYOUT_INCLUDETOOLBARBLACKCREATE = 51;

  private static final int LAYOUT_INCLUDETOOLBARBLACKSHARE = 52;

  private static final int LAYOUT_INCLUDETOOLBARPAINT = 53;

  private static final int LAYOUT_INCLUDETOOLBARTRANSPARENT = 54;

  private static final int LAYOUT_INCLUDETOOLBARTRANSPARENTBLACK = 55;

  /**
   * Item layouts run from 56 to 77, all inside the range served by internalGetViewDataBinding1.
   */
  private static final int LAYOUT_ITEMAIPORTRAIT = 56;

  private static final int LAYOUT_ITEMASSISTANTFIRST = 57;

  private static final int LAYOUT_ITEMASSISTANTTYPE = 58;

  private static final int LAYOUT_ITEMASSISTANTTYPEHORIZINTAL = 59;

  private static final int LAYOUT_ITEMAVATAR = 60;

  private static final int LAYOUT_ITEMCHARACTERASSISTANTTYPE = 61;

  private static final int LAYOUT_ITEMCHATAICONTENT = 62;

  private static final int LAYOUT_ITEMCHATHEAD = 63;

  private static final int LAYOUT_ITEMCHATHEADHOT = 64;

  private static final int LAYOUT_ITEMCHATMAIN = 65;

  private static final int LAYOUT_ITEMCHATUSERCONTENT = 66;

  private static final int LAYOUT_ITEMCUSTOMERREPLY = 67;

  private static final int LAYOUT_ITEMGUIDE = 68;

  private static final int LAYOUT_ITEMMYPORTRAIT = 69;

  private static final int LAYOUT_ITEMSEARCHASSISTANT = 70;

  private static final int LAYOUT_ITEMSOUND = 71;

  private static final int LAYOUT_ITEMSUBSCRIPTIONCOMMENT = 72;

  private static final int LAYOUT_ITEMTOOLCHATAICONTENT = 73;

  private static final int LAYOUT_ITEMTOOLCHATMAIN = 74;

  private static final int LAYOUT_ITEMTOOLCHATUSERCONTENT = 75;

  private static final int LAYOUT_ITEMTOOLTYPE = 76;

  private static final int LAYOUT_ITEMVIP = 77;

  private static final int LAYOUT_LAYOUTMARQUEEITEM = 78;

  private static final int LAYOUT_LAYOUTPORTRAITDEFAULT = 79;

  private static final int LAYOUT_LAYOUTPORTRAITDEFAULTGUIDE = 80;

  /**
   * 81 is the highest number and equals the initial capacity given to both lookup tables. Adding a
   * layout takes a new number here, a put in each static block and a new case in the matching
   * switch.
   */
  private static final int LAYOUT_VIEWMYVIDEO = 81;

  /**
   * Maps each R.layout resource id to its local number. Resource ids are large, sparse integers,
   * so this SparseIntArray turns them into the small range 1..81 that the switch statements use. A
   * layout from another module is simply absent and reads back as 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(81);

  static {
    // Each put must pair a layout with the constant whose case checks that same layout's tag.
    // Pairing activity_about_us with any other number would send its view to the wrong case, where
    // the tag comparison fails and IllegalArgumentException is thrown.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_about_us, LAYOUT_ACTIVITYABOUTUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_account_login, LAYOUT_ACTIVITYACCOUNTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_assistant_chat, LAYOUT_ACTIVITYASSISTANTCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_character_list, LAYOUT_ACTIVITYCHARACTERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_content_feedback_list, LAYOUT_ACTIVITYCONTENTFEEDBACKLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_create_character, LAYOUT_ACTIVITYCREATECHARACTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_create_detail, LAYOUT_ACTIVITYCREATEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_create_detail_show, LAYOUT_ACTIVITYCREATEDETAILSHOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_create_portrait, LAYOUT_ACTIVITYCREATEPORTRAIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_create_record, LAYOUT_ACTIVITYCREATERECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_create_record_detail, LAYOUT_ACTIVITYCREATERECORDDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_customer_server_list, LAYOUT_ACTIVITYCUSTOMERSERVERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edit_wish, LAYOUT_ACTIVITYEDITWISH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feedback, LAYOUT_ACTIVITYFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feedback_reply, LAYOUT_ACTIVITYFEEDBACKREPLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_guide, LAYOUT_ACTIVITYGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_h5, LAYOUT_ACTIVITYH5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_portrait, LAYOUT_ACTIVITYMYPORTRAIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_paint, LAYOUT_ACTIVITYPAINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_paint_desc, LAYOUT_ACTIVITYPAINTDESC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_paint_record, LAYOUT_ACTIVITYPAINTRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_paint_result, LAYOUT_ACTIVITYPAINTRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pay, LAYOUT_ACTIVITYPAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_prepare_create_portrait, LAYOUT_ACTIVITYPREPARECREATEPORTRAIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_scan, LAYOUT_ACTIVITYSCAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search, LAYOUT_ACTIVITYSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_subscription, LAYOUT_ACTIVITYSUBSCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tool_chat, LAYOUT_ACTIVITYTOOLCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_update_portrait, LAYOUT_ACTIVITYUPDATEPORTRAIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_center, LAYOUT_ACTIVITYUSERCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wish_list, LAYOUT_ACTIVITYWISHLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_withdraw, LAYOUT_ACTIVITYWITHDRAW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wx_pay_entry, LAYOUT_ACTIVITYWXPAYENTRY);
    // The values must stay unique. If two layouts shared a number, both would reach one case, and
    // one of them would always fail its tag check.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_assistant, LAYOUT_FRAGMENTASSISTANT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_assistant_horizontal, LAYOUT_FRAGMENTASSISTANTHORIZONTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_assistant_list, LAYOUT_FRAGMENTASSISTANTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_chat, LAYOUT_FRAGMENTCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_create, LAYOUT_FRAGMENTCREATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_create_list, LAYOUT_FRAGMENTCREATELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_setting, LAYOUT_FRAGMENTSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tool, LAYOUT_FRAGMENTTOOL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tool_list, LAYOUT_FRAGMENTTOOLLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_assistant_chat_main, LAYOUT_INCLUDEASSISTANTCHATMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_chat_main, LAYOUT_INCLUDECHATMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_tool_chat_main, LAYOUT_INCLUDETOOLCHATMAIN);
    // include_toolbar receives 50, the last number kept in the first switch. The next put starts
    // the range served by internalGetViewDataBinding1.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_toolbar, LAYOUT_INCLUDETOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_toolbar_black_create, LAYOUT_INCLUDETOOLBARBLACKCREATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_toolbar_black_share, LAYOUT_INCLUDETOOLBARBLACKSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_toolbar_paint, LAYOUT_INCLUDETOOLBARPAINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_toolbar_transparent, LAYOUT_INCLUDETOOLBARTRANSPARENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_toolbar_transparent_black, LAYOUT_INCLUDETOOLBARTRANSPARENTBLACK);
    // Item layouts fill 56 to 77 in this table. Their order here only fixes the numbers, and
    // lookup by key does not depend on insertion order.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ai_portrait, LAYOUT_ITEMAIPORTRAIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_assistant_first, LAYOUT_ITEMASSISTANTFIRST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_assistant_type, LAYOUT_ITEMASSISTANTTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_assistant_type_horizintal, LAYOUT_ITEMASSISTANTTYPEHORIZINTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_avatar, LAYOUT_ITEMAVATAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_character_assistant_type, LAYOUT_ITEMCHARACTERASSISTANTTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_ai_content, LAYOUT_ITEMCHATAICONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_head, LAYOUT_ITEMCHATHEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_head_hot, LAYOUT_ITEMCHATHEADHOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_main, LAYOUT_ITEMCHATMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_user_content, LAYOUT_ITEMCHATUSERCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_customer_reply, LAYOUT_ITEMCUSTOMERREPLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_guide, LAYOUT_ITEMGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_my_portrait, LAYOUT_ITEMMYPORTRAIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_assistant, LAYOUT_ITEMSEARCHASSISTANT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sound, LAYOUT_ITEMSOUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_subscription_comment, LAYOUT_ITEMSUBSCRIPTIONCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_tool_chat_ai_content, LAYOUT_ITEMTOOLCHATAICONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_tool_chat_main, LAYOUT_ITEMTOOLCHATMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_tool_chat_user_content, LAYOUT_ITEMTOOLCHATUSERCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_tool_type, LAYOUT_ITEMTOOLTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_vip, LAYOUT_ITEMVIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_marquee_item, LAYOUT_LAYOUTMARQUEEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_portrait_default, LAYOUT_LAYOUTPORTRAITDEFAULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_portrait_default_guide, LAYOUT_LAYOUTPORTRAITDEFAULTGUIDE);
    // Last entry. The table now holds exactly 81 keys, matching the capacity passed to its
    // constructor, so the backing arrays do not have to grow while it is filled.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_my_video, LAYOUT_VIEWMYVIDEO);
  }

  /**
   * Builds the binding for a single root view. The layout id is translated to a local number; 0
   * means the layout is not held here, and the method falls through to return null. Otherwise the
   * root's tag is read, a missing tag throws, and the number selects a case. Example:
   * activity_main has local number 19, and a tag of "layout/activity_main_0" yields a new
   * ActivityMainBindingImpl built from component and view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, so an unknown or foreign layout id yields 0
    // here rather than an exception.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known to belong to this module, so views of foreign
      // layouts never reach the null-tag exception below.
      final Object tag = view.getTag();
      if(tag == null) {
        // Every case compares against a non-null string literal, so a null tag could never match.
        // Checking once here gives a single error for all 81 layouts instead of a per-case
        // message.
        throw new RuntimeException("view must have a tag");
      }
      // This switch covers local numbers 1 to 50. Each case either returns a new binding or
      // throws, so control leaves the switch only for numbers 51 and above.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYABOUTUS: {
          // equals is called on the literal, so the match is exact and case sensitive. A tag that
          // is not a String, or any differing text such as another suffix, returns false and falls
          // through to the throw.
          if ("layout/activity_about_us_0".equals(tag)) {
            return new ActivityAboutUsBindingImpl(component, view);
          }
          // The message carries the received tag, so a mismatch between the layout id passed in
          // and the view actually supplied shows in the log.
          throw new IllegalArgumentException("The tag for activity_about_us is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYACCOUNTLOGIN: {
          if ("layout/activity_account_login_0".equals(tag)) {
            return new ActivityAccountLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_account_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYASSISTANTCHAT: {
          if ("layout/activity_assistant_chat_0".equals(tag)) {
            return new ActivityAssistantChatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_assistant_chat is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHARACTERLIST: {
          if ("layout/activity_character_list_0".equals(tag)) {
            return new ActivityCharacterListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_character_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONTENTFEEDBACKLIST: {
          if ("layout/activity_content_feedback_list_0".equals(tag)) {
            return new ActivityContentFeedbackListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_content_feedback_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCREATECHARACTER: {
          if ("layout/activity_create_character_0".equals(tag)) {
            return new ActivityCreateCharacterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_create_character is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCREATEDETAIL: {
          if ("layout/activity_create_detail_0".equals(tag)) {
            return new ActivityCreateDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_create_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCREATEDETAILSHOW: {
          if ("layout/activity_create_detail_show_0".equals(tag)) {
            return new ActivityCreateDetailShowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_create_detail_show is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCREATEPORTRAIT: {
          if ("layout/activity_create_portrait_0".equals(tag)) {
            return new ActivityCreatePortraitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_create_portrait is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCREATERECORD: {
          if ("layout/activity_create_record_0".equals(tag)) {
            return new ActivityCreateRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_create_record is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCREATERECORDDETAIL: {
          if ("layout/activity_create_record_detail_0".equals(tag)) {
            return new ActivityCreateRecordDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_create_record_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCUSTOMERSERVERLIST: {
          if ("layout/activity_customer_server_list_0".equals(tag)) {
            return new ActivityCustomerServerListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_customer_server_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEDITWISH: {
          if ("layout/activity_edit_wish_0".equals(tag)) {
            return new ActivityEditWishBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_edit_wish is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFEEDBACK: {
          if ("layout/activity_feedback_0".equals(tag)) {
            return new ActivityFeedbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFEEDBACKREPLY: {
          if ("layout/activity_feedback_reply_0".equals(tag)) {
            return new ActivityFeedbackReplyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_feedback_reply is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGUIDE: {
          if ("layout/activity_guide_0".equals(tag)) {
            return new ActivityGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYH5: {
          if ("layout/activity_h5_0".equals(tag)) {
            return new ActivityH5BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_h5 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        // Local number 19 in this case must stay equal to the value stored for
        // R.layout.activity_main in the static block, or this view would be routed elsewhere.
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYPORTRAIT: {
          if ("layout/activity_my_portrait_0".equals(tag)) {
            return new ActivityMyPortraitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_portrait is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPAINT: {
          if ("layout/activity_paint_0".equals(tag)) {
            return new ActivityPaintBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_paint is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPAINTDESC: {
          if ("layout/activity_paint_desc_0".equals(tag)) {
            return new ActivityPaintDescBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_paint_desc is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPAINTRECORD: {
          if ("layout/activity_paint_record_0".equals(tag)) {
            return new ActivityPaintRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_paint_record is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPAINTRESULT: {
          if ("layout/activity_paint_result_0".equals(tag)) {
            return new ActivityPaintResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_paint_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPAY: {
          if ("layout/activity_pay_0".equals(tag)) {
            return new ActivityPayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pay is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPREPARECREATEPORTRAIT: {
          if ("layout/activity_prepare_create_portrait_0".equals(tag)) {
            return new ActivityPrepareCreatePortraitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_prepare_create_portrait is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSCAN: {
          if ("layout/activity_scan_0".equals(tag)) {
            return new ActivityScanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_scan is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCH: {
          if ("layout/activity_search_0".equals(tag)) {
            return new ActivitySearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTING: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new ActivitySettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSUBSCRIPTION: {
          if ("layout/activity_subscription_0".equals(tag)) {
            return new ActivitySubscriptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_subscription is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTOOLCHAT: {
          if ("layout/activity_tool_chat_0".equals(tag)) {
            return new ActivityToolChatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_tool_chat is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUPDATEPORTRAIT: {
          if ("layout/activity_update_portrait_0".equals(tag)) {
            return new ActivityUpdatePortraitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_update_portrait is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERCENTER: {
          if ("layout/activity_user_center_0".equals(tag)) {
            return new ActivityUserCenterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_center is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWISHLIST: {
          if ("layout/activity_wish_list_0".equals(tag)) {
            return new ActivityWishListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_wish_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWITHDRAW: {
          if ("layout/activity_withdraw_0".equals(tag)) {
            return new ActivityWithdrawBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_withdraw is invalid. Received: " + tag);
        }
        // Last activity case, number 37. The fragment cases that follow start at 38.
        case  LAYOUT_ACTIVITYWXPAYENTRY: {
          if ("layout/activity_wx_pay_entry_0".equals(tag)) {
            return new ActivityWxPayEntryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_wx_pay_entry is invalid. Received: " + tag);
        }
        // Fragment cases start here at 38. Like the activities, all of them are served by this
        // first switch.
        case  LAYOUT_FRAGMENTASSISTANT: {
          if ("layout/fragment_assistant_0".equals(tag)) {
            return new FragmentAssistantBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_assistant is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTASSISTANTHORIZONTAL: {
          if ("layout/fragment_assistant_horizontal_0".equals(tag)) {
            return new FragmentAssistantHorizontalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_assistant_horizontal is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTASSISTANTLIST: {
          if ("layout/fragment_assistant_list_0".equals(tag)) {
            return new FragmentAssistantListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_assistant_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHAT: {
          if ("layout/fragment_chat_0".equals(tag)) {
            return new FragmentChatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_chat is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCREATE: {
          if ("layout/fragment_create_0".equals(tag)) {
            return new FragmentCreateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_create is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCREATELIST: {
          if ("layout/fragment_create_list_0".equals(tag)) {
            return new FragmentCreateListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_create_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTING: {
          if ("layout/fragment_setting_0".equals(tag)) {
            return new FragmentSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOOL: {
          if ("layout/fragment_tool_0".equals(tag)) {
            return new FragmentToolBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tool is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOOLLIST: {
          if ("layout/fragment_tool_list_0".equals(tag)) {
            return new FragmentToolListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tool_list is invalid. Received: " + tag);
        }
        // Include layouts 47 to 50 are matched here. The other includes, 51 to 55, are matched in
        // internalGetViewDataBinding1.
        case  LAYOUT_INCLUDEASSISTANTCHATMAIN: {
          if ("layout/include_assistant_chat_main_0".equals(tag)) {
            return new IncludeAssistantChatMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_assistant_chat_main is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDECHATMAIN: {
          if ("layout/include_chat_main_0".equals(tag)) {
            return new IncludeChatMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_chat_main is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDETOOLCHATMAIN: {
          if ("layout/include_tool_chat_main_0".equals(tag)) {
            return new IncludeToolChatMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_tool_chat_main is invalid. Received: " + tag);
        }
        // Number 50 is the last case handled directly. Any number above it passes through this
        // switch without matching.
        case  LAYOUT_INCLUDETOOLBAR: {
          if ("layout/include_toolbar_0".equals(tag)) {
            return new IncludeToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_toolbar is invalid. Received: " + tag);
        }
      }
      // Layout ids 51 to 100 are handled by the second lookup method
      if ((localizedLayoutId - 1) / 50 == 1) {
        // Worked example: item_avatar has local number 60, and (60 - 1) / 50 is 59 / 50, which
        // integer division truncates to 1, so the view goes to the second method. For
        // include_toolbar, 49 / 50 is 0 and this branch is skipped, but that case has already
        // returned or thrown above.
        return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
      }
    }
    // Reached when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP, or when a number matches neither
    // switch. Null tells the caller that this mapper has no binding for the view.
    return null;
  }

  /**
   * Variant that takes several root views. It returns null for a null or empty array, and for a
   * layout of this module it only checks the first view's tag. No branch constructs a binding, so
   * the result is null in every case that does not throw.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This check protects views[0] below from NullPointerException and
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the other entries of views are not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root view tag to the R.layout resource id, using the same
   * "layout/<name>_0" strings that getDataBinder checks. Example: "layout/item_vip_0" returns
   * R.layout.item_vip, and any string not in the table returns 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap accepts a null key and get(null) would only return null here, so the early return
    // keeps the null case explicit and avoids initializing InnerLayoutIdLookup for it.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup.sKeys runs its static block, so the 81 tag strings
    // are only built once a tag is actually looked up.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a null Integer would throw NullPointerException, so a missing tag is mapped to 0
    // explicitly. 0 is the same "not found" value used elsewhere in this class.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a binding variable id to its name through InnerBrLookup. Only id 0 is registered,
   * returning "_all". SparseArray.get returns null for every other id, and that null is returned
   * unchanged.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists other mappers for the framework to consult alongside this one, for layout ids that
   * INTERNAL_LAYOUT_ID_LOOKUP does not hold.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the three add calls below. Each call to this method creates new mapper
    // instances; none are cached here.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    // This mapper comes from the com.sw.basiclib package. Its layouts are resolved by that class,
    // not by the tables in this file.
    result.add(new com.sw.basiclib.DataBinderMapperImpl());
    return result;
  }

  /**
   * Handles local numbers 51 to 81 with the same tag check as the first switch, so each switch
   * holds at most 50 cases. It receives the tag already read and checked for null by
   * getDataBinder, and it never reads the view's tag itself.
   */
  private  ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    // Only getDataBinder calls this method, and only after (localizedLayoutId - 1) / 50 == 1, so
    // the numbers here fall in 51..100. Numbers 82 to 100 match no case.
    switch(localizedLayoutId) {
      // Number 51, the first forwarded layout and the first of the five include layouts handled in
      // this method.
      case  LAYOUT_INCLUDETOOLBARBLACKCREATE: {
        if ("layout/include_toolbar_black_create_0".equals(tag)) {
          return new IncludeToolbarBlackCreateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for include_toolbar_black_create is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDETOOLBARBLACKSHARE: {
        if ("layout/include_toolbar_black_share_0".equals(tag)) {
          return new IncludeToolbarBlackShareBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for include_toolbar_black_share is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDETOOLBARPAINT: {
        if ("layout/include_toolbar_paint_0".equals(tag)) {
          return new IncludeToolbarPaintBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for include_toolbar_paint is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDETOOLBARTRANSPARENT: {
        if ("layout/include_toolbar_transparent_0".equals(tag)) {
          return new IncludeToolbarTransparentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for include_toolbar_transparent is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDETOOLBARTRANSPARENTBLACK: {
        if ("layout/include_toolbar_transparent_black_0".equals(tag)) {
          return new IncludeToolbarTransparentBlackBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for include_toolbar_transparent_black is invalid. Received: " + tag);
      }
      // Item layouts run from 56 to 77. For item_ai_portrait, 56 - 1 = 55 and 55 / 50 = 1, which
      // is how this case is reached.
      case  LAYOUT_ITEMAIPORTRAIT: {
        if ("layout/item_ai_portrait_0".equals(tag)) {
          return new ItemAiPortraitBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_ai_portrait is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMASSISTANTFIRST: {
        if ("layout/item_assistant_first_0".equals(tag)) {
          return new ItemAssistantFirstBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_assistant_first is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMASSISTANTTYPE: {
        if ("layout/item_assistant_type_0".equals(tag)) {
          return new ItemAssistantTypeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_assistant_type is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMASSISTANTTYPEHORIZINTAL: {
        if ("layout/item_assistant_type_horizintal_0".equals(tag)) {
          return new ItemAssistantTypeHorizintalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_assistant_type_horizintal is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMAVATAR: {
        if ("layout/item_avatar_0".equals(tag)) {
          return new ItemAvatarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_avatar is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCHARACTERASSISTANTTYPE: {
        if ("layout/item_character_assistant_type_0".equals(tag)) {
          return new ItemCharacterAssistantTypeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_character_assistant_type is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCHATAICONTENT: {
        if ("layout/item_chat_ai_content_0".equals(tag)) {
          return new ItemChatAiContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_chat_ai_content is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCHATHEAD: {
        if ("layout/item_chat_head_0".equals(tag)) {
          return new ItemChatHeadBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_chat_head is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCHATHEADHOT: {
        if ("layout/item_chat_head_hot_0".equals(tag)) {
          return new ItemChatHeadHotBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_chat_head_hot is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCHATMAIN: {
        if ("layout/item_chat_main_0".equals(tag)) {
          return new ItemChatMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_chat_main is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCHATUSERCONTENT: {
        if ("layout/item_chat_user_content_0".equals(tag)) {
          return new ItemChatUserContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_chat_user_content is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCUSTOMERREPLY: {
        if ("layout/item_customer_reply_0".equals(tag)) {
          return new ItemCustomerReplyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_customer_reply is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMGUIDE: {
        if ("layout/item_guide_0".equals(tag)) {
          return new ItemGuideBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_guide is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMYPORTRAIT: {
        if ("layout/item_my_portrait_0".equals(tag)) {
          return new ItemMyPortraitBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_my_portrait is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSEARCHASSISTANT: {
        if ("layout/item_search_assistant_0".equals(tag)) {
          return new ItemSearchAssistantBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_search_assistant is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSOUND: {
        if ("layout/item_sound_0".equals(tag)) {
          return new ItemSoundBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_sound is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSUBSCRIPTIONCOMMENT: {
        if ("layout/item_subscription_comment_0".equals(tag)) {
          return new ItemSubscriptionCommentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_subscription_comment is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTOOLCHATAICONTENT: {
        if ("layout/item_tool_chat_ai_content_0".equals(tag)) {
          return new ItemToolChatAiContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_tool_chat_ai_content is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTOOLCHATMAIN: {
        if ("layout/item_tool_chat_main_0".equals(tag)) {
          return new ItemToolChatMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_tool_chat_main is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTOOLCHATUSERCONTENT: {
        if ("layout/item_tool_chat_user_content_0".equals(tag)) {
          return new ItemToolChatUserContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_tool_chat_user_content is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTOOLTYPE: {
        if ("layout/item_tool_type_0".equals(tag)) {
          return new ItemToolTypeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_tool_type is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMVIP: {
        if ("layout/item_vip_0".equals(tag)) {
          return new ItemVipBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_vip is invalid. Received: " + tag);
      }
      // The layout_* names take 78 to 80, just before view_my_video.
      case  LAYOUT_LAYOUTMARQUEEITEM: {
        if ("layout/layout_marquee_item_0".equals(tag)) {
          return new LayoutMarqueeItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_marquee_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPORTRAITDEFAULT: {
        if ("layout/layout_portrait_default_0".equals(tag)) {
          return new LayoutPortraitDefaultBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_portrait_default is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPORTRAITDEFAULTGUIDE: {
        if ("layout/layout_portrait_default_guide_0".equals(tag)) {
          return new LayoutPortraitDefaultGuideBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_portrait_default_guide is invalid. Received: " + tag);
      }
      // Number 81, the highest value INTERNAL_LAYOUT_ID_LOOKUP holds.
      case  LAYOUT_VIEWMYVIDEO: {
        if ("layout/view_my_video_0".equals(tag)) {
          return new ViewMyVideoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_my_video is invalid. Received: " + tag);
      }
    }
    // Reached only for numbers 82 to 100, which INTERNAL_LAYOUT_ID_LOOKUP never produces.
    // getDataBinder returns this null unchanged.
    return null;
  }

  /**
   * Holds the names of binding variable ids for convertBrIdToString. As a separate nested class,
   * its table is built on the first access to sKeys rather than when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 1 matches the single entry put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Id 0 maps to "_all", the only variable name registered in this table. Any other id reads
      // back as null.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Tag-to-resource-id table used only by getLayoutId. It holds the same 81 layouts as
   * INTERNAL_LAYOUT_ID_LOOKUP, keyed by tag string instead of resource id, and it is built only on
   * first use.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap(81) rounds its table up to 128 buckets, with a resize threshold of 128 * 0.75 = 96,
     * so all 81 entries go in without a rehash.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(81);

    static {
      // Each key must be exactly the string that the matching case in getDataBinder compares
      // against. If the two disagreed, getLayoutId would return a layout id whose binding case
      // then rejects the same tag.
      sKeys.put("layout/activity_about_us_0", com.sw.chatgpt.R.layout.activity_about_us);
      sKeys.put("layout/activity_account_login_0", com.sw.chatgpt.R.layout.activity_account_login);
      sKeys.put("layout/activity_assistant_chat_0", com.sw.chatgpt.R.layout.activity_assistant_chat);
      sKeys.put("layout/activity_character_list_0", com.sw.chatgpt.R.layout.activity_character_list);
      sKeys.put("layout/activity_content_feedback_list_0", com.sw.chatgpt.R.layout.activity_content_feedback_list);
      sKeys.put("layout/activity_create_character_0", com.sw.chatgpt.R.layout.activity_create_character);
      sKeys.put("layout/activity_create_detail_0", com.sw.chatgpt.R.layout.activity_create_detail);
      sKeys.put("layout/activity_create_detail_show_0", com.sw.chatgpt.R.layout.activity_create_detail_show);
      sKeys.put("layout/activity_create_portrait_0", com.sw.chatgpt.R.layout.activity_create_portrait);
      sKeys.put("layout/activity_create_record_0", com.sw.chatgpt.R.layout.activity_create_record);
      sKeys.put("layout/activity_create_record_detail_0", com.sw.chatgpt.R.layout.activity_create_record_detail);
      sKeys.put("layout/activity_customer_server_list_0", com.sw.chatgpt.R.layout.activity_customer_server_list);
      sKeys.put("layout/activity_edit_wish_0", com.sw.chatgpt.R.layout.activity_edit_wish);
      sKeys.put("layout/activity_feedback_0", com.sw.chatgpt.R.layout.activity_feedback);
      sKeys.put("layout/activity_feedback_reply_0", com.sw.chatgpt.R.layout.activity_feedback_reply);
      sKeys.put("layout/activity_guide_0", com.sw.chatgpt.R.layout.activity_guide);
      sKeys.put("layout/activity_h5_0", com.sw.chatgpt.R.layout.activity_h5);
      sKeys.put("layout/activity_login_0", com.sw.chatgpt.R.layout.activity_login);
      sKeys.put("layout/activity_main_0", com.sw.chatgpt.R.layout.activity_main);
      sKeys.put("layout/activity_my_portrait_0", com.sw.chatgpt.R.layout.activity_my_portrait);
      sKeys.put("layout/activity_paint_0", com.sw.chatgpt.R.layout.activity_paint);
      sKeys.put("layout/activity_paint_desc_0", com.sw.chatgpt.R.layout.activity_paint_desc);
      sKeys.put("layout/activity_paint_record_0", com.sw.chatgpt.R.layout.activity_paint_record);
      sKeys.put("layout/activity_paint_result_0", com.sw.chatgpt.R.layout.activity_paint_result);
      sKeys.put("layout/activity_pay_0", com.sw.chatgpt.R.layout.activity_pay);
      sKeys.put("layout/activity_prepare_create_portrait_0", com.sw.chatgpt.R.layout.activity_prepare_create_portrait);
      sKeys.put("layout/activity_scan_0", com.sw.chatgpt.R.layout.activity_scan);
      sKeys.put("layout/activity_search_0", com.sw.chatgpt.R.layout.activity_search);
      sKeys.put("layout/activity_setting_0", com.sw.chatgpt.R.layout.activity_setting);
      sKeys.put("layout/activity_splash_0", com.sw.chatgpt.R.layout.activity_splash);
      sKeys.put("layout/activity_subscription_0", com.sw.chatgpt.R.layout.activity_subscription);
      sKeys.put("layout/activity_tool_chat_0", com.sw.chatgpt.R.layout.activity_tool_chat);
      sKeys.put("layout/activity_update_portrait_0", com.sw.chatgpt.R.layout.activity_update_portrait);
      sKeys.put("layout/activity_user_center_0", com.sw.chatgpt.R.layout.activity_user_center);
      sKeys.put("layout/activity_wish_list_0", com.sw.chatgpt.R.layout.activity_wish_list);
      sKeys.put("layout/activity_withdraw_0", com.sw.chatgpt.R.layout.activity_withdraw);
      sKeys.put("layout/activity_wx_pay_entry_0", com.sw.chatgpt.R.layout.activity_wx_pay_entry);
      sKeys.put("layout/fragment_assistant_0", com.sw.chatgpt.R.layout.fragment_assistant);
      sKeys.put("layout/fragment_assistant_horizontal_0", com.sw.chatgpt.R.layout.fragment_assistant_horizontal);
      sKeys.put("layout/fragment_assistant_list_0", com.sw.chatgpt.R.layout.fragment_assistant_list);
      sKeys.put("layout/fragment_chat_0", com.sw.chatgpt.R.layout.fragment_chat);
      sKeys.put("layout/fragment_create_0", com.sw.chatgpt.R.layout.fragment_create);
      sKeys.put("layout/fragment_create_list_0", com.sw.chatgpt.R.layout.fragment_create_list);
      sKeys.put("layout/fragment_setting_0", com.sw.chatgpt.R.layout.fragment_setting);
      sKeys.put("layout/fragment_tool_0", com.sw.chatgpt.R.layout.fragment_tool);
      sKeys.put("layout/fragment_tool_list_0", com.sw.chatgpt.R.layout.fragment_tool_list);
      sKeys.put("layout/include_assistant_chat_main_0", com.sw.chatgpt.R.layout.include_assistant_chat_main);
      sKeys.put("layout/include_chat_main_0", com.sw.chatgpt.R.layout.include_chat_main);
      sKeys.put("layout/include_tool_chat_main_0", com.sw.chatgpt.R.layout.include_tool_chat_main);
      // include_toolbar here and include_toolbar_black_create on the next line mark the boundary
      // between the two dispatch methods. This table is one flat map and needs no such split.
      sKeys.put("layout/include_toolbar_0", com.sw.chatgpt.R.layout.include_toolbar);
      sKeys.put("layout/include_toolbar_black_create_0", com.sw.chatgpt.R.layout.include_toolbar_black_create);
      sKeys.put("layout/include_toolbar_black_share_0", com.sw.chatgpt.R.layout.include_toolbar_black_share);
      sKeys.put("layout/include_toolbar_paint_0", com.sw.chatgpt.R.layout.include_toolbar_paint);
      sKeys.put("layout/include_toolbar_transparent_0", com.sw.chatgpt.R.layout.include_toolbar_transparent);
      sKeys.put("layout/include_toolbar_transparent_black_0", com.sw.chatgpt.R.layout.include_toolbar_transparent_black);
      sKeys.put("layout/item_ai_portrait_0", com.sw.chatgpt.R.layout.item_ai_portrait);
      sKeys.put("layout/item_assistant_first_0", com.sw.chatgpt.R.layout.item_assistant_first);
      sKeys.put("layout/item_assistant_type_0", com.sw.chatgpt.R.layout.item_assistant_type);
      sKeys.put("layout/item_assistant_type_horizintal_0", com.sw.chatgpt.R.layout.item_assistant_type_horizintal);
      sKeys.put("layout/item_avatar_0", com.sw.chatgpt.R.layout.item_avatar);
      sKeys.put("layout/item_character_assistant_type_0", com.sw.chatgpt.R.layout.item_character_assistant_type);
      sKeys.put("layout/item_chat_ai_content_0", com.sw.chatgpt.R.layout.item_chat_ai_content);
      sKeys.put("layout/item_chat_head_0", com.sw.chatgpt.R.layout.item_chat_head);
      sKeys.put("layout/item_chat_head_hot_0", com.sw.chatgpt.R.layout.item_chat_head_hot);
      sKeys.put("layout/item_chat_main_0", com.sw.chatgpt.R.layout.item_chat_main);
      sKeys.put("layout/item_chat_user_content_0", com.sw.chatgpt.R.layout.item_chat_user_content);
      sKeys.put("layout/item_customer_reply_0", com.sw.chatgpt.R.layout.item_customer_reply);
      sKeys.put("layout/item_guide_0", com.sw.chatgpt.R.layout.item_guide);
      sKeys.put("layout/item_my_portrait_0", com.sw.chatgpt.R.layout.item_my_portrait);
      sKeys.put("layout/item_search_assistant_0", com.sw.chatgpt.R.layout.item_search_assistant);
      sKeys.put("layout/item_sound_0", com.sw.chatgpt.R.layout.item_sound);
      sKeys.put("layout/item_subscription_comment_0", com.sw.chatgpt.R.layout.item_subscription_comment);
      sKeys.put("layout/item_tool_chat_ai_content_0", com.sw.chatgpt.R.layout.item_tool_chat_ai_content);
      sKeys.put("layout/item_tool_chat_main_0", com.sw.chatgpt.R.layout.item_tool_chat_main);
      sKeys.put("layout/item_tool_chat_user_content_0", com.sw.chatgpt.R.layout.item_tool_chat_user_content);
      sKeys.put("layout/item_tool_type_0", com.sw.chatgpt.R.layout.item_tool_type);
      sKeys.put("layout/item_vip_0", com.sw.chatgpt.R.layout.item_vip);
      sKeys.put("layout/layout_marquee_item_0", com.sw.chatgpt.R.layout.layout_marquee_item);
      sKeys.put("layout/layout_portrait_default_0", com.sw.chatgpt.R.layout.layout_portrait_default);
      sKeys.put("layout/layout_portrait_default_guide_0", com.sw.chatgpt.R.layout.layout_portrait_default_guide);
      // Final entry. The map now holds 81 keys, one for each local number from 1 to 81.
      sKeys.put("layout/view_my_video_0", com.sw.chatgpt.R.layout.view_my_video);
    }
  }
}
