/*
 * Lists paired Bluetooth devices that can be bound for auto launch, lets the user bind one, and
 * holds an on/off switch for the feature. checkBluetoothToggle rebuilds the list on each resume
 * and on each adapter on/off broadcast. With Bluetooth on, initData reads the bonded devices and
 * initListAdapter filters them into mData; otherwise mData is emptied and a hint becomes the
 * list's empty view. The switch value and the bound address are both stored through Util, and
 * DeviceAdapter re-reads the address on each refresh to mark the bound row.
 */
package net.fennora.sytaren.system.fragment.personal;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.bluetooth.utils.Util;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.field.Motion;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.view.CommonTitleView;
import net.fennora.sytaren.common.view.OnItemSingleClickListener;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.utils.BluetoothUtil;
import net.fennora.sytaren.utils.L;

public final class BluetoothAutoLaunchFragment extends BaseFragment implements CommonTitleView.OnTitleClickListener {
    @NonNull
    @Override
    public String getSelfTag() {
        return "BluetoothAutoLaunchFragment";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity or this cast throws ClassCastException; mActivity is
        // then used for storage calls, receiver registration and row inflation.
        this.mActivity = (BaseActivity) activity;
    }

    public CheckBox mAutoLaunchToggle;
    public TextView mTvSetting;
    public ListView mListView;
    public TextView mTvHint;
    public List<Device> mData = new ArrayList<>();
    public DeviceAdapter mAdapter;
    /**
     * Only the final STATE_OFF and STATE_ON values refresh the list; intermediate turning states
     * and a missing extra (read as -1) fall through the switch.
     */
    public BroadcastReceiver mBluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, @NonNull Intent intent) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
            switch (state) {
                case BluetoothAdapter.STATE_OFF:
                    checkBluetoothToggle();
                    break;
                case BluetoothAdapter.STATE_ON:
                    checkBluetoothToggle();
                    break;
            }
        }
    };
    /**
     * Static, so it is shared by every instance of this fragment; while it stays true, clicks on
     * the settings text do nothing.
     */
    public static boolean hasRequestBlueTooth = false;
    public CompoundButton.OnCheckedChangeListener mAutoLaunchCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                MobclickAgent.onAction(NewMotion.GLOBAL_STATUS, Motion.PERSON_SETTING_CLICK_BLUETOOTH_LAUNCH_OPEN.toString());
            } else {
                MobclickAgent.onAction(NewMotion.GLOBAL_STATUS, Motion.PERSON_SETTING_CLICK_BLUETOOTH_LAUNCH_CLOSE.toString());
            }
            Util.setToggle(mActivity, isChecked);
        }
    };
    public BaseActivity mActivity;
    public CommonTitleView mCtv_title;

    public OnSingleClickListener mSettingListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            try {
                if (!hasRequestBlueTooth) {
                    Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                    // The request code goes to the host activity, so any result is delivered there
                    // rather than to this fragment. The flag is set only after the launch returns,
                    // so a thrown exception leaves it false and a later click tries again.
                    mActivity.startActivityForResult(intent, 10008);
                    hasRequestBlueTooth = true;
                }
            } catch (Exception e) {
                L.e(getSelfTag(), e);
            }
        }
    };

    public OnItemSingleClickListener mItemClickListener = new OnItemSingleClickListener() {
        @Override
        public void onItemSingleClick(AdapterView<?> parent, View v, int position, long id) {
            String sp_address = Util.getAddress(mActivity);
            Device item = mData.get(position);
            // Tapping toggles the binding: a null or different stored address is replaced by the
            // tapped one, while tapping the bound device stores an empty string, so tapping the
            // first row twice leaves no row marked.
            if (sp_address == null || !sp_address.equals(item.address)) {
                Util.setAddress(mActivity, item.address);
            } else {
                Util.setAddress(mActivity, "");
            }
            // DeviceAdapter's notifyDataSetChanged re-reads the stored address, so the highlight
            // follows the change just made.
            if (mAdapter != null) mAdapter.notifyDataSetChanged();
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bluetooth_auto_launch, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // From API level O the overload taking a receiver flag is used; older releases use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mActivity.registerReceiver(mBluetoothReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            mActivity.registerReceiver(mBluetoothReceiver, filter);
        }
        initView(view);
        initListener();
    }

    private void initView(View view) {
        mAutoLaunchToggle = (CheckBox) view.findViewById(R.id.cb_auto_launch_toggle);
        mTvSetting = (TextView) view.findViewById(R.id.tv_setting_bluetooth);
        mListView = (ListView) view.findViewById(R.id.list_view);
        mTvHint = (TextView) view.findViewById(R.id.tv_hint);
        // The saved value is applied before initListener attaches the change listener, so
        // restoring it neither logs an event nor writes the value back.
        mAutoLaunchToggle.setChecked(Util.getToggle(mActivity));
        mCtv_title = view.findViewById(R.id.ctv_title);
        initPageTitle();
    }

    private void initPageTitle() {
        mCtv_title.setCancelVisible(false);
        mCtv_title.setTitleText(R.string.bt_auto_launch);
    }

    private void initListener() {
        mAutoLaunchToggle.setOnCheckedChangeListener(mAutoLaunchCheckListener);
        mTvSetting.setOnClickListener(mSettingListener);
        if (mListView != null) {
            mListView.setOnItemClickListener(mItemClickListener);
        }
        mCtv_title.setOnTitleClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        BluetoothAdapter adapter = BluetoothUtil.getDefaultBluetoothAdapter();
        // Turns the adapter on if it is off; once it reaches STATE_ON the receiver reloads the
        // list, because the check in onResume may still see it disabled.
        if (adapter != null && !adapter.isEnabled()) {
            adapter.enable();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        checkBluetoothToggle();
    }

    /**
     * Public so the receiver can call it; a missing or disabled adapter empties the list and shows
     * the not-open hint as the list's empty view.
     */
    public final void checkBluetoothToggle() {
        BluetoothAdapter adapter = BluetoothUtil.getDefaultBluetoothAdapter();
        if (adapter != null && adapter.isEnabled()) {
            initData();
        } else {
            mData.clear();
            if (mAdapter != null) mAdapter.notifyDataSetChanged();
            mTvHint.setText(R.string.bluetooth_not_open);
            if (mListView != null) {
                mListView.setEmptyView(mTvHint);
            }
        }
    }

    private void initData() {
        BluetoothAdapter adapter = BluetoothUtil.getDefaultBluetoothAdapter();
        if (adapter != null) {
            Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();
            // A null bond set and an empty one are handled the same way.
            if (bondedDevices == null || bondedDevices.isEmpty()) {
                mData.clear();
                if (mAdapter != null) mAdapter.notifyDataSetChanged();
                mTvHint.setText(R.string.no_has_bond_device);
                if (mListView != null) {
                    mListView.setEmptyView(mTvHint);
                }
            } else {
                initListAdapter(bondedDevices);
            }
        }
    }

    public final void initListAdapter(Set bondedDevices) {
        mData.clear();
        for (Iterator it = bondedDevices.iterator(); it.hasNext(); ) {
            BluetoothDevice bluetoothDevice = (BluetoothDevice) it.next();
            // A device is kept only when it is non-null, has a class, and either its major class
            // is audio/video or its name equals one of three fixed names; a device with no class
            // is dropped even if its name matches.
            if (bluetoothDevice != null && bluetoothDevice.getBluetoothClass() != null && (bluetoothDevice.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.AUDIO_VIDEO || "HY82".equals(bluetoothDevice.getName()) || "Ylfk".equals(bluetoothDevice.getName()) || "YLFKmini".equals(bluetoothDevice.getName()))) {
                mData.add(new Device(bluetoothDevice.getName(), bluetoothDevice.getAddress()));
            }
        }
        // mData was cleared above, so here an existing adapter shows zero rows and the hint takes
        // over as the empty view.
        if (mData.isEmpty()) {
            if (mAdapter != null) mAdapter.notifyDataSetChanged();
            mTvHint.setText(R.string.no_has_bond_device);
            if (mListView != null) {
                mListView.setEmptyView(mTvHint);
            }
        } else {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            } else {
                // The adapter is created the first time a non-empty list is built for a view; its
                // constructor reads the stored address, so no separate notify is needed.
                mAdapter = new DeviceAdapter();
                if (mListView != null) {
                    mListView.setAdapter(mAdapter);
                }
            }
        }
    }

    @Override
    public void onClickTitleCancel() {

    }

    /**
     * Only the back action of the title bar does anything; it forwards to the host activity.
     */
    @Override
    public void onClickTitleBack() {
        mActivity.onBackPressed();
    }

    @Override
    public void onClickTitleDone(boolean isEdit) {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mBluetoothReceiver != null) {
            mActivity.unregisterReceiver(mBluetoothReceiver);
        }
        // The receiver is kept so that onViewCreated can register it again for a new view.
        mAdapter = null;
        // With mAdapter and the list cleared, the next non-empty initListAdapter creates a fresh
        // adapter and attaches it to the new list view.
        mListView = null;
    }

    public static class ViewHolder {
        public TextView device;
        public TextView bind_status;

        /**
         * Both branches set color and text, so a reused row view never keeps another device's
         * bound look.
         */
        public void setBindStatus(@NonNull Activity activity, boolean is_selected) {
            if (is_selected) {
                device.setTextColor(activity.getResources().getColor(R.color.theme_color));
                bind_status.setText(R.string.bind);
            } else {
                device.setTextColor(activity.getResources().getColor(R.color.white));
                bind_status.setText(R.string.nullstring);
            }
        }
    }

    public class DeviceAdapter extends BaseAdapter {
        /**
         * Cached when the adapter is built and on each notifyDataSetChanged, so getView does not
         * read storage for every row.
         */
        public String mSpAddress;

        private DeviceAdapter() {
            this.mSpAddress = Util.getAddress(mActivity);
        }

        @Override
        public void notifyDataSetChanged() {
            this.mSpAddress = Util.getAddress(mActivity);
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Nullable
        @Override
        public View getView(int position, @Nullable View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // Rows are inflated once and reused; the ViewHolder kept as the view's tag saves
            // repeated findViewById calls.
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mActivity).inflate(R.layout.bluetooth_auto_launch_list_view_item, parent, false);
                holder.device = view.findViewById(R.id.tv_device_info);
                holder.bind_status = view.findViewById(R.id.tv_bind_status);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }
            Device device = mData.get(position);
            // A null stored address skips the bind-status update; an empty string marks every row
            // unbound.
            if (mSpAddress != null) {
                holder.setBindStatus(mActivity, mSpAddress.equals(device.address));
            }
            holder.device.setText(device.getFormatName(mActivity));
            return view;
        }
    }

    public static class Device {
        public String name;
        public String address;

        public Device(String name, String address) {
            this.name = name;
            this.address = address;
        }

        @NonNull
        public String getFormatName(@NonNull Context context) {
            // Fills the scan_device format with the name and the address from index six on; for
            // 00:11:22:33:44:55 that gives 22:33:44:55. An address shorter than six characters
            // throws StringIndexOutOfBoundsException.
            return String.format(context.getString(R.string.scan_device), name, address.substring(6, address.length()));
        }
    }
}
