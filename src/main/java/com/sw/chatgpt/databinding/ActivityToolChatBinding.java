/*
 * Holds final references to the parts of the activity_tool_chat layout: the root ConstraintLayout,
 * one TextView, and two nested bindings for included layouts, the toolbar and the main chat area.
 * Every static inflate and bind method resolves to the data binding library with this layout id.
 * The library creates ActivityToolChatBindingImpl, which passes the found parts to the protected
 * constructor.
 */
package com.sw.chatgpt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sw.chatgpt.R;

public abstract class ActivityToolChatBinding extends ViewDataBinding {
  /**
   * A binding, not a view; the chat area's own views are reached through its fields.
   */
  @NonNull
  public final IncludeToolChatMainBinding chatMain;

  /**
   * Filled from slot 0 of the mapped views, which is the layout's root.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final IncludeToolbarBinding toolbar;

  @NonNull
  public final TextView tvSubName;

  /**
   * Parameter order must match the casts in ActivityToolChatBindingImpl; that subclass passes 2 as
   * the local field count, one each for chatMain and toolbar.
   */
  protected ActivityToolChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IncludeToolChatMainBinding chatMain, ConstraintLayout clRoot, IncludeToolbarBinding toolbar,
      TextView tvSubName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatMain = chatMain;
    this.clRoot = clRoot;
    this.toolbar = toolbar;
    this.tvSubName = tvSubName;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the caller must add the
   * returned root view itself.
   */
  @NonNull
  public static ActivityToolChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} 
   */
  @Deprecated
  @NonNull
  public static ActivityToolChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityToolChatBinding>inflateInternal(inflater, R.layout.activity_tool_chat, root, attachToRoot, component);
  }

  /**
   * Inflates with a null root and attachToRoot false.
   */
  @NonNull
  public static ActivityToolChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater)} 
   */
  @Deprecated
  @NonNull
  public static ActivityToolChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityToolChatBinding>inflateInternal(inflater, R.layout.activity_tool_chat, null, false, component);
  }

  /**
   * Binds a view tree that was already inflated from activity_tool_chat, using the default
   * component.
   */
  public static ActivityToolChatBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #bind(View)} 
   */
  @Deprecated
  public static ActivityToolChatBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityToolChatBinding)bind(component, view, R.layout.activity_tool_chat);
  }
}
