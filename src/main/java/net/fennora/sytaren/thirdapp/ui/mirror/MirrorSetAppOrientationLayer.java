/*
 * Shows the loaded apps as pages of checkbox tiles, one tile per app, so the user can switch each
 * app's orientation flag. The layer then writes back every changed value when it is destroyed. In
 * onCreate, a presenter is built and asked to load from the arguments; in a BaseActivity this
 * waits until the first layout pass. The results arrive in onDataLoad, which splits them into
 * pages and builds one AdapterPageView per page, then installs those views in the pager. Tile
 * clicks change each PageAppInfo's clickLandSpace, and onDestroy compares that value with the
 * app's stored value.
 */
package net.fennora.sytaren.thirdapp.ui.mirror;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.mirror.LayerButtonTitleView;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.thirdapp.R;
import net.fennora.sytaren.thirdapp.entity.AppInfo;
import net.fennora.sytaren.thirdapp.present.MirrorSetAppOrientationPresenter;
import net.fennora.sytaren.thirdapp.ui.view.AdapterPageView;
import net.fennora.sytaren.utils.AppIconCacheContainer;
import net.fennora.sytaren.utils.AppIconLoadListener;
import net.fennora.sytaren.utils.L;

public class MirrorSetAppOrientationLayer extends MirrorManagerAppBaseLayer implements ISetAppOrientationUI {

    private View rootView;
    private MirrorSetAppOrientationPresenter presenter;
    /**
     * Replaced on every non-empty load; the pager adapter's page count and the save scan in
     * onDestroy both read it.
     */
    private List<List<ISetAppOrientationUI.PageAppInfo>> pages = new ArrayList<>();
    private final AppPageAdapter pageAdapter = new AppPageAdapter();
    /**
     * Holds one prebuilt page view per entry in pages, at the same index, so the pager adapter can
     * look views up by position.
     */
    private ArrayList<View> pageViews = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.layer_mirror_set_app_orientaion_new;
    }

    @Override
    public String TAG() {
        return "MirrorSetAppOrientationLayer";
    }

    @Override
    public void onCreate(@NonNull View contentView) {
        super.onCreate(contentView);
        this.rootView = contentView;
        LayerButtonTitleView titleView = contentView.findViewById(R.id.title_view);
        titleView.setButtonVisibility(View.INVISIBLE);
        Context context = getContext();
        if(context instanceof BaseActivity) {
            // Inside a BaseActivity, initPage and loading wait for the first global layout, so
            // they run only after the root has been laid out.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // A global layout listener fires on every layout pass, so it removes itself
                    // first to run the setup only once.
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    initPage();
                    presenter = new MirrorSetAppOrientationPresenter(MirrorSetAppOrientationLayer.this, getContext());
                    //获取APP列表
                    if (getArguments() != null) {
                        presenter.loadAppInfoList(getArguments());
                    }
                }
            });
        } else {
            initPage();
            presenter = new MirrorSetAppOrientationPresenter(this, getContext());
            //获取APP列表
            if (getArguments() != null) {
                presenter.loadAppInfoList(getArguments());
            }
        }
    }


    @Override
    public void onPackageAdd(@NonNull AppInfo appInfo) {

    }

    @Override
    public void onPackageRemove(@NonNull AppInfo appInfo) {

    }

    @Override
    public void onDataLoad(@NonNull List<PageAppInfo> pageInfoList) {
        // An empty result only logs, so any pages and views from an earlier load stay in place.
        if (pageInfoList.size() > 0) {
            pages = convertPageList(pageInfoList);
            // Cleared so that a second load replaces the page views instead of appending to them.
            pageViews.clear();
            for (List<PageAppInfo> page : pages) {
                AdapterPageView pageView = new AdapterPageView(getContext());
                pageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                pageView.setMode(1);
                pageView.setParams(colCount,rowCount);
                // The holder is not kept; bind installs an adapter that refers to this page's
                // list, so the page view keeps the data alive.
                new AppPageHolder(pageView).bind(page);
                pageViews.add(pageView);
            }
            // The adapter is set only after pageViews is filled, because instantiateItem indexes
            // pageViews by the same position as pages.
            viewPager.setAdapter(pageAdapter);
            vIndicator.createIndicators(pageCount,0);
        } else {
            L.w(TAG(), "onLoadAppInfoList() appInfoList empty");
        }
    }

    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);

    }

    public class AppPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // An identity check is enough because instantiateItem returns the page view itself as
            // the key.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The prebuilt view is only attached here and detached in destroyItem, so tile state
            // survives when the pager drops a page and shows it again.
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }
    }

    public class AppPageHolder extends RecyclerView.ViewHolder {

        /**
         * The theme color is read once, when the holder is created, and every tile bound by this
         * holder uses it.
         */
        private final int textColor = ThemeManager.get().getTheme(getContext()).color(R.color.c_t1);
        private List<PageAppInfo> pageApps;

        public AppPageHolder(@NonNull View itemView) {
            super(itemView);

        }

        public final void bind(List<PageAppInfo> pageApps) {
            this.pageApps = pageApps;
            AdapterPageView ap = (AdapterPageView)itemView;
            ap.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return pageApps.size();
                }

                @Override
                public Object getItem(int position) {
                    return pageApps.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @SuppressLint("ViewHolder")
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Each call inflates a fresh tile and ignores convertView, which is why the
                    // ViewHolder lint warning is suppressed.
                    View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_manager_app_item, parent,false);
                    ImageView appIcon = item.findViewById(R.id.iv_app_icon);
                    CheckBox cbSelected = item.findViewById(R.id.cb_selected);
                    View llClick = item.findViewById(R.id.v_click);
                    TextView tvAppName = item.findViewById(R.id.tv_app_name);
                    cbSelected.setBackground(ThemeManager.get().getTheme(getContext()).drawable(getContext(), R.drawable.theme_ivi_third_ic_orientation));
                    PageAppInfo appInfo = pageApps.get(position);
                    String packageName = appInfo.app.getPackage_name();
                    // The icon is applied inside the listener callback, through the appIcon
                    // captured for this tile.
                    AppIconCacheContainer.getInstance().getLocalAppIconWithBitmap(getContext(), packageName, new AppIconLoadListener() {
                        @Override
                        public void onAppIconLoad(@NonNull Bitmap bitmap) {
                            appIcon.setImageBitmap(bitmap);
                        }
                    }, false, null);
                    tvAppName.setText(appInfo.app.getName());
                    tvAppName.setTextColor(textColor);
                    // 2 = landscape, 1 = portrait
                    boolean isChecked;
                    // A clickLandSpace of 2 shows as checked and 1 as unchecked. Any other value
                    // falls back to the app's stored orientation.
                    if (appInfo.clickLandSpace == 2) {
                        isChecked = true;
                    } else if (appInfo.clickLandSpace == 1) {
                        isChecked = false;
                    } else {
                        isChecked = appInfo.app.getIs_landscape_srceen() == 2;
                    }
                    cbSelected.setChecked(isChecked);
                    // The click goes to the v_click view rather than the checkbox, and it flips
                    // the checkbox from here.
                    llClick.setOnClickListener(new OnSingleClickListener(0) {
                        @Override
                        public void onSingleClick(View v) {
                            // The state is read before toggling. A checked tile becomes unchecked
                            // and records 1, and an unchecked tile becomes checked and records 2,
                            // so clickLandSpace always matches what is shown.
                            boolean isCbSelected = cbSelected.isChecked();
                            cbSelected.setChecked(!isCbSelected);
                            appInfo.clickLandSpace = isCbSelected ? 1 : 2;
                        }
                    });
                    return item;
                }
            });

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is null if the deferred layout never ran; in that case neither cleanup nor
        // saving happens.
        if(presenter != null) {
            presenter.onDestroy();
        }
        if (presenter != null) {
            ArrayList<AppInfo> changedAppInfo = new ArrayList<>();
            for (List<PageAppInfo> pageAppInfo : pages) {
                for (PageAppInfo appInfo : pageAppInfo) {
                    // An app counts as changed whenever the two values differ. For example, a
                    // stored 2 with clickLandSpace 1 sets the app to 1 and queues it.
                    if (appInfo.app.getIs_landscape_srceen() != appInfo.clickLandSpace) {
                        appInfo.app.setIs_landscape_srceen(appInfo.clickLandSpace);
                        changedAppInfo.add(appInfo.app);
                    }
                }
            }
            // The update is sent even when no app changed, in which case it gets an empty list.
            presenter.update(changedAppInfo);
        }
    }
}
