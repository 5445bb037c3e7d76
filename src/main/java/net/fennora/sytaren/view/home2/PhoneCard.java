/*
 * Home-screen card with two favourite-contact slots, each shown either as an add icon or as the
 * contact's name. Slots are filled from CustomUtils at construction and kept current through the
 * PhoneVipListener callbacks, which are registered in initViews and removed in onDestroy. Which
 * view of a slot is visible decides what a tap does. When Config.isMotorGy() is true, the contact
 * data is neither shown nor updated.
 */
package net.fennora.sytaren.view.home2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.home.IHomeType;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.mirror.MirrorPhoneCard;
import net.fennora.sytaren.phone.listener.PhoneVipListener;
import net.fennora.sytaren.phone.utils.CustomUtils;
import net.fennora.sytaren.system.fragment.CommonInformationSettingFragment;
import net.fennora.sytaren.utils.Config;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneCard extends AbstractHomeCardView implements IHomeCard, PhoneVipListener {


    public ImageView addIcon1;
    public ImageView addIcon2;
    public TextView nameText1;
    public TextView nameText2;
    public View cardBackground;
    public View lineView;
    /**
     * Cached contact JSON for each slot, reread from CustomUtils on change and set to null on
     * removal. A name tap is ignored while its slot is null.
     */
    public JSONObject contact1;
    public JSONObject contact2;

    /**
     * Taps are acted on only when the tapped view is visible. An add icon sends its slot index (0
     * or 1) with no contact; a name sends -1 with that slot's contact JSON.
     */
    public OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            if (R.id.iv_add1 == view.getId()) {
                if (addIcon1.getVisibility() == VISIBLE) {
                    MirrorPhoneCard.actionCLick(getContext(), 0, null);
                }
            } else if (R.id.tv_show1 == view.getId()) {
                if (nameText1.getVisibility() == VISIBLE && contact1 != null) {
                    MirrorPhoneCard.actionCLick(getContext(), -1, contact1);
                }
            } else if (R.id.iv_add2 == view.getId()) {
                if (addIcon2.getVisibility() == VISIBLE) {
                    MirrorPhoneCard.actionCLick(getContext(), 1, null);
                }
            } else if (R.id.tv_show2 == view.getId()) {
                if (nameText2.getVisibility() == VISIBLE && contact2 != null) {
                    MirrorPhoneCard.actionCLick(getContext(), -1, contact2);
                }
            }
        }
    };

    /**
     * Any long press on an icon or name opens the common settings fragment and returns true so the
     * press is consumed.
     */
    public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            gotoSetting();
            return true;
        }
    };

    public PhoneCard(@NonNull Context context) {
        this(context, null);
    }

    public PhoneCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhoneCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void gotoSetting() {
        ActivityBridge.getImpl().addFragment(new CommonInformationSettingFragment());
    }

    @Override
    public float getViewHeight() {
        // 110 dp is converted to pixels with the display density; at density 2.0 this gives 220.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, getResources().getDisplayMetrics());
    }

    private void initViews(Context context) {
        inflate(context, R.layout.card_phone, this);
        lineView = findViewById(R.id.view_line);
        addIcon1 = findViewById(R.id.iv_add1);
        addIcon2 = findViewById(R.id.iv_add2);
        nameText1 = findViewById(R.id.tv_show1);
        nameText2 = findViewById(R.id.tv_show2);
        addIcon1.setOnClickListener(clickListener);
        addIcon2.setOnClickListener(clickListener);
        nameText1.setOnClickListener(clickListener);
        nameText2.setOnClickListener(clickListener);
        addIcon1.setOnLongClickListener(longClickListener);
        addIcon2.setOnLongClickListener(longClickListener);
        nameText1.setOnLongClickListener(longClickListener);
        nameText2.setOnLongClickListener(longClickListener);

        // Only a slot with a stored contact is changed here: its add icon becomes INVISIBLE,
        // keeping its layout space, and the name is shown. A contact without a "name" key throws
        // JSONException, which is printed and leaves the text unset.
        contact1 = CustomUtils.getInstance().getContact(0);
        contact2 = CustomUtils.getInstance().getContact(1);
        if (contact1 != null && !Config.isMotorGy()) {
            addIcon1.setVisibility(INVISIBLE);
            nameText1.setVisibility(VISIBLE);
            try {
                nameText1.setText(contact1.getString("name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (contact2 != null && !Config.isMotorGy()) {
            addIcon2.setVisibility(INVISIBLE);
            nameText2.setVisibility(VISIBLE);
            try {
                nameText2.setText(contact2.getString("name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // From here the card receives contact changes; onDestroy must remove it again.
        CustomUtils.getInstance().addListener(this);

        cardBackground = findViewById(R.id.view_card_bg);
        cardBackground.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                MirrorPhoneCard.topClick(getContext());
            }
        });
    }

    /**
     * GONE, unlike the INVISIBLE used elsewhere, removes both slots and the divider from the
     * layout.
     */
    public void setGyDefault() {
        addIcon1.setVisibility(GONE);
        addIcon2.setVisibility(GONE);
        nameText1.setVisibility(GONE);
        nameText2.setVisibility(GONE);
        lineView.setVisibility(GONE);
    }

    @Override
    public void topClick() {
        // Routes through the background view's click listener, so both entry points reach
        // MirrorPhoneCard.topClick.
        cardBackground.performClick();
    }

    @Override
    public void bottomLeftClick() {

    }

    @Override
    public void bottomRightClick() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public IHomeType getIHomeType() {
        return IHomeType.PHONE;
    }

    @Override
    public void onDestroy() {
        CustomUtils.getInstance().removeListener(this);
    }

    /**
     * A missing "name" leaves name null, which takes the empty branch and shows the add icon
     * again. Indexes other than 0 and 1 change no view. Both cached contacts are then reread so
     * later taps use current data.
     */
    @Override
    public void onVipChanged(int index, JSONObject contactInfo) {
        if (Config.isMotorGy()) {
            return;
        }
        String name = null;
        try {
            name = contactInfo.getString("name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        switch (index) {
            case 0:
                if (!TextUtils.isEmpty(name)) {
                    addIcon1.setVisibility(INVISIBLE);
                    nameText1.setVisibility(VISIBLE);
                    nameText1.setText(name);
                } else {
                    addIcon1.setVisibility(VISIBLE);
                    nameText1.setVisibility(INVISIBLE);
                }
                break;
            case 1:
                if (!TextUtils.isEmpty(name)) {
                    addIcon2.setVisibility(INVISIBLE);
                    nameText2.setVisibility(VISIBLE);
                    nameText2.setText(name);
                } else {
                    addIcon2.setVisibility(VISIBLE);
                    nameText2.setVisibility(INVISIBLE);
                }
                break;
            default:
                break;
        }
        contact1 = CustomUtils.getInstance().getContact(0);
        contact2 = CustomUtils.getInstance().getContact(1);
    }

    @Override
    public void onVipRemoved(int index) {
        if (Config.isMotorGy()) {
            return;
        }
        if (index == 0) {
            addIcon1.setVisibility(VISIBLE);
            nameText1.setVisibility(INVISIBLE);
            nameText1.setText(R.string.nullstring);
            contact1 = null;
        } else if (index == 1) {
            addIcon2.setVisibility(VISIBLE);
            nameText2.setVisibility(INVISIBLE);
            nameText2.setText(R.string.nullstring);
            contact2 = null;
        }
    }

    @Override
    public void onResume() {

    }
}
