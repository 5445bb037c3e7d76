/*
 * Sets up a fixed list of bike function settings for a virtual experience screen and wires up its
 * list adapter. The constructor runs init, which fills modeSettingBeans from an inline JSON array
 * of three entries and builds bikeFunctionAdapter over that list. Row taps and mode_switch taps
 * end in a short toast rather than changing any setting. A switch tap also records its row in
 * position and refreshes that row.
 */
package com.dalvero.custom.review.ui.experience.vm;

import android.view.View;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.old.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.dalvero.custom.review.R;
import com.dalvero.custom.review.adapter.ExperienceBikeFunctionAdapter;
import com.dalvero.custom.review.base.activity.BaseActivity;
import com.dalvero.custom.review.base.baseViewModel.BaseActivityLifecycleVM;
import com.dalvero.custom.review.bean.ModeSettingBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ExperienceBikeFunctionVM extends BaseActivityLifecycleVM {
    public ExperienceBikeFunctionAdapter bikeFunctionAdapter;
    /**
     * Index of the row whose mode_switch was last tapped; it stays 0 until the first such tap.
     */
    public int position = 0;
    public List<ModeSettingBean> modeSettingBeans = new ArrayList<>();
    public ExperienceBikeFunctionVM(BaseActivity context) {
        super(context);
        init();
    }

    @Override
    public void init() {
        // Clearing first keeps a repeated init call from appending a second copy of the three
        // entries.
        modeSettingBeans.clear();
        String dataMode="[\n" +
                "        {\n" +
                "            \"bikemode\":\"无感设置\",\n" +
                "            \"settingvalue\":0,\n" +
                "            \"extra\":\"\",\n" +
                "            \"channel\":\"0\",\n" +
                "            \"settingmode\":\"无感设置\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"bikemode\":\"坐垫感应\",\n" +
                "            \"settingvalue\":1,\n" +
                "            \"extra\":\"开启时，车辆可检测到是否有人乘坐；感应失灵时，可关闭，车辆仍可正常使用。\",\n" +
                "            \"channel\":\"2\",\n" +
                "            \"settingmode\":\"坐垫感应\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"bikemode\":\"推车助力\",\n" +
                "            \"settingvalue\":1,\n" +
                "            \"extra\":\"车辆开启时，握住刹车，转把转到底3秒，车辆会进入推车助力模式。仪表灯光为蓝色，可进行原操作或者触发坐垫感应进行退出。（该功能关联坐垫感应功能，开启与关闭同步）\",\n" +
                "            \"channel\":\"1\",\n" +
                "            \"settingmode\":\"推车助力\"\n" +
                "        }\n" +
                "    ]";
        // Gson parses the array into ModeSettingBean objects; the TypeToken subclass keeps the
        // generic List element type available at runtime.
        modeSettingBeans.addAll(GsonUtils.fromJson(dataMode, new TypeToken<List<ModeSettingBean>>(){}.getType()));
        bikeFunctionAdapter = new ExperienceBikeFunctionAdapter(R.layout.item_experience_switch_secondary_menu_list,modeSettingBeans);
        // Registering mode_switch sends its taps to the child-click listener below rather than the
        // row click listener.
        bikeFunctionAdapter.addChildClickViewIds(R.id.mode_switch);
        bikeFunctionAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Of the three entries, only the first has a bikemode that matches a case here, so
            // tapping either of the other two rows shows no toast.
            switch (modeSettingBeans.get(position).getBikemode()) {
                case "OTA升级":
                case "语音播报设置":
                case "感应解锁":
                case "无感设置":
                    ToastUtils.showShort("虚拟体验下，该功能无法使用");
                    break;

                default:
                    break;
            }
        });

        bikeFunctionAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The lambda parameter shadows the field, so this. is needed to store the tapped
            // index.
            this.position =  position;
            ModeSettingBean data=modeSettingBeans.get(position);
            // The tapped row is rebound through the adapter on the UI thread, while its bean is
            // left unchanged by this listener.
            ThreadUtils.runOnUiThread(() -> {
                bikeFunctionAdapter.notifyItemChanged(position);
            });
            ToastUtils.showShort("虚拟体验下，该功能无法使用");
        });
    }
}
