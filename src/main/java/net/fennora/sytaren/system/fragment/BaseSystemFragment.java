/*
 * Base fragment that inflates a layout chosen by the subclass and then runs a fixed setup sequence
 * in onViewCreated. It reads the screen size and density from the host activity and fetches the
 * shared string and drawable beans. It then passes any arguments to getBundleExtras and calls
 * initPresenter, assignViews, registListener, doAction and checkGuide in that order. Subclasses
 * fill in the abstract hooks and may override the empty ones. The fields set here are ready by the
 * time assignViews runs.
 */
package net.fennora.sytaren.system.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.base.IBaseView;
import net.fennora.sytaren.system.source_bean.DrawableBean;
import net.fennora.sytaren.system.source_bean.StringBean;

public abstract class BaseSystemFragment extends BaseFragment implements IBaseView {

    /**
     * Static, so every instance of every subclass shares one value; each onCreate overwrites it
     * with the simple class name of the fragment being created.
     */
    protected static String TAG_LOG;

    protected Context mContext;
    /**
     * Width, height and density stay 0 unless the fragment has an activity when onViewCreated
     * runs.
     */
    protected int mScreenWidth = 0;
    protected int mScreenHeight = 0;
    protected float mScreenDensity = 0;
    protected StringBean mStringBean;
    @Nullable
    protected DrawableBean mDrawableBean;

    /**
     * Set only when the host activity is a BaseActivity; otherwise it stays null.
     */
    @Nullable protected BaseActivity mFragmentActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG_LOG = getClass().getSimpleName();
    }

    /**
     * 获取主界面布局ID
     *
     * @return layout ID
     */
    public abstract int getContentViewLayoutID();

    /**
     * 绑定视图
     *
     * @param view 根视图
     */
    public abstract void assignViews(View view);

    /**
     * 注册监听
     */
    public abstract void registListener();

    /**
     * 执行初始动作
     */
    public abstract void doAction();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A layout ID of 0 means the subclass supplies no layout, so view creation falls back to
        // the superclass.
        if (getContentViewLayoutID() != 0) {
            return inflater.inflate(getContentViewLayoutID(), container, false);
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // screen attr.
        DisplayMetrics dm = new DisplayMetrics();
        if (getActivity() != null) {
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            mScreenDensity = dm.density; // 屏幕密度
            mScreenHeight = dm.heightPixels;
            mScreenWidth = dm.widthPixels;
            if (getActivity() instanceof BaseActivity) {
                mFragmentActivity = (BaseActivity) getActivity();
            }
        }

        mStringBean = StringBean.getInstance(mContext);
        mDrawableBean = DrawableBean.getInstance(mContext);

        // Arguments are passed on only when present, so getBundleExtras never receives null from
        // here.
        Bundle extras = getArguments();
        if(extras != null){
            getBundleExtras(extras);
        }
        // The presenter is set up before assignViews, so the view hooks can use it; checkGuide
        // runs last, after the initial action.
        initPresenter();

        assignViews(view);
        registListener();
        doAction();
        checkGuide();
    }

    /**
     * 获取Activity的传递信息
     *
     * @param savedInstanceState 参数
     */
    public void getBundleExtras(Bundle savedInstanceState) {

    }

    /**
     * 初始化Presenter
     */
    public void initPresenter() {
    }

    /**
     * 检测引导
     */
    public void checkGuide() {

    }

}
