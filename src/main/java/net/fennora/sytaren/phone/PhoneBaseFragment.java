package net.fennora.sytaren.phone;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.base.BaseFragment;

/**
 * A tab of the phone page (dial pad, call log): it inflates getLayoutViewId, hands the view to
 * initView, and takes the wheel's page and call keys from PhonePageNewFragment.
 */
public abstract class PhoneBaseFragment extends BaseFragment {
    @Nullable
    protected Context mContext;

    @LayoutRes
    public abstract int getLayoutViewId();

    public abstract void initView(@NonNull View contentView);

    /**
     * The wheel asked to call the item at position of the current list.
     */
    public abstract void BLECallPhone(int position);

    public abstract void BLEPageUp();

    public abstract void BLEPageDown();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(getLayoutViewId(), container, false);
        initView(contentView);
        return contentView;
    }
}
