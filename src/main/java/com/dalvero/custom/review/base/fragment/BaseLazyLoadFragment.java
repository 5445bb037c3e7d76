package com.dalvero.custom.review.base.fragment;

/**
 * 懒加载 Fragment：第一次可见（onResume）时回调 onLazyLoad，之后每次可见回调 onLazyLoadData
 */
public abstract class BaseLazyLoadFragment extends BaseFragment {

    private boolean isLoaded = false;

    @Override
    public void onResume() {
        super.onResume();
        if (!isLoaded && !isHidden()) {
            isLoaded = true;
            onLazyLoad();
        }
        onLazyLoadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isLoaded = false;
    }

    /**
     * 第一次可见
     */
    public void onLazyLoad() {
    }

    /**
     * 每次可见
     */
    public void onLazyLoadData() {
    }
}
