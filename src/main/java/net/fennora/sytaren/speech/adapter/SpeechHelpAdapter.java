/*
 * Supplies voice-command help entries to a list of ExpandableTextView rows. Each entry is one
 * string: the first line is a category heading and the following lines are sample phrases. Which
 * entries exist depends on Config.isFord and on whether the engine supports wakeup. getView sizes
 * the heading (x54) larger than the phrases (x42) and colors both with the theme's main text
 * color. It passes expandedStates so each row's expand state follows its position.
 */
package net.fennora.sytaren.speech.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.util.ArrayList;

import net.fennora.sytaren.common.inter.SpeechConstant;
import net.fennora.sytaren.speech.R;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;

public class SpeechHelpAdapter extends BaseAdapter {
    /**
     * Fixed at construction; a row's position indexes into this list and keys its state in
     * expandedStates.
     */
    public ArrayList<String> items = new ArrayList<>();
    public Context context;
    /**
     * ExpandableTextView stores each row's collapsed flag here under its position, so a true value
     * means collapsed.
     */
    public SparseBooleanArray expandedStates = new SparseBooleanArray();

    public SpeechHelpAdapter(Context context) {
        this.context = context;

        items.add("地图导航\n" +
                "“导航到黄鹤楼”\n" +
                "“去北京怎么走”\n" +
                "“我要回家”");
        items.add("打电话\n" +
                "“给老婆打电话”\n" +
                "“打电话给妈妈”\n" +
                "“呼叫114”\n" +
                "“拨打老婆的电话”");
        items.add("听音乐\n" +
                "“来首歌”\n" +
                "“播放音乐”\n" +
                "“来一首忘情水”\n" +
                "“我想听小苹果”\n" +
                "“下一曲”\n" +
                "“我想听在线音乐”");

        // The app-launch entry is left out when Config.isFord() is true, which shifts the
        // positions of later entries.
        if (!Config.isFord()) {
            items.add("打开应用\n" +
                    "“打开微信”");
        }

        items.add("查询天气\n" +
                "“今天天气怎么样”");
        items.add("查询日期\n" +
                "“今天多少号”\n" +
                "“今天星期几”\n" +
                "“今天农历多少”");
        // The wake-word entry appears only with engine wakeup support, and its first phrase takes
        // DEFAULT_WVW_WORDS through %s.
        if (EngineManager.getSupportSettings().supportSpeechWakeup()) {
            items.add(String.format("语音唤醒词设置\n" +
                    "“给你取个名字叫%s”\n" +
                    "“封你为杨贵妃”\n" +
                    "“给你赐名为杨贵妃”", SpeechConstant.DEFAULT_WVW_WORDS));
        }

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the help string.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Nullable
    @Override
    public View getView(final int position, @Nullable View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.listitem_speech_help, null);
            viewHolder.textView = view.findViewById(R.id.expand_text_view);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ExpandableTextView textView = viewHolder.textView;
        // Re-registered on every bind so the listener captures this bind's position, replacing the
        // one left on a recycled row.
        textView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                L.e("SpeechHelpAdapter", "----onExpandStateChanged----------" + isExpanded + "------" + expandedStates.toString());

                // Expanding one row sets every other position's flag to true, collapsing them, and
                // notifyDataSetChanged runs on each loop pass so rebinding applies the new flags.
                if (isExpanded) {
                    for (int i = 0; i < items.size(); i++) {
                        if (i != position) {
                            expandedStates.put(i, true);
                        }
                        notifyDataSetChanged();
                    }

                }
            }
        });
        String item = items.get(position);

        SpannableString span = new SpannableString(item);

        Theme phoneTheme = ThemeManager.get().getPhoneTheme();
        // Lines split on "\n"; each line's span range is measured in the unsplit string.
        String[] split = item.split("\n");

        for (int i = 0; i < split.length; i++) {
            if (i == 0) {
                // The heading spans from 0 to the length of the first line.
                span.setSpan(new AbsoluteSizeSpan((int) context.getResources().getDimension(R.dimen.x54)), 0, split[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new ForegroundColorSpan(phoneTheme.color(R.color.C_Text_Main)), 0, split[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else {
                int start = 0;
                for (int j = 0; j < i; j++) {
                    start += split[j].length() + 1;
                }

                span.setSpan(new AbsoluteSizeSpan((int) context.getResources().getDimension(R.dimen.x42)), start, split[i].length() + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new ForegroundColorSpan(phoneTheme.color(R.color.C_Text_Main)), start, split[i].length() + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }

        // Passing the shared array and the position lets the view restore this row's collapsed
        // state on a recycled row.
        textView.setText(span, expandedStates, position);

        return view;
    }


    public class ViewHolder {
        public ExpandableTextView textView;
    }
}
