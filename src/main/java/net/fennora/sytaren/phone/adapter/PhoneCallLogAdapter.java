/*
 * Fills call-log rows from CallLogUnit entries with the time, a call-direction icon, a name and an
 * avatar. The avatar is either the entry's photo, decoded from a content URI, or the first
 * character of the name or number. getView reuses a cached CallLogHolder and rebinds every field.
 * It also installs a new click listener that asks for a permission and dials the entry only if it
 * is granted. Text colors come from the phone theme on each bind.
 */
package net.fennora.sytaren.phone.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.phone.R;
import net.fennora.sytaren.phone.model.CallLogUnit;
import net.fennora.sytaren.phone.utils.PhoneStatUtils;
import net.fennora.sytaren.phone.utils.PhoneUtils;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.CircleDrawable;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PermissionCheck;

public class PhoneCallLogAdapter extends BaseAdapter {
    public List<CallLogUnit> callLogs;
    public Context context;

    public PhoneCallLogAdapter(Context context, List<CallLogUnit> callLogs) {
        this.context = context;
        this.callLogs = callLogs;
    }

    @Override
    public int getCount() {
        return callLogs.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the CallLogUnit; code that needs the entry
        // reads callLogs directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Holds the child views of one row; it is stored as the row's tag so recycled rows skip the
     * lookups.
     */
    public class CallLogHolder{
        public TextView nameView;
        public TextView timeView;
        public TextView avatarText;
        public RelativeLayout root;
        public LinearLayout avatarLayout;
        public ImageView typeIcon;
    }
    @Nullable
    @Override
    public View getView(int position, @Nullable View convertView, ViewGroup parent) {
        CallLogHolder holder;
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_phone_calllog_item, parent, false);
            holder = new CallLogHolder();
            holder.root =  convertView.findViewById(R.id.rl_calllog_bg);
            holder.avatarText = convertView.findViewById(R.id.tv_calllog_avtor);
            holder.nameView = convertView.findViewById(R.id.tv_calllog_name);
            holder.timeView = convertView.findViewById(R.id.tv_calllog_time);
            holder.avatarLayout = convertView.findViewById(R.id.ll_calllog_avtor_bg);
            holder.typeIcon = convertView.findViewById(R.id.iv_calllog_type);
            convertView.setTag(holder);
        } else {
            holder = (CallLogHolder) convertView.getTag();
        }

        CallLogUnit callLog = callLogs.get(position);
        holder.timeView.setText(callLog.getTime());
        String bitMapUri = callLog.getBitMapUri();
        boolean isUseBitmap = false;
        // Any exception while parsing the URI, opening the stream or decoding it is logged, and
        // isUseBitmap stays false, so the letter avatar is used.
        if (!TextUtils.isEmpty(bitMapUri)) {
            try {
                Uri avatUri = Uri.parse(bitMapUri);
                Bitmap bitmap = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(avatUri));
                CircleDrawable circleDrawable = new CircleDrawable(bitmap , 0 , 0 );
                holder.avatarLayout.setBackground(circleDrawable);
                holder.avatarText.setVisibility(View.GONE);
                isUseBitmap = true;
            } catch (Exception e) {
                L.e("PhoneCallLogAdapter", e);
            }
        }
        if (!isUseBitmap) {
            fillHolder(holder, callLog);
        }

        // A new listener is set on every bind, so the callLog it captures is always the entry this
        // row currently shows.
        holder.root.setOnClickListener(new OnSingleClickListener(1000) {
            @Override
            public void onSingleClick(View view) {
                // Dialing waits for the permission result, which the lambda passes to
                // dialOnPermission.
                PermissionCheck.startCheckPermission(6, (isGrant) -> dialOnPermission(callLog , isGrant));
            }
            // Returns early when not granted. When granted, it dials with the entry's name and
            // number and then records the stat event.
            public final void dialOnPermission(CallLogUnit callLog , boolean result){
                if(!result)
                    return;
                if(result){
                    PhoneUtils.clickCallPhone(context, callLog.getName(), callLog.getNumber(), 0);
                    PhoneStatUtils.onEvent(context,"通话记录");
                }
            }
        });

        // "2" shows the outgoing icon and "1" the incoming one; any other value, including null,
        // shows the unknown icon, since equals is called on the literal.
        if("2".equals(callLog.getType())){
            holder.typeIcon.setBackgroundResource(R.drawable.call_out);
        }else if("1".equals(callLog.getType())){
            holder.typeIcon.setBackgroundResource(R.drawable.call_in);
        }else{
            holder.typeIcon.setBackgroundResource(R.drawable.call_unknow);
        }

        Theme phoneTheme = ThemeManager.get().getPhoneTheme();
        holder.nameView.setTextColor(phoneTheme.color(R.color.C_Text_Main));
        holder.timeView.setTextColor(phoneTheme.color(R.color.C_Text_Scend));
        // The root background is reset on every bind.
        holder.root.setBackgroundResource(R.drawable.card_bg_selector);

        return convertView;
    }
    /**
     * Builds the letter avatar when no photo was used. If the name is null, neither text view is
     * set.
     */
    public final void fillHolder(CallLogHolder holder, CallLogUnit callLog) {
        holder.avatarLayout.setBackgroundResource(R.drawable.first_name_shape);
        if (callLog.getName() != null) {
            // The number is shown instead of the name when the number is non-empty and the name
            // equals it or equals the unknown-number string. For example, name "5551234" with
            // number "5551234" shows "5551234" with avatar "5".
            if (!TextUtils.isEmpty(callLog.getNumber()) && (callLog.getName().equals(callLog.getNumber())
                    || context.getResources().getString(R.string.unknown_number).equals(callLog.getName()))) {
                holder.nameView.setText(callLog.getNumber());
                if(callLog.getNumber() != null){
                    holder.avatarText.setText(callLog.getNumber().substring(0, 1));
                }
            } else {
                holder.nameView.setText(callLog.getName());
                // Otherwise the name is shown and its first character becomes the avatar text, for
                // example "Anna" gives "A".
                holder.avatarText.setText(callLog.getName().substring(0, 1));
            }
        }
    }
}
