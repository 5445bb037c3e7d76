package net.fennora.sytaren.system.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.source_bean.StringBean;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.GlideClrcleTransform;
import net.fennora.sytaren.utils.SpUtil;

/**
 * One row of the personal details list: the item's name and the user's value for it (the avatar
 * as a picture). Items by index: 0 avatar, 1 nickname, 2 phone, 3 QQ, 4 WeChat, 5 car model,
 * 6 sex, 7 age (birth year); Ford builds hide QQ and WeChat, Moto/EasyRide builds three more rows.
 */
public class FragmentSystemPersonalDetailsItemHolder extends LinearLayout {
    private final StringBean strings;
    private final TextView labelText;
    private final TextView valueText;
    private final ImageView avatarImage;
    private int index = -1;

    public FragmentSystemPersonalDetailsItemHolder(Context context) {
        super(context);
        strings = StringBean.getInstance(context.getApplicationContext());
        LayoutInflater.from(context).inflate(R.layout.fragment_system_personal_details_item, this, true);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        labelText = findViewById(R.id.tv_personal_details_label);
        valueText = findViewById(R.id.tv_personal_details_value);
        avatarImage = findViewById(R.id.iv_personal_details_avatar);
    }

    /**
     * Maps a list position to its item index when rows are hidden. Ford skips two entries after
     * position 2 (3 becomes 5). Moto/EasyRide adds 3 once the index is above 2 (3 becomes 6).
     */
    public static int trueIndex(int position) {
        int trueIndex = position;
        if (Config.isFord() && trueIndex > 2) {
            trueIndex = trueIndex + 2;
        }
        if (Config.isMotoOrEasyRide() && trueIndex > 2) {
            trueIndex = trueIndex + 3;
        }
        return trueIndex;
    }

    /**
     * Shows the row at this list position, mapped to its item the way the list's click does.
     */
    public void setPosition(int position) {
        int trueIndex = trueIndex(position);
        index = trueIndex;
        labelText.setText(label(trueIndex));
        showValue(trueIndex, currentValue(trueIndex));
    }

    /**
     * The item's value changed: the first payload is its new value.
     */
    public void setChangePosition(int trueIndex, @NonNull List<Object> payloads) {
        index = trueIndex;
        Object value = payloads.isEmpty() ? null : payloads.get(0);
        showValue(trueIndex, value == null ? currentValue(trueIndex) : value.toString());
    }

    public void setTheme(@NonNull Theme theme) {
        labelText.setTextColor(theme.color(R.color.c_t1));
        valueText.setTextColor(theme.color(R.color.c_t2));
    }

    public int getIndex() {
        return index;
    }

    private String label(int trueIndex) {
        switch (trueIndex) {
            case 0:
                return strings.system_personal_details_avatar;
            case 1:
                return strings.system_personal_details_nick;
            case 2:
                return strings.system_personal_details_phone;
            case 3:
                return strings.system_personal_details_qq;
            case 4:
                return strings.system_personal_details_wechat;
            case 5:
                return strings.system_personal_details_car_model;
            case 6:
                return strings.system_personal_details_sex;
            case 7:
                return strings.system_personal_details_age;
            default:
                return "";
        }
    }

    /** the stored value of the item, as the details page refreshes it */
    private String currentValue(int trueIndex) {
        Context context = getContext();
        switch (trueIndex) {
            case 0:
                return Accounts.getUserAvatar(context);
            case 1:
                return Accounts.getUserName(context);
            case 2:
                return SpUtil.getString(context, "PHONE", strings.system_personal_details_not_bind_text);
            case 3:
                return SpUtil.getString(context, "QQ", strings.system_personal_details_not_bind_text);
            case 4:
                return SpUtil.getString(context, "WECHAT", strings.system_personal_details_not_bind_text);
            case 5:
                return SpUtil.getString(context, "my_car", strings.system_personal_details_not_set_text);
            case 6:
                return SpUtil.getString(context, "gender", strings.system_personal_details_not_set_text);
            case 7:
                return SpUtil.getString(context, "birth_year", "");
            default:
                return "";
        }
    }

    private void showValue(int trueIndex, String value) {
        if (trueIndex == 0) {
            valueText.setVisibility(GONE);
            avatarImage.setVisibility(VISIBLE);
            Glide.with(getContext())
                    .load(TextUtils.isEmpty(value) ? null : value)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.default_head_icon)
                            .error(R.drawable.default_head_icon)
                            .transform(new GlideClrcleTransform()))
                    .into(avatarImage);
        } else {
            avatarImage.setVisibility(GONE);
            valueText.setVisibility(VISIBLE);
            valueText.setText(value == null ? "" : value);
        }
    }
}
