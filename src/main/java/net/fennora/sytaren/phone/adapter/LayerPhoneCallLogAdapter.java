/*
 * Binds the call log list. Each row shows a name or number, the call time and an icon for the call
 * type, and a tap places a call. Theme drawables and colours are fetched on every bind, so rows
 * take the current theme when they are redrawn.
 */
package net.fennora.sytaren.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.phone.R;
import net.fennora.sytaren.phone.model.CallLogUnit;
import net.fennora.sytaren.phone.utils.PhoneStatUtils;
import net.fennora.sytaren.phone.utils.PhoneUtils;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;

public class LayerPhoneCallLogAdapter extends BaseAdapter {

    private Context context;
    private List callLogs;

    public LayerPhoneCallLogAdapter(Context context, List<CallLogUnit> callLogs) {
        this.context = context;
        this.callLogs = callLogs;
    }

    @Override
    public int getCount() {
        return callLogs.size();
    }

    @Nullable
    @Override
    public Object getItem(int position) {
        // Returns null for a missing or empty list. Other out-of-range positions are not checked.
        if (callLogs == null || callLogs.size() <= 0) return null;
        return callLogs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Nullable
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        CallLogHolder callLogHolder;
        if (convertView == null) {
            // Inflated against the parent without attaching it, so the parent's layout parameters
            // apply to the row.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layer2_phone_calllog_item, parent,false);
            callLogHolder = new CallLogHolder();
            callLogHolder.background = (RelativeLayout) convertView.findViewById(R.id.rl_calllog_bg);
            callLogHolder.nameText = (TextView) convertView.findViewById(R.id.tv_calllog_name);
            callLogHolder.timeText = (TextView) convertView.findViewById(R.id.tv_calllog_time);
            callLogHolder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_calllog_type);
            convertView.setTag(callLogHolder);
        } else {
            callLogHolder = (CallLogHolder) convertView.getTag();
        }

        Theme mTheme = ThemeManager.get().getTheme(context);
        callLogHolder.background.setBackground(mTheme.drawable(convertView.getContext(), R.drawable.theme_selector_mirror_music_item));
        callLogHolder.nameText.setTextColor(mTheme.color(R.color.c_t12));
        callLogHolder.timeText.setTextColor(mTheme.color(R.color.c_t13));
        final CallLogUnit callLogUnit = (CallLogUnit) callLogs.get(position);
        callLogHolder.timeText.setText(callLogUnit.getTime());
        if (callLogUnit.getName() != null) {
            // Uses the same rule as the search rows: the number replaces the name when it is
            // non-empty and the name equals it or equals the unknown_number text. A null name
            // leaves the old text of a recycled row in place.
            if (!TextUtils.isEmpty(callLogUnit.getNumber())&&(callLogUnit.getName().equals(callLogUnit.getNumber())||((context.getResources().getString(R.string.unknown_number)).equals(callLogUnit.getName()))) ){
                callLogHolder.nameText.setText(callLogUnit.getNumber());
            }else {
                callLogHolder.nameText.setText(callLogUnit.getName());
            }
        }
        // A new listener is attached on each bind and captures this row's entry, so a recycled row
        // dials the call it now shows. The call goes through PhoneUtils with the stored name and
        // number, and a stat event is recorded after it.
        callLogHolder.background.setOnClickListener(new OnSingleClickListener(1000) {
            @Override
            public void onSingleClick(View view) {
                PhoneUtils.clickCallPhone(context, callLogUnit.getName(), callLogUnit.getNumber(), 1);
                PhoneStatUtils.onEvent(context, "通话记录");
            }
        });
        // Type "2" gets the outgoing icon and "1" gets the incoming icon. Any other value,
        // including null, gets the missed icon.
        if ("2".equals(callLogUnit.getType())) {
            callLogHolder.typeIcon.setBackground(mTheme.drawable(convertView.getContext(), R.drawable.theme_ivi_tel_list_ic_callout));
        } else if ("1".equals(callLogUnit.getType())) {
            callLogHolder.typeIcon.setBackground(mTheme.drawable(convertView.getContext(), R.drawable.theme_ivi_tel_list_ic_callin));
        } else {
            callLogHolder.typeIcon.setBackground(mTheme.drawable(convertView.getContext(), R.drawable.theme_ivi_tel_list_ic_missed));
        }
        return convertView;
    }

    public class CallLogHolder {
        public RelativeLayout background;
        public TextView nameText;
        public TextView timeText;
        public ImageView typeIcon;
    }
}
