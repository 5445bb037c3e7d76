/*
 * Test screen that sets up a seek bar and ruler, fills a list with 15 BikeCheckData entries, and
 * switches a text view between two strings on each click of tv12.
 */
package com.dalvero.custom.review.ui.activity.test;

import com.dalvero.custom.databinding.ActivityTestBinding;
import com.dalvero.custom.newversion.adapter.bike.BikeCheckAdapter;
import com.dalvero.custom.newversion.domain.data.bike.BikeCheckData;
import com.dalvero.custom.review.ui.activity.base.BaseCustomBindingActivity;

import java.util.ArrayList;
import java.util.List;

import net.sytaren.engine.map.R;

public class TestActivity extends BaseCustomBindingActivity<ActivityTestBinding> {

    /**
     * Raw list holding 15 entries made in initView, each labelled with a fixed prefix plus its
     * index 0 to 14 and given 0 as its second argument.
     */
    public List bikeCheckData = new ArrayList<>();
    /**
     * Records which of the two texts is showing; it starts false, so the first click shows the
     * second string and sets it to true.
     */
    public boolean flag = false;
    public BikeCheckAdapter pcdsAdapter;
    @Override
    public int getLayoutRes() {
        return R.layout.activity_test;
    }

    @Override
    public void initView() {
        super.initView();
        // The seek bar divisions and the ruler ticks use the same count, 5, and the seek bar
        // starts at position 1.
        binding.seekbar.setDivisions(5);
        binding.rulerView.setNumberOfTicks(5);
        binding.seekbar.setDefaultPosition(1);

        for (int i = 0; i < 15; i++) {
            bikeCheckData.add(new BikeCheckData("测试" + i,0));
        }
        binding.recycler.setAdapter(pcdsAdapter);

        binding.tv12.setOnClickListener(v -> {
            if (flag) {
                binding.ivTest.setText("哈哈");
                flag = false;
            }else {
                binding.ivTest.setText("骄傲和杀害");
                flag = true;
            }
        });
    }
}
