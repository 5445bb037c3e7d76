/*
 * Shows the user's message-center items as a one-column list with pull-down refresh, driven by the
 * shared PersonalMessageCenterHelper. initPresenter fetches the helper, registers this fragment as
 * its listener and builds the layout manager. assignViews then attaches that layout manager, so
 * initPresenter has to run first. doAction shows a progress dialog and asks the helper to load.
 * The helper reports back through finishLoadData and onLoadComplete, which switch to the UI thread
 * before touching views, and onDestroy detaches the listener and clears the helper.
 */
package net.fennora.sytaren.system.fragment.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.httpapi.response.MessageCenterItem;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.adapter.PersonalMessageCenterAdapter;
import net.fennora.sytaren.system.fragment.BaseSystemFragment;
import net.fennora.sytaren.system.inter.MessageCenterLoadListener;
import net.fennora.sytaren.system.present.impl.PersonalMessageCenterHelper;
import net.fennora.sytaren.utils.L;

/**
 * 个人信息界面信息列表显示
 */
public class PersonalMessageCenterFragment extends BaseSystemFragment implements MessageCenterLoadListener {

    public static final String TAG = "PersonalMessageCenterFragment";
    public GridLayoutManager gridLayoutManager;

    public RecyclerView messageGridView;
    public PtrFrameLayout ptrFrameLayout;
    public PersonalMessageCenterHelper helper;
    public PersonalMessageCenterAdapter adapter;
    public LinearLayout ivBack;

    /**
     * This same list instance is handed to the adapter in assignViews; finishLoadData refills it
     * in place and then notifies the adapter, instead of assigning a new list.
     */
    public List itemList = new ArrayList<>();
    public ImageView iv_empty;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fragment_personal_message;
    }

    @Override
    public void initPresenter() {
        // Only the first call fetches the helper and registers this fragment as its message
        // listener; later calls keep the existing helper.
        if (helper == null) {
            synchronized (PersonalMessageCenterHelper.class) {
                if (helper == null) {
                    helper = PersonalMessageCenterHelper.getInstance();
                    helper.setMessageListener(this);
                }
            }
        }
        // A span count of 1 makes the grid behave as a single-column list.
        gridLayoutManager = new GridLayoutManager(mActivity, 1);

    }


    @Override
    public void assignViews(@NonNull View rootView) {
        ivBack = rootView.findViewById(R.id.ll_personal_message_back);
        messageGridView = rootView.findViewById(R.id.lv_personal_message_center_container);
        ptrFrameLayout = rootView.findViewById(R.id.rotate_header_list_view_frame);
        iv_empty = rootView.findViewById(R.id.iv_request_content_failed);
        messageGridView.setLayoutManager(gridLayoutManager);
        adapter = new PersonalMessageCenterAdapter((BaseActivity) getActivity(), itemList);
        messageGridView.setAdapter(adapter);
    }

    @Override
    public void registListener() {
        ivBack.setOnClickListener(mSingleClickListener);
        setRrefreshHandler();
    }

   public final void setRrefreshHandler() {
       PtrClassicDefaultHeader headerView = new PtrClassicDefaultHeader(mContext) {
           @Override
           public void onUIRefreshBegin(PtrFrameLayout frame) {
               super.onUIRefreshBegin(frame);
               helper.onLoadMore();
           }
       };
       // header
       headerView.setLastUpdateTimeRelateObject(this);
       headerView.setPadding(0, 20, 0, 20);
       ptrFrameLayout.setDurationToClose(800);
       ptrFrameLayout.setHeaderView(headerView);
       ptrFrameLayout.addPtrUIHandler(headerView);
       ptrFrameLayout.setResistance(1.2f); //阻尼
       ptrFrameLayout.setResistance(1.2f);
       ptrFrameLayout.setDurationToClose(200);
       // Of the repeated close-duration calls, this last one takes effect and gives the header 800
       // ms to close.
       ptrFrameLayout.setDurationToClose(800);
       ptrFrameLayout.setKeepHeaderWhenRefresh(true);

       ptrFrameLayout.setPtrHandler(new PtrHandler2() {
           @Override
           public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
               return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
           }

           @Override
           public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
               // Always false, so the load-more gesture is off and onLoadMoreBegin is not reached
               // through it.
               return false;
           }

           @Override
           public void onLoadMoreBegin(PtrFrameLayout frame) {

           }

           @Override
           public void onRefreshBegin(PtrFrameLayout frame) {

           }
       });
   }

    public OnSingleClickListener mSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(@NonNull View view) {
            if (view.getId() == R.id.ll_personal_message_back) {
                if (mFragmentActivity != null) {
                    mFragmentActivity.onBackPressed();
                }
            }
        }
    };

    @Override
    public void doAction() {
        helper.onLoadData();
        // The dialog stays up until finishLoadData dismisses it on the UI thread.
        SytarenDialogUtil.show();
    }

    @Override
    public void getBundleExtras(Bundle bundle) {

    }

    @NonNull
    @Override
    public String getSelfTag() {
        return TAG;
    }

    @Override
    public boolean onBackPressed() {
        // Returns false so the back press is left to the host.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (helper != null) {
            // The listener is removed before clearing, so the helper keeps no reference to a
            // destroyed fragment.
            helper.setMessageListener(null);
            helper.onClear();
        }
    }

    @Override
    public void finishLoadData(@NonNull List<MessageCenterItem> itemList) {
        // Results that arrive after the fragment is detached are dropped, and views are only
        // touched on the UI thread.
        if (mFragmentActivity != null && isAdded()) {
            mFragmentActivity.runOnUiThread(() -> {
                SytarenDialogUtil.dismiss();
                // The parameter shadows the field, so the field is reached through the outer
                // instance and the parameter's items are copied into it.
                PersonalMessageCenterFragment.this.itemList.clear();
                PersonalMessageCenterFragment.this.itemList.addAll(itemList);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // When the result has zero items the empty-state image is shown; any item hides
                // it.
                if (itemList.size() > 0) {
                    iv_empty.setVisibility(View.GONE);
                } else {
                    L.p(TAG, "data is empty !");
                    iv_empty.setVisibility(View.VISIBLE);
                }
            });
        }


    }

    @Override
    public void onLoadComplete() {
        if (mFragmentActivity != null && isAdded()) {
            // Closes the pull-down header once the helper reports that the load has ended.
            mFragmentActivity.runOnUiThread(() -> ptrFrameLayout.refreshComplete());
        }

    }

}
