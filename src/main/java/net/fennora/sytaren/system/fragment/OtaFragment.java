/*
 * Shows the cached list of available OTA update packages and lets the user download, pause and
 * resume each one, or start all of them at once. initData copies the cached list after
 * OtaDownloadManager has synced download statuses into it, then registers the fragment as that
 * manager's download listener until onDestroyView clears it. Each download callback finds the
 * entry by package name, sets its numeric status, redraws the list and keeps downloadNeedAll in
 * step. The size of downloadNeedAll decides whether the download-all button is enabled, and the
 * adapter turns taps on a row's status text into download, pause or continue calls.
 */
package net.fennora.sytaren.system.fragment;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.ftp.OtaManager;
import net.fennora.sytaren.common.ftp.OtaUtil;
import net.fennora.sytaren.common.httpapi.model.CheckUpdateOtaUpdateData;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.ota.OtaDownloadManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

import org.wlf.filedownloader.file_download.base.OnStopFileDownloadTaskListener;
import org.wlf.filedownloader.file_download.http_downloader.HttpDownloader;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

public class OtaFragment extends BaseFragment implements OtaDownloadManager.DownLoadListener {

    public static final String TAG = "OtaFragment";
    public TextView tvDownloadAll;
    public ListView lvUpdate;
    public UpdateAdapter adapter;
    /**
     * Filled once in initData. The adapter draws these entries and getDataByFileName searches
     * them, so callbacks change the same objects that are drawn.
     */
    public final List<CheckUpdateOtaUpdateData> dataList = new ArrayList<>();
    /**
     * timeFormat parses each entry's updatedAt text, and formatShow renders the parsed date in the
     * row.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public final SimpleDateFormat formatShow = new SimpleDateFormat("yyyy年MM月dd日");
    /**
     * Holds the callback weakly so the fragment does not keep its host alive.
     * getShadeActionCallback casts what it returns.
     */
    public WeakReference mShadeActionReference;
    /**
     * Package names still open to "download all", which excludes waiting, downloading and
     * completed entries. Pause and failure add a name only when it is absent, so no name appears
     * twice.
     */
    public final List<String> downloadNeedAll = new ArrayList<>();
    /**
     * Per-position expand flags handed to ExpandableTextView, so a recycled row restores the flag
     * for the position it now shows.
     */
    public final SparseBooleanArray array = new SparseBooleanArray();

    @Override
    public String getSelfTag() {
        return TAG;
    }

    @Override
    public boolean onBackPressed() {
        // Tells the host, if it is still reachable, and returns false either way.
        final OtaShadeActionCallback actionCallback = getShadeActionCallback();
        if (actionCallback != null) {
            actionCallback.onBack();
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_ota, container, false);
        // initView must run before initData, because initData sets the adapter on lvUpdate and
        // setDownloadAllStatus touches tvDownloadAll.
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops manager callbacks from reaching this fragment's views once they are gone.
        OtaDownloadManager.get().setDownloadListener(null);
    }

    private void initView(View view) {
        final ImageView ivBack = view.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mActivity.onBackPressed();
            }
        });
        tvDownloadAll = view.findViewById(R.id.tv_downloadAll);
        tvDownloadAll.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Without a network the click only shows a toast, and the button stays enabled.
                if (!NetUtils.isOpenNetWork(getContext())) {
                    CToast.show(R.string.stander_network_avoid);
                    return;
                }
                OtaDownloadManager.get().downloadAll(dataList);
                // Disabled at once. onDownloadCancel enables it again, and so does
                // setDownloadAllStatus once a pause or failure puts a name back into
                // downloadNeedAll.
                tvDownloadAll.setEnabled(false);
            }
        });
        lvUpdate = view.findViewById(R.id.lv_list);
    }

    public void setShadeAction(@Nullable OtaShadeActionCallback callback) {
        // A null callback still yields a reference, whose get then returns null.
        mShadeActionReference = new WeakReference<>(callback);

    }

    @Nullable
    public final OtaShadeActionCallback getShadeActionCallback() {
        if (mShadeActionReference != null) {
            return (OtaShadeActionCallback) mShadeActionReference.get();
        }
        return null;
    }

    private void initData() {
        final List<CheckUpdateOtaUpdateData> remoteCacheDataList = OtaManager.get().getRemoteUpdateCacheDataList();
        // A null or empty cache closes the fragment, and no adapter or listener is set up.
        if (remoteCacheDataList != null && remoteCacheDataList.size() > 0) {
            final List<CheckUpdateOtaUpdateData> newSet = OtaDownloadManager.get().syncDownloadStatus(remoteCacheDataList);
            dataList.addAll(newSet);
            // Builds downloadNeedAll from the synced statuses. Example: entries with statuses 1, 3
            // and 4 give two names, those of the status-1 and status-4 entries.
            for (CheckUpdateOtaUpdateData tempData : dataList) {
                L.d(TAG, "initData data stats: " + tempData.getStatus());
                // Waiting, downloading and completed entries are excluded. Everything else,
                // including paused, counts as still to download.
                if (tempData.getStatus() == 5 || tempData.getStatus() == 2 || tempData.getStatus() == 3) {
                    continue; // ignore.
                }
                downloadNeedAll.add(tempData.getDownloadPkgName());
            }
            this.adapter = new UpdateAdapter();
            lvUpdate.setAdapter(adapter);
            // Registered only after the adapter exists, so every callback's notifyDataSetChanged
            // has an adapter to refresh.
            OtaDownloadManager.get().setDownloadListener(this);
            setDownloadAllStatus();
        } else {
            L.ps(TAG, "remoteCacheDataList is null");
            finish();
        }
    }

    /**
     * Enables the button exactly when some name remains. Example: if the last pending entry
     * starts, size drops to 0 and the button is disabled.
     */
    public final void setDownloadAllStatus() {
        int size = downloadNeedAll.size();
        L.ps(TAG, "setDownloadAllStatus() ->> size: " + size);
        tvDownloadAll.setEnabled(size > 0);
    }

    @Override
    public void onDownloadCancel() {
        // Enables the button no matter what downloadNeedAll holds.
        tvDownloadAll.setEnabled(true);
    }

    @Override
    public void onDownloadWait(String downloadPkgName) {
        // Each callback starts this way. Unknown or empty package names are ignored.
        final CheckUpdateOtaUpdateData tempData = getDataByFileName(downloadPkgName);
        if (tempData == null) return;
        // A queued entry gets status 2, which the adapter shows as waiting, and leaves the pending
        // set.
        tempData.setStatus(2);
        adapter.notifyDataSetChanged();
        downloadNeedAll.remove(tempData.getDownloadPkgName());
        setDownloadAllStatus(); // reset status.
    }

    @Override
    public void onDownloadStart(String downloadPkgName) {
        final CheckUpdateOtaUpdateData tempData = getDataByFileName(downloadPkgName);
        if (tempData == null) return;
        // Status 3 makes the row show progress text and the progress bar.
        tempData.setStatus(3);
        adapter.notifyDataSetChanged();
        downloadNeedAll.remove(tempData.getDownloadPkgName());
        setDownloadAllStatus(); // reset status.
    }

    @Override
    public void onDownloadProgress(String downloadPkgName, double progress) {
        final CheckUpdateOtaUpdateData tempData = getDataByFileName(downloadPkgName);
        if (tempData == null) return;
        // Status 3 is set on every update as well as on start, so a row shows progress whenever a
        // progress callback arrives.
        tempData.setStatus(3);
        tempData.setProgress(progress);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDownloadPause(String downloadPkgName) {
        final CheckUpdateOtaUpdateData tempData = getDataByFileName(downloadPkgName);
        if (tempData == null) return;
        // A paused entry gets status 4, which is shown as continue, and joins the pending set
        // again.
        tempData.setStatus(4);
        adapter.notifyDataSetChanged();
        final String dataPkgName = tempData.getDownloadPkgName();
        if (!downloadNeedAll.contains(dataPkgName)) {
            downloadNeedAll.add(dataPkgName);
        }
        setDownloadAllStatus(); // reset status.
    }

    @Override
    public void onDownloadFailed(String downloadPkgName, String failReason, String reason) {
        final CheckUpdateOtaUpdateData tempData = getDataByFileName(downloadPkgName);
        if (tempData == null) return;
        // A missing save file resets the entry to status 1, so a tap starts a fresh download. An
        // HTTP response-code error pauses it with status 4 and no toast. Any other reason pauses
        // it with a toast. Every branch returns the name to downloadNeedAll.
        if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_SAVE_FILE_NOT_EXIST.equalsIgnoreCase(failReason)) {
            tempData.setStatus(1);
            CToast.show("下载失败");
        } else if (HttpDownloader.HttpDownloadException.TYPE_RESPONSE_CODE_ERROR.equalsIgnoreCase(failReason)) {
            tempData.setStatus(4);
        } else {
            tempData.setStatus(4);
            CToast.show("下载失败");
        }
        adapter.notifyDataSetChanged();
        final String dataPkgName = tempData.getDownloadPkgName();
        if (!downloadNeedAll.contains(dataPkgName)) {
            downloadNeedAll.add(dataPkgName);
        }
        setDownloadAllStatus(); // reset status.
    }

    @Override
    public void onDownloadFileDelete(String downloadPkgName) {

    }

    @Override
    public void onDownloadComplete(String downloadPkgName) {
        final CheckUpdateOtaUpdateData tempData = getDataByFileName(downloadPkgName);
        if (tempData == null) return;
        // A completed entry gets status 5 and leaves the pending set.
        tempData.setStatus(5);
        adapter.notifyDataSetChanged();
        downloadNeedAll.remove(tempData.getDownloadPkgName());
        setDownloadAllStatus(); // reset status.
    }

    /**
     * Returns the first entry whose package name matches without regard to case. A null or empty
     * name returns null.
     */
    public final CheckUpdateOtaUpdateData getDataByFileName(String downloadPkgName) {
        if (downloadPkgName != null && downloadPkgName.length() > 0) {
            if (dataList.size() > 0) {
                for (CheckUpdateOtaUpdateData tempData : dataList) {
                    if (downloadPkgName.equalsIgnoreCase(tempData.getDownloadPkgName())) {
                        return tempData;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public boolean instanceofLayer() {
        return false;
    }

    public interface OtaShadeActionCallback {

        void onBack();

        void onExecute(@Nullable Bundle bundle);
    }

    /**
     * An inner class, so it reads the fragment's dataList, array and resources directly.
     */
    public class UpdateAdapter extends BaseAdapter {

        /**
         * Glide resizes each icon to a square of the x180 dimension. Built when the adapter is
         * created, which needs the fragment attached for getResources.
         */
        public final RequestOptions options = new RequestOptions()
                .override((int) getResources().getDimension(R.dimen.x180),
                        (int) getResources().getDimension(R.dimen.x180));

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View rawConvertView, ViewGroup parent) {
            View convertView = rawConvertView;
            final UpdateDataHolder holder;
            // Inflates a row and caches its views in a holder only when nothing can be recycled.
            // Otherwise the holder comes back from the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_item_ota_update, parent, false);
                holder = new UpdateDataHolder();
                holder.ivIcon = convertView.findViewById(R.id.iv_icon);
                holder.tvName = convertView.findViewById(R.id.tv_name);
                holder.tvTime = convertView.findViewById(R.id.tv_time);
                holder.tvSize = convertView.findViewById(R.id.tv_size);
                holder.tvStatus = convertView.findViewById(R.id.tv_status);
                holder.progressBar = convertView.findViewById(R.id.pb_progress);
                holder.tvVersionName = convertView.findViewById(R.id.tv_versionName);
                holder.expandableTextView = convertView.findViewById(R.id.expand_text_view);
                convertView.setTag(holder);
            } else {
                holder = (UpdateDataHolder) convertView.getTag();
            }
            // The click listener below captures this entry and is set again on every bind, so a
            // recycled row always acts on the entry it currently shows.
            final CheckUpdateOtaUpdateData tempData = dataList.get(position);
            Glide.with(OtaFragment.this)
                    .load(tempData.getIcon())
                    .apply(options)
                    .into(holder.ivIcon);
            holder.tvName.setText(tempData.getName());
            // status
            if (tempData.getStatus() == 1) {
                // Status 1 shows the download label with a full bar. Paused entries keep their
                // last progress. A status outside 1 to 5 leaves the recycled row's previous text
                // and bar.
                holder.tvStatus.setText(getString(R.string.ota_status_download));
                holder.progressBar.setProgress(100);
            } else if (tempData.getStatus() == 3) {
                holder.tvStatus.setText(tempData.getShowProgress());
                holder.progressBar.setProgress((int) tempData.getProgress());
            } else if (tempData.getStatus() == 4) {
                holder.tvStatus.setText(getString(R.string.ota_status_continue));
                holder.progressBar.setProgress((int) tempData.getProgress());
            } else if (tempData.getStatus() == 2) {
                holder.tvStatus.setText(getString(R.string.ota_status_waiting));
                holder.progressBar.setProgress(0);
            } else if (tempData.getStatus() == 5) {
                holder.tvStatus.setText(getString(R.string.ota_status_completed));
                holder.progressBar.setProgress(0);
            }
            // Taps dispatch by status: 1 downloads, 3 pauses, 4 continues. Waiting and completed
            // entries ignore taps.
            holder.tvStatus.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    L.d(TAG, "downloadView onClick status: " + tempData.getStatus());
                    if (tempData.getStatus() == 1) {
                        OtaDownloadManager.get().download(tempData);
                    } else if (tempData.getStatus() == 3) {
                        OtaDownloadManager.get().pause(tempData, new OnStopFileDownloadTaskListener() {
                            @Override
                            public void onStopFileDownloadTaskSucceed(String url) {
                                L.d(TAG, "onStopFileDownloadTaskSucceed() tempData: " + tempData + " url: " + url);
                            }

                            @Override
                            public void onStopFileDownloadTaskFailed(String url, StopDownloadFileTaskFailReason failReason) {
                                L.d(TAG, "onStopFileDownloadTaskFailed() tempData: " + tempData + " failReason: " + failReason);
                                // If the task had already stopped, the entry is marked paused and
                                // redrawn here. A successful stop only logs.
                                if (StopDownloadFileTaskFailReason.TYPE_TASK_HAS_BEEN_STOPPED.equalsIgnoreCase(failReason.getType())) {
                                    tempData.setStatus(4);
                                    notifyDataSetChanged();
                                }
                            }
                        });
                    } else if (tempData.getStatus() == 4) {
                        OtaDownloadManager.get().continueDownload(tempData);
                    }
                }
            });
            // size
            holder.tvSize.setText(OtaUtil.formatFileSize(tempData.getPkgSize()));
            // time
            try {
                // Parses updatedAt with timeFormat and shows it with formatShow. If parsing fails,
                // the time text is cleared.
                holder.tvTime.setText(formatShow.format(timeFormat.parse(tempData.getUpdatedAt())));
            } catch (Exception e) {
                e.printStackTrace();
                // Clearing the text stops a recycled row from showing another entry's time.
                holder.tvTime.setText("");
            }
            // versionName
            holder.tvVersionName.setText(getString(R.string.ota_status_version_prefix) + tempData.getVersionCodeDesc());
            // updateLog
            holder.expandableTextView.setText(getString(R.string.ota_status_changelog_prefix) + tempData.getDetail(),
                    array, position);
            // Stores a flag for this position in array, which setText reads on the next bind, and
            // keeps both views clickable after each toggle.
            holder.expandableTextView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                @Override
                public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                    array.put(position, !isExpanded);
                    textView.setClickable(true);
                    holder.expandableTextView.setClickable(true);
                }
            });
            return convertView;
        }
    }

    /**
     * The constructor is private, so only getView creates holders.
     */
    public static class UpdateDataHolder {
        public ImageView ivIcon;
        public TextView tvName;
        public TextView tvStatus;
        public TextView tvTime;
        public TextView tvSize;
        public TextView tvVersionName;
        public ExpandableTextView expandableTextView;
        public ProgressBar progressBar;

        private UpdateDataHolder() {
        }
    }

}
