package net.fennora.sytaren.system.source_bean;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.system.R;

/**
 * Holds drawables loaded once from the app's resources so that screens can share them through the
 * singleton. Field names do not always match resource ids; for example, agree comes from
 * system_selected and male from ic_boy. Look in init for the real mapping before renaming a
 * resource.
 */
public class DrawableBean {

    public static DrawableBean INSTANCE;

    public Drawable common_btn_ok_selector;
    public Drawable common_btn_cancel_selector;
    public Drawable agree;
    public Drawable male;
    public Drawable female;
    public Drawable statusbar_signal_64;
    public Drawable system_topbar_conn;
    public Drawable system_topbar_levin;
    public Drawable edittext_bg_focus;
    public Drawable edittext_bg_normal;
    public Drawable system_topbar_bluetooth_connected_on;
    public Drawable system_topbar_bluetooth_connected_off;
    public Drawable system_offline_rightarrow;
    public Drawable system_offline_downarrow;
    public Drawable system_personal_iv_footprint;
    public Drawable system_personal_iv_offmap;
    public Drawable system_personal_iv_ranklist;
    public Drawable system_personal_iv_rescue;
    public Drawable system_personal_iv_carprice;
    public Drawable system_personal_iv_carlink;
    public Drawable system_personal_iv_gethardsoft;
    public Drawable system_personal_iv_hardsoftconn;
    public Drawable system_topbar_fangkong_on;
    public Drawable system_topbar_fangkong_off;
    public Drawable system_personalcenter_not_login_normal;
    public Drawable system_personal_iv_integral_shopping;
    public Drawable system_personal_iv_findcar;
    public Drawable system_person_tired;
    public Drawable system_shop;
    public Drawable system_personal_iv_bluetooth_recharge;
    public Drawable insurance_supermarket;
    public Drawable card_recharge;
    public Drawable mini_wechat;
    public Drawable system_vip;

    /**
     * This method and init are both final, so the constructor's call to init cannot reach a
     * subclass override that would run before the subclass fields are set.
     */
    public final Resources getResource(Context context) {
        return context.getResources();
    }

    public DrawableBean(Context context){
        init(context);
    }

    /**
     * A null context throws even when the instance already exists. Otherwise the first context
     * wins, and later calls return the instance built from it and ignore their argument.
     */
    @NonNull
    public static DrawableBean getInstance(@Nullable Context context) {
        if (context == null) throw new NullPointerException("StringBena context is null");
        if (INSTANCE == null)
            INSTANCE = new DrawableBean(context);
        return INSTANCE;
    }

    /**
     * Assigns every public field. The drawables are read only here, so calling init again with a
     * context is the only way to reload them.
     */
    public final void init(Context context) {
        Resources resource = getResource(context);
        this.common_btn_ok_selector = resource.getDrawable(R.drawable.common_btn_ok_selector);
        this.common_btn_cancel_selector = resource.getDrawable(R.drawable.common_btn_cancel_selector);
        this.agree = resource.getDrawable(R.drawable.system_selected);
        this.male = resource.getDrawable(R.drawable.ic_boy);
        this.female = resource.getDrawable(R.drawable.ic_girl);
        this.statusbar_signal_64 = resource.getDrawable(R.drawable.statusbar_signal_64);
        this.system_topbar_conn = resource.getDrawable(R.drawable.system_topbar_connected_on);
        this.edittext_bg_focus = resource.getDrawable(R.drawable.edittext_bg_focus);
        this.edittext_bg_normal = resource.getDrawable(R.drawable.edittext_bg_normal);
        this.system_topbar_bluetooth_connected_on = resource.getDrawable(R.drawable.system_topbar_bluetooth_connected_on);
        this.system_topbar_bluetooth_connected_off = resource.getDrawable(R.drawable.system_topbar_bluetooth_connected_off);
        this.system_topbar_levin = resource.getDrawable(R.drawable.system_topbar_levin);
        // The down arrow comes from system_folder and the right arrow from system_more, not from
        // resources named after the fields.
        this.system_offline_downarrow = resource.getDrawable(R.drawable.system_folder);
        this.system_offline_rightarrow = resource.getDrawable(R.drawable.system_more);
        this.system_personal_iv_footprint = resource.getDrawable(R.drawable.system_personal_iv_footprint);
        this.system_personal_iv_ranklist = resource.getDrawable(R.drawable.system_personal_ranklist_normal);
        this.system_personal_iv_offmap = resource.getDrawable(R.drawable.system_personal_iv_offmap);
        this.system_personal_iv_carprice = resource.getDrawable(R.drawable.ic_quote);
        this.system_personal_iv_rescue = resource.getDrawable(R.drawable.grid_sos);
        this.system_personal_iv_carlink = resource.getDrawable(R.drawable.system_personal_iv_carlink);
        this.system_personal_iv_gethardsoft = resource.getDrawable(R.drawable.system_personal_iv_gethardsoft);
        this.system_personal_iv_hardsoftconn = resource.getDrawable(R.drawable.system_personal_iv_hardsoftconn);
        this.system_personalcenter_not_login_normal = resource.getDrawable(R.drawable.system_personalcenter_not_login_normal);
        this.system_topbar_fangkong_on = resource.getDrawable(R.drawable.system_topbar_fangkong_on);
        this.system_topbar_fangkong_off = resource.getDrawable(R.drawable.system_topbar_fangkong_off);
        this.system_personal_iv_integral_shopping = resource.getDrawable(R.drawable.integral_shopping);
        this.system_personal_iv_findcar = resource.getDrawable(R.drawable.system_person_findcar);
        this.system_person_tired = resource.getDrawable(R.drawable.system_person_tired);
        this.system_shop = resource.getDrawable(R.drawable.ic_store);
        this.system_personal_iv_bluetooth_recharge = resource.getDrawable(R.drawable.system_bluetooth_recharge);
        this.insurance_supermarket = resource.getDrawable(R.drawable.system_insurfacne);
        this.card_recharge = resource.getDrawable(R.drawable.system_card);
        // mini_wechat is loaded from the same system_card image that card_recharge uses.
        this.mini_wechat = resource.getDrawable(R.drawable.system_card);
        this.system_vip = resource.getDrawable(R.drawable.system_vip);
    }



}
