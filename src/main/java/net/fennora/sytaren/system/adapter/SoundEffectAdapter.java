/*
 * Flattens a list of sound-effect groups into one RecyclerView list. Each group with content
 * becomes a header row followed by its entry rows. initData builds soundEffectList, using type 0
 * for headers and type 1 for entries. getItemViewType maps that type to HeaderViewHolder or
 * ItemViewHolder, and their bind methods apply the current theme's colours on each bind. Item rows
 * forward taps on their upload, delete, listen and use labels to the SoundEffectAction given to
 * the constructor. setData rebuilds the whole list and redraws every row.
 */
package net.fennora.sytaren.system.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.entity.NormalSoundEffect;
import net.fennora.sytaren.common.entity.SoundEffectContent;
import net.fennora.sytaren.common.entity.SoundEffectsInfo;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.inter.SoundEffectAction;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OutlineProvider;

public class SoundEffectAdapter extends RecyclerView.Adapter<SoundEffectAdapter.SoundEffectViewHolder> {

    /**
     * Base holder whose bind does nothing; onBindViewHolder calls bind, and the subclasses supply
     * the drawing.
     */
    public static class SoundEffectViewHolder extends RecyclerView.ViewHolder {

        public SoundEffectViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bind(NormalSoundEffect data) {

        }
    }

    /**
     * Inner, not static, so bind can read the adapter's mContext.
     */
    public class HeaderViewHolder extends SoundEffectViewHolder {

        public final TextView tvName;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_header);
        }

        @Override
        public void bind(NormalSoundEffect data) {
            tvName.setText(data.getName());
            // The theme is looked up on each bind, so a theme change shows the next time rows are
            // rebound.
            Theme theme = ThemeManager.get().getTheme(mContext);
            tvName.setTextColor(theme.color(R.color.P_Text_Scend));

        }
    }


    /**
     * Inner so its click listener can reach the enclosing adapter's soundEffectList and action.
     */
    public class ItemViewHolder extends SoundEffectViewHolder {

        public final ViewGroup vRoot;
        public final TextView tvName;
        public final TextView tvUpload;
        public final TextView tvDelete;
        public final TextView tvListen;
        public final TextView tvUse;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            vRoot = itemView.findViewById(R.id.ll_root);
            tvName = itemView.findViewById(R.id.tv_name);
            tvUpload = itemView.findViewById(R.id.tv_upload);
            tvDelete = itemView.findViewById(R.id.tv_delete);
            tvListen = itemView.findViewById(R.id.tv_listen);
            tvUse = itemView.findViewById(R.id.tv_use);

            // One listener per holder is shared by all four labels and tells them apart by view
            // id. It reads the binding position at tap time rather than at creation, so a recycled
            // holder acts on the row it currently shows.
            OnSingleClickListener listener = new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    int position = getBindingAdapterPosition();
                    // NO_POSITION occurs while the holder is being removed or a layout is pending.
                    // Taps in that state are dropped.
                    if (position != RecyclerView.NO_POSITION) {
                        NormalSoundEffect data = soundEffectList.get(position);
                        // 只响应子项（type 1）的点击
                        if (data.getType() == 1) {
                            if (v.getId() == R.id.tv_upload) {
                                action.onUploadClick(data);
                            } else if (v.getId() == R.id.tv_delete) {
                                action.onDeleteClick(data);
                            } else if (v.getId() == R.id.tv_listen) {
                                action.onListenClick(data);
                            } else if (v.getId() == R.id.tv_use) {
                                action.onUseClick(data);
                            }
                        }
                    }

                }
            };

            tvUpload.setOnClickListener(listener);
            tvDelete.setOnClickListener(listener);
            tvListen.setOnClickListener(listener);
            tvUse.setOnClickListener(listener);
        }

        @Override
        public void bind(NormalSoundEffect data) {

            Theme theme = ThemeManager.get().getTheme(mContext);
            vRoot.setBackgroundColor(theme.color( R.color.P_List_Bg));
            OutlineProvider.clipRoundRect(vRoot, R.dimen.R_3);
            // The first state set matches a disabled view (negated state_enabled), and the empty
            // second set matches everything else. Disabled labels therefore get P_Text_Fade and
            // enabled ones P_Text_Main.
            ColorStateList textStateList = new ColorStateList(
                    new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{}},
                    new int[]{theme.color(R.color.P_Text_Fade), theme.color(R.color.P_Text_Main)}
            );
            tvName.setTextColor(theme.color(R.color.C_Text_main));
            tvName.setText(data.getName());
            tvUpload.setTextColor(textStateList);
            tvUpload.setBackgroundColor(theme.color( R.color.P_List_line));
            OutlineProvider.clipRoundRectByHeight(tvUpload);
            tvDelete.setTextColor(textStateList);
            tvDelete.setBackgroundColor(theme.color( R.color.P_List_line));
            OutlineProvider.clipRoundRectByHeight(tvDelete);
            tvListen.setTextColor(textStateList);
            tvListen.setBackgroundColor(theme.color( R.color.P_List_line));
            OutlineProvider.clipRoundRectByHeight(tvListen);
            tvUse.setTextColor(theme.color(R.color.P_Button_Text));
            tvUse.setBackgroundColor(theme.color(R.color.P_Button_Bg));
            OutlineProvider.clipRoundRectByHeight(tvUse);

            // Shows whether this entry is its group's selected one, as set in
            // getNormalSoundEffect.
            if (data.isSelected()) {
                tvUse.setText(R.string.wallpaper_selected);
            } else {
                tvUse.setText(R.string.wallpaper_select);
            }

            // Listen, and delete for modifiable entries, are disabled when the entry does not
            // exist. Through the state list, this also fades their text.
            tvListen.setEnabled(data.isExist());
            // For non-modifiable entries, upload and delete are hidden. GONE also removes the
            // space they take in the layout.
            if (data.isModifiable()) {
                tvUpload.setVisibility(View.VISIBLE);
                tvDelete.setVisibility(View.VISIBLE);
                tvDelete.setEnabled(data.isExist());
            } else {
                tvUpload.setVisibility(View.GONE);
                tvDelete.setVisibility(View.GONE);
            }

        }
    }


    public final Context mContext;
    public final SoundEffectAction action;
    /**
     * Flattened rows, whose indexes are the adapter positions. setData clears and rebuilds them.
     */
    public final List<NormalSoundEffect> soundEffectList = new ArrayList<>();

    public SoundEffectAdapter(List<SoundEffectsInfo> groups, Context context, SoundEffectAction action) {
        this.mContext = context;
        this.action = action;
        initData(groups);
    }

    // 每组先加一个标题（type 0），再加该组的子项（type 1）
    private void initData(List<SoundEffectsInfo> groups) {
        // A group adds nothing, not even a header, when it is null or its content is null or
        // empty. Null children are skipped after the header is added. Example: group A with 2
        // entries, B empty, C with 1 gives header A, two entries, header C, one entry: five rows.
        for (int i = 0; i < groups.size(); i++) {
            SoundEffectsInfo group = groups.get(i);
            if (group == null || group.getContent() == null || group.getContent().isEmpty()) continue;
            NormalSoundEffect title = new NormalSoundEffect(0);
            title.setIndex(group.getIndex());
            title.setName(group.getTypeTitle());
            soundEffectList.add(title);
            // Compared with each child's own index, not with its position in the content list.
            int selectIndex = group.getSelectIndex();
            List<SoundEffectContent> groupContents = group.getContent();
            for (int j = 0; j < groupContents.size(); j++) {
                SoundEffectContent child = groupContents.get(j);
                if (child == null) continue;
                NormalSoundEffect item = getNormalSoundEffect(group, child, selectIndex);
                soundEffectList.add(item);
            }
        }
        L.d("SoundEffectAdapter", "initData soundEffectList size:" + soundEffectList.size());
    }

    /**
     * Takes name, index, selection, modifiable and exist from the child, and format, max size and
     * parent index from the group. Each row then carries its group's values without a lookup.
     */
    public final NormalSoundEffect getNormalSoundEffect(SoundEffectsInfo group, SoundEffectContent child, int selectIndex) {
        NormalSoundEffect item = new NormalSoundEffect(1);
        item.setParentIndex(group.getIndex());
        item.setIndex(child.getIndex());
        item.setName(child.getName());
        item.setSelected(selectIndex == child.getIndex());
        item.setModifiable(child.isModifiable());
        item.setExist(child.isExist());
        item.setFormat(group.getFormat());
        item.setMaxSize(group.getMaxSize());
        return item;
    }


    @Override
    public int getItemViewType(int position) {
        NormalSoundEffect data = soundEffectList.get(position);
        // Any type other than 0 is treated as an entry row.
        return data.getType() == 0 ? 0 : 1;
    }

    @NonNull
    @Override
    public SoundEffectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new HeaderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_sound_effect_header, parent, false));
        }
        return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_sound_effect, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SoundEffectViewHolder holder, int position) {
        NormalSoundEffect item = soundEffectList.get(position);
        holder.bind(item);
    }

    @Override
    public int getItemCount() {
        return soundEffectList.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<SoundEffectsInfo> groups) {
        // Cleared first so rows from the previous groups don't remain. notifyDataSetChanged then
        // rebinds everything, since every position may have shifted.
        soundEffectList.clear();
        initData(groups);
        notifyDataSetChanged();
    }
}
