package net.fennora.sytaren.system.view.fragment.imp;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.adapter.OfflineMapCityListFragmentAdapter;
import net.fennora.sytaren.system.adapter.OfflineMapDownManagerFragmentAdapter;
import net.fennora.sytaren.system.adapter.OfflineMapSearchListViewAdapter;
import net.fennora.sytaren.system.fragment.BaseSystemFragment;
import net.fennora.sytaren.system.present.impl.OfflineMapFragmentPresent;
import net.fennora.sytaren.system.view.sub_inter.IOfflineMapView;
import net.fennora.sytaren.utils.L;

/**
 * The offline maps (AMap): a page with all provinces and cities to download and a page managing the
 * downloaded ones, switched by tabs or swiping; typing a city name (or its pinyin) searches the
 * cities. The map manager reports download progress, which refreshes the lists.
 */
public class OfflineMapFragment extends BaseSystemFragment implements IOfflineMapView,
        OfflineMapManager.OfflineMapDownloadListener {
    private static final String TAG = "OfflineMapFragment";
    /** whether the offline maps are kept on the external storage (SetPathDialog) */
    public static final String SP_EXT_PATH = "offline_map_ext_path";

    @Nullable
    private OfflineMapManager offlineMapManager;
    private OfflineMapFragmentPresent mPresent;
    private OfflineMapCityListFragmentAdapter cityListAdapter;
    private OfflineMapDownManagerFragmentAdapter downManageAdapter;
    @Nullable
    private OfflineMapSearchListViewAdapter searchAdapter;
    private final ArrayList<OfflineMapProvince> provinceList = new ArrayList<>();

    private View backView;
    private TextView deleteAllView;
    private View searchLayout;
    private EditText searchEdit;
    private RadioButton cityListTab;
    private RadioButton downManageTab;
    private ViewPager viewPager;
    private ListView searchListView;
    private TextView noResultView;
    private ExpandableListView cityListView;
    private ListView downManageListView;

    @NonNull
    public static OfflineMapFragment newInstance() {
        return new OfflineMapFragment();
    }

    @NonNull
    @Override
    public String getSelfTag() {
        return TAG;
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fragment_system_offline_map;
    }

    @Override
    public void initPresenter() {
        if (mPresent == null) {
            mPresent = new OfflineMapFragmentPresent(getActivity(), this);
        }
    }

    @Override
    public void assignViews(View view) {
        backView = view.findViewById(R.id.iv_offline_back);
        deleteAllView = view.findViewById(R.id.tv_offline_delete_all);
        searchLayout = view.findViewById(R.id.rl_offline_search);
        searchEdit = view.findViewById(R.id.et_offline_search);
        cityListTab = view.findViewById(R.id.rb_offline_city_list);
        downManageTab = view.findViewById(R.id.rb_offline_down_manage);
        viewPager = view.findViewById(R.id.vp_offline);
        searchListView = view.findViewById(R.id.lv_offline_search);
        noResultView = view.findViewById(R.id.tv_offline_no_result);
        cityListView = new ExpandableListView(mContext);
        downManageListView = new ListView(mContext);
        searchEdit.setHint(mStringBean.system_offline_please_input_search_city);
    }

    @Override
    public void registListener() {
        backView.setOnClickListener(v -> onClickTopLeftButton());
        deleteAllView.setOnClickListener(v -> mPresent.deleteAllOfflineMap());
        cityListTab.setOnClickListener(v -> mPresent.setVPCurrentItemToCityList());
        downManageTab.setOnClickListener(v -> mPresent.setVPCurrentItemToDownManage());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    mPresent.setRbCityListChecked();
                } else {
                    mPresent.setRbDownManagerChecked();
                }
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // the search follows the text once changed
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // the search follows the text once changed
            }

            @Override
            public void afterTextChanged(Editable s) {
                mPresent.initSearchListViewAdapter(s.toString().trim());
            }
        });
    }

    @Override
    public void doAction() {
        try {
            offlineMapManager = new OfflineMapManager(mContext, this);
        } catch (Exception e) {
            L.e(TAG, e);
        }
        if (offlineMapManager == null) {
            return;
        }
        mPresent.initCityListListAdapter();
        mPresent.initDownloadedListAdapter();
        mPresent.setAdapter();
        mPresent.setRbCityListChecked();
    }

    public void onClickTopLeftButton() {
        if (mFragmentActivity != null) {
            mFragmentActivity.onBackPressed();
        }
    }

    /**
     * Back first closes the search results.
     */
    @Override
    public boolean onBackPressed() {
        if (mPresent != null && mPresent.isShowSearchView()) {
            searchEdit.setText("");
            mPresent.showCityListListView();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresent != null) {
            mPresent.unProvinceSubscription();
            mPresent.destroy();
        }
        if (offlineMapManager != null) {
            offlineMapManager.destroy();
            offlineMapManager = null;
        }
    }

    // ---------------------------- OfflineMapDownloadListener ----------------------------

    @Override
    public void onDownload(int status, int completeCode, String downName) {
        L.d(TAG, "onDownload() status:" + status + " completeCode:" + completeCode + " " + downName);
        notifyListviewAdapter();
    }

    @Override
    public void onCheckUpdate(boolean hasNew, String name) {
        L.d(TAG, "onCheckUpdate() " + hasNew + " " + name);
        notifyListviewAdapter();
    }

    @Override
    public void onRemove(boolean success, String name, String describe) {
        L.d(TAG, "onRemove() " + success + " " + name + " " + describe);
        notifyListviewAdapter();
    }

    // ---------------------------- IOfflineMapView ----------------------------

    @Override
    public OfflineMapManager getOfflineMapManager() {
        return offlineMapManager;
    }

    /**
     * All provinces of the manager, municipalities and special regions included.
     */
    @NonNull
    @Override
    public ArrayList<OfflineMapProvince> initCityListListMap() {
        provinceList.clear();
        if (offlineMapManager != null) {
            ArrayList<OfflineMapProvince> all = offlineMapManager.getOfflineMapProvinceList();
            if (all != null) {
                provinceList.addAll(all);
            }
        }
        return provinceList;
    }

    @Override
    public List<OfflineMapProvince> getProvinceList() {
        return provinceList;
    }

    @Override
    public void initCityListListAdapter() {
        cityListAdapter = new OfflineMapCityListFragmentAdapter(offlineMapManager, mPresent, requireActivity());
        cityListView.setAdapter(cityListAdapter);
        cityListView.setOnGroupCollapseListener(cityListAdapter);
        cityListView.setOnGroupExpandListener(cityListAdapter);
    }

    @Override
    public void initDownloadedListAdapter() {
        downManageAdapter = new OfflineMapDownManagerFragmentAdapter(offlineMapManager, requireActivity());
        downManageListView.setAdapter(downManageAdapter);
    }

    @Override
    public void initSearchListViewAdapter(@NonNull ArrayList<OfflineMapCity> results) {
        if (searchAdapter == null) {
            searchAdapter = new OfflineMapSearchListViewAdapter(results, offlineMapManager, requireActivity());
            searchListView.setAdapter(searchAdapter);
        } else {
            searchAdapter.setmCityList(results);
            searchAdapter.notifyDataSetChanged();
        }
    }

    /** the two pages: the city list and the download management */
    @Override
    public void setAdapter() {
        final View[] pages = {cityListView, downManageListView};
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    @Override
    public void notifyListviewAdapter() {
        if (cityListAdapter != null) {
            cityListAdapter.notifyDataSetChanged();
        }
        if (downManageAdapter != null) {
            downManageAdapter.initCityList();
            downManageAdapter.notifyDataSetChanged();
        }
        if (searchAdapter != null) {
            searchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setRbCityListChecked() {
        cityListTab.setChecked(true);
    }

    @Override
    public void setRbDownManageChecked() {
        downManageTab.setChecked(true);
    }

    @Override
    public void setVPCurrentItemToCityList() {
        viewPager.setCurrentItem(0);
    }

    @Override
    public void setVPCurrentItemToDownManage() {
        viewPager.setCurrentItem(1);
    }

    @Override
    public void showDelete() {
        deleteAllView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDelete() {
        deleteAllView.setVisibility(View.GONE);
    }

    @Override
    public boolean isShowSearchView() {
        return searchListView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showCityListListView() {
        searchListView.setVisibility(View.GONE);
        noResultView.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSearchListView() {
        viewPager.setVisibility(View.GONE);
        noResultView.setVisibility(View.GONE);
        searchListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoResult() {
        viewPager.setVisibility(View.GONE);
        searchListView.setVisibility(View.GONE);
        noResultView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRlSearch() {
        searchLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRlSearch() {
        searchLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(searchEdit.getText())) {
            searchEdit.setText("");
        }
    }

    /**
     * Removes every downloaded city.
     */
    @Override
    public void deleteAllOfflineMap() {
        if (offlineMapManager == null) {
            return;
        }
        ArrayList<OfflineMapCity> downloaded = offlineMapManager.getDownloadOfflineMapCityList();
        if (downloaded == null) {
            return;
        }
        for (OfflineMapCity city : downloaded) {
            offlineMapManager.remove(city.getCity());
        }
    }
}
