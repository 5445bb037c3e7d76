/*
 * Loads a rank page in two stages and feeds each folder to an IQQMusicRankView. requestData asks
 * QQMusicApi for the rank's folder list through mFolderListener. Each distinct folder in that
 * reply is then requested again with its own SongDataListner, which takes the folder's cover from
 * its first song and hands the folder to the view. mRound, mFolderCount, currentCount and
 * mEmptyCount are shared by those listeners and decide when the view is told the load is finished
 * or empty. QQRankAdapter and NormalHolder display the folders the view collects and report clicks
 * back to the same view.
 */
package net.fennora.sytaren.music.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.tencent.qqmusic.third.api.contract.Data;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.qq.QQMusicApi;
import net.fennora.sytaren.music.qq.QQMusicApiHandler;
import net.fennora.sytaren.music.view.IQQMusicRankView;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;

public class QQMusicRankModel {
    private static final String TAG = "QQMusicRankModel";

    public final IQQMusicRankView iView;
    public final QQMusicApi mQQMusicApi;
    public final  Context mContext;
    public int mFolderCount;
    /**
     * currentCount counts song-list replies, success or error, and mEmptyCount counts the replies
     * that gave no songs. Both are reset when a new folder list arrives.
     */
    public int currentCount;
    public int mEmptyCount;
    /**
     * Incremented on every folder-list reply. Each SongDataListner records the value current when
     * it was created, so replies belonging to an older round can be told apart.
     */
    private int mRound;
    /**
     * Ids already requested in the current round, used to skip duplicate folders within one reply.
     * It is cleared at the start of each reply.
     */
    public final List mFolderIdList = new ArrayList<>();

    public final QQMusicApi.DataReceiveListener mFolderListener = new QQMusicApi.DataReceiveListener() {

        @Override
        public void onError(boolean isSongFolder, int errorCode) {
            iView.onApiError(errorCode);
        }

        @Override
        public void onReceive(boolean isSongFolder, String json) {
            mFolderIdList.clear();
            // Bumped before any SongDataListner is created below, so the new listeners capture the
            // new round and any listener still pending from an earlier list is ignored.
            mRound++;
            List<Data.FolderInfo> lists = GsonUtils.fromJson(json,new TypeToken<List<Data.FolderInfo>>(){}.getType());
            // A null or empty parse goes straight to onEmpty. The round has already advanced, so
            // late song replies from the previous list are dropped too.
            if (null != lists && !lists.isEmpty()) {
                // This starts as the raw list size and drops by one per skipped duplicate. It is
                // what checkFinishState compares both counters against.
                mFolderCount = lists.size();
                currentCount = 0;
                mEmptyCount = 0;
                for(int i = 0;i<lists.size();i++) {
                    final Data.FolderInfo folderInfo = lists.get(i);
                    // Example: ids A, B, A give mFolderCount 2 and only two song requests, so
                    // checkFinishState can still reach its target.
                    if (mFolderIdList.contains(folderInfo.getId())) {
                        L.w(TAG,"song folder repetition, skip id: "+folderInfo.getId()+", title: "+folderInfo.getMainTitle());
                        mFolderCount--;
                        continue;
                    }
                    L.d(TAG,"add folder, id: "+folderInfo.getId()+", title: "+folderInfo.getMainTitle());
                    mFolderIdList.add(folderInfo.getId());
                    // Each request gets its own listener, so the reply can be matched to its
                    // folder.
                    requstApi(folderInfo,new SongDataListner(folderInfo),0);
                }
            } else {
                iView.onEmpty();
            }
            L.d(TAG,"get folder list success");
        }
    };

    public QQMusicRankModel(Context context, IQQMusicRankView iView) {
        this.iView = iView;
        this.mQQMusicApi = QQMusicApi.getInstance(context);
        this.mContext = context;
    }

    /**
     * Wraps the id and type in a bare FolderInfo, which lets requstApi choose the request path.
     * The reply arrives in mFolderListener.
     */
    public void requestData(String listId,int folderType, int fromType) {
        Data.FolderInfo folderInfo = new Data.FolderInfo();
        folderInfo.setId(listId);
        folderInfo.setType(folderType);
        requstApi(folderInfo, mFolderListener, fromType);
    }

    /**
     * Folders that QQMusicApiHandler.isUserFolder accepts need authorization first, and
     * getUserList runs only after requestAuth succeeds. Both auth failures are reported through
     * the same listener's onError, the auth-error case with code 7. Other folders go straight to
     * getNormalList.
     */
    public final void requstApi(final Data.FolderInfo folderInfo, final QQMusicApi.DataReceiveListener listener,int from) {
        if(QQMusicApiHandler.isUserFolder(folderInfo.getType())){
            mQQMusicApi.requestAuth(new QQMusicApi.AuthListener() {
                @Override
                public void onSuccess() {
                    mQQMusicApi.getUserList(folderInfo, 0, listener, from);
                }

                @Override
                public void onAuthError() {
                    listener.onError(folderInfo.isSongFolder(),7);
                }

                @Override
                public void onError(int errorCode) {
                    listener.onError(folderInfo.isSongFolder(),errorCode);
                }
            }, from);
        }else {
            mQQMusicApi.getNormalList(folderInfo, 0, listener, from);
        }
    }

    /**
     * Listener for one folder's song list in the second stage. Each reply it gets adds one to
     * currentCount.
     */
    public class SongDataListner implements QQMusicApi.DataReceiveListener{

        public final Data.FolderInfo mFolderInfo;
        /**
         * Initialized from mRound at construction, which happens after mFolderListener has
         * advanced the round.
         */
        private final int mRoundId = mRound;

        public SongDataListner(Data.FolderInfo folderInfo){
            mFolderInfo = folderInfo;
        }

        @Override
        public void onError(boolean isSongFolder, int errorCode) {
            // Replies from a superseded round leave the shared counters alone.
            if (mRoundId != mRound) {
                return;
            }
            currentCount++;
            // Error codes 202 and 201 also count as empty folders. Any other error only counts as
            // a reply, so a rank can finish without being reported empty.
            if(errorCode == 202 || errorCode == 201){
                L.d(TAG,mFolderInfo.getMainTitle()+" folder get song error: "+errorCode);
                mEmptyCount++;
            }
            checkFinishState();
        }

        @Override
        public void onReceive(boolean isSongFolder, String json) {
            if (mRoundId != mRound) {
                return;
            }
            currentCount++;
            List<Data.Song> lists = GsonUtils.fromJson(json,new TypeToken<List<Data.Song>>(){}.getType());
            if(null != lists && !lists.isEmpty()){
                // The cover comes from the first song's album. The folder is still shown when that
                // album is missing.
                Data.Album album = lists.get(0).getAlbum();
                if (album != null) {
                    mFolderInfo.setPicUrl(album.getCoverUri());
                }
                iView.onGetFolderInfo(mFolderInfo);
            }else{
                L.d(TAG,mFolderInfo.getMainTitle()+" folder song list is empty");
                mEmptyCount++;
            }
            checkFinishState();

        }

        /**
         * Both checks can fire on the same call. Example: two folders, one returning an empty list
         * and one failing with 202; after the second reply mEmptyCount and currentCount are both
         * 2, so onEmpty is called and then onLoadFinish. mEmptyCount only grows together with
         * currentCount, so onEmpty can't fire before the last reply.
         */
        public final void checkFinishState(){
            if(mEmptyCount == mFolderCount){
                L.d(TAG,"all folder is empty");
                iView.onEmpty();
            }
            if(currentCount == mFolderCount){
                iView.onLoadFinish();
            }
        }
    }

    /**
     * Shows the folders in the list passed in, which it keeps by reference. The same list goes to
     * every holder so clicks can look up their item.
     */
    public static class QQRankAdapter extends RecyclerView.Adapter<NormalHolder> {

        public final Context mContext;
        public final List mDatas;
        public final IQQMusicRankView iView;

        public QQRankAdapter(Context context, List<Data.FolderInfo> data,IQQMusicRankView iView) {
            this.mContext = context;
            this.mDatas = data;
            this.iView = iView;
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        @Override
        public void onBindViewHolder(@NonNull NormalHolder holder, int position) {
            Data.FolderInfo item = (Data.FolderInfo) mDatas.get(position);
            holder.vTitle.setText(item.getMainTitle());
            Theme theme = ThemeManager.get().getTheme(mContext);
            // Folders without a cover url use a fixed default image. Otherwise Glide loads the url
            // with corners rounded by the r_2 dimension, and shows the themed default cover while
            // loading or on failure.
            if(TextUtils.isEmpty(item.getPicUrl())){
                holder.vIcon.setImageResource(R.drawable.qq_default_cover);
            }else{
                int radius = mContext.getResources().getDimensionPixelSize(R.dimen.r_2);
                Glide.with(this.mContext).load(item.getPicUrl())
                        .placeholder(theme.drawable(holder.itemView.getContext(),R.drawable.theme_ivi_music_cdcover_default))
                        .error(theme.drawable(holder.itemView.getContext(),R.drawable.theme_ivi_music_cdcover_default))
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)))
                        .into(holder.vIcon);
            }
            holder.vTitle.setTextColor(theme.color(R.color.c_t12));
        }

        @NonNull
        @Override
        public NormalHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = null;
            // The layout is picked from the orientation when a holder is created, so recycled
            // holders keep the layout they were inflated with.
            if (OrientationManager.get().isLand(parent.getContext())) {
                view = inflater.inflate(R.layout.common_grid_layout_mirror_land, parent, false);
            } else {
                view = inflater.inflate(R.layout.common_grid_layout_mirror_port, parent, false);
            }
            return new NormalHolder(view,iView,mDatas);
        }
    }

    public static class NormalHolder extends RecyclerView.ViewHolder {

        public TextView vTitle;
        public View vLine;
        public ImageView vIcon;

        /**
         * The row and the title get the same click handler, so a click on the title reports the
         * item too.
         */
        private NormalHolder(View itemView, final IQQMusicRankView iView, final List folders) {
            super(itemView);
            vTitle = itemView.findViewById(R.id.tv_title);
            vIcon = itemView.findViewById(R.id.iv_cover);
            vLine = itemView.findViewById(R.id.view_divide);
            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // getAdapterPosition can be -1 (RecyclerView.NO_POSITION) or past the end of a
                    // list that has changed. List.get then throws IndexOutOfBoundsException, which
                    // is logged and the click is not reported.
                    try {
                        int adapterPosition = getAdapterPosition();
                        iView.onClickItem((Data.FolderInfo) folders.get(adapterPosition));
                    } catch (IndexOutOfBoundsException e){
                        L.e(TAG,e);
                    }
                }
            });
            vTitle.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    try {
                        int adapterPosition = getAdapterPosition();
                        iView.onClickItem((Data.FolderInfo) folders.get(adapterPosition));
                    } catch (IndexOutOfBoundsException e){
                        L.e(TAG,e);
                    }
                }
            });

            // hide the shape view
            View shape = itemView.findViewById(R.id.iv_shape);
            if (shape != null) {
                shape.setVisibility(View.GONE);
            }
        }
    }
}
