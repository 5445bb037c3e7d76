package net.fennora.sytaren.system.source_bean;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.Nullable;

import net.fennora.sytaren.system.R;

/**
 * Caches strings from the app resources in public fields, read once when the singleton is built.
 * The values come from the locale in effect at that moment. After a language change they keep the
 * old text until init runs again with a fresh context.
 */
public class StringBean {

    public static volatile StringBean INSTANCE;

    /**
     * This method and init are both final, so the constructor's call to init cannot reach a
     * subclass override that would run before the subclass fields are set.
     */
    public final Resources getResource(Context context) {
        return context.getResources();
    }

    public String system_offline_default_city;
    public String system_offline_municipality;
    public String system_offline_hk_macao;
    public String system_offline_hongkang;
    public String system_offline_macao;
    public String system_offline_national_overview;
    public String system_offline_curr_locatedCity;
    public String system_offline_has_update;
    public String system_offline_pause;
    public String system_offline_downloaded;
    public String system_offline_click_download;
    public String system_offline_unzipping;
    public String system_offline_download;
    public String system_offline_continue;
    public String system_offline_cancel;
    public String system_offline_delete;
    public String system_offline_waiting;
    public String system_offline_error;
    public String system_offline_downloading;
    public String system_offline_please_input_search_city;
    public String system_offline_current_city;
    public String system_user_login_text_userlogin;
    public String system_feed_back_text;
    public String system_car_link_text;
    public String system_personal_details_avatar;
    public String system_personal_details_nick;
    public String system_personal_details_phone;
    public String system_personal_details_qq;
    public String system_personal_details_wechat;
    public String system_personal_details_car_model;
    public String system_personal_details_sex;
    public String system_personal_details_age;
    public String system_login_male;
    public String system_login_female;
    public String my_foot_mark;
    public String taobao_shop;//淘宝店铺
    public String milestone_ranking;
    public String integral_shopping;//积分商城
    public String off_map;
    public String carprice;//汽车报价
    public String insurance_supermarket;//保险超市
    public String card_recharge;
    public String road_rescue;
    public String car_conn;
    public String suggestion_feedback;
    public String settings;
    public String tpms;//胎压检测
    public String direction_function;
    public String system_personal_details_title;
    public String system_personal_details_change_nickname;
    public String system_buy_hardware;
    public String system_scan_hardware;
    public String system_personal_details_select_gallery;
    public String system_personal_details_select_photo;
    public String system_personal_details_clip_photo;
    public String system_personal_details_upload;
    public String system_personal_details_page;
    public String system_user_login_text_please_input_phone;
    public String system_user_login_text_erro_phone_number;
    public String system_user_login_text_get;
    public String system_user_login_text_signed;
    public String system_user_login_text_not_signed;
    public String system_user_login_text_login;
    public String system_personal_details_not_bind_text;
    public String system_personal_details_not_set_text;
    public String system_personal_details_username_null;
    public String system_personal_details_get_identifying_code_text;
    public String system_personal_details_login_next;
    public String login_get_identifying_code;
    public String system_personal_details_bind_phone_next;
    public String sure_text;
    public String cancel_text;
    public String system_personal_details_unbind_title_text;
    public String ma;
    public String system_personal_details_cover_bind_title_text;
    public String system_personal_details_cover_bind_qq_text;
    public String system_personal_details_cover_bind_wechat_text;
    public String system_personal_details_cover_bind_phone_text;
    public String system_personal_details_connot_unbind_only_one_text;
    public String auth_error;
    public String qq_not_install_error;
    public String system_logout;
    public String system_find_car;//查找爱车
    public String system_blue_tooth_recharge;//蓝牙充值
    public String system_mini_wechat;

    public String system_vip;

    public StringBean(Context context){
        init(context);
    }

    /**
     * Every declared field is assigned here. A field added to the class but left out of this
     * method stays null, and callers that concatenate or display it would show "null" or fail.
     */
    public final void init(Context context){
        Resources resource = getResource(context);
        this.system_offline_default_city = resource.getString(R.string.system_offline_default_city);
        this.system_offline_municipality = resource.getString(R.string.system_offline_municipality);
        this.system_offline_hk_macao = resource.getString(R.string.system_offline_hk_macao);
        this.system_offline_hongkang = resource.getString(R.string.system_offline_hongkang);
        this.system_offline_macao = resource.getString(R.string.system_offline_macao);
        this.system_offline_national_overview = resource.getString(R.string.system_offline_national_overview);
        this.system_offline_curr_locatedCity = resource.getString(R.string.system_offline_curr_locatedCity);
        this.system_offline_has_update = resource.getString(R.string.system_offline_has_update);
        this.system_offline_pause = resource.getString(R.string.system_offline_pause);
        this.system_offline_downloaded = resource.getString(R.string.system_offline_downloaded);
        this.system_offline_click_download = resource.getString(R.string.system_offline_click_download);
        this.system_offline_unzipping = resource.getString(R.string.system_offline_unzipping);
        this.system_offline_download = resource.getString(R.string.system_offline_download);
        this.system_offline_continue = resource.getString(R.string.system_offline_continue);
        this.system_offline_cancel = resource.getString(R.string.system_offline_cancel);
        this.system_offline_delete = resource.getString(R.string.system_offline_delete);
        this.system_offline_waiting = resource.getString(R.string.system_offline_waiting);
        this.system_offline_error = resource.getString(R.string.system_offline_error);
        this.system_offline_downloading = resource.getString(R.string.system_offline_downloading);
        this.system_offline_please_input_search_city = resource.getString(R.string.system_offline_please_input_search_city);
        this.system_offline_current_city = resource.getString(R.string.system_offline_current_city);
        this.system_user_login_text_userlogin = resource.getString(R.string.system_user_login_text_userlogin);
        this.system_feed_back_text = resource.getString(R.string.system_feed_back_text);
        this.system_car_link_text = resource.getString(R.string.system_car_link_text);
        this.system_personal_details_avatar = resource.getString(R.string.system_personal_details_avatar);
        this.system_personal_details_nick = resource.getString(R.string.system_personal_details_nick);
        this.system_personal_details_phone = resource.getString(R.string.system_personal_details_phone);
        this.system_personal_details_qq = resource.getString(R.string.system_personal_details_qq);
        this.system_personal_details_wechat = resource.getString(R.string.system_personal_details_wechat);
        this.system_personal_details_car_model = resource.getString(R.string.system_personal_details_car_model);
        this.system_personal_details_sex = resource.getString(R.string.system_personal_details_sex);
        this.system_personal_details_age = resource.getString(R.string.system_personal_details_age);
        this.system_login_male = resource.getString(R.string.system_login_male);
        this.system_login_female = resource.getString(R.string.system_login_female);
        this.my_foot_mark = resource.getString(R.string.my_foot_mark);
        this.taobao_shop = resource.getString(R.string.taobao_shop);//淘宝店铺
        // Several fields read resources whose ids differ from the field names. milestone_ranking
        // reads mileage_ranking, integral_shopping reads integral_shop, carprice reads car_price,
        // system_logout reads login_out, system_find_car reads find_car and
        // system_blue_tooth_recharge reads bluetooth_fm. Renaming any of these resources means
        // changing its line here as well.
        this.milestone_ranking = resource.getString(R.string.mileage_ranking);
        this.integral_shopping = resource.getString(R.string.integral_shop);//积分商城
        this.off_map = resource.getString(R.string.off_map);
        this.carprice = resource.getString(R.string.car_price);//汽车报价
        this.insurance_supermarket = resource.getString(R.string.insurance_supermarket);//保险超市
        this.card_recharge  = resource.getString(R.string.card_recharge);
        this.road_rescue = resource.getString(R.string.road_rescue);
        this.car_conn = resource.getString(R.string.car_conn);
        this.suggestion_feedback = resource.getString(R.string.suggestion_feedback);
        this.settings = resource.getString(R.string.settings);
        // Set to literal text instead of a resource, so this value is the same in every locale and
        // is not affected by resource changes.
        this.tpms = "胎压检测";//胎压检测
        this.direction_function = resource.getString(R.string.direction_function);
        this.system_personal_details_title = resource.getString(R.string.system_personal_details_title);
        this.system_personal_details_change_nickname = resource.getString(R.string.system_personal_details_change_nickname);
        this.system_buy_hardware = resource.getString(R.string.system_buy_hardware);
        this.system_scan_hardware = resource.getString(R.string.system_scan_hardware);
        this.system_personal_details_select_gallery = resource.getString(R.string.system_personal_details_select_gallery);
        this.system_personal_details_select_photo = resource.getString(R.string.system_personal_details_select_photo);
        this.system_personal_details_clip_photo = resource.getString(R.string.system_personal_details_clip_photo);
        this.system_personal_details_upload = resource.getString(R.string.system_personal_details_upload);
        this.system_personal_details_page = resource.getString(R.string.system_personal_details_page);
        this.system_user_login_text_please_input_phone = resource.getString(R.string.system_user_login_text_please_input_phone);
        this.system_user_login_text_erro_phone_number = resource.getString(R.string.system_user_login_text_erro_phone_number);
        this.system_user_login_text_get = resource.getString(R.string.system_user_login_text_get);
        this.system_user_login_text_signed = resource.getString(R.string.system_user_login_text_signed);
        this.system_user_login_text_not_signed = resource.getString(R.string.system_user_login_text_not_signed);
        this.system_user_login_text_login = resource.getString(R.string.system_user_login_text_login);
        this.system_personal_details_not_bind_text = resource.getString(R.string.system_personal_details_not_bind_text);
        this.system_personal_details_not_set_text = resource.getString(R.string.system_personal_details_not_set_text);
        this.system_personal_details_username_null = resource.getString(R.string.system_personal_details_username_null);
        this.system_personal_details_get_identifying_code_text = resource.getString(R.string.system_personal_details_get_identifying_code_text);
        this.system_personal_details_login_next = resource.getString(R.string.system_personal_details_login_next);
        this.login_get_identifying_code = resource.getString(R.string.login_get_identifying_code);
        this.system_personal_details_bind_phone_next = resource.getString(R.string.system_personal_details_bind_phone_next);
        this.sure_text = resource.getString(R.string.sure_text);
        this.cancel_text = resource.getString(R.string.cancel_text);
        this.system_personal_details_unbind_title_text = resource.getString(R.string.system_personal_details_unbind_title_text);
        this.ma = resource.getString(R.string.ma);
        this.system_personal_details_cover_bind_title_text = resource.getString(R.string.system_personal_details_cover_bind_title_text);
        this.system_personal_details_cover_bind_qq_text = resource.getString(R.string.system_personal_details_cover_bind_qq_text);
        this.system_personal_details_cover_bind_wechat_text = resource.getString(R.string.system_personal_details_cover_bind_wechat_text);
        this.system_personal_details_cover_bind_phone_text = resource.getString(R.string.system_personal_details_cover_bind_phone_text);
        this.system_personal_details_connot_unbind_only_one_text = resource.getString(R.string.system_personal_details_connot_unbind_only_one_text);
        this.auth_error = resource.getString(R.string.auth_error);
        this.qq_not_install_error = resource.getString(R.string.qq_not_install_error);
        this.system_logout = resource.getString(R.string.login_out);//登出
        this.system_find_car = resource.getString(R.string.find_car);
        this.system_blue_tooth_recharge = resource.getString(R.string.bluetooth_fm);
        this.system_mini_wechat = resource.getString(R.string.mini_wechat);
        
        // Literal text rather than a resource, so this label stays the same in every locale, just
        // like tpms.
        this.system_vip = "VIP 会员";
    }

    /**
     * A null context throws even when the instance already exists, so callers must always pass
     * one. Apart from that, the first context wins, and later calls return the cached instance and
     * ignore their argument.
     */
    public static StringBean getInstance(@Nullable Context context) {
        if (context == null) throw new NullPointerException("StringBena context is null");
        if (INSTANCE == null){
            // The second null check inside the lock stops two threads that both saw null outside
            // it from each building an instance. Without it, one thread's instance would overwrite
            // the other's, and callers could end up holding different objects.
            synchronized (StringBean.class){
                if (INSTANCE == null){
                    INSTANCE = new StringBean(context);
                }
            }
        }
        return INSTANCE;
    }

}
