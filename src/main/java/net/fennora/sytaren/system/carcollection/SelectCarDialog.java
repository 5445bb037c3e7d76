package net.fennora.sytaren.system.carcollection;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.entity.CarEntity;
import net.fennora.sytaren.common.httpapi.response.EditUserInfoResponse;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.CarUtil;
import net.fennora.sytaren.common.utils.PersonalInfoChangeManager;
import net.fennora.sytaren.common.view.TitleView;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.model.imodel.impl.EditUserInfoModel;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

/**
 * The car model picker of the personal details page: the brand list (CarUtil's brand tree), then
 * the models of the tapped brand. The chosen model is saved as the user's "my_car" and the details
 * page is told to refresh that row.
 */
public class SelectCarDialog extends BaseFragment {
    public static final String TAG = "SelectCarDialog";

    public Activity mActivity;
    public TitleView mTitleView;
    public ListView mBrandListView;
    public CarCollectionView mCarCollectionView;
    public CarBrandAdapter mBrandAdapter;

    /**
     * A new picker each time; a fragment instance is not added twice.
     */
    @NonNull
    public static SelectCarDialog getInstance() {
        return new SelectCarDialog();
    }

    @NonNull
    @Override
    public String getSelfTag() {
        return TAG;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_car, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitleView = view.findViewById(R.id.tv_title_view);
        mBrandListView = view.findViewById(R.id.lv_select_car_brand);
        mCarCollectionView = view.findViewById(R.id.ccv_select_car_models);

        TitleView.TitleArguments arguments = new TitleView.TitleArguments();
        arguments.titleTextRes = R.string.system_personal_details_car_model;
        mTitleView.initArguments(arguments, new TitleView.TitleActionListener() {
            @Override
            public void onClickBack() {
                onBack();
            }
        });

        mBrandAdapter = new CarBrandAdapter(view.getContext(), CarUtil.getCarBrand(view.getContext()));
        mBrandListView.setAdapter(mBrandAdapter);
        mBrandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                showModels((CarEntity) mBrandAdapter.getItem(position));
            }
        });
        mCarCollectionView.setCarSelectListener(new CarCollectionView.CarSelectListener() {
            @Override
            public void onCarSelected(CarEntity model, int brandId) {
                saveCar(model);
            }
        });
    }

    public final void showModels(CarEntity brand) {
        L.d(TAG, "showModels brand: " + brand.getCname());
        mCarCollectionView.setData(brand);
        mCarCollectionView.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the model's name as "my_car"; the response's user info is saved by EditUserInfoModel.
     * Without a network nothing is sent.
     */
    public final void saveCar(CarEntity model) {
        if (mActivity == null) {
            return;
        }
        if (!NetUtils.isOpenNetWork(mActivity)) {
            CToast.show(R.string.stander_network_avoid);
            return;
        }
        new EditUserInfoModel(mActivity).getEditUserInfoResponse("my_car", model.getCname()).subscribe(new Observer<EditUserInfoResponse>() {
            @Override
            public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
            }

            @Override
            public void onNext(@io.reactivex.rxjava3.annotations.NonNull EditUserInfoResponse response) {
                L.d(TAG, "my_car saved: " + model.getCname());
            }

            @Override
            public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                CToast.show(R.string.system_personal_details_data_update_failure);
            }

            @Override
            public void onComplete() {
                PersonalInfoChangeManager.get().notifyChange(PersonalInfoChangeManager.CHANGE_CAR_MODEL);
                if (mActivity != null) {
                    mActivity.onBackPressed();
                }
            }
        });
    }

    /**
     * From the models back to the brands; from the brands the page closes.
     */
    public final void onBack() {
        if (mCarCollectionView != null && mCarCollectionView.getVisibility() == View.VISIBLE) {
            mCarCollectionView.setVisibility(View.GONE);
        } else if (mActivity != null) {
            mActivity.onBackPressed();
        }
    }

    @Override
    public boolean onBackPressed() {
        if (mCarCollectionView != null && mCarCollectionView.getVisibility() == View.VISIBLE) {
            mCarCollectionView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }
}
