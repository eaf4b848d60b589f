/*
 * Holds typed, final references to the views of the activity_subscription layout, so screen code
 * can reach each view without looking it up by id. Instances come only from the static inflate and
 * bind methods. These either inflate that layout or attach to a view tree that was already
 * inflated, and both paths end in the data binding library. The library creates
 * ActivitySubscriptionBindingImpl, which finds the views and passes them to the protected
 * constructor. The toolbar field is itself a binding for an included layout, so its views are
 * reached through it. No state is held beyond these references, which are set once and never
 * reassigned.
 */
package com.sw.chatgpt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sw.chatgpt.R;
import com.sw.chatgpt.view.marquee.MyMarqueeView;

/**
 * Abstract because ActivitySubscriptionBindingImpl is the concrete subclass that locates the views
 * and calls the protected constructor; callers only use this type.
 */
public abstract class ActivitySubscriptionBinding extends ViewDataBinding {
  /**
   * Every field below is final and assigned exactly once in the constructor, so each keeps
   * pointing at the view found when the layout was mapped.
   */
  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final ConstraintLayout clNoPay;

  @NonNull
  public final ConstraintLayout clPay;

  @NonNull
  public final ConstraintLayout clPrice;

  @NonNull
  public final ConstraintLayout clVipFunctionInfo;

  @NonNull
  public final ImageView ivFunction1;

  @NonNull
  public final ImageView ivFunction1Tip;

  @NonNull
  public final ImageView ivFunction2;

  @NonNull
  public final ImageView ivFunction2Tip;

  @NonNull
  public final ImageView ivFunction3;

  @NonNull
  public final ImageView ivFunction3Tip;

  @NonNull
  public final ImageView ivFunction4;

  @NonNull
  public final ImageView ivFunction5;

  @NonNull
  public final ImageView ivFunction6;

  @NonNull
  public final ImageView ivSubscriptionUserIcon;

  /**
   * Typed as a TextView, unlike the ImageView fields around it, so code sets text on it rather
   * than an image.
   */
  @NonNull
  public final TextView ivVipRightTitle;

  @NonNull
  public final ImageView ivVipState;

  @NonNull
  public final LinearLayout llSubscriptionUnlockVip;

  @NonNull
  public final MyMarqueeView marquee;

  /**
   * Only the view is held here; nothing in this class sets an adapter or layout manager, so screen
   * code must set both before the list shows anything.
   */
  @NonNull
  public final RecyclerView rvSubscriptionComment;

  @NonNull
  public final RecyclerView rvSubscriptionVipType;

  @NonNull
  public final NestedScrollView svSubscriptionMain;

  @NonNull
  public final ImageView svgaSubscriptionTop;

  /**
   * A nested binding rather than a view: the included toolbar layout's views are reached through
   * its own fields, and ActivitySubscriptionBindingImpl forwards invalidation, pending checks and
   * lifecycle owners to it.
   */
  @NonNull
  public final IncludeToolbarTransparentBinding toolbar;

  @NonNull
  public final TextView tvFunction1Tip1;

  @NonNull
  public final TextView tvFunction1Tip2;

  @NonNull
  public final TextView tvFunction2Tip1;

  @NonNull
  public final TextView tvFunction2Tip2;

  @NonNull
  public final TextView tvFunction3Tip1;

  @NonNull
  public final TextView tvFunction3Tip2;

  @NonNull
  public final TextView tvFunction4Tip1;

  @NonNull
  public final TextView tvFunction4Tip2;

  @NonNull
  public final TextView tvFunction5Tip1;

  @NonNull
  public final TextView tvFunction5Tip2;

  @NonNull
  public final TextView tvFunction6Tip1;

  @NonNull
  public final TextView tvFunction6Tip2;

  @NonNull
  public final TextView tvFunctionAlert;

  @NonNull
  public final TextView tvNoPay;

  @NonNull
  public final TextView tvPriceNow;

  @NonNull
  public final TextView tvPriceNowCopy;

  @NonNull
  public final TextView tvPriceOld;

  @NonNull
  public final TextView tvSubscriptionAliPay;

  @NonNull
  public final TextView tvSubscriptionEvaluate;

  @NonNull
  public final TextView tvSubscriptionUnlockVip;

  @NonNull
  public final TextView tvSubscriptionUserName;

  @NonNull
  public final TextView tvSubscriptionUserOutTime;

  @NonNull
  public final TextView tvSubscriptionWxPay;

  @NonNull
  public final TextView tvVipType;

  /**
   * Parameter order is the contract with ActivitySubscriptionBindingImpl, which casts array slots
   * in exactly this order; changing the order on one side alone would put views in the wrong
   * fields or throw ClassCastException. _localFieldCount tells the base class how many observed
   * local fields to track, and the subclass passes 1, for the toolbar.
   */
  protected ActivitySubscriptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clBottom, ConstraintLayout clMain, ConstraintLayout clNoPay,
      ConstraintLayout clPay, ConstraintLayout clPrice, ConstraintLayout clVipFunctionInfo,
      ImageView ivFunction1, ImageView ivFunction1Tip, ImageView ivFunction2,
      ImageView ivFunction2Tip, ImageView ivFunction3, ImageView ivFunction3Tip,
      ImageView ivFunction4, ImageView ivFunction5, ImageView ivFunction6,
      ImageView ivSubscriptionUserIcon, TextView ivVipRightTitle, ImageView ivVipState,
      LinearLayout llSubscriptionUnlockVip, MyMarqueeView marquee,
      RecyclerView rvSubscriptionComment, RecyclerView rvSubscriptionVipType,
      NestedScrollView svSubscriptionMain, ImageView svgaSubscriptionTop,
      IncludeToolbarTransparentBinding toolbar, TextView tvFunction1Tip1, TextView tvFunction1Tip2,
      TextView tvFunction2Tip1, TextView tvFunction2Tip2, TextView tvFunction3Tip1,
      TextView tvFunction3Tip2, TextView tvFunction4Tip1, TextView tvFunction4Tip2,
      TextView tvFunction5Tip1, TextView tvFunction5Tip2, TextView tvFunction6Tip1,
      TextView tvFunction6Tip2, TextView tvFunctionAlert, TextView tvNoPay, TextView tvPriceNow,
      TextView tvPriceNowCopy, TextView tvPriceOld, TextView tvSubscriptionAliPay,
      TextView tvSubscriptionEvaluate, TextView tvSubscriptionUnlockVip,
      TextView tvSubscriptionUserName, TextView tvSubscriptionUserOutTime,
      TextView tvSubscriptionWxPay, TextView tvVipType) {
    // Stores the binding component, root view and observed-field count in ViewDataBinding before
    // the view fields are filled.
    super(_bindingComponent, _root, _localFieldCount);
    this.clBottom = clBottom;
    this.clMain = clMain;
    this.clNoPay = clNoPay;
    this.clPay = clPay;
    this.clPrice = clPrice;
    this.clVipFunctionInfo = clVipFunctionInfo;
    this.ivFunction1 = ivFunction1;
    this.ivFunction1Tip = ivFunction1Tip;
    this.ivFunction2 = ivFunction2;
    this.ivFunction2Tip = ivFunction2Tip;
    this.ivFunction3 = ivFunction3;
    this.ivFunction3Tip = ivFunction3Tip;
    this.ivFunction4 = ivFunction4;
    this.ivFunction5 = ivFunction5;
    this.ivFunction6 = ivFunction6;
    this.ivSubscriptionUserIcon = ivSubscriptionUserIcon;
    this.ivVipRightTitle = ivVipRightTitle;
    this.ivVipState = ivVipState;
    this.llSubscriptionUnlockVip = llSubscriptionUnlockVip;
    this.marquee = marquee;
    this.rvSubscriptionComment = rvSubscriptionComment;
    this.rvSubscriptionVipType = rvSubscriptionVipType;
    this.svSubscriptionMain = svSubscriptionMain;
    this.svgaSubscriptionTop = svgaSubscriptionTop;
    this.toolbar = toolbar;
    this.tvFunction1Tip1 = tvFunction1Tip1;
    this.tvFunction1Tip2 = tvFunction1Tip2;
    this.tvFunction2Tip1 = tvFunction2Tip1;
    this.tvFunction2Tip2 = tvFunction2Tip2;
    this.tvFunction3Tip1 = tvFunction3Tip1;
    this.tvFunction3Tip2 = tvFunction3Tip2;
    this.tvFunction4Tip1 = tvFunction4Tip1;
    this.tvFunction4Tip2 = tvFunction4Tip2;
    this.tvFunction5Tip1 = tvFunction5Tip1;
    this.tvFunction5Tip2 = tvFunction5Tip2;
    this.tvFunction6Tip1 = tvFunction6Tip1;
    this.tvFunction6Tip2 = tvFunction6Tip2;
    this.tvFunctionAlert = tvFunctionAlert;
    this.tvNoPay = tvNoPay;
    this.tvPriceNow = tvPriceNow;
    this.tvPriceNowCopy = tvPriceNowCopy;
    this.tvPriceOld = tvPriceOld;
    this.tvSubscriptionAliPay = tvSubscriptionAliPay;
    this.tvSubscriptionEvaluate = tvSubscriptionEvaluate;
    this.tvSubscriptionUnlockVip = tvSubscriptionUnlockVip;
    this.tvSubscriptionUserName = tvSubscriptionUserName;
    this.tvSubscriptionUserOutTime = tvSubscriptionUserOutTime;
    this.tvSubscriptionWxPay = tvSubscriptionWxPay;
    this.tvVipType = tvVipType;
  }

  /**
   * Takes the app-wide default component from DataBindingUtil, which stays null unless one was
   * set, and delegates to the four-argument overload. With attachToRoot false, root only supplies
   * layout parameters and the caller must add the returned root view itself.
   */
  @NonNull
  public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} 
   */
  @Deprecated
  @NonNull
  public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_subscription and returns the binding the library builds for it;
    // the explicit type argument lets the result be returned without a cast.
    return ViewDataBinding.<ActivitySubscriptionBinding>inflateInternal(inflater, R.layout.activity_subscription, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent: the call below passes a null root and attachToRoot false, so the root
   * view gets layout parameters only once it is added to a container.
   */
  @NonNull
  public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater)} 
   */
  @Deprecated
  @NonNull
  public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses the same layout id as the other inflate path, so both overload families yield the same
    // view tree and the same binding type.
    return ViewDataBinding.<ActivitySubscriptionBinding>inflateInternal(inflater, R.layout.activity_subscription, null, false, component);
  }

  /**
   * Wraps a view tree that was inflated from activity_subscription by other means, using the
   * default component.
   */
  public static ActivitySubscriptionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #bind(View)} 
   */
  @Deprecated
  public static ActivitySubscriptionBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind resolves a binding for the view against this fixed layout id; the cast relies
    // on that id mapping to this binding type.
    return (ActivitySubscriptionBinding)bind(component, view, R.layout.activity_subscription);
  }
}
