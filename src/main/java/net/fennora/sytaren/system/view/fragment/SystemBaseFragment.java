/*
 * Base fragment that runs a fixed setup sequence for its subclasses. onCreateView inflates the
 * layout ID a subclass returns. onViewCreated then reads the screen metrics, caches the host
 * activity and the shared StringBean, hands any arguments to getBundleExtras, and calls
 * initPresenter, assignViews, setupListener and doAction in that order before logging how long
 * setup took. Subclasses supply those hooks and onBackPressed, and the readyToActivity helpers
 * start other activities with optional extras.
 */
package net.fennora.sytaren.system.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.system.source_bean.StringBean;
import net.fennora.sytaren.utils.L;

public abstract class SystemBaseFragment extends BaseFragment {
    /**
     * Set in onAttach to the application context, so holding it does not keep the host activity
     * alive.
     */
    protected Context mContext; // 上下文
    @Nullable
    protected BaseActivity mFragmentActivity;// 此Fragment寄生的Activity

    protected int mScreenWidth = 0; // 屏幕宽度
    protected int mScreenHeight = 0; // 屏幕高度
    /**
     * Display density from DisplayMetrics; at 2.0 one dp is two pixels.
     */
    protected float mScreenDensity = 0; // 屏幕的像素，计算不同像素字体大小
    protected StringBean mStringBean;
    @Nullable
    protected static String TAG_LOG;

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        mContext = activity.getApplicationContext();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG_LOG = getClass().getSimpleName();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A layout ID of 0 means the subclass supplies no layout and the superclass view is used;
        // the ID is read twice, so it should be a constant.
        if (getContentViewLayoutID() != 0) { // 界面布局不为空
            return inflater.inflate(getContentViewLayoutID(), null);
        } else
            return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        long onViewCreatedTimstamp = System.currentTimeMillis();
        long diffTime = 0;

        //得到屏幕信息
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenDensity = dm.density;
        mScreenHeight = dm.heightPixels;
        mScreenWidth = dm.widthPixels;
        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        mFragmentActivity = (BaseActivity) getActivity();
        mStringBean = StringBean.getInstance(mContext);
        Bundle bundle = this.getArguments();
        // getBundleExtras is only called when arguments exist, so implementations always receive a
        // non-null bundle.
        if (bundle != null) {
            getBundleExtras(bundle);
        }

        // initPresenter runs before assignViews, and listeners are attached before doAction, so
        // doAction can rely on both the views and their listeners.
        initPresenter();

        assignViews(view);
        setupListener();
        doAction();
        diffTime = System.currentTimeMillis() - onViewCreatedTimstamp;
        L.w("offlinemap", "init " + this + "cost:" + diffTime);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 取出从Activity传入的参数
     *
     * @param bundle
     */
    public abstract void getBundleExtras(Bundle bundle);

    /**
     * 界面布局ID
     */
    public abstract int getContentViewLayoutID();

    /**
     * 设置控件监听
     */
    public abstract void setupListener();

    /**
     * 视图逻辑处理
     */
    public abstract void doAction();

    /**
     * 初始化View
     *
     * @param rootView
     */
    public abstract void assignViews(View rootView);

    @Override
    public abstract boolean onBackPressed();


    public void readyToActivity(Class<?> cls) {
        readyToActivity(cls, null);
    }

    public void readyToActivity(Class<?> cls, @Nullable Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void readyToActivityForResult(Class<?> cls, int requestCode, @Nullable Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Fragment数据初始化
     */
    public abstract void initPresenter();

}
