/*
 * Abstract binding that holds final references to sixteen views of a popup layout: four Lottie
 * animation views, four image views, four linear containers, a nested scroll view, a recycler list
 * and two text views. A subclass finds these views in the inflated tree and passes them in through
 * the one constructor. Callers then reach each view as a field, with no lookup at use time.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

public abstract class PopYuanElfBinding extends ViewDataBinding {
   /**
    * Every view field is final, so it stays fixed for the binding's lifetime; to point at a
    * different view, create a new binding.
    */
   public final LottieAnimationView aeWave;
   public final AppCompatImageView ivAiVoice;
   public final AppCompatImageView ivClose;
   public final AppCompatImageView ivContent;
   public final AppCompatImageView ivStartRecording;
   public final LinearLayoutCompat llCancelVoice;
   public final LinearLayoutCompat llHi;
   public final LinearLayoutCompat llTop;
   public final LinearLayoutCompat llVoice;
   public final LottieAnimationView lottieHello;
   public final LottieAnimationView lottieIdle;
   public final LottieAnimationView lottieResponding;
   public final NestedScrollView nestedScroll;
   public final RecyclerView recycler;
   public final AppCompatTextView tvRecordState;
   public final AppCompatTextView tvText;

   /**
    * The arguments are stored in their declared order. component, root and localFieldCount go to
    * ViewDataBinding, where localFieldCount is the number of observable fields the binding
    * watches. Nothing here checks for null, so a null argument simply becomes a null field.
    */
   public PopYuanElfBinding(Object component, View root, int localFieldCount, LottieAnimationView aeWave, AppCompatImageView ivAiVoice, AppCompatImageView ivClose, AppCompatImageView ivContent, AppCompatImageView ivStartRecording, LinearLayoutCompat llCancelVoice, LinearLayoutCompat llHi, LinearLayoutCompat llTop, LinearLayoutCompat llVoice, LottieAnimationView lottieHello, LottieAnimationView lottieIdle, LottieAnimationView lottieResponding, NestedScrollView nestedScroll, RecyclerView recycler, AppCompatTextView tvRecordState, AppCompatTextView tvText) {
      super(component, root, localFieldCount);
      this.aeWave = aeWave;
      this.ivAiVoice = ivAiVoice;
      this.ivClose = ivClose;
      this.ivContent = ivContent;
      this.ivStartRecording = ivStartRecording;
      this.llCancelVoice = llCancelVoice;
      this.llHi = llHi;
      this.llTop = llTop;
      this.llVoice = llVoice;
      this.lottieHello = lottieHello;
      this.lottieIdle = lottieIdle;
      this.lottieResponding = lottieResponding;
      this.nestedScroll = nestedScroll;
      this.recycler = recycler;
      this.tvRecordState = tvRecordState;
      this.tvText = tvText;
   }
}
