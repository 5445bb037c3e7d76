/*
 * Provides the home-screen card that starts screen mirroring. onCreate inflates a landscape or
 * portrait layout, binds the block, title and icon, and applies the current theme. A single click
 * on the block goes through performTopClick and then records a home-card click event.
 * onThemeChanged restyles the same three views and can run only after onCreate has bound them. The
 * card reports IMAGE both as its type and as its recorded string.
 */
package net.fennora.sytaren.mirror;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.home.IHomeType;
import net.fennora.sytaren.common.view.IMirrorCard;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.EcManager;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;

/**
 * 首页图片卡片
 */
public class MirrorImageCardView extends IMirrorCard {

    public View blockView;
    public TextView titleView;
    public ImageView iconView;

    public MirrorImageCardView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The layout is chosen by the orientation at creation time only; nothing in this class
        // inflates it again if the orientation changes later.
        View.inflate(getContext(), OrientationManager.get().isLand(getContext()) ? R.layout.mirror_full_fill_card_land : R.layout.mirror_full_fill_card_port, this);
        blockView = findViewById(R.id.v_block);
        titleView = findViewById(R.id.tv_title);
        iconView = findViewById(R.id.iv_icon);
        titleView.setText(R.string.function_mirror);
        // The block is given a new id after the lookup, so a later findViewById(R.id.v_block) on
        // this card no longer finds it; the block must be looked up as v_personal_center.
        blockView.setId(R.id.v_personal_center);
        blockView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                performTopClick();
                MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "屏幕镜像");
            }
        });

        // onThemeChanged dereferences blockView, iconView and titleView, so it is called only
        // after all three are found.
        onThemeChanged(ThemeManager.get().getTheme(getContext()));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        blockView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_home_mirror_card));
        iconView.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_cardhome_ic_mirror));
        titleView.setTextColor(theme.color(R.color.c_t1));
    }

    @Override
    public IHomeType getCardType() {
        return IHomeType.IMAGE;
    }

    @Override
    public String getRecordedString() {
        return IHomeType.IMAGE.toString();
    }

    /**
     * Reads the top activity twice and passes it to the projection request only when it is a
     * FragmentActivity; for any other top activity, or none, the click does nothing.
     */
    public void performTopClick(){
        if (ActivityStackManager.getInstance().getTopActivity() instanceof FragmentActivity) {
            L.d("MirrorTypeCardView", "performTopClick() ---------->");
            EcManager.getManager().requestMirrorProjection((FragmentActivity) ActivityStackManager.getInstance().getTopActivity());
        }
    }
}
