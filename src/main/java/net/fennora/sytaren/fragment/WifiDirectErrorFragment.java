package net.fennora.sytaren.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.ec.R;

/**
 * 连接失败页：显示连接（Wi-Fi 直连、蓝牙组网、扫码）失败的原因，按"返回"回到上一页重新连接。
 * 原因从参数里取：蓝牙关闭 "bluetoothClose"、蓝牙组网失败 "bluetooth"、其他 "commonErrorStr"；
 * 都没有时显示默认的连接失败提示。
 */
public class WifiDirectErrorFragment extends BaseFragment {

    public static final String TAG = "WifiDirectErrorFragment";

    @Override
    public String getSelfTag() {
        return TAG;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_wifi_direct_error, container, false);
        TextView message = root.findViewById(R.id.tv_wifi_direct_error);
        String error = errorMessage(getArguments());
        if (!TextUtils.isEmpty(error)) {
            message.setText(error);
        }
        root.findViewById(R.id.btn_wifi_direct_error_back).setOnClickListener(v -> finish());
        return root;
    }

    @Nullable
    static String errorMessage(@Nullable Bundle args) {
        if (args == null) {
            return null;
        }
        String[] keys = {"bluetoothClose", "bluetooth", "commonErrorStr"};
        for (String key : keys) {
            String value = args.getString(key);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return null;
    }
}
