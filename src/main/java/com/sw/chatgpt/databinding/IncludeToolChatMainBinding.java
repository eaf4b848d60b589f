/*
 * Gives callers typed access to the views of the include_tool_chat_main layout: a smaller set of
 * the chat input, list and panel views. Instances come from the static inflate and bind methods,
 * which pass that layout id to the Android data binding library. The library's concrete subclass
 * IncludeToolChatMainBindingImpl supplies every view, already cast, through the protected
 * constructor. The final fields are assigned once and stay fixed for the life of the binding.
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
import com.sw.chatgpt.R;
import com.sw.chatgpt.view.AutoHidePanelRecyclerView;

/**
 * Abstract, so construction goes only through IncludeToolChatMainBindingImpl and its slot mapping.
 */
public abstract class IncludeToolChatMainBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout barBottom;

  @NonNull
  public final ConstraintLayout clChatBottom;

  @NonNull
  public final ConstraintLayout clChatEdit;

  /**
   * The layout's top view: the subclass passes slot 0 of its mapped array, which is the root.
   */
  @NonNull
  public final RelativeLayout clChatRoot;

  @NonNull
  public final RelativeContentContainer contentView;

  @NonNull
  public final EditText etChatInfo;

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
  public final TextView tvChatSpeech;

  @NonNull
  public final TextView tvFreeCount;

  @NonNull
  public final View viewPadding;

  /**
   * Called only by the subclass, which passes 0 for _localFieldCount because the layout tracks no
   * observable fields. The arguments are positional, so the order must match exactly what the
   * subclass passes; several share a type and would still compile if swapped.
   */
  protected IncludeToolChatMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout barBottom, ConstraintLayout clChatBottom, ConstraintLayout clChatEdit,
      RelativeLayout clChatRoot, RelativeContentContainer contentView, EditText etChatInfo,
      ImageView ivBgBottomChat1, ImageView ivBgBottomChat2, ImageView ivBgBottomChat3,
      ImageView ivBgBottomChat4, ImageView ivChatEditChange, ImageView ivChatScan,
      ImageView ivChatSend, NestedScrollView nsvChatMain, PanelView panelAddition,
      PanelContainer panelContainer, PanelView panelEmotion, PanelSwitchLayout panelSwitchLayout,
      AutoHidePanelRecyclerView rvChatList, TextView tvChatSpeech, TextView tvFreeCount,
      View viewPadding) {
    // Must run first; the base stores the root and the component before the fields are set.
    super(_bindingComponent, _root, _localFieldCount);
    this.barBottom = barBottom;
    this.clChatBottom = clChatBottom;
    this.clChatEdit = clChatEdit;
    this.clChatRoot = clChatRoot;
    this.contentView = contentView;
    this.etChatInfo = etChatInfo;
    this.ivBgBottomChat1 = ivBgBottomChat1;
    this.ivBgBottomChat2 = ivBgBottomChat2;
    this.ivBgBottomChat3 = ivBgBottomChat3;
    this.ivBgBottomChat4 = ivBgBottomChat4;
    this.ivChatEditChange = ivChatEditChange;
    this.ivChatScan = ivChatScan;
    this.ivChatSend = ivChatSend;
    this.nsvChatMain = nsvChatMain;
    this.panelAddition = panelAddition;
    this.panelContainer = panelContainer;
    this.panelEmotion = panelEmotion;
    this.panelSwitchLayout = panelSwitchLayout;
    this.rvChatList = rvChatList;
    this.tvChatSpeech = tvChatSpeech;
    this.tvFreeCount = tvFreeCount;
    this.viewPadding = viewPadding;
  }

  @NonNull
  public static IncludeToolChatMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * If attachToRoot is true the tree is added to root. Otherwise a non-null root only shapes the
   * top view's layout parameters.
   */
  @Deprecated
  @NonNull
  public static IncludeToolChatMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IncludeToolChatMainBinding>inflateInternal(inflater, R.layout.include_tool_chat_main, root, attachToRoot, component);
  }

  /**
   * Passes no parent, so the caller must attach binding.getRoot() itself.
   */
  @NonNull
  public static IncludeToolChatMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static IncludeToolChatMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<IncludeToolChatMainBinding>inflateInternal(inflater, R.layout.include_tool_chat_main, null, false, component);
  }

  /**
   * The view should be the top view of include_tool_chat_main, because mapping uses that layout
   * id.
   */
  public static IncludeToolChatMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncludeToolChatMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The library returns the base type, hence the cast.
    return (IncludeToolChatMainBinding)bind(component, view, R.layout.include_tool_chat_main);
  }
}
