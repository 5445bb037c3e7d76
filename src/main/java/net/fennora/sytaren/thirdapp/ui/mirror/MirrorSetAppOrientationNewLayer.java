/*
 * Lets the user set each app's orientation flag on pager pages that ThirdAppPagerAdapter builds;
 * this layer only supplies the page lists and the grid size. In onCreate, a presenter is made and
 * asked to load from the arguments; in a BaseActivity this waits for the first layout so that
 * initPage can get the measured root size. The loaded list arrives in onLoadAppInfoList and is
 * split into pages, then installed in the pager with an indicator. When the layer is destroyed,
 * any app whose clickLandSpace differs from its stored value is updated and sent to the presenter.
 */
package net.fennora.sytaren.thirdapp.ui.mirror;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.mirror.LayerButtonTitleView;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.thirdapp.R;
import net.fennora.sytaren.thirdapp.adapter.ThirdAppPagerAdapter;
import net.fennora.sytaren.thirdapp.entity.AppInfo;
import net.fennora.sytaren.thirdapp.present.MirrorSetAppOrientationNewPresenter;
import net.fennora.sytaren.utils.L;

public class MirrorSetAppOrientationNewLayer extends MirrorManagerAppBaseNewLayer implements IManagerAppUI {

    private View rootView;
    private MirrorSetAppOrientationNewPresenter presenter;
    /**
     * Replaced on every non-empty load; the adapter and the save scan in onDestroy share these
     * same PageAppInfo objects.
     */
    private List<List<PageAppInfo>> pages = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.layer_mirror_set_app_orientaion_new;
    }

    @Override
    public String TAG() {
        return "MirrorSetAppOrientationNewLayer";
    }

    @Override
    public void onCreate(@NonNull View contentView) {
        super.onCreate(contentView);
        this.rootView = contentView;
        LayerButtonTitleView titleView = contentView.findViewById(R.id.title_view);
        titleView.setButtonVisibility(View.INVISIBLE);
        Context context = getContext();
        if(context instanceof BaseActivity) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // The measured width and height are only valid after a layout pass, which is
                    // why this setup waits for the global layout.
                    initPage(rootView.getMeasuredWidth(),rootView.getMeasuredHeight());
                    presenter = new MirrorSetAppOrientationNewPresenter(MirrorSetAppOrientationNewLayer.this, getContext());
                    //获取APP列表
                    if (getArguments() != null) {
                        presenter.loadAppInfoList(getArguments());
                    }
                }
            });
        } else {
            // Outside a BaseActivity there is no measured size to pass, so the no-argument
            // initPage is used.
            initPage();
            presenter = new MirrorSetAppOrientationNewPresenter(this, getContext());
            //获取APP列表
            if (getArguments() != null) {
                presenter.loadAppInfoList(getArguments());
            }
        }
    }

    @Override
    public void onLoadAppInfoList(@NonNull List<PageAppInfo> appInfoList, @Nullable List<String> packageNames, boolean emptyFind) {
        // An empty list only logs and leaves any earlier pages and adapter as they were.
        if (!appInfoList.isEmpty()) {
            pages = convertPageList(appInfoList);
            // A new adapter is built on each load around the fresh pages. The callback gives it
            // the current colCount and rowCount.
            ThirdAppPagerAdapter pageAdapter = new ThirdAppPagerAdapter(pages, new ThirdAppPagerAdapter.ViewCallback() {

                @Override
                public boolean reachTotalCount() {
                    return false;
                }

                @Override
                public int getColCount() {
                    return colCount;
                }

                @Override
                public int getRowCount() {
                    return rowCount;
                }

                @Override
                public void onItemClick(boolean isRunningBackground) {
                }
            });
            viewPager.setAdapter(pageAdapter);
            vIndicator.createIndicators(pageCount,0);
            // Hides the indicator when exactly one page exists.
            setIndicatorVisibility(pageCount);
        } else {
            L.w(TAG(), "onLoadAppInfoList() appInfoList empty");
        }
    }

    @Override
    public void onPackageAdd(@NonNull AppInfo appInfo) {

    }

    @Override
    public void onPackageRemove(@NonNull AppInfo appInfo) {

    }

    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
    }

    public void setIndicatorVisibility(int pageCount) {
        // Guards against the indicator view not being set, which would otherwise throw here.
        if(vIndicator == null) return;
        // Only a count of exactly 1 hides the indicator; any other count, including 0, shows it.
        if(pageCount == 1){
            vIndicator.setVisibility(View.GONE);
        }else{
            vIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(presenter != null) {
            presenter.onDestroy();
        }
        // Saving needs the presenter, so nothing is written if the deferred layout never created
        // it.
        if (presenter != null) {
            ArrayList<AppInfo> changedAppInfo = new ArrayList<>();
            for (List<PageAppInfo> pageAppInfo : pages) {
                for (PageAppInfo appInfo : pageAppInfo) {
                    // Entries with no app are skipped. For example, an app stored as 1 with
                    // clickLandSpace 2 is set to 2 and queued.
                    if (appInfo.app != null && appInfo.app.getIs_landscape_srceen() != appInfo.clickLandSpace) {
                        appInfo.app.setIs_landscape_srceen(appInfo.clickLandSpace);
                        changedAppInfo.add(appInfo.app);
                    }
                }
            }
            // Called even when the list is empty.
            presenter.update(changedAppInfo);
        }
    }
}
