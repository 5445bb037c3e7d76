/*
 * Builds a phone connection status bar from the phone_connect_standart_view layout and forwards
 * taps on the connect button, disconnect button and scan icon to one OnConnectListener. A
 * ViewAnimator switches between two children by connection state. Setters toggle the children's
 * visibility and text, and onThemeChange recolours everything from a Theme. The listener is read
 * at tap time, so setting it any time after construction takes effect on the next tap.
 */
package net.fennora.sytaren.mirror.staggered;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.OutlineProvider;

/**
 * 手机连接状态条(连接状态)
 */
public class PhoneConnectStatusView extends ConstraintLayout {
    public ViewAnimator viewAnimator;                  //连接状态显示转换器
    public TextView connectButton;                //按钮"连接"
    public ImageView scanIcon;                         //扫码图标
    public TextView labelView;                         //标签
    public ImageView labelIcon;                        //标签图标
    public TextView titleView;                    //连接状态
    public TextView disconnectButton;             //按钮"断开"
    /**
     * Read on every tap rather than captured, so replacing it through setOnConnectListener changes
     * the target of later taps; while it is null all three controls ignore taps.
     */
    public OnConnectListener connectListener;          //连接状态事件监听器

    public PhoneConnectStatusView(@NonNull Context context) {
        this(context, null);
    }

    public PhoneConnectStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * The shorter constructors chain here, and the two-argument one passes -1 as defStyleAttr.
     * Inflation must come before the findViewById calls, since every child looked up below belongs
     * to the inflated layout attached to this view.
     */
    public PhoneConnectStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.phone_connect_standart_view, this);
        viewAnimator = findViewById(R.id.view_animator_container);
        connectButton = findViewById(R.id.tv_connect);
        scanIcon = findViewById(R.id.iv_scan);
        labelView = findViewById(R.id.tv_label);
        labelIcon = findViewById(R.id.tv_label_icon);
        titleView = findViewById(R.id.tv_title);
        disconnectButton = findViewById(R.id.tv_disconnect);

        // Connect and disconnect use OnSingleClickListener with different arguments, 1000 and
        // 2000, while the scan icon below uses a plain click listener.
        connectButton.setOnClickListener(new OnSingleClickListener(1000) {
            @Override
            public void onSingleClick(View v) {
                if (connectListener != null) {
                    connectListener.onConnectClickListener();
                }
            }
        });

        disconnectButton.setOnClickListener(new OnSingleClickListener(2000) {
            @Override
            public void onSingleClick(View v) {
                if (connectListener != null) {
                    connectListener.onDisconnectClickListener();
                }
            }
        });

        scanIcon.setOnClickListener(v -> {
            if (connectListener != null) {
                connectListener.onScanClickListener();
            }
        });
    }

    /**
     * true shows ViewAnimator child index 1 and false shows index 0, so the layout must order its
     * two connection-state children to match.
     */
    public void setConnectStatus(boolean status) {
        if (viewAnimator != null) {
            viewAnimator.setDisplayedChild(status ? 1 : 0);
        }
    }

    /**
     * Config.isStand() decides both button shapes and backgrounds. In that configuration the two
     * buttons are clipped to a rounded outline with radius 360 and use the home_title backgrounds.
     * Otherwise they keep their outline and use the phone_connect backgrounds. Text colours and
     * icons come from the theme in both cases.
     */
    public void onThemeChange(Theme theme) {
        boolean standart = Config.isStand();
        if (standart) {
            OutlineProvider.clipRoundRect(connectButton, 360.0F);
            OutlineProvider.clipRoundRect(disconnectButton, 360.0F);
        }
        connectButton.setBackground(theme.drawable(getContext(), standart ?
                R.drawable.home_title_button_ljcj_bg : R.drawable.phone_connect_nc_bg));
        connectButton.setTextColor(theme.colorStateList(R.color.phone_connect_nc_text));
        disconnectButton.setTextColor(theme.colorStateList(R.color.phone_connect_success_text));
        scanIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.home_nav_icon_scan));
        titleView.setTextColor(theme.color(R.color.P_Text_main));
        disconnectButton.setBackground(theme.drawable(getContext(), standart ?
                R.drawable.home_title_button_dklj_bg : R.drawable.phone_connect_success_bg));
        labelView.setTextColor(theme.color(R.color.P_Text_scend));
        labelIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.home_title_img_con_sgd));
    }

    public void setOnConnectListener(OnConnectListener listener) {
        this.connectListener = listener;
    }

    /**
     * Maps true to VISIBLE and false to GONE, so a hidden button frees its space in the layout;
     * the disconnect and scan setters below follow the same rule.
     */
    public void setConnectBtnVisibility(boolean visibility) {
        if (connectButton != null) {
            connectButton.setVisibility(visibility ? VISIBLE : GONE);
        }
    }

    public void setDisconnectVisibility(boolean visibility) {
        if (disconnectButton != null) {
            disconnectButton.setVisibility(visibility ? VISIBLE : GONE);
        }
    }

    public void setScanVisibility(boolean visibility) {
        if (scanIcon != null) {
            scanIcon.setVisibility(visibility ? VISIBLE : GONE);
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Only the connect button's label changes here; the disconnect button text stays as the layout
     * defines it.
     */
    public void setTvConnectText(String text) {
        if (connectButton != null) {
            connectButton.setText(text);
        }
    }

    public interface OnConnectListener {
        /**
         * 连接按钮点击事件
         */
        void onConnectClickListener();

        /**
         * 断开连接按钮点击事件
         */
        void onDisconnectClickListener();

        /**
         * 扫码按钮点击事件
         */
        void onScanClickListener();
    }
}
