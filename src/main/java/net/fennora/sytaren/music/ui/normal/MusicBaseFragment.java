/*
 * Base for pages whose real content is built lazily. onCreateView builds the content at once when
 * the page is visible and not yet initialised; otherwise it installs a FrameLayout placeholder
 * that holds a loading layout. When the page first becomes visible, setUserVisibleHint runs
 * onCreateViewLazy, and the overridden setContentView swaps the real layout into that placeholder
 * before initView and lazyLoadInfo run. isInit is reset in onDestroyView, so a recreated view is
 * built lazily again. It also shows and hides a loading indicator that is added as a centred child
 * of a RelativeLayout.
 */
package net.fennora.sytaren.music.ui.normal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.widget.MusicProgressDialog;

/**
 * @Description  Fragment 的基类
 */
public abstract class MusicBaseFragment extends MusicLazyFragment {
    public static final String TAG = "QPlay";
    public FrameLayout layout_3;
    /**
     * True once onCreateViewLazy has run for the current view; this keeps setUserVisibleHint from
     * building the content twice.
     */
    public boolean isInit = false;

    @Nullable
    public MusicProgressDialog sytaRenDialog = null;
    /**
     * Shared by every dialog display; CENTER_IN_PARENT is added again on each show.
     */
    public RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    @Override
    public void onCreateView(Bundle bundle) {
        super.onCreateView(bundle);
        if (getUserVisibleHint() && !isInit) {
            this.onCreateViewLazy();
            isInit = true;
        } else {
            if (getCustomContext() != null) {
                layout_3 = new FrameLayout(getCustomContext());
            }

            if (layout_3!=null)
                layout_3.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The loading layout is inflated with no parent and is then wrapped in layout_3, which
            // becomes the content view.
            View inflate = LayoutInflater.from(getCustomContext()).inflate(R.layout.fragment_lazy_loading, null);
            if (layout_3!=null) {
                layout_3.addView(inflate);
                super.setContentView(layout_3);
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // When a content view is already attached, the new layout goes inside layout_3 rather than
        // replacing the content view; inflating with layout_3 as the parent but not attaching it
        // gives the view that parent's layout params.
        if (getContentView() != null && getContentView().getParent() != null) {
            if (layout_3 != null) {
                layout_3.removeAllViews();
            }
            if (inflater!=null) {
                View view = inflater.inflate(layoutResID, layout_3, false);
                layout_3.addView(view);
            }
        } else {
            super.setContentView(layoutResID);
        }
    }

    @Override
    public void setContentView(View view) {
        if (getContentView() != null && getContentView().getParent() != null) {
            if (layout_3 != null) {
                layout_3.removeAllViews();
            }
            if (layout_3!=null)
                layout_3.addView(view);
        } else {
            super.setContentView(view);
        }
    }

    /**
     * With navigation, 5 columns and twice the x830 width are used; without it, 3 columns and the
     * x980 width. Spacing is the same in both cases.
     */
    public void setGridViewLayoutParams(boolean hasNavi, @Nullable GridView gridView) {
        if (gridView == null) return;
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        if (hasNavi) {
            gridView.setHorizontalSpacing((int) getResources().getDimension(R.dimen.x40));
            gridView.setVerticalSpacing((int) getResources().getDimension(R.dimen.x10));
            gridView.setNumColumns(5);
            params.width = 2 * (int) getResources().getDimension(R.dimen.x830);
        } else {
            gridView.setHorizontalSpacing((int) getResources().getDimension(R.dimen.x40));
            gridView.setVerticalSpacing((int) getResources().getDimension(R.dimen.x10));
            gridView.setNumColumns(3);
            params.width = (int) getResources().getDimension(R.dimen.x980);
        }
        gridView.setLayoutParams(params);
    }

    public void showLoadingDialog(RelativeLayout rl) {
        showLoadingDialog("", rl);
    }

    public void showLoadingDialog(String txt, @Nullable RelativeLayout rl) {
        if (rl != null) {
            // Reuses one dialog instance and adds it only while it is not already showing, so
            // repeated calls do not stack indicators.
            if (sytaRenDialog == null || !sytaRenDialog.isDialogShow()) {
                if (sytaRenDialog == null) {
                    sytaRenDialog = new MusicProgressDialog(context);
                }
                sytaRenDialog.setMsg(txt);

                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                rl.addView(sytaRenDialog, params);
                sytaRenDialog.onShow();
            }
        }
    }

    public void dismissLoadingDialog(@Nullable RelativeLayout rl) {
        // Removes the dialog only if it is showing, so calling this when nothing was shown does
        // nothing.
        if (rl != null && sytaRenDialog != null && sytaRenDialog.isDialogShow()) {
            sytaRenDialog.onDismiss();
            rl.removeView(sytaRenDialog);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isInit = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 首次可见且视图已创建时进行懒加载
        if (isVisibleToUser && !isInit && getContentView() !=null) {
            onCreateViewLazy();
            isInit = true;
        }
    }

    /*初始化需要懒加载的内容*/
    public void onCreateViewLazy() {
        // Order matters: the layout must be set before initView looks up its children, and
        // lazyLoadInfo runs last so it can use views that are fully set up.
        setContentView(getRangeView());
        initView(getContentView());
        initOrientation();
        lazyLoadInfo();
    }

    /**
     * 加载内容
     */
    public abstract void lazyLoadInfo();

    public final void initOrientation() {
    }

     /*获取contentView的Layout id*/
    public abstract int getRangeView();

    /**
     * init view
     */
    public abstract void initView(View view);

}
