/*
 * Fills the item_group_card layout for each group member. convert sets the nickname and starts a
 * Glide load of the avatar into the icon.
 */
package net.sytaren.baidumap.view.group.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.concurrent.CopyOnWriteArrayList;

import net.sytaren.baidumap.base.adapter.RecyclerAdapter;
import net.sytaren.baidumap.base.adapter.ViewFinder;
import net.sytaren.baidumap.model.GroupUserInfo;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;

@Deprecated
public class GroupListAdapter extends RecyclerAdapter<GroupUserInfo> {
    private static final String TAG = "GroupListAdapter";

    /**
     * These options are shared by every row. fitCenter scales the image to fit inside the view,
     * and DiskCacheStrategy.ALL stores both the fetched data and the decoded result on disk.
     */
    private static final RequestOptions OPTIONS = new RequestOptions().fitCenter()
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    public GroupListAdapter(Context context, CopyOnWriteArrayList<GroupUserInfo> dataSet) {
        super(context, dataSet);
    }

    @Override
    public void convert(ViewFinder holder, GroupUserInfo item, int position) {
        L.d(TAG, "convert-> position="+position+" , item="+item.nickName +" ,size="+mDataSet.size());
        holder.setText(R.id.tv_text, item.nickName);
        final ImageView ivIcon = (ImageView) holder.getView(R.id.iv_icon);
        // The request is tied to the application context rather than to a screen. The group icon
        // shows both while loading and when the load fails, including when the avatar is null.
        Glide.with(MainApplication.getInstance().getApplicationContext()).asBitmap()
                .load(item.avatar)
                .placeholder(R.drawable.general_icon_im_user_circle_group)
                .error(R.drawable.general_icon_im_user_circle_group)
                .apply(OPTIONS)
                .into(ivIcon);

    }

    @Override
    public int getItemLayout() {
        return R.layout.item_group_card;
    }
}
