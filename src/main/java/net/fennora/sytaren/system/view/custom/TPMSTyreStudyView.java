/*
 * Shows one tyre's position label and sensor id together with a bind button. setTyre stores the
 * tyre and fills both labels. A tap on the bind button goes through a single-click listener to the
 * registered OnActionListener, which receives no tyre, so a listener that needs the tyre reads it
 * from getTyre.
 */
package net.fennora.sytaren.system.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.bluetooth.bean.ITyre;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;

public class TPMSTyreStudyView extends LinearLayout {
    public ITyre mTyre;
    public TextView mOrientation;
    public TextView mId;
    public Button mBindAction;

    public OnActionListener mActionListener;

    public TPMSTyreStudyView(Context context) {
        this(context, null);
    }

    public TPMSTyreStudyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TPMSTyreStudyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.tpms_tyre_study_view, this);
        initView();
        initListener();
    }

    public final void initView() {
        mOrientation = findViewById(R.id.tv_orientation);
        mId = findViewById(R.id.tv_id);
        mBindAction = findViewById(R.id.btn_bind);
    }

    public final void initListener() {
        mBindAction.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // With no listener registered, the tap does nothing.
                if (mActionListener != null) {
                    mActionListener.onBindClickListener();
                }
            }
        });
    }

    public void setTyre(@NonNull ITyre tyre) {
        mTyre = tyre;
        // A null orientation keeps the previous label text, while the id line is always rewritten
        // as the fixed prefix followed by getIdStr.
        if (tyre.orientation != null) mOrientation.setText(tyre.orientation.text);
        mId.setText(String.format("传感器:%s", tyre.getIdStr()));
    }

    public ITyre getTyre() {
        return mTyre;
    }


    public void setActionListener(OnActionListener actionListener) {
        mActionListener = actionListener;
    }

    public interface OnActionListener {
        /**
         * 绑定点击监听
         */
        void onBindClickListener();

    }

}
