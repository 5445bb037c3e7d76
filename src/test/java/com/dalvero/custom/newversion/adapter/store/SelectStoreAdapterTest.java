package com.dalvero.custom.newversion.adapter.store;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvero.custom.R;
import com.dalvero.custom.newversion.domain.data.store.StoreItemData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The store picker on binding: the online-purchase row has its name centred, a store its name on top and its distance. */
@RunWith(RobolectricTestRunner.class)
public class SelectStoreAdapterTest {

    @Test
    public void rowsPlaceTheNameByTheirKind() {
        SelectStoreAdapter adapter = new SelectStoreAdapter();
        adapter.submitList(List.of(new StoreItemData("0", "网上购车", null, null, null, null, null, null, null, null),
                new StoreItemData("1", "城东门店", 120.2, 30.27, "杭州市上城区城东路 1 号", 3900, "09:00", "18:00", "0571-88000002", null)));
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);

        View online = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_store_name);
        assertEquals(0.5f, ((ConstraintLayout.LayoutParams) online.getLayoutParams()).verticalBias, 0f);
        View store = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(0f, ((ConstraintLayout.LayoutParams) store.findViewById(R.id.tv_store_name).getLayoutParams()).verticalBias, 0f);
        assertEquals("3.9 km", ((TextView) store.findViewById(R.id.tv_distance)).getText().toString());
    }
}
