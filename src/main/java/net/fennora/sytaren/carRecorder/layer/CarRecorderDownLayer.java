/*
 * Shows the recorder downloads as one vertical list built from the presenter's incomplete and
 * completed records, with an empty-state label when the adapter has no rows. The presenter is
 * created first and handed to the adapter; it calls back here through the listener methods to
 * request refreshes or to open a file. Event bus messages received on the main thread trigger the
 * same refreshes, so registration in onCreate must be matched by the guarded unregister in
 * onDestroy. Videos and pictures are opened in an external viewer through a content URI with
 * temporary read permission.
 */
package net.fennora.sytaren.carRecorder.layer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import net.fennora.sytaren.carRecorder.adapter.CarRecorderDownAdapter;
import net.fennora.sytaren.carRecorder.event.CRDownloadEvent;
import net.fennora.sytaren.carRecorder.event.CRRefreshEvent;
import net.fennora.sytaren.carRecorder.presenter.ICRDownPresenter;
import net.fennora.sytaren.carRecorder.presenter.ICRDownPresenterImpl;
import net.fennora.sytaren.common.base.mirror.MobileBaseLayer;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarRecorderDownLayer extends MobileBaseLayer implements ICRDownPresenter.CRDownPresenterListener {
    public AppCompatTextView noDataLabel;
    public CarRecorderDownAdapter adapter;
    public ICRDownPresenterImpl presenter;

    @Override
    public void onCreate(@NonNull View rootView) {
        super.onCreate(rootView);
        rootView.setBackgroundColor(getResources().getColor(R.color.white));
        // Must exist before the adapter is built, since the adapter is constructed with it and the
        // initial lists come from it.
        presenter = new ICRDownPresenterImpl(this);

        noDataLabel = rootView.findViewById(R.id.no_data_layout);
        Theme curTheme = ThemeManager.get().getTheme(getContext());
        Drawable drawable = curTheme.drawable(getContext(), R.drawable.theme_ivi_common_img_nothing2);
        // setCompoundDrawables draws with the drawable's current bounds, so without this the top
        // icon would have empty bounds and not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        noDataLabel.setCompoundDrawables(null, drawable, null, null);

        RecyclerView recyclerView = rootView.findViewById(R.id.car_recorder_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter = new CarRecorderDownAdapter(presenter));
        adapter.setList(presenter.getIncompleteDowns(), presenter.getCompleteDowns());
        // The label is shown only when both lists together produce zero adapter rows.
        boolean isNoData = (adapter.getItemCount() == 0);
        noDataLabel.setVisibility(isNoData ? View.VISIBLE : View.GONE);

        // 支持eventBus通知更新列表
        EventBus.getDefault().register(this);
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onRefreshDownList() {
        // 全量更新
        adapter.setList(presenter.getIncompleteDowns(), presenter.getCompleteDowns());
        // Both lists were replaced, so a whole-set refresh is used instead of item notifications.
        adapter.notifyDataSetChanged();
        boolean isNoData = (adapter.getItemCount() == 0);
        noDataLabel.setVisibility(isNoData ? View.VISIBLE : View.GONE);
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onRefreshIncompleteList() {
        // 全量更新
        adapter.setIncompleteList(presenter.getIncompleteDowns());
        // Only the incomplete part is reloaded; the completed part keeps what was last set.
        adapter.notifyDataSetChanged();
        boolean isNoData = (adapter.getItemCount() == 0);
        noDataLabel.setVisibility(isNoData ? View.VISIBLE : View.GONE);
    }

    @Override
    public String TAG() {
        return getClass().getName();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_car_recorder_down;
    }

    @Override
    public boolean useThemeListenerBySelf() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Makes the call a no-op when registration never happened, for example if onCreate did not
        // run to the end.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    public void onEventMainThread(CRDownloadEvent event) {
        // A completed download leaves the incomplete list and joins the completed one, so both are
        // reloaded; an error only changes the incomplete part, and all other states are ignored
        // here.
        if (event.state == CRDownloadEvent.Sate.COMPLETED) {
            onRefreshDownList();

        } else if (event.state == CRDownloadEvent.Sate.ERROR) {
            onRefreshIncompleteList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CRRefreshEvent event) {
        // Compared by identity, so only the INCOMPLETE constant triggers a reload.
        if (event == CRRefreshEvent.INCOMPLETE) {
            onRefreshIncompleteList();
        }
    }

    @Override
    public void onPlayVideo(String path) {
        File file = new File(path);
        // A missing file returns quietly, with no message to the user.
        if (!file.exists()) {
            return;
        }

        Uri videoUri;
        // The authority must match a FileProvider declared in the manifest, and the file must lie
        // under one of its configured paths, or getUriForFile throws IllegalArgumentException.
        videoUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", file);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
        intent.setDataAndType(videoUri, "video/*");
        getContext().startActivity(intent);
    }

    @Override
    public void onShowPicture(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        Uri imageUri;
        imageUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
        intent.setDataAndType(imageUri, "image/*");
        getContext().startActivity(intent);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
    }

    @Override
    public void refreshAdapterItem(int sqlId) {
        adapter.notifyItemChanged(sqlId);
    }

}
