package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_about_us that its screen uses.
 */
public abstract class ActivityAboutUsBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clAgreement;

  @NonNull
  public final ConstraintLayout clNewVersion;

  @NonNull
  public final ConstraintLayout clPolicy;

  @NonNull
  public final ConstraintLayout clServicePhone;

  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvIcp;

  @NonNull
  public final AppCompatTextView tvVersion;

  @NonNull
  public final View viewRed;

  protected ActivityAboutUsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clAgreement, ConstraintLayout clNewVersion, ConstraintLayout clPolicy,
      ConstraintLayout clServicePhone, ViewToolbarCommonBinding toolbar, AppCompatTextView tvIcp,
      AppCompatTextView tvVersion, View viewRed) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clAgreement = clAgreement;
    this.clNewVersion = clNewVersion;
    this.clPolicy = clPolicy;
    this.clServicePhone = clServicePhone;
    this.toolbar = toolbar;
    this.tvIcp = tvIcp;
    this.tvVersion = tvVersion;
    this.viewRed = viewRed;
  }
}
