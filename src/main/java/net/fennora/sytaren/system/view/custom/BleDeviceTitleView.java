/*
 * Builds a title bar from an inflated layout with a back icon, a title and an action that is shown
 * either as text or as an image, all set from XML attributes. The constructor reads the
 * attributes, initView applies them to the child views, and initListener wires up the clicks. A
 * back click calls onBackPressed on a hosting BaseActivity. A click on either action view sends
 * the current action text to the listener.
 */
package net.fennora.sytaren.system.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;

public class BleDeviceTitleView extends FrameLayout {
    private Context mContext;
    private ImageView mBack;
    private TextView mTitle;
    private TextView mTvAction;
    private ImageView mIvAction;

    private String mTitleText;
    private String mActionText;
    private int mActionDisplay = 0;
    private Drawable mActionDrawable;

    private OnActionListener mActionListener;


    public BleDeviceTitleView(@NonNull Context context) {
        this(context, null);
    }

    public BleDeviceTitleView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BleDeviceTitleView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        inflate(context, R.layout.fragment_ble_device_title, this);
        // attrs is null when the one-argument constructor is used, so every attribute falls back
        // to its default: null strings, display 0 and no drawable.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BleDeviceTitleView, defStyleAttr, 0);
        mTitleText = typedArray.getString(R.styleable.BleDeviceTitleView_titleText);
        mActionText = typedArray.getString(R.styleable.BleDeviceTitleView_actionText);
        // With the default of 0 the text action is shown and the image hidden; any other value
        // shows the image and hides the text.
        mActionDisplay = typedArray.getInt(R.styleable.BleDeviceTitleView_actionDisplay,0);
        mActionDrawable = typedArray.getDrawable(R.styleable.BleDeviceTitleView_actionSrc);
        typedArray.recycle();

        initView();
        initListener();
    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.iv_back);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mTvAction = (TextView) findViewById(R.id.tv_action);
        mIvAction = (ImageView) findViewById(R.id.iv_action);

        mTitle.setText(mTitleText);
        mTvAction.setText(mActionText);
        if(mActionDisplay == 0){
            mIvAction.setVisibility(GONE);
        }else{
            mTvAction.setVisibility(GONE);
        }
        // Without an actionSrc attribute the image view keeps whatever the inflated layout gave
        // it.
        if(mActionDrawable != null){
            mIvAction.setImageDrawable(mActionDrawable);
        }
    }

    private void initListener() {
        mBack.setOnClickListener(mBackClickListener);
        mTvAction.setOnClickListener(mActionClickListener);
        mIvAction.setOnClickListener(mActionClickListener);
    }

    /**
     * Field initializers run after the superclass constructor and before the constructor body, so
     * this listener already exists when initListener attaches it.
     */
    private OnClickListener mBackClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // If the context is not a BaseActivity, the back click does nothing.
            if (mContext instanceof BaseActivity) {
                ((BaseActivity) mContext).onBackPressed();
            }
        }
    };

    private OnClickListener mActionClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if(mActionListener != null){
                // The text view's content is sent even when the image is the visible action, and
                // trimmed, so " Save " arrives as "Save".
                mActionListener.onActionClick(mTvAction.getText().toString().trim());
            }
        }
    };

    public void setActionListener(OnActionListener actionListener){
        mActionListener = actionListener;
    }

    //可以设置显示
    public void setActionTextVisibility(int show){
        mTvAction.setVisibility(show);
    }


    public void setTitleText(int resId){
        mTitle.setText(resId);
    }

    public void setTitleText(String title){
        mTitle.setText(title);
    }

    public void setActionText(int resId){
        mTvAction.setText(resId);
    }

    public void setActionText(String text){
        mTvAction.setText(text);
    }

    public interface OnActionListener{
        void onActionClick(String text);
    }
}
