/*
 * Inflates one cell of the personal-center grid and binds it to an icon and a label. The cell uses
 * the application context and the phone theme from ThemeManager. setmPosition shows a blank themed
 * cell when either the icon or the text is missing. Otherwise it shows both and gives the root
 * view a fixed id, picked by matching the text against strings from StringBean.
 */
package net.fennora.sytaren.system.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.source_bean.StringBean;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;

public class AdapterSystemPersonalCenterGvItemHolder{
    protected View rootView;
    protected Context mContext ;
    protected StringBean mStringBean;
    public ImageView ivItemIcon;
    public TextView tvRedDot;
    public TextView tvItemName;
    public RelativeLayout rlItem;
    public TextView tvForFree;

    public AdapterSystemPersonalCenterGvItemHolder(ViewGroup parent){
        mContext = MainApplication.getInstance();
        mStringBean = StringBean.getInstance(mContext);
        // Inflated with the parent so the root gets the parent's layout params, but it is not
        // attached; the caller must add getRootView() itself.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.adapter_system_personal_center_gv_item,parent,false);

        /*实例化视图*/
        assignViews(rootView);
        /*注册监听器*/
        registListener();
    }
    public void assignViews(@NonNull View view){
        rlItem = (RelativeLayout) view.findViewById(R.id.rl_item);
        ivItemIcon = (ImageView) view.findViewById(R.id.iv_item_icon);
        tvItemName = (TextView) view.findViewById(R.id.tv_item_name);
        tvRedDot = (TextView) view.findViewById(R.id.tv_red_dot);
        tvForFree = (TextView) view.findViewById(R.id.tv_for_free);
    }

    public View getRootView(){
        return rootView;
    }

    public ImageView getIvItemIcon(){
        return ivItemIcon;
    }
    public TextView getTvRedDot(){
        return tvRedDot;
    }
    public TextView getTvItemName(){
        return tvItemName;
    }
    /**
     * The red dot and "for free" labels are hidden on each call, so a caller that wants them must
     * show them after binding.
     */
    public void setmPosition(@Nullable Drawable drawable, @Nullable String text){
        Theme theme = ThemeManager.get().getPhoneTheme();
        tvRedDot.setVisibility(View.GONE);
        // A blank cell keeps only the plain list background, so it has no pressed-state drawable.
        if (drawable==null || TextUtils.isEmpty(text)){
            ivItemIcon.setVisibility(View.GONE);
            tvItemName.setVisibility(View.GONE);

            rlItem.setBackgroundColor(theme.color(R.color.C_List_Bg));

            return;
        }
        rlItem.setBackground(theme.drawable(mContext, R.drawable.theme_bg_list_item));
        tvItemName.setTextColor(theme.color(R.color.C_Text_Main));
        ivItemIcon.setVisibility(View.VISIBLE);
        tvItemName.setVisibility(View.VISIBLE);
        ivItemIcon.setImageDrawable(drawable);
        tvItemName.setText(text);
        tvForFree.setVisibility(View.GONE);
        //noinspection ConstantConditions
        if (text.equals(mStringBean.taobao_shop)){
            this.rootView.setId(R.id.person_gridview_shop);
        }else if(text.equals(mStringBean.off_map)){
            this.rootView.setId(R.id.person_gridview_map);
        }else if (text.equals(mStringBean.system_scan_hardware)){
            this.rootView.setId(R.id.person_gridview_wrc);
        }else if(text.equalsIgnoreCase(mStringBean.milestone_ranking)){
            this.rootView.setId(R.id.person_gridview_footmark);
        }else if (text.equalsIgnoreCase(mStringBean.car_conn)){
            rootView.setId(R.id.person_gridview_link);
        }else if (text.equalsIgnoreCase(mStringBean.system_vip)){
            rootView.setId(R.id.person_gridview_system_vip);
        }
    }
    /**
     * Left empty; the constructor calls it after assignViews, so a subclass can wire clicks once
     * the views exist.
     */
    public void registListener(){
    }
}
