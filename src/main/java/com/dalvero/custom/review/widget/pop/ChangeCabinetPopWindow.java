/*
 * Anchored PopupWindow listing cabinets in a RecyclerView, with a single selected row tracked by
 * selectPosition and by each bean's select flag. The adapter is built over the cabinetBeans list.
 * setData and selectBike change that same list in place and then post adapter refreshes through
 * ThreadUtils.runOnUiThread. Choosing a different row moves the selection and reports it through
 * OnSelectedListener, while tapping the current row only closes the window. The add button
 * forwards to the listener's onBind.
 */
package com.dalvero.custom.review.widget.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ThreadUtils;
import com.dalvero.custom.R;
import com.dalvero.custom.review.adapter.cabinet.ChangeCabinetAdapter;
import com.dalvero.custom.review.bean.cabinet.CabinetBean;

import java.util.ArrayList;
import java.util.List;

public class ChangeCabinetPopWindow extends PopupWindow {
    public RecyclerView recyclerView;
    public AppCompatTextView tv_add;
    public ChangeCabinetAdapter changeCabinetAdapter;

    /**
     * Index of the row currently marked selected. setData and selectBike reset it to 0.
     */
    public int selectPosition = 0;

    public OnSelectedListener onSelectedListener;

    public List<CabinetBean> cabinetBeans = new ArrayList<>();

    public ChangeCabinetPopWindow(Context context) {
        super(context);

        // If inflation returns null, the constructor stops early, and the window has no content,
        // size or style.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_change_cabinet_2, null);
        if (view == null) {
            return;
        }

        recyclerView = view.findViewById(R.id.recycler_view_2);
        tv_add = view.findViewById(R.id.tv_add);

        changeCabinetAdapter = new ChangeCabinetAdapter(R.layout.pop_change_cabinet, cabinetBeans);
        recyclerView.setAdapter(changeCabinetAdapter);
        // For example, with row 0 selected, tapping row 2 clears row 0's flag, sets row 2's flag,
        // refreshes both rows, calls onSelected with bean 2 and position 2, and stores 2. Tapping
        // row 0 again would simply dismiss.
        changeCabinetAdapter.setOnItemClickListener((adapter, view1, position) -> {
            if (selectPosition == position) {
                dismiss();
                return;
            }
            cabinetBeans.get(selectPosition).setSelect(false);
            cabinetBeans.get(position).setSelect(true);
            ThreadUtils.runOnUiThread(() -> {
                changeCabinetAdapter.notifyItemChanged(selectPosition);
                changeCabinetAdapter.notifyItemChanged(position);
            });
            if (onSelectedListener != null) {
                onSelectedListener.onSelected(cabinetBeans.get(position), position);
            }
            selectPosition = position;
        });
        tv_add.setOnClickListener(v -> {
            if (onSelectedListener != null) {
                onSelectedListener.onBind(v);
            }
        });

        setContentView(view);
        // The width comes from a dimension resource, while the height keeps the PopupWindow
        // default. A non-null background together with outside-touchable and focusable lets a tap
        // outside the window close it.
        setWidth((int) (context.getResources().getDimension(R.dimen.change_cabinet_pop_window_dimen)));
        setBackgroundDrawable(new ColorDrawable());
        setAnimationStyle(R.style.change_cabinet_pop_window_anim);
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /**
     * Replaces the contents of the shared list rather than swapping the list, so the adapter sees
     * the new rows after the refresh. The beans keep whatever select flags they arrive with, while
     * selectPosition is forced to 0.
     */
    public void setData(List<CabinetBean> list) {

        cabinetBeans.clear();
        selectPosition = 0;
        ThreadUtils.runOnUiThread(() -> {

            changeCabinetAdapter.notifyDataSetChanged();
        });

        cabinetBeans.addAll(list);
        ThreadUtils.runOnUiThread(() -> {
            changeCabinetAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Only serialNumber is used to match, against each bean's device code. For example, if row 3
     * matches, row 0 is first marked, then row 3 is marked, selectPosition becomes 3 and row 0 is
     * cleared. If nothing matches, row 0 stays selected. An empty list leaves everything
     * unchanged.
     */
    public void selectBike(String name, String serialNumber) {
        if (cabinetBeans == null || cabinetBeans.size() <= 0) {
            return;
        }
        for (CabinetBean bean : cabinetBeans) {
            bean.setSelect(false);
        }
        cabinetBeans.get(0).setSelect(true);
        ThreadUtils.runOnUiThread(() -> {
            changeCabinetAdapter.notifyDataSetChanged();
        });
        selectPosition = 0;
        for (int index = 0; index < cabinetBeans.size(); index++) {
            CabinetBean cabinetBean = cabinetBeans.get(index);
            if (cabinetBean.getDevicecode().equals(serialNumber)) {
                cabinetBean.setSelect(true);
                selectPosition = index;
                ThreadUtils.runOnUiThread(() -> {
                    changeCabinetAdapter.notifyItemChanged(selectPosition);
                });
                if (index != 0) {
                    cabinetBeans.get(0).setSelect(false);
                    ThreadUtils.runOnUiThread(() -> {
                        changeCabinetAdapter.notifyItemChanged(0);
                    });
                }
                break;
            }
        }
    }


    /**
     * onSelected fires only when the selection moves to a different row. onBind fires when the add
     * button is tapped.
     */
    public interface OnSelectedListener {
        void onSelected(CabinetBean cabinetBean, int position);

        void onBind(View v);
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }
}
