/*
 * Collapsible panel with three item buttons and an "all" button, all of which report to one
 * optional ClickCallBack. A checkbox shows or hides the content area and also reports the new
 * state to the callback. Every callback call is skipped while no callback is set.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.baidumap.R;

@Deprecated
public class ExpendTransView extends ConstraintLayout implements View.OnClickListener {
    private ClickCallBack callBack;
    private CheckBox cbExpend;
    private View vExpendContent;


    public ExpendTransView(@NonNull Context context) {
        this(context, null);
    }

    public ExpendTransView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpendTransView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.v_expend_trans, this);
        cbExpend = findViewById(R.id.cb_expend);
        vExpendContent = findViewById(R.id.v_expend_content);
        findViewById(R.id.v_1).setOnClickListener(this);
        findViewById(R.id.v_2).setOnClickListener(this);
        findViewById(R.id.v_3).setOnClickListener(this);
        findViewById(R.id.v_all_look).setOnClickListener(this);

        // Visibility follows the checkbox, so code that sets the checked state also changes what
        // is shown.
        cbExpend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                vExpendContent.setVisibility(isChecked ? VISIBLE : GONE);
                if (callBack != null) {
                    callBack.onExpendClick(isChecked);
                }
            }
        });
        // Forces the collapsed state at creation. The listener fires only if the layout started
        // checked, and no callback can be set yet at this point.
        cbExpend.setChecked(false);
    }

    @Override
    public void onClick(View v) {
        // Each id maps to one callback method; clicks on other views are ignored.
        if (v.getId() == R.id.v_1) {
            if (callBack != null) {
                callBack.onItem1Click();
            }
        } else if (v.getId() == R.id.v_2) {
            if (callBack != null) {
                callBack.onItem2Click();
            }
        } else if (v.getId() == R.id.v_3) {
            if (callBack != null) {
                callBack.onItem3Click();
            }
        } else if (v.getId() == R.id.v_all_look) {
            if (callBack != null) {
                callBack.onAllLockClick();
            }
        }
    }

    public void setCallBack(ClickCallBack callBack) {
        this.callBack = callBack;
    }

    public interface ClickCallBack {

        void onExpendClick(boolean isExpand);

        void onItem1Click();

        void onItem2Click();

        void onItem3Click();

        void onAllLockClick();
    }
}
