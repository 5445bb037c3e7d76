package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of activity_bike_sound that its screen uses.
 */
public abstract class ActivityBikeSoundBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSure;

  @NonNull
  public final LinearLayoutCompat llAddCustomSound;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvNoCustomSound;

  protected ActivityBikeSoundBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnSure, LinearLayoutCompat llAddCustomSound, RecyclerView recycler,
      ViewToolbarCommonBinding toolbar, AppCompatTextView tvNoCustomSound) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSure = btnSure;
    this.llAddCustomSound = llAddCustomSound;
    this.recycler = recycler;
    this.toolbar = toolbar;
    this.tvNoCustomSound = tvNoCustomSound;
  }
}
