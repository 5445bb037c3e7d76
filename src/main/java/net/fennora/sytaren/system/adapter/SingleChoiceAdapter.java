/*
 * Backs a list of string options in which only the row at selectedPosition shows a checked radio
 * button. getView inflates a row only when no recycled view is passed in, and caches its radio
 * button and text view in a ViewHolder stored as the view's tag. On every call it sets the text
 * and checked state from options and selectedPosition.
 */
package net.fennora.sytaren.system.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import net.fennora.sytaren.system.R;

public class SingleChoiceAdapter extends BaseAdapter {
    public final Context context;
    public final String[] options;
    public int selectedPosition;

    public SingleChoiceAdapter(Context context, String[] options, int selectedPosition) {
        this.context = context;
        this.options = options;
        this.selectedPosition = selectedPosition;
    }

    /**
     * Only stores the index. Rows already on screen keep their old check until the list is
     * redrawn, for example after notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return options.length;
    }

    @Override
    public Object getItem(int position) {
        return options[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_ec_custom_single_choice, parent, false);
            holder = new ViewHolder();
            holder.radioBtn = convertView.findViewById(R.id.radio_btn);
            holder.tvText = convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvText.setText(options[position]);
        // Set on every bind because a recycled row may still show another position's check. An
        // index outside the options leaves every row unchecked.
        holder.radioBtn.setChecked(position == selectedPosition);
        return convertView;
    }

    public static class ViewHolder {
        public RadioButton radioBtn;
        public TextView tvText;
    }
}
