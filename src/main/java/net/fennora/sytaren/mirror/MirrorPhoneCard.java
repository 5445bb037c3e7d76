package net.fennora.sytaren.mirror;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.home.IHomeType;
import net.fennora.sytaren.common.view.IMirrorCard;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.phone.layer.MirrorContactsLayer;
import net.fennora.sytaren.phone.layer.MirrorPhoneNewLayer;
import net.fennora.sytaren.phone.listener.PhoneVipListener;
import net.fennora.sytaren.phone.utils.CustomUtils;
import net.fennora.sytaren.phone.utils.PhoneUtils;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The phone card of the car-side home: two favourite (VIP) contacts to call with one tap, an add
 * button for an empty slot, and the card itself opens the phone page.
 */
public class MirrorPhoneCard extends IMirrorCard implements PhoneVipListener {
    private static final String TAG = "MirrorPhoneCard";

    private ImageView addIcon1;
    private ImageView addIcon2;
    private TextView nameText1;
    private TextView nameText2;
    private View lineView;
    private View cardBackground;
    private JSONObject contact1;
    private JSONObject contact2;

    public MirrorPhoneCard(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        View.inflate(getContext(), R.layout.card_phone, this);
        lineView = findViewById(R.id.view_line);
        addIcon1 = findViewById(R.id.iv_add1);
        addIcon2 = findViewById(R.id.iv_add2);
        nameText1 = findViewById(R.id.tv_show1);
        nameText2 = findViewById(R.id.tv_show2);
        cardBackground = findViewById(R.id.view_card_bg);
        OnSingleClickListener slotClick = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // an add icon picks a contact for its slot, a name calls the stored contact
                if (view == addIcon1) {
                    actionCLick(getContext(), 0, null);
                } else if (view == addIcon2) {
                    actionCLick(getContext(), 1, null);
                } else if (view == nameText1 && contact1 != null) {
                    actionCLick(getContext(), -1, contact1);
                } else if (view == nameText2 && contact2 != null) {
                    actionCLick(getContext(), -1, contact2);
                }
            }
        };
        addIcon1.setOnClickListener(slotClick);
        addIcon2.setOnClickListener(slotClick);
        nameText1.setOnClickListener(slotClick);
        nameText2.setOnClickListener(slotClick);
        cardBackground.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                topClick(getContext());
            }
        });
        showSlot(0, CustomUtils.getInstance().getContact(0));
        showSlot(1, CustomUtils.getInstance().getContact(1));
        // removed again in onDestroy
        CustomUtils.getInstance().addListener(this);
        onThemeChanged(ThemeManager.get().getTheme(getContext()));
    }

    @Override
    public IHomeType getCardType() {
        return IHomeType.PHONE;
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        cardBackground.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_home_mirror_card));
        nameText1.setTextColor(theme.color(R.color.c_t1));
        nameText2.setTextColor(theme.color(R.color.c_t1));
        lineView.setBackgroundColor(theme.color(R.color.c_l6));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CustomUtils.getInstance().removeListener(this);
    }

    @Override
    public void onVipChanged(int index, JSONObject contactInfo) {
        showSlot(index, contactInfo);
    }

    @Override
    public void onVipRemoved(int index) {
        showSlot(index, null);
    }

    /**
     * A slot with a named contact shows the name, an empty slot its add button.
     */
    private void showSlot(int index, @Nullable JSONObject contact) {
        if (index != 0 && index != 1) {
            return;
        }
        String name = null;
        if (contact != null) {
            try {
                name = contact.getString("name");
            } catch (JSONException e) {
                L.e(TAG, e);
            }
        }
        boolean filled = !TextUtils.isEmpty(name);
        ImageView addIcon = index == 0 ? addIcon1 : addIcon2;
        TextView nameText = index == 0 ? nameText1 : nameText2;
        addIcon.setVisibility(filled ? INVISIBLE : VISIBLE);
        nameText.setVisibility(filled ? VISIBLE : INVISIBLE);
        nameText.setText(filled ? name : "");
        if (index == 0) {
            contact1 = filled ? contact : null;
        } else {
            contact2 = filled ? contact : null;
        }
    }

    /**
     * Opens the phone page, unless it is already on top.
     */
    public static void topClick(Context context) {
        Layer top = LayerManager.get().getTop();
        if (top instanceof MirrorPhoneNewLayer) {
            return;
        }
        if (KeyConfig.get().supportMotoHome()) {
            LayerManager.get().add(new MirrorPhoneNewLayer());
            return;
        }
        LayerManager.get().replaceAll(new MirrorPhoneNewLayer());
    }

    /**
     * @param index   0 or 1: pick the favourite contact of that slot; -1: call contact
     * @param contact the stored contact ("name", "number") to call, for index -1
     */
    public static void actionCLick(Context context, int index, @Nullable JSONObject contact) {
        if (index >= 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("position", index);
            LayerManager.get().add(new MirrorContactsLayer(), bundle);
            return;
        }
        if (contact == null) {
            return;
        }
        try {
            PhoneUtils.clickCallPhone(context, contact.getString("name"), contact.getString("number"), 0);
        } catch (JSONException e) {
            L.e(TAG, e);
        }
    }
}
