/*
 * Abstract binding that exposes one text view of an AI voice message item as a final field, set
 * once through the constructor by a subclass.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class RecyclerItemAiVoiceMessageBinding extends ViewDataBinding {
   public final AppCompatTextView tvTextAi;

   public RecyclerItemAiVoiceMessageBinding(Object component, View root, int localFieldCount, AppCompatTextView tvTextAi) {
      super(component, root, localFieldCount);
      this.tvTextAi = tvTextAi;
   }
}
