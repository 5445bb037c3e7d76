/*
 * Shows voice packages as one flat list that mixes group headers and package rows, chosen per
 * entry by isGroup. Package rows show each entity's download status (1 to 4) and audition status
 * (5 or 6) through label text, button enabled state and progress bars. Button taps reach
 * OnItemButtonClickListener according to the label currently displayed, so the text set during
 * binding decides which callback fires. resetOhterAudition and resetOtherPackets rewrite the state
 * of every row except one and then rebind the whole list. Theme colors are taken from ThemeManager
 * on every bind.
 */
package net.fennora.sytaren.system.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.trinea.android.common.util.FileUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.List;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.speech.model.XfVoiceResourceEntity;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

public class VoicePacketsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Raw list of XfVoiceResourceEntity holding both headers and rows. Each access casts the
     * element.
     */
    public List mList;
    public final int ITEM_TYPE_GROUP = 1;
    public final int ITEM_TYPE_COMMON = 2;
    public Context mContext;
    public LayoutInflater mInflater;
    /**
     * Single receiver for audition, download and apply taps. While it is null, taps do nothing.
     */
    public OnItemButtonClickListener listener;

    public interface OnItemButtonClickListener{
        void startAudition(int position, XfVoiceResourceEntity bean);
        void startDownLoad(int position,XfVoiceResourceEntity bean);
        void startApply(int position,XfVoiceResourceEntity bean);
    }

    public VoicePacketsAdapter(List<XfVoiceResourceEntity> list,Context context) {
        mList = list;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_GROUP) {
            View groupView = mInflater.inflate(R.layout.item_voice_packets_group, parent,false);
            return new GroupViewHolder(groupView);
        } else {
            View itemView = mInflater.inflate(R.layout.item_voice_packets_common, parent,false);
            return new CommonViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Headers and rows read the entity at the same position; no index shift is applied.
        XfVoiceResourceEntity bean = (XfVoiceResourceEntity) mList.get(position);
        if (holder instanceof GroupViewHolder) {
            onBindGroupHolder(holder,bean);
        }
        if (holder instanceof CommonViewHolder) {
            onBindItemHolder(holder, position, bean);
        }
    }

    @Override
    public int getItemViewType(int position) {
        XfVoiceResourceEntity bean = (XfVoiceResourceEntity) mList.get(position);
        if (bean.isGroup()) {
            return ITEM_TYPE_GROUP;
        } else {
            return ITEM_TYPE_COMMON;
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows, so binding never indexes into it.
        if (mList != null && mList.size() > 0) {
            return mList.size();
        } else {
            return 0;
        }
    }

    public void setListener(OnItemButtonClickListener listener) {
        this.listener = listener;
    }

    public final void onBindGroupHolder(RecyclerView.ViewHolder holder, XfVoiceResourceEntity bean) {
        GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
        groupViewHolder.tvGroup.setText(bean.getName());
        setThemeGroup(groupViewHolder);
    }



    public final void onBindItemHolder(RecyclerView.ViewHolder holder, final int position, final XfVoiceResourceEntity bean) {
        final CommonViewHolder mHolder = (CommonViewHolder) holder;
        setImage(bean,mHolder.imgPhoto);
        mHolder.tvName.setText(bean.getName());
        mHolder.tvDescribe.setText(bean.getDescribe());
        // Progress starts from the entity's value; status 4 overrides it with 100 below.
        mHolder.progressDownload.setProgress(bean.getDownloadProgress());
        // Status sets the label and whether the download button is clickable. Status 1 is download
        // and enabled, 2 is downloading and disabled, 3 is in use with progress hidden, and 4 is
        // use, enabled, at full progress. Any other status leaves a recycled view's earlier label
        // and state unchanged.
        if (bean.getStatus() == 1) {
            mHolder.tvDownloadStatus.setText(R.string.voice_package_download);
            mHolder.rlDownload.setEnabled(true);
            mHolder.progressDownload.setVisibility(View.VISIBLE);
        } else if (bean.getStatus() == 2) {
            mHolder.tvDownloadStatus.setText(R.string.voice_package_downloading);
            mHolder.rlDownload.setEnabled(false);
            mHolder.progressDownload.setVisibility(View.VISIBLE);
        } else if (bean.getStatus() == 3) {
            mHolder.tvDownloadStatus.setText(R.string.voice_package_using);
            mHolder.progressDownload.setVisibility(View.GONE);
            mHolder.rlDownload.setEnabled(false);
        } else if (bean.getStatus() == 4) {
            mHolder.tvDownloadStatus.setText(R.string.voice_package_use);
            mHolder.progressDownload.setVisibility(View.VISIBLE);
            mHolder.progressDownload.setProgress(100);
            mHolder.rlDownload.setEnabled(true);
        }
        // Audition progress and label are only refreshed while the audition bar is visible. This
        // adapter never changes that bar's visibility itself.
        if (mHolder.progressAutidion.getVisibility() == View.VISIBLE) {
            L.d("VoicePacketsAdapter", " View.VISIBLE");
            mHolder.progressAutidion.setProgress(bean.getAuditionProgress());
            // Status 5 shows the audition_ing text and status 6 the audition text; any other value
            // keeps the current label.
            if (bean.getAudition_status() == 5) {
                mHolder.tvAudition.setText(R.string.audition_ing);
            } else if (bean.getAudition_status() == 6) {
                mHolder.tvAudition.setText(R.string.audition);
            }
        }
        // A tap starts an audition only while the label reads the audition text, which status 6
        // sets. While it reads audition_ing, taps are ignored.
        mHolder.rlAudition.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    if (TextUtils.equals(mContext.getString(R.string.audition),mHolder.tvAudition.getText())){
                        listener.startAudition(position, bean);
                    }
                }
            }
        });
        // The displayed label picks the action: the download text calls startDownLoad, and the use
        // text calls startApply. Any other label does nothing, and statuses 2 and 3 also disable
        // the button.
        mHolder.rlDownload.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                L.d("VoicePacketsAdapter", "rlDownload() click");
                if (listener != null) {
                    if (TextUtils.equals(mContext.getString(R.string.voice_package_download), mHolder.tvDownloadStatus.getText())) {
                        listener.startDownLoad(position, bean);
                    }
                    if (TextUtils.equals(mContext.getString(R.string.voice_package_use), mHolder.tvDownloadStatus.getText())) {
                        listener.startApply(position, bean);
                    }
                }
            }
        });
        // Runs after the labels are set, because the label colors depend on the current label
        // text.
        setThemeCommon(mHolder);
    }

    /**
     * Every non-header entry except current returns to audition status 6 with zero progress. All
     * rows are then rebound.
     */
    public void resetOhterAudition(int current) {
        for (int i = 0; i < mList.size(); i++) {
            if (i != current) {
                if (!((XfVoiceResourceEntity) mList.get(i)).isGroup()) {
                    ((XfVoiceResourceEntity) mList.get(i)).setAudition_status(6);
                    ((XfVoiceResourceEntity) mList.get(i)).setAuditionProgress(0);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Every non-header entry other than current that is not downloading (status 2) becomes 4 if
     * filePath/fileName exists on disk, otherwise 1. Any other entry in use (3) is therefore reset
     * too, and current keeps its own status.
     */
    public void resetOtherPackets(int current) {
        for (int i = 0; i < mList.size(); i++) {
            if (i != current) {
                if (!((XfVoiceResourceEntity) mList.get(i)).isGroup() && ((XfVoiceResourceEntity) mList.get(i)).getStatus() != 2) {
                    // 4: downloaded and ready to use, 1: needs download
                    ((XfVoiceResourceEntity) mList.get(i)).setStatus(
                            FileUtils.isFileExist(((XfVoiceResourceEntity) mList.get(i)).getFilePath() + File.separator + ((XfVoiceResourceEntity) mList.get(i)).getFileName())
                                    ? 4 : 1);
                }
            }
        }
        notifyDataSetChanged();
    }





    /**
     * Gender 0 uses the girl head drawable and any other value uses the man head. That drawable
     * serves as the placeholder while loading, the fallback for a null URL, and the error image.
     */
    public final void setImage(XfVoiceResourceEntity raw_resid, ImageView imageView) {
        RequestOptions options = new RequestOptions();
        options.placeholder(raw_resid.getGender() == 0 ? R.drawable.theme_ivi_personal_voice_girlhead : R.drawable.theme_ivi_personal_voice_manhead)
                .fallback(raw_resid.getGender() == 0 ? R.drawable.theme_ivi_personal_voice_girlhead : R.drawable.theme_ivi_personal_voice_manhead)
                .error(raw_resid.getGender() == 0 ? R.drawable.theme_ivi_personal_voice_girlhead : R.drawable.theme_ivi_personal_voice_manhead);
        Glide.with(mContext).load(raw_resid.getImg_url()).apply(options).into(imageView);
    }

    public final void setThemeGroup(@NonNull GroupViewHolder holder) {
        Theme theme = ThemeManager.get().getTheme(mContext);
        holder.tvGroup.setTextColor(theme.color(R.color.c_t13));
    }

    public final void setThemeCommon(@NonNull CommonViewHolder holder) {
        Theme theme = ThemeManager.get().getTheme(mContext);
        holder.tvName.setTextColor(theme.color(R.color.c_t12));
        holder.tvDescribe.setTextColor(theme.color(R.color.c_t13));
        // The download label uses c_t13 when it reads the in-use text and c_t3 otherwise. The
        // audition label uses c_t3 while auditioning and c_t1 otherwise.
        holder.tvDownloadStatus.setTextColor(theme.color(TextUtils.equals(holder.tvDownloadStatus.getText(),
                mContext.getString(R.string.voice_package_using)) ? R.color.c_t13 : R.color.c_t3));
        holder.tvAudition.setTextColor(theme.color(TextUtils.equals(holder.tvAudition.getText(),
                mContext.getString(R.string.audition_ing)) ? R.color.c_t3 : R.color.c_t1));
        holder.progressAutidion.setProgressDrawable(theme.drawable(mContext, R.drawable.theme_progress_voice_package));
        holder.progressDownload.setProgressDrawable(theme.drawable(mContext, R.drawable.theme_progress_voice_package));
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder{
        public TextView tvGroup;
        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            tvGroup = itemView.findViewById(R.id.tv_group);
        }
    }

    public class CommonViewHolder extends RecyclerView.ViewHolder{
        public ImageView imgPhoto;
        public TextView tvName,tvDescribe,tvDownloadStatus,tvAudition;
        public RelativeLayout rlDownload,rlAudition;
        public ProgressBar progressDownload,progressAutidion;
        public CommonViewHolder(@NonNull View itemView) {
            super(itemView);
            imgPhoto = itemView.findViewById(R.id.img_photo);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDescribe = itemView.findViewById(R.id.tv_describe);
            rlDownload = itemView.findViewById(R.id.rl_download);
            progressDownload = itemView.findViewById(R.id.progress_download);
            tvDownloadStatus = itemView.findViewById(R.id.tv_download_status);
            rlAudition = itemView.findViewById(R.id.rl_audition);
            progressAutidion = itemView.findViewById(R.id.progress_autidion);
            tvAudition = itemView.findViewById(R.id.tv_audition);
        }
    }

}
