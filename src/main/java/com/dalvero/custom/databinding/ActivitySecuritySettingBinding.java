/*
 * Exposes the views of a screen that combines a scFunction toggle, a light section built from
 * clBrightLight, clLight, llLight and a seek bar, and a RecyclerView inside a SmartRefreshLayout.
 * Its toolbar uses ViewActivityToolbarWhiteBinding rather than the common toolbar binding. The
 * constructor forwards component, root and local field count to ViewDataBinding and then fixes
 * each view in a final field.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvero.custom.review.widget.common.CustomSwitchCompat;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivitySecuritySettingBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clBrightLight;

  @NonNull
  public final ConstraintLayout clLight;

  @NonNull
  public final LinearLayoutCompat llHint;

  @NonNull
  public final LinearLayoutCompat llLight;

  @NonNull
  public final LinearLayoutCompat llMessage;

  @NonNull
  public final RecyclerView recycler;

  /**
   * A CustomSwitchCompat from the review widget package rather than the platform SwitchCompat; its
   * toggle behaviour comes from that class.
   */
  @NonNull
  public final CustomSwitchCompat scFunction;

  @NonNull
  public final AppCompatSeekBar seekbar;

  /**
   * A SmartRefreshLayout from the scwang refresh library; refresh and load callbacks have to be
   * registered on it by the owning code before pulling does anything.
   */
  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  /**
   * A different nested binding type from the ViewToolbarCommonBinding used by the other screens,
   * so toolbar code written against that type will not compile against this field.
   */
  @NonNull
  public final ViewActivityToolbarWhiteBinding toolbar;

  @NonNull
  public final AppCompatTextView tvDesc;

  @NonNull
  public final AppCompatTextView tvItemTitle;

  @NonNull
  public final AppCompatTextView tvSlideHint;

  @NonNull
  public final AppCompatTextView tvSlideHint1;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvTitle1;

  public ActivitySecuritySettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clBrightLight, ConstraintLayout clLight,
      LinearLayoutCompat llHint, LinearLayoutCompat llLight, LinearLayoutCompat llMessage,
      RecyclerView recycler, CustomSwitchCompat scFunction, AppCompatSeekBar seekbar,
      SmartRefreshLayout smartRefreshLayout, ViewActivityToolbarWhiteBinding toolbar,
      AppCompatTextView tvDesc, AppCompatTextView tvItemTitle, AppCompatTextView tvSlideHint,
      AppCompatTextView tvSlideHint1, AppCompatTextView tvTitle, AppCompatTextView tvTitle1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clBrightLight = clBrightLight;
    this.clLight = clLight;
    this.llHint = llHint;
    this.llLight = llLight;
    this.llMessage = llMessage;
    this.recycler = recycler;
    this.scFunction = scFunction;
    this.seekbar = seekbar;
    this.smartRefreshLayout = smartRefreshLayout;
    this.toolbar = toolbar;
    this.tvDesc = tvDesc;
    this.tvItemTitle = tvItemTitle;
    this.tvSlideHint = tvSlideHint;
    this.tvSlideHint1 = tvSlideHint1;
    this.tvTitle = tvTitle;
    this.tvTitle1 = tvTitle1;
  }
}
