/*
 * Shows the OTA update packages as a list, tracks each package's download status and starts,
 * pauses or resumes downloads through OtaDownloadManager. onCreate binds the views and then runs
 * initData, which merges the local downloaded cache with the remote update cache and collects the
 * packages a batch download should still cover. It then sets the adapter and registers this layer
 * as the download listener. Each listener callback finds its row by package name, changes that
 * row's status, redraws the list and keeps downloadNeedAll in step. The title's download-all text
 * is enabled only while that list is non-empty. onDestroy unregisters the listener.
 */
package net.fennora.sytaren.system.layer;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.base.mirror.BaseLayer;
import net.fennora.sytaren.common.base.mirror.LayerTextTitleView;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.ftp.OtaManager;
import net.fennora.sytaren.common.ftp.OtaUtil;
import net.fennora.sytaren.common.httpapi.model.CheckUpdateOtaUpdateData;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.ota.LayerOtaDownloadView;
import net.fennora.sytaren.system.ota.OtaDownloadManager;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

import org.wlf.filedownloader.file_download.base.OnStopFileDownloadTaskListener;
import org.wlf.filedownloader.file_download.http_downloader.HttpDownloader;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

public class OtaLayer extends BaseLayer implements OtaDownloadManager.DownLoadListener {
    public static final String TAG = "OtaLayer";
    public LayerTextTitleView vTitleView;
    public TextView vHint;
    public ListView lvUpdate;
    public UpdateAdapter adapter;
    /**
     * Rows shown by the adapter, filled once in initData; download callbacks change these objects
     * in place and then redraw the list.
     */
    public final List<CheckUpdateOtaUpdateData> dataList = new ArrayList<>();
    /**
     * Parses the server's updatedAt text, which formatShow then writes out as a date-only label in
     * getView.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public final SimpleDateFormat formatShow = new SimpleDateFormat("yyyy年MM月dd日");

    /**
     * Package names that the title's download-all action still covers: those not completed (5),
     * waiting (2) or downloading (3). Whether it is empty decides if the title text is enabled.
     */
    public final List<String> downloadNeedAll = new ArrayList<>();

    @Override
    public @NonNull String TAG() {
        return TAG;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_ota;
    }

    @Override
    public void onCreate(@NonNull View rootView) {
        super.onCreate(rootView);
        initView(rootView);
        initData();
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        vHint.setTextColor(theme.color(R.color.c_t2));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the layer so the manager stops calling back into a layer whose views are
        // gone.
        OtaDownloadManager.get().setDownloadListener(null);
    }

    private void initView(View rootView) {
        vTitleView = rootView.findViewById(R.id.title_view);
        vTitleView.setOnTextClickListener(v -> {
            // Download-all needs a network connection; without one only a toast is shown and the
            // button stays enabled.
            if (!NetUtils.isOpenNetWork(getContext())) {
                MToast.show(R.string.stander_network_avoid);
                return;
            }
            OtaDownloadManager.get().downloadAll(dataList);
            // The title is disabled at once so a second tap cannot queue the batch again.
            // onDownloadCancel enables it again, and so do later pause or failure callbacks that
            // put packages back.
            vTitleView.setTextEnable(false);
        });
        vHint = rootView.findViewById(R.id.tv_hint);
        lvUpdate = rootView.findViewById(R.id.lv_list);
    }

    private void initData() {
        List<CheckUpdateOtaUpdateData> localDownloadedCacheDataList = OtaManager.get().getLocalDownloadedCacheDataList();//本地预加载缓存,可能为null
        List<CheckUpdateOtaUpdateData> remoteUpdateCacheDataList = OtaManager.get().getRemoteUpdateCacheDataList();//远程更新缓存，可能为null
        // Returns early only when both caches are null or empty. In that case no adapter is set
        // and no listener is registered, which is why onThemeChanged checks adapter for null. If
        // only one cache has data, both still go to syncDownloadStatus.
        if (localDownloadedCacheDataList == null || localDownloadedCacheDataList.size() <= 0) {
            L.v(TAG, "localDownloadedCacheDataList null");
            if (remoteUpdateCacheDataList == null || remoteUpdateCacheDataList.size() <= 0) {
                L.ps(TAG, "remoteUpdateCacheDataList null");
                return;
            }
        }

        // The manager merges the two cache lists, either of which may be null here, into one list
        // whose entries carry their current download status.
        List<CheckUpdateOtaUpdateData> tempLists = OtaDownloadManager.get().syncDownloadStatus(localDownloadedCacheDataList, remoteUpdateCacheDataList);
        this.dataList.addAll(tempLists);

        for (CheckUpdateOtaUpdateData tempData : dataList) {//需要下载的
            L.d(TAG, "initData tempData stats: " + tempData.getStatus());
            // The nested checks add every package whose status is not 5, 2 or 3. For example,
            // statuses [1, 3, 4, 5] add the names of the status-1 and status-4 packages, so two
            // names.
            if (tempData.getStatus() != 5) {       //已完成
                if (tempData.getStatus() != 2) {       //等待下载
                    if (tempData.getStatus() != 3) {       //正在下载
                        downloadNeedAll.add(tempData.getDownloadPkgName());
                    }
                }
            }
        }
        adapter = new UpdateAdapter();
        lvUpdate.setAdapter(adapter);

        // The listener is set only after dataList and adapter exist, because every callback looks
        // up rows and calls adapter.notifyDataSetChanged.
        OtaDownloadManager.get().setDownloadListener(this);
        setDownloadAllStatus();

        // 本地有已下载数据且当前处于镜像时显示传输对话框
        if (localDownloadedCacheDataList != null && localDownloadedCacheDataList.size() > 0) {
            PXCForCar pxcForCar = PXCService.getInstance(getContext()).getPXCForCar();
            if (pxcForCar.isConnecting()
                    && (pxcForCar.isDAProduct()
                    || pxcForCar.isNiProduct()
                    || pxcForCar.isFixTrueMirror()
            )) {
                OtaManager.get().showMirrorTransferDialog(getContext(), localDownloadedCacheDataList);
            }

        }
    }

    /**
     * Keeps the title text in step with downloadNeedAll; any size above zero enables it.
     */
    private void setDownloadAllStatus() {
        int size = downloadNeedAll.size();
        L.ps(TAG, "setDownloadAllStatus() ->> size: " + size);
        vTitleView.setTextEnable(size > 0);
    }

    @Override
    public void onDownloadFileDelete(String mUrl) {

    }

    /**
     * Enables the button whatever downloadNeedAll holds at that moment.
     */
    @Override
    public void onDownloadCancel() {
        //取消下载，按钮可点击
        vTitleView.setTextEnable(true);
    }

    @Override
    public void onDownloadWait(String url) {
        // A queued package leaves the batch list, so download-all cannot add it a second time.
        CheckUpdateOtaUpdateData tempData = getDataByFileName(url);
        if (tempData != null) {
            tempData.setStatus(2);//等待下载
            adapter.notifyDataSetChanged();
            downloadNeedAll.remove(tempData.getDownloadPkgName());
            setDownloadAllStatus();
        }
    }

    @Override
    public void onDownloadStart(String mUrl) {
        CheckUpdateOtaUpdateData tempData = getDataByFileName(mUrl);
        if (tempData != null) {
            tempData.setStatus(3);//正在下载
            adapter.notifyDataSetChanged();
            downloadNeedAll.remove(tempData.getDownloadPkgName());
            setDownloadAllStatus();
        }
    }

    @Override
    public void onDownloadProgress(String mUrl, double mProgress) {
        // Progress does not change downloadNeedAll. It sets status 3 on every update, so the row
        // shows progress text even if no start callback came first.
        CheckUpdateOtaUpdateData tempData = getDataByFileName(mUrl);
        if (tempData != null) {
            tempData.setStatus(3);//正在下载
            tempData.setProgress(mProgress);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDownloadPause(String mUrl) {
        // A paused package joins the batch list again (the contains check prevents a duplicate)
        // and becomes eligible for download-all.
        CheckUpdateOtaUpdateData tempData = getDataByFileName(mUrl);
        if (tempData != null) {
            tempData.setStatus(4);//继续
            adapter.notifyDataSetChanged();
            String name = tempData.getDownloadPkgName();
            if (!downloadNeedAll.contains(name)) {
                downloadNeedAll.add(name);
            }
            setDownloadAllStatus();
        }
    }

    @Override
    public void onDownloadFailed(String mUrl, String mFailReason, String mFailMessage) {
        CheckUpdateOtaUpdateData tempData = getDataByFileName(mUrl);
        if (tempData != null) {
            // Only a missing save file resets the row to not downloaded (1). Every other reason,
            // including an HTTP response-code error, leaves it paused (4) so it can be resumed. A
            // toast is shown for every failure.
            if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_SAVE_FILE_NOT_EXIST.equalsIgnoreCase(mFailReason)) {
                tempData.setStatus(1);//未下载
            } else if (HttpDownloader.HttpDownloadException.TYPE_RESPONSE_CODE_ERROR.equalsIgnoreCase(mFailReason)) {
                tempData.setStatus(4);//继续
            } else {

                tempData.setStatus(4);//继续
            }
            MToast.show(getContext(), R.string.down_load_error);
            adapter.notifyDataSetChanged();

            String name = tempData.getDownloadPkgName();
            if (!downloadNeedAll.contains(name)) {
                downloadNeedAll.add(name);
            }
            setDownloadAllStatus();
        }
    }

    @Override
    public void onDownloadComplete(String mUrl) {
        CheckUpdateOtaUpdateData tempData = getDataByFileName(mUrl);
        if (tempData != null) {
            tempData.setStatus(5);//已下载
            adapter.notifyDataSetChanged();

            downloadNeedAll.remove(tempData.getDownloadPkgName());
            setDownloadAllStatus();
        }
    }


    /**
     * Matches the incoming string against each row's download package name, ignoring case, and
     * returns the first match. It returns null for a null or empty string, for an empty list, or
     * when nothing matches, and every callback then does nothing.
     */
    private CheckUpdateOtaUpdateData getDataByFileName(String mUrl) {
        if (mUrl != null && mUrl.length() > 0) {
            if (dataList.size() > 0) {
                for (CheckUpdateOtaUpdateData tempData : dataList) {
                    if (mUrl.equalsIgnoreCase(tempData.getDownloadPkgName())) {
                        return tempData;
                    }
                }
            }
        }
        return null;
    }

    public class UpdateAdapter extends BaseAdapter {
        /**
         * Glide options that scale each icon to a fixed square of 54dp.
         */
        public final RequestOptions options;

        {
            // Converts 54dp to pixels for this display; at a density of 2.0 this gives 108 px, so
            // Glide loads the icon at 108×108.
            int x = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54, getContext().getResources().getDisplayMetrics());
            options = new RequestOptions().override(x, x);
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the data item; getView reads dataList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            UpdateDataHolder holder;
            // Standard view-holder reuse: views are looked up only when a row is first inflated;
            // recycled rows get their holder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.layer_item_ota_update, parent, false);
                holder = new UpdateDataHolder();
                holder.tvName = convertView.findViewById(R.id.tv_name);
                holder.downloadView = convertView.findViewById(R.id.view_download);
                holder.tvSize = convertView.findViewById(R.id.tv_size);
                holder.ivIcon = convertView.findViewById(R.id.iv_icon);
                holder.tvTime = convertView.findViewById(R.id.tv_time);
                holder.expandableTextView = convertView.findViewById(R.id.expand_text_view);
                holder.tvChangelog = convertView.findViewById(R.id.expandable_text);
                holder.tvVersionName = convertView.findViewById(R.id.tv_versionName);
                convertView.setTag(holder);
            } else {
                holder = (UpdateDataHolder) convertView.getTag();
            }

            // Theme colours and arrow drawables are set again on every bind, so the
            // notifyDataSetChanged in onThemeChanged is enough to restyle rows already on screen.
            final Theme theme = ThemeManager.get().getTheme(getContext());
            holder.tvName.setTextColor(theme.color(R.color.c_t12));
            holder.tvSize.setTextColor(theme.color(R.color.c_t13));
            holder.tvTime.setTextColor(theme.color(R.color.c_t13));
            holder.tvVersionName.setTextColor(theme.color(R.color.c_t13));
            holder.tvChangelog.setTextColor(theme.color(R.color.c_t13));

            holder.downloadView.onThemeChanged(theme);         // 数据项 主题改变
            holder.refreshArrowDrawable(theme);                // 替换 数据项 箭头主题资源

            final CheckUpdateOtaUpdateData tempData = dataList.get(position);
            Glide.with(getContext()).load(tempData.getIcon()).apply(options).into(holder.ivIcon);
            holder.tvName.setText(tempData.getName());

            // Maps the status code to the row's label and bar. Not downloaded shows a full bar,
            // downloading and paused show the stored percentage, and waiting and completed show an
            // empty bar. Any other code leaves whatever the recycled view last showed.
            if (tempData.getStatus() == 1) {//未下载
                holder.downloadView.setStatusText(getContext().getString(R.string.ota_status_download));
                holder.downloadView.setPbProgress(100);
            } else if (tempData.getStatus() == 3) {//下载中
                holder.downloadView.setStatusText(tempData.getShowProgress());
                holder.downloadView.setPbProgress((int) tempData.getProgress());
            } else if (tempData.getStatus() == 4) {//下载暂停
                holder.downloadView.setStatusText(getContext().getString(R.string.ota_status_continue));
                holder.downloadView.setPbProgress((int) tempData.getProgress());
            } else if (tempData.getStatus() == 2) {//等待中
                holder.downloadView.setStatusText(getContext().getString(R.string.ota_status_waiting));
                holder.downloadView.setPbProgress(0);
            } else if (tempData.getStatus() == 5) { // 显示已经完成
                holder.downloadView.setStatusText(getContext().getString(R.string.ota_status_completed));
                holder.downloadView.setPbProgress(0);
            }

            // In update-all-only mode, statuses 1, 4 and 2 share one "not downloaded" label with
            // an empty bar, and clicks on a row are ignored below.
            if (KeyConfig.get().supportOtaUpdateAllOnly()) {//仅支持全部更新时，不显示单项进度
                if (tempData.getStatus() == 1 || tempData.getStatus() == 4 || tempData.getStatus() == 2) {//未下载 下载暂停 等待中
                    holder.downloadView.setStatusText(getContext().getString(R.string.ota_status_un_download));
                    holder.downloadView.setPbProgress(0);
                }
            }

            // A new listener is attached on each bind because rows are recycled; it captures this
            // position's tempData, so a click acts on the row's current item.
            holder.downloadView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    L.d(TAG, "downloadView onClick status: " + tempData.getStatus());
                    if (KeyConfig.get().supportOtaUpdateAllOnly()) {
                        L.e(TAG(), "supportOtaUpdateAllOnly");
                        return;
                    }
                    // A click downloads when status is 1, pauses when 3 and resumes when 4.
                    // Waiting (2) and completed (5) rows ignore clicks.
                    if (tempData.getStatus() == 1) {
                        OtaDownloadManager.get().download(tempData);
                    } else if (tempData.getStatus() == 3) {
                        OtaDownloadManager.get().pause(tempData, new OnStopFileDownloadTaskListener() {
                            @Override
                            public void onStopFileDownloadTaskSucceed(String fileDownloadUrl) {
                                L.d(TAG, "onStopFileDownloadTaskSucceed() tempData: " + tempData + " url: " + fileDownloadUrl);

                            }

                            @Override
                            public void onStopFileDownloadTaskFailed(String fileDownloadUrl, StopDownloadFileTaskFailReason failReason) {
                                L.d(TAG, "onStopFileDownloadTaskFailed() tempData: " + tempData + " failReason: " + failReason);
                                // If the stop fails because the task was already stopped, the row
                                // is still marked paused (4) and redrawn. No other failure reason
                                // changes the row.
                                if (StopDownloadFileTaskFailReason.TYPE_TASK_HAS_BEEN_STOPPED.equalsIgnoreCase(failReason.getType())) {
                                    tempData.setStatus(4);
                                    notifyDataSetChanged();
                                }
                            }
                        });
                    } else if (tempData.getStatus() == 4) {//下载暂停，继续下载
                        OtaDownloadManager.get().continueDownload(tempData);
                    }
                }
            });
            holder.tvSize.setText(OtaUtil.formatFileSize(tempData.getPkgSize()));
            // A date that cannot be parsed is only printed; tvTime then keeps whatever text the
            // recycled view had.
            try {
                holder.tvTime.setText(formatShow.format(timeFormat.parse(tempData.getUpdatedAt())));
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.tvVersionName.setText(getContext().getString(R.string.ota_status_version_prefix) + tempData.getVersionCodeDesc());
            // This overload takes the shared SparseBooleanArray and the position so the view can
            // restore this row's collapsed state when it is reused.
            holder.expandableTextView.setText(getContext().getString(R.string.ota_status_changelog_prefix) + tempData.getDetail(), array, position);

            holder.expandableTextView.setOnExpandStateChangeListener((view, isExpanded) -> {
                // The array stores the collapsed flag, so the expanded state is inverted before it
                // is saved under this row's position.
                array.put(position, !isExpanded);
                view.setClickable(true);
                holder.expandableTextView.setClickable(true);
            });

            return convertView;
        }
    }

    @Override
    public boolean instanceofLayer() {
        return true;
    }

    /**
     * Holds one row's views; only the adapter creates holders, through the private constructor.
     */
    public static class UpdateDataHolder {
        public LayerOtaDownloadView downloadView;
        public TextView tvName, tvSize, tvTime, tvChangelog, tvVersionName;
        public ImageView ivIcon;
        public ExpandableTextView expandableTextView; // 扩展 箭头按钮

        private UpdateDataHolder() {
        }

        // 箭头按钮 主题箭头创建 资源替换
        public void refreshArrowDrawable(Theme theme) {
            try {
                Context context = expandableTextView.getContext();
                Field mExpandDrawableField =  ExpandableTextView.class.getDeclaredField("mExpandDrawable");
                mExpandDrawableField.setAccessible(true);
                mExpandDrawableField.set(expandableTextView, theme.drawable(context, R.drawable.theme_ivi_personal_update_open));

                Field mCollapseDrawableField =  ExpandableTextView.class.getDeclaredField("mCollapseDrawable");
                mCollapseDrawableField.setAccessible(true);
                mCollapseDrawableField.set(expandableTextView, theme.drawable(context, R.drawable.theme_ivi_personal_update_packup));
            } catch (Exception e) {
                L.e(TAG, e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Collapsed state for every row, keyed by list position and shared by all bound views. It is
     * an instance field, so it already exists by the time initData creates the adapter.
     */
    public final SparseBooleanArray array = new SparseBooleanArray();

}
