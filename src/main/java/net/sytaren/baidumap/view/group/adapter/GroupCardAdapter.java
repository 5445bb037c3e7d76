/*
 * Binds a list of group members to cards that show a nickname and an avatar, with the avatar
 * fetched asynchronously by GroupAvatarUtil. Each icon view is tagged with the member it is bound
 * to. The callback sets the bitmap only if that tag still matches, so a late result cannot land on
 * a recycled card.
 */
package net.sytaren.baidumap.view.group.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.request.RequestOptions;

import java.util.concurrent.CopyOnWriteArrayList;

import net.sytaren.baidumap.model.GroupUserInfo;
import net.sytaren.baidumap.utils.GroupAvatarUtil;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.common.base.MainApplication;

public class GroupCardAdapter extends RecyclerView.Adapter<GroupCardAdapter.GroupCardHolder>{

    private RequestOptions options;
    private CopyOnWriteArrayList<GroupUserInfo> mDatas;

    public GroupCardAdapter(@NonNull CopyOnWriteArrayList<GroupUserInfo> groupCards) {
        this.mDatas = groupCards;
    }

    /**
     * Replaces the list reference without notifying RecyclerView. The caller must call a notify
     * method afterwards so the counts and rows match the new list.
     */
    public void setDatas(CopyOnWriteArrayList<GroupUserInfo> groupCards){
        this.mDatas = groupCards;
    }

    @NonNull
    @Override
    public GroupCardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_card, parent, false);
        return new GroupCardHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupCardHolder holder, int position) {
        final GroupUserInfo mData = mDatas.get(position);
        // The nickname is set at once. A holder bound to another member drops its avatar; the new
        // one arrives through a callback and is set only when both callback values are non-null
        // and the holder is still bound to this member.
        holder.vText.setText(mData.nickName);
        // Tags are compared by reference. Rebinding the same object keeps the current image, while
        // a different member clears it, even one with equal fields.
        if (holder.vIcon.getTag(R.id.iv_icon) != mData) {
            holder.vIcon.setImageDrawable(null);
        }
        holder.vIcon.setTag(R.id.iv_icon, mData);
        GroupAvatarUtil.getBitmap(MainApplication.getInstance(), mData.avatar, (s, bitmap) -> {
            // Example: a holder bound to member A is rebound to B before A's avatar arrives. The
            // tag is then B, so A's bitmap is dropped.
            if(s != null && bitmap != null && holder.vIcon.getTag(R.id.iv_icon) == mData) {
                holder.vIcon.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class GroupCardHolder extends RecyclerView.ViewHolder {
        ImageView vIcon;
        TextView vText;
        LatLng vLatLng;
        public GroupCardHolder(@NonNull View itemView) {
            super(itemView);
            vIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            vText = (TextView) itemView.findViewById(R.id.tv_text);
        }
    }
}
