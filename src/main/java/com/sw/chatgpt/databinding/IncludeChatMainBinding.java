/*
 * Gives callers typed access to the views of the include_chat_main layout, so they use fields
 * instead of looking views up by id. Callers get an instance from the static inflate or bind
 * methods, which pass the layout id to the Android data binding library. The concrete subclass
 * IncludeChatMainBindingImpl then calls the protected constructor with every view already cast, in
 * strict parameter order. Each field is final and set once, so it refers to the same view for the
 * life of the binding.
 */
package com.sw.chatgpt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.neweffective.android.panel.view.PanelSwitchLayout;
import com.neweffective.android.panel.view.content.RelativeContentContainer;
import com.neweffective.android.panel.view.panel.PanelContainer;
import com.neweffective.android.panel.view.panel.PanelView;
import com.opensource.svgaplayer.SVGAImageView;
import com.sw.chatgpt.R;
import com.sw.chatgpt.view.AutoHidePanelRecyclerView;
import com.sw.chatgpt.view.video.MyVideoView;

/**
 * Declared abstract so that only IncludeChatMainBindingImpl can construct it, because that
 * subclass knows which slot of the mapped view array holds which view.
 */
public abstract class IncludeChatMainBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout barBottom;

  @NonNull
  public final ConstraintLayout clChatBottom;

  @NonNull
  public final ConstraintLayout clChatEdit;

  @NonNull
  public final ConstraintLayout clChatMainTop;

  /**
   * The top view of the inflated layout: the subclass fills it from slot 0 of the mapped array,
   * which is the root passed to the base class.
   */
  @NonNull
  public final RelativeLayout clChatRoot;

  @NonNull
  public final ConstraintLayout clMultipleSelect;

  @NonNull
  public final RelativeLayout clPersonalAssistantOpen;

  @NonNull
  public final ConstraintLayout clPortraitConfirm;

  @NonNull
  public final RelativeContentContainer contentView;

  @NonNull
  public final EditText etChatInfo;

  @NonNull
  public final ImageView ivAiCreate;

  @NonNull
  public final ImageView ivBgBottomChat1;

  @NonNull
  public final ImageView ivBgBottomChat2;

  @NonNull
  public final ImageView ivBgBottomChat3;

  @NonNull
  public final ImageView ivBgBottomChat4;

  @NonNull
  public final ImageView ivChatEditChange;

  @NonNull
  public final ImageView ivChatScan;

  @NonNull
  public final ImageView ivChatSend;

  @NonNull
  public final ImageView ivClosePersonalAssistant;

  @NonNull
  public final ImageView ivOpenPersonalAssistant;

  @NonNull
  public final ImageView ivSoundOpen;

  @NonNull
  public final MyVideoView mvvPersonalAssistantIconOpen;

  @NonNull
  public final NestedScrollView nsvChatMain;

  @NonNull
  public final PanelView panelAddition;

  @NonNull
  public final PanelContainer panelContainer;

  @NonNull
  public final PanelView panelEmotion;

  @NonNull
  public final PanelSwitchLayout panelSwitchLayout;

  @NonNull
  public final AutoHidePanelRecyclerView rvChatList;

  @NonNull
  public final SVGAImageView svgaCreatePortraitClose;

  @NonNull
  public final SVGAImageView svgaCreatePortraitOpen;

  @NonNull
  public final TextView tvChatSpeech;

  @NonNull
  public final TextView tvCheckPortraitLater;

  @NonNull
  public final TextView tvCheckPortraitNow;

  @NonNull
  public final TextView tvFreeCount;

  @NonNull
  public final TextView tvMultipleSelectCancel;

  @NonNull
  public final TextView tvMultipleSelectConfirm;

  @NonNull
  public final TextView tvPersonalAssistantNameClose;

  @NonNull
  public final TextView tvPersonalAssistantNameOpen;

  @NonNull
  public final View viewCircle;

  @NonNull
  public final View viewPadding;

  /**
   * Called only by the subclass. _localFieldCount is the number of observable fields the library
   * must track, and the subclass passes 0. All parameters are positional and many share a type, so
   * swapping two ImageView or TextView arguments still compiles but binds the wrong views.
   */
  protected IncludeChatMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout barBottom, ConstraintLayout clChatBottom, ConstraintLayout clChatEdit,
      ConstraintLayout clChatMainTop, RelativeLayout clChatRoot, ConstraintLayout clMultipleSelect,
      RelativeLayout clPersonalAssistantOpen, ConstraintLayout clPortraitConfirm,
      RelativeContentContainer contentView, EditText etChatInfo, ImageView ivAiCreate,
      ImageView ivBgBottomChat1, ImageView ivBgBottomChat2, ImageView ivBgBottomChat3,
      ImageView ivBgBottomChat4, ImageView ivChatEditChange, ImageView ivChatScan,
      ImageView ivChatSend, ImageView ivClosePersonalAssistant, ImageView ivOpenPersonalAssistant,
      ImageView ivSoundOpen, MyVideoView mvvPersonalAssistantIconOpen, NestedScrollView nsvChatMain,
      PanelView panelAddition, PanelContainer panelContainer, PanelView panelEmotion,
      PanelSwitchLayout panelSwitchLayout, AutoHidePanelRecyclerView rvChatList,
      SVGAImageView svgaCreatePortraitClose, SVGAImageView svgaCreatePortraitOpen,
      TextView tvChatSpeech, TextView tvCheckPortraitLater, TextView tvCheckPortraitNow,
      TextView tvFreeCount, TextView tvMultipleSelectCancel, TextView tvMultipleSelectConfirm,
      TextView tvPersonalAssistantNameClose, TextView tvPersonalAssistantNameOpen, View viewCircle,
      View viewPadding) {
    // Java requires the base constructor to run first; it records the root and the component
    // before any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.barBottom = barBottom;
    this.clChatBottom = clChatBottom;
    this.clChatEdit = clChatEdit;
    this.clChatMainTop = clChatMainTop;
    this.clChatRoot = clChatRoot;
    this.clMultipleSelect = clMultipleSelect;
    this.clPersonalAssistantOpen = clPersonalAssistantOpen;
    this.clPortraitConfirm = clPortraitConfirm;
    this.contentView = contentView;
    this.etChatInfo = etChatInfo;
    this.ivAiCreate = ivAiCreate;
    this.ivBgBottomChat1 = ivBgBottomChat1;
    this.ivBgBottomChat2 = ivBgBottomChat2;
    this.ivBgBottomChat3 = ivBgBottomChat3;
    this.ivBgBottomChat4 = ivBgBottomChat4;
    this.ivChatEditChange = ivChatEditChange;
    this.ivChatScan = ivChatScan;
    this.ivChatSend = ivChatSend;
    this.ivClosePersonalAssistant = ivClosePersonalAssistant;
    this.ivOpenPersonalAssistant = ivOpenPersonalAssistant;
    this.ivSoundOpen = ivSoundOpen;
    this.mvvPersonalAssistantIconOpen = mvvPersonalAssistantIconOpen;
    this.nsvChatMain = nsvChatMain;
    this.panelAddition = panelAddition;
    this.panelContainer = panelContainer;
    this.panelEmotion = panelEmotion;
    this.panelSwitchLayout = panelSwitchLayout;
    this.rvChatList = rvChatList;
    this.svgaCreatePortraitClose = svgaCreatePortraitClose;
    this.svgaCreatePortraitOpen = svgaCreatePortraitOpen;
    this.tvChatSpeech = tvChatSpeech;
    this.tvCheckPortraitLater = tvCheckPortraitLater;
    this.tvCheckPortraitNow = tvCheckPortraitNow;
    this.tvFreeCount = tvFreeCount;
    this.tvMultipleSelectCancel = tvMultipleSelectCancel;
    this.tvMultipleSelectConfirm = tvMultipleSelectConfirm;
    this.tvPersonalAssistantNameClose = tvPersonalAssistantNameClose;
    this.tvPersonalAssistantNameOpen = tvPersonalAssistantNameOpen;
    this.viewCircle = viewCircle;
    this.viewPadding = viewPadding;
  }

  /**
   * Uses the default component registered with DataBindingUtil, which is null unless the app has
   * set one.
   */
  @NonNull
  public static IncludeChatMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is true the inflated tree is added to root. When it is false, a non-null
   * root only supplies layout parameters for the top view. The caller gets the binding either way,
   * not the view.
   */
  @Deprecated
  @NonNull
  public static IncludeChatMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument fixes the generic return type of inflateInternal, so no cast is
    // needed here, unlike in bind.
    return ViewDataBinding.<IncludeChatMainBinding>inflateInternal(inflater, R.layout.include_chat_main, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent: root is null and attachToRoot is false. The caller must add
   * binding.getRoot() to a parent itself, and layout_ attributes on the top view have no parent to
   * take effect against.
   */
  @NonNull
  public static IncludeChatMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static IncludeChatMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same layout id as the attached variant; only the parent handling differs.
    return ViewDataBinding.<IncludeChatMainBinding>inflateInternal(inflater, R.layout.include_chat_main, null, false, component);
  }

  /**
   * Wraps a view tree that is already inflated instead of inflating a new one. The view should be
   * the top view of include_chat_main, because the library maps it using that layout id.
   */
  public static IncludeChatMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncludeChatMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The library call returns the base ViewDataBinding type, so the result is cast to this class.
    return (IncludeChatMainBinding)bind(component, view, R.layout.include_chat_main);
  }
}
