/*
 * Declares the typed handle to one screen's views, with one final field per view that has an id.
 * Screen code reads these fields instead of looking views up again. A subclass finds each view and
 * passes it to the constructor. This class only stores the views and hands the root view and field
 * count to ViewDataBinding. Only toolbar may be null, and it holds an included layout's own
 * binding rather than a raw view.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Abstract, so it is never built directly; ActivityBatteryConfigBindingImpl supplies the view
 * lookups and the binding lifecycle.
 */
public abstract class ActivityBatteryConfigBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSure;

  @NonNull
  public final ConstraintLayout clCheck1;

  @NonNull
  public final ConstraintLayout clCheck2;

  @NonNull
  public final ConstraintLayout clCheck3;

  /**
   * clCheck4 and clCheck8 are LinearLayoutCompat while every other clCheck field is a
   * ConstraintLayout, so code that handles the clCheck views together must use a shared supertype
   * such as View.
   */
  @NonNull
  public final LinearLayoutCompat clCheck4;

  @NonNull
  public final ConstraintLayout clCheck5;

  @NonNull
  public final ConstraintLayout clCheck6;

  @NonNull
  public final ConstraintLayout clCheck7;

  @NonNull
  public final LinearLayoutCompat clCheck8;

  @NonNull
  public final AppCompatEditText etAh;

  @NonNull
  public final AppCompatEditText etDianya;

  @NonNull
  public final AppCompatImageView ivAddImage;

  /**
   * The ivCheck and tvCheck series have only members 1, 2, 3, 5, 6 and 7, with no 4 or 8, so any
   * loop over these numbers has to skip 4 and 8.
   */
  @NonNull
  public final AppCompatImageView ivCheck1;

  @NonNull
  public final AppCompatImageView ivCheck2;

  @NonNull
  public final AppCompatImageView ivCheck3;

  @NonNull
  public final AppCompatImageView ivCheck5;

  @NonNull
  public final AppCompatImageView ivCheck6;

  @NonNull
  public final AppCompatImageView ivCheck7;

  @NonNull
  public final AppCompatImageView ivCheckSelected;

  @NonNull
  public final AppCompatImageView ivImage1;

  @NonNull
  public final LinearLayoutCompat llBg;

  @NonNull
  public final LinearLayoutCompat llLidianView;

  @NonNull
  public final LinearLayoutCompat llOpenSuperMode;

  @NonNull
  public final LinearLayoutCompat llQiansuanView;

  @NonNull
  public final RecyclerView recycler;

  /**
   * Null when the subclass finds no toolbar view in the inflated tree, so callers must check it
   * before use.
   */
  @Nullable
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvAhSize;

  @NonNull
  public final AppCompatTextView tvBatterySize;

  @NonNull
  public final AppCompatTextView tvBatteryType;

  @NonNull
  public final AppCompatTextView tvCheck1;

  @NonNull
  public final AppCompatTextView tvCheck2;

  @NonNull
  public final AppCompatTextView tvCheck3;

  @NonNull
  public final AppCompatTextView tvCheck5;

  @NonNull
  public final AppCompatTextView tvCheck6;

  @NonNull
  public final AppCompatTextView tvCheck7;

  @NonNull
  public final AppCompatTextView tvLidian;

  @NonNull
  public final AppCompatTextView tvQiansuan;

  @NonNull
  public final AppCompatTextView tvUploadImage;

  /**
   * The subclass matches parameters by position in this exact order, so adding, removing or
   * reordering a view means changing this signature and the subclass argument list together.
   */
  public ActivityBatteryConfigBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnSure, ConstraintLayout clCheck1, ConstraintLayout clCheck2,
      ConstraintLayout clCheck3, LinearLayoutCompat clCheck4, ConstraintLayout clCheck5,
      ConstraintLayout clCheck6, ConstraintLayout clCheck7, LinearLayoutCompat clCheck8,
      AppCompatEditText etAh, AppCompatEditText etDianya, AppCompatImageView ivAddImage,
      AppCompatImageView ivCheck1, AppCompatImageView ivCheck2, AppCompatImageView ivCheck3,
      AppCompatImageView ivCheck5, AppCompatImageView ivCheck6, AppCompatImageView ivCheck7,
      AppCompatImageView ivCheckSelected, AppCompatImageView ivImage1, LinearLayoutCompat llBg,
      LinearLayoutCompat llLidianView, LinearLayoutCompat llOpenSuperMode,
      LinearLayoutCompat llQiansuanView, RecyclerView recycler, ViewToolbarCommonBinding toolbar,
      AppCompatTextView tvAhSize, AppCompatTextView tvBatterySize, AppCompatTextView tvBatteryType,
      AppCompatTextView tvCheck1, AppCompatTextView tvCheck2, AppCompatTextView tvCheck3,
      AppCompatTextView tvCheck5, AppCompatTextView tvCheck6, AppCompatTextView tvCheck7,
      AppCompatTextView tvLidian, AppCompatTextView tvQiansuan, AppCompatTextView tvUploadImage) {
    // The base class must be set up before any field is assigned; _localFieldCount is the number
    // of observable fields tracked, and the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    // Each argument is stored as given with no null check; the nullness annotations are not
    // enforced at runtime.
    this.btnSure = btnSure;
    this.clCheck1 = clCheck1;
    this.clCheck2 = clCheck2;
    this.clCheck3 = clCheck3;
    this.clCheck4 = clCheck4;
    this.clCheck5 = clCheck5;
    this.clCheck6 = clCheck6;
    this.clCheck7 = clCheck7;
    this.clCheck8 = clCheck8;
    this.etAh = etAh;
    this.etDianya = etDianya;
    this.ivAddImage = ivAddImage;
    this.ivCheck1 = ivCheck1;
    this.ivCheck2 = ivCheck2;
    this.ivCheck3 = ivCheck3;
    this.ivCheck5 = ivCheck5;
    this.ivCheck6 = ivCheck6;
    this.ivCheck7 = ivCheck7;
    this.ivCheckSelected = ivCheckSelected;
    this.ivImage1 = ivImage1;
    this.llBg = llBg;
    this.llLidianView = llLidianView;
    this.llOpenSuperMode = llOpenSuperMode;
    this.llQiansuanView = llQiansuanView;
    this.recycler = recycler;
    this.toolbar = toolbar;
    this.tvAhSize = tvAhSize;
    this.tvBatterySize = tvBatterySize;
    this.tvBatteryType = tvBatteryType;
    this.tvCheck1 = tvCheck1;
    this.tvCheck2 = tvCheck2;
    this.tvCheck3 = tvCheck3;
    this.tvCheck5 = tvCheck5;
    this.tvCheck6 = tvCheck6;
    this.tvCheck7 = tvCheck7;
    this.tvLidian = tvLidian;
    this.tvQiansuan = tvQiansuan;
    this.tvUploadImage = tvUploadImage;
  }
}
