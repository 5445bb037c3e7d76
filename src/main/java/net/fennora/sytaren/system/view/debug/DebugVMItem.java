/*
 * A compound view that inflates debug_vm_item into itself, binds its check box, two buttons and
 * info text, and passes user actions to one optional OnActionListener. Check box toggles call
 * onChecked, the VM button calls OnActionOpenVM and the local ROM button calls OnActionOpenQR.
 * Each call is skipped while no listener is set. setChecked lets callers sync the box from outside
 * without the change being sent back.
 */
package net.fennora.sytaren.system.view.debug;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;

import net.fennora.sytaren.system.R;

public class DebugVMItem extends ConstraintLayout {
  public final MaterialCheckBox vCheckBox;
  public final MaterialButton btnDebugVm;
  public final MaterialButton btnLocalRom;
  public final MaterialTextView tLocalRomInfo;
  public OnActionListener mActionListener;

  public DebugVMItem(@NonNull Context context) {
    this(context, null);
  }

  public DebugVMItem(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * All constructors end here. The layout must be inflated before the findViewById calls, and
   * initListener runs last so every bound view is non-null when its listener is attached.
   */
  public DebugVMItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    View.inflate(context, R.layout.debug_vm_item, this);
    this.vCheckBox = findViewById(R.id.v_checked);
    this.btnDebugVm = findViewById(R.id.btn_debug_vm);
    this.btnLocalRom = findViewById(R.id.btn_local_rom);
    this.tLocalRomInfo = findViewById(R.id.tv_local_rom);
    initListener();
  }

  private void initListener() {
    vCheckBox.setOnCheckedChangeListener(mCheckedChangeListener);
    btnDebugVm.setOnClickListener(view -> {
      if (mActionListener != null) {
        mActionListener.OnActionOpenVM();
      }
    });
    btnLocalRom.setOnClickListener(view -> {
      if (mActionListener != null) {
        mActionListener.OnActionOpenQR();
      }
    });
  }

  /**
   * Field initializers run right after super() and before the rest of the constructor body, so
   * this is already non-null when initListener hands it to the check box.
   */
  public final CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      if (mActionListener != null) {
        mActionListener.onChecked(isChecked);
      }
    }
  };

  // Updates the check state without notifying the listener
  public void setChecked(boolean check) {
    // The listener is removed before setChecked and restored after it; restoring it first would
    // fire onChecked for this programmatic change.
    vCheckBox.setOnCheckedChangeListener(null);
    vCheckBox.setChecked(check);
    vCheckBox.setOnCheckedChangeListener(mCheckedChangeListener);
  }

  public void setLocalRomInfo(String info) {
    tLocalRomInfo.setText(info);
  }

  public void setOnActionListener(OnActionListener listener) {
    this.mActionListener = listener;
  }

  public interface OnActionListener {
    void onChecked(boolean check);

    void OnActionOpenVM();

    void OnActionOpenQR();
  }
}
