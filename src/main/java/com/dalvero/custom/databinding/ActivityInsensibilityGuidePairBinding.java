package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_insensibility_guide_pair that its screen uses.
 */
public abstract class ActivityInsensibilityGuidePairBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvIssue;

  protected ActivityInsensibilityGuidePairBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnNext, ViewToolbarCommonBinding toolbar,
      AppCompatTextView tvIssue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.toolbar = toolbar;
    this.tvIssue = tvIssue;
  }
}
