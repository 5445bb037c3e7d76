package net.fennora.sytaren.im.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;

/**
 * Base of the talkie pages on the phone: the page names its layout, then finds its views, sets its
 * listeners and starts its presenter once the view exists, and releases them with the view.
 */
public abstract class ImBaseFragment extends BaseFragment {

    public abstract int getRootViewLayoutId();

    public abstract void initView(@NonNull View root);

    public abstract void initListener();

    public abstract void initPresenter();

    public abstract void onViewDestroy();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(getRootViewLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initListener();
        initPresenter();
    }

    @Override
    public void onDestroyView() {
        onViewDestroy();
        super.onDestroyView();
    }

    /**
     * A blocking progress with the given text while a request runs.
     */
    public void showProgressDialog(int textResId) {
        SytarenDialogUtil.show(getString(textResId));
    }

    public void dismissProgressDialog() {
        SytarenDialogUtil.dismiss();
    }
}
