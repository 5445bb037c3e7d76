/*
 * Lets the user reorder cards in a RecyclerView by dragging, and saves the new order when leaving.
 * onCreateView binds the views, builds the presenter around entityList and copies that list into
 * cloneList. It then sets up the adapter and an ItemTouchHelper over the same list. On back press
 * the list is compared with the copy. If the order or contents differ, the presenter's type list
 * is written to PageSetting and a reset is announced.
 */
package net.fennora.sytaren.system.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.view.CommonTittleStyle1View;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.adapter.FixCardSortAdapter;
import net.fennora.sytaren.system.adapter.SimpleItemTouchHelperCallback;
import net.fennora.sytaren.system.present.impl.FixCardPresenter;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PageSetting;

public class FixCardFragment extends BaseFragment {
    public RecyclerView rcvFix;
    public CommonTittleStyle1View tittleStyle1View;

    /**
     * The presenter, adapter and touch callback all receive this same list, so a drag changes the
     * list that onBackPressed checks.
     */
    public List entityList = new ArrayList();
    /**
     * Copy of entityList taken right after the presenter is built, kept as the state before any
     * dragging.
     */
    public List cloneList = new ArrayList();
    public FixCardSortAdapter adapter;

    public FixCardPresenter presenter;

    @Override
    public String getSelfTag() {
        return "FixCardFragment";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_fix_card, container, false);
        initView(contentView);
        // Order matters: initRecycler reads presenter.getTypeList() and the list size, so the
        // presenter must exist first.
        initPresenter();
        initRecycler();
        return contentView;
    }


    @Override
    public void onEasyConnect(boolean isConnected) {
        super.onEasyConnect(isConnected);
        // Closes this screen when a connection event arrives in mirror mode, but only if this
        // fragment is the top one.
        if (PXCService.getInstance(mActivity).getPXCForCar().isMirrorMode()
                && ActivityBridge.getImpl().getTopFragment() instanceof FixCardFragment) {
            ActivityBridge.getImpl().popTopFragment();
        }
    }

    private void initPresenter() {
        presenter = new FixCardPresenter(mActivity, entityList);
        cloneList.addAll(entityList);
    }

    private void initView(View view) {
        rcvFix = view.findViewById(R.id.rcv_fix);
        tittleStyle1View = view.findViewById(R.id.tittle_view);
    }

    public final void initRecycler() {
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        rcvFix.setLayoutManager(linearLayoutManager);
        rcvFix.setMotionEventSplittingEnabled(false);
        adapter = new FixCardSortAdapter(mActivity, entityList,presenter.getTypeList());
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(adapter, entityList.size());
        new ItemTouchHelper(callback).attachToRecyclerView(rcvFix);
        adapter.addTouchCallBack(callback);
        rcvFix.setAdapter(adapter);
    }

    @Override
    public boolean onBackPressed() {
        presenter.onDestroy();
        // List.equals compares element by element in order, so [A, B] against [B, A] counts as
        // changed and triggers the save, while an unchanged list skips it.
        if (!cloneList.equals(entityList)){
            PageSetting.getInstance().updatePosition(presenter.getTypeList());
            L.d("FixCardFragment","reset card ="+PageSetting.getHomeArray());
            PageSetting.getInstance().notifyReset(1);
        }
        return false;
    }

}
