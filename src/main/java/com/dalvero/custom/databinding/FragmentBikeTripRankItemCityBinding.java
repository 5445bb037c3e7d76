package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Views of fragment_bike_trip_rank_item_city that its screen uses.
 */
public abstract class FragmentBikeTripRankItemCityBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivHead;

  @NonNull
  public final AppCompatImageView ivRank;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final AppCompatTextView tvModel;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvRank;

  @NonNull
  public final AppCompatTextView tvRankDesc;

  @NonNull
  public final AppCompatTextView tvTrip;

  protected FragmentBikeTripRankItemCityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView ivHead, AppCompatImageView ivRank,
      RecyclerView recycler, SmartRefreshLayout smartRefreshLayout, AppCompatTextView tvModel,
      AppCompatTextView tvName, AppCompatTextView tvRank, AppCompatTextView tvRankDesc,
      AppCompatTextView tvTrip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivHead = ivHead;
    this.ivRank = ivRank;
    this.recycler = recycler;
    this.smartRefreshLayout = smartRefreshLayout;
    this.tvModel = tvModel;
    this.tvName = tvName;
    this.tvRank = tvRank;
    this.tvRankDesc = tvRankDesc;
    this.tvTrip = tvTrip;
  }
}
