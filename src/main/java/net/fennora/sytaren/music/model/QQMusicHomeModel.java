/*
 * Connects the home screen to the shared QQMusicApi and supplies the grid pieces that show its
 * top-level folders. The constructor registers the model as a connect listener and a song-state
 * listener on the shared API instance, and onDestroy must be called to remove both. Connect,
 * connecting, disconnect and failure events are passed to the view. syncData runs a manual connect
 * attempt, and getList asks for the root listing with a receiver the caller supplies. GridAdapter
 * binds each folder to a cover and a title and reports clicks by position, while
 * SpacesItemDecoration spaces the cells evenly across columns.
 */
package net.fennora.sytaren.music.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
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
import com.tencent.qqmusic.third.api.contract.Data;

import java.util.List;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.qq.QQMusicApi;
import net.fennora.sytaren.music.view.IQQMusicHomeView;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;
import net.fennora.sytaren.utils.ScreenUtils;
import net.fennora.sytaren.utils.SpUtil;

public class QQMusicHomeModel implements QQMusicApi.OnConnectListener, QQMusicApi.SongChangeListener {
    public static final String TAG = QQMusicHomeModel.class.getSimpleName();

    /**
     * ITEM_SIZE equals the number of INDEX_ slots below, which run from 0 to 5.
     */
    public static final int ITEM_SIZE = 6;
    public static final String ONLINE_RADIO_ID = "ONLINE_RADIO";
    public static final String MY_FOLDER_ID = "MY_FOLDER";

    public static final int INDEX_FOLDER = 0;
    public static final int INDEX_MYCREATE = 1;
    public static final int INDEX_SEARCH = 2;
    public static final int INDEX_RANK = 3;
    public static final int INDEX_RADIO_FIRST = 4;
    public static final int INDEX_RADIO_NEXT = 5;

    public final Context mContext;
    public final QQMusicApi mQQMusicApi;
    public final IQQMusicHomeView iView;

    public QQMusicHomeModel(Context context, IQQMusicHomeView iView) {
        this.mContext = context;
        this.iView = iView;
        // getInstance returns one shared API object, so the listeners added next stay registered
        // on it after this model is dropped, until onDestroy removes them.
        this.mQQMusicApi = QQMusicApi.getInstance(context);
        mQQMusicApi.addConnectListener(this);
        mQQMusicApi.addStateChangeListener(this);
    }

    /**
     * Builds a root FolderInfo of type 0 that is marked as not a song folder and requests it from
     * index 0. The results go to receiveListener, and showType is passed through unchanged.
     */
    public void getList(QQMusicApi.DataReceiveListener receiveListener, int showType) {
        Data.FolderInfo folderInfo = new Data.FolderInfo();
        folderInfo.setId("");
        folderInfo.setType(0);
        folderInfo.setSongFolder(false);
        mQQMusicApi.getNormalList(folderInfo, 0, receiveListener, showType);
    }

    public boolean isConnected() {
        return mQQMusicApi.isConnected();
    }

    @Override
    public void onConnect() {
        // A missing key reads as 0L, so the write below happens only on the first connection, and
        // later connects keep the original timestamp.
        if (SpUtil.getLong(mContext, "AUTOCONNECTQQMUSICSYNC", 0L) == 0L) {
            // remember the time of the first successful connection
            SpUtil.put(mContext, "AUTOCONNECTQQMUSICSYNC", System.currentTimeMillis());
        }

        iView.onConnected();
    }

    @Override
    public void onConnecting() {
        // The view sees a connecting event as onDiscovered. syncData also calls this directly to
        // show progress before it tries to connect.
        iView.onDiscovered();
    }

    public boolean isDiscovering() {
        return false;
    }

    /**
     * Pairs with the constructor. Without this call the shared QQMusicApi keeps references to this
     * model, and through it to the view.
     */
    public void onDestroy() {
        mQQMusicApi.removeConnectListener(this);
        mQQMusicApi.removeStateChangeListener(this);
    }

    @Override
    public void onDisconnect() {
        iView.onDisconnected();
    }

    public void syncData() {
        L.d(TAG, "syncData");
        // While the screen is off or locked, the method shows a toast and returns before any
        // activity, view or service work.
        if (ScreenBrightnessUtils.isScreenOffOrLocked()) {
            MToast.show(R.string.not_support_operation_unlock_screen);
            return;
        }
        ActivityBridge.getImpl().showOwnActivityIfHidden();
        // The view is put into the connecting state before either branch runs, so it shows
        // progress even when the bind later fails.
        onConnecting();
        // An already bound service only needs sayHi(false). Otherwise the service has to be bound
        // first.
        if (mQQMusicApi.isServiceConnected()) {
            mQQMusicApi.sayHi(false);
        } else {
            if (mQQMusicApi.bindService()) {
                L.i(TAG, "bind service success");
                // After a successful bind the API may already report connected. In that case the
                // view is told straight away instead of relying on a later onConnect.
                if (isConnected()) {
                    iView.onConnected();
                }
            } else {
                L.w(TAG, "bind service failed");
                // When the bind fails, retrying is left to the API's reconnect timer.
                mQQMusicApi.startReconnectTimer();
            }
        }
    }

    @Override
    public void onConnectFailed() {
        iView.onConnectFailed();
    }

    /**
     * Holds the views of one grid cell. mShape is null-checked in onBindViewHolder, so layouts
     * without iv_shape still work.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView vTitle;
        public ImageView vCover;
        public View vLine;
        public ImageView mShape;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            vTitle = itemView.findViewById(R.id.tv_title);
            vCover = itemView.findViewById(R.id.iv_cover);
            mShape = itemView.findViewById(R.id.iv_shape);
            vLine = itemView.findViewById(R.id.view_divide);
        }
    }

    public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        public final int mCount;
        public final int mSpace;

        public SpacesItemDecoration(int count, int space) {
            this.mCount = count;
            this.mSpace = space;
        }

        /**
         * Splits mSpace across the columns so that every gap between neighbouring columns equals
         * mSpace. For example, with mCount 3 and mSpace 30, the (left, right) pairs are (0,20),
         * (10,10) and (20,0), so each gap is 20+10 or 10+20, which is 30. Only the first row,
         * where index < mCount, gets a 10dp top margin, and every cell gets a 16dp bottom margin.
         */
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            int index = parent.getChildAdapterPosition(view);
            int column = index % mCount;
            if (index / mCount < 1) {
                outRect.top = ScreenUtils.dp2px(parent.getContext(), 10);
            }
            outRect.bottom = ScreenUtils.dp2px(parent.getContext(), 16);
            outRect.left = column * mSpace / mCount;
            outRect.right = mSpace - (column + 1) * mSpace / mCount;
        }
    }

    public static class GridAdapter extends RecyclerView.Adapter<ViewHolder> {
        public final List mDatas;
        public final IQQMusicHomeView iView;
        public final Context mContext;
        public static final int[] RES = {
                R.drawable.theme_ivi_music_qqmusic_img_local_new,
                R.drawable.theme_ivi_music_qqmusic_img_mylove_new,
                R.drawable.theme_ivi_music_qqmusic_img_leaderboard_new,
                R.drawable.theme_ivi_music_qqmusic_img_recommend_new,
                R.drawable.theme_ivi_music_qqmusic_img_mine_new
        };
        public static final int[] RES_PHONE = {
                R.drawable.ico_qq_download,
                R.drawable.ico_qq_mine,
                R.drawable.ico_qq_rank,
                R.drawable.ico_qq_recomend
        };

        public GridAdapter(List<Data.FolderInfo> items, IQQMusicHomeView iView, Context context) {
            this.mDatas = items;
            this.iView = iView;
            mContext = context;
        }

        @Override
        public int getItemCount() {
            // mDatas must not be null, since its size is read without a check.
            return mDatas.size();
        }

        /**
         * An Activity context counts as the phone case and picks the portrait layout. Any other
         * context picks the landscape layout.
         */
        public boolean isOnPhone() {
            if (mContext instanceof Activity) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            Data.FolderInfo folderInfo = (Data.FolderInfo) mDatas.get(position);
            holder.vTitle.setText(folderInfo.getMainTitle());
            Context context = holder.itemView.getContext();
            // The corner radius comes from the adapter's context, while the theme and the Glide
            // request use the item view's context.
            int radius = mContext.getResources().getDimensionPixelSize(R.dimen.r_2);
            Theme theme = ThemeManager.get().getTheme(context);

            // The cover is picked by position modulo 5, which is the length of RES, so the item at
            // position 5 reuses the first drawable. The placeholder and error drawables come from
            // the current theme.
            Glide.with(context).load(RES[position % 5])
                    .placeholder(theme.drawable(holder.itemView.getContext(), R.drawable.theme_shape_cover_shade))
                    .error(theme.drawable(holder.itemView.getContext(), R.drawable.theme_ivi_music_cdcover_default))
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)))
                    .into(holder.vCover);

            holder.vTitle.setTextColor(theme.color(R.color.c_t12));
            if (holder.mShape != null) {
                holder.mShape.setImageDrawable(theme.drawable(holder.itemView.getContext(), R.drawable.theme_shape_cover_shade));
            }

            // The whole cell and its title both report the bound position. The position is
            // captured at bind time, so it stays correct only until the data shifts and the item
            // is rebound.
            holder.itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    iView.onItemClick(position);
                }
            });

            holder.vTitle.setOnClickListener(new OnSingleClickListener() {

                @Override
                public void onSingleClick(View v) {
                    iView.onItemClick(position);
                }
            });

        }

        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView;
            // The layout choice follows isOnPhone, and each new cell inflates against mContext
            // instead of the parent's context.
            if (isOnPhone()) {
                itemView = LayoutInflater.from(mContext).inflate(R.layout.common_grid_layout_mirror_port, parent, false);
            } else {
                itemView = LayoutInflater.from(mContext).inflate(R.layout.common_grid_layout_mirror_land, parent, false);
            }

            return new ViewHolder(itemView);
        }
    }

    @Override
    public void onStateChanged(int state) {

    }

    @Override
    public void onSongChanged(Data.Song song) {

    }

    @Override
    public void onPlayListChanged() {

    }

    @Override
    public void onSongPlayError() {

    }

    @Override
        public void onPlayModeChanged(int mode) {

    }
}
