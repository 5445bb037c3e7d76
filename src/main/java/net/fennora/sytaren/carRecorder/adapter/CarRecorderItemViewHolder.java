/*
 * Binds one car-recorder download entry to a swipeable list row, showing its name, thumbnail,
 * state text, byte sizes and a 0–100 progress bar. setItemData fills the row's fields and views.
 * While attached to a window, the row is registered on the default EventBus and unregisters on
 * detach, so CRDownloadEvent progress reaches only rows on screen. Events, attach and binding all
 * route through updateProgress, which sets the bar and size text and then calls stripSizePrefix.
 * Taps on the row, the download button and the right-hand delete area are handed to the presenter.
 */
package net.fennora.sytaren.carRecorder.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.math.BigDecimal;
import java.math.RoundingMode;

import net.fennora.sytaren.carRecorder.CRecorderDownManager;
import net.fennora.sytaren.carRecorder.event.CRDownloadEvent;
import net.fennora.sytaren.carRecorder.model.CarRecorderDownInfo;
import net.fennora.sytaren.carRecorder.presenter.ICRDownPresenter;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OutlineProvider;
import net.fennora.sytaren.view.HorizontalScrollLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarRecorderItemViewHolder extends RecyclerView.ViewHolder implements View.OnAttachStateChangeListener, View.OnClickListener {
    public static final String TAG = "CarRecorderItemViewHold";

    public final Context context;

    public final ICRDownPresenter presenter;
    public CarRecorderDownInfo downInfo;


    public final View contentLayout;
    public final View contentRightLayout;
    public final View downButton;
    /**
     * Set by setItemData; when true the mask, button and bar are hidden, a row tap can open the
     * item, and attach skips the progress refresh.
     */
    public boolean isLocal;
    /**
     * Last known total, seeded from the bound entry and replaced by each accepted event; reused by
     * onViewAttachedToWindow.
     */
    public long totalBytes;

    public int position;

    @NonNull
    public final View layerMask;
    @NonNull
    public final ImageView thumbnailView;

    @NonNull
    public final SeekBar downSeekBar;

    @NonNull
    public final TextView nameView;

    @NonNull
    public final TextView sizeView;

    @NonNull
    public final TextView infoView;


    public final RequestManager requestManager;


    public CarRecorderItemViewHolder(@NonNull ViewGroup parent, ICRDownPresenter presenter) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_recorder_down, parent, false));
        this.presenter = presenter;
        context = parent.getContext();
        requestManager = Glide.with(parent.getContext());

        // Ties EventBus registration to the row's attach and detach callbacks below.
        itemView.addOnAttachStateChangeListener(this);

        HorizontalScrollLayout horizontalScrollLayout = ((HorizontalScrollLayout) itemView.findViewById(R.id.item_car_recorder_scroll_view));
        DisplayMetrics dm = new DisplayMetrics();
        Display display = parent.getDisplay();
        display.getRealMetrics(dm);
        // The content area is sized to the real pixel width of the parent's display, and both
        // content ids are handed to the scroll layout.
        horizontalScrollLayout.setContentLayoutWidth(R.id.content_layout, dm.widthPixels);
        horizontalScrollLayout.setContentRightLayoutId(R.id.content_right_layout);

        layerMask = findViewById(R.id.item_layer_mask);
        thumbnailView = findViewById(R.id.item_car_recorder_image);
        OutlineProvider.clipRoundRect(thumbnailView, R.dimen.r_4);

        contentLayout = findViewById(R.id.content_layout);
        contentLayout.setOnClickListener(this);
        contentRightLayout = findViewById(R.id.content_right_layout);
        contentRightLayout.setOnClickListener(this);
        nameView = findViewById(R.id.item_car_recorder_down_name);
        downButton = findViewById(R.id.item_car_recorder_down);
        downSeekBar = findViewById(R.id.item_car_recorder_down_seekBar);
        // A max of 100 makes the bar a percentage.
        downSeekBar.setMax(100);
        sizeView = findViewById(R.id.item_car_recorder_down_size);
        infoView = findViewById(R.id.item_car_recorder_down_info);
        downButton.setOnClickListener(this);
        downButton.setBackground(ThemeManager.get().getTheme(context).drawable(context, R.drawable.bg_car_recorder_down_button));
    }

    /**
     * Up to 1,048,576 bytes the size is divided by 1000 and truncated to whole K, so 500,000 gives
     * "500K" and 1,048,576 gives "1048K". Above that it is divided by 1,048,576 and truncated to
     * one decimal, so 5,000,000 gives "4.7M".
     */
    public static String formatSize(long size) {
        if (size <= 1024 * 1024) {
            return String.format("%sK", new BigDecimal(String.valueOf(size)).divide(new BigDecimal("1000"), 0, RoundingMode.DOWN).toString());
        } else {
            return String.format("%sM", new BigDecimal(String.valueOf(size)).divide(new BigDecimal(String.valueOf(1024 * 1024)), 1, RoundingMode.DOWN).toString());
        }
    }


    /**
     * Keeps only the text after the last slash when the size text holds one and the state text is
     * neither empty nor the pause string. For example, "2.3M/4.7M" with a completed state becomes
     * "4.7M". Rows in state 2, whose state text is empty, and paused rows keep the full "so
     * far/total" form.
     */
    private void stripSizePrefix() {
        String sizeText = sizeView.getText().toString();
        String infoText = infoView.getText().toString();
        //大小文字包含/，且状态文字不为空也不是“暂停”时，只显示/后面的文字
        if(sizeText.contains("/") && !infoText.isEmpty() && !infoText.equals(infoView.getResources().getString(R.string.cr_down_type_pause))) {
            int lastIndexOf = sizeText.indexOf("/");
            String replace;
            if(lastIndexOf != -1) {
                String[] split  = sizeText.split("/");
                replace =sizeText.split("/")[split.length - 1];
                sizeView.setText(replace);
            }
        }
    }

    public final void updateProgress(long totalBytes, long soFarBytes) {
        int max;
        // The bar is only touched while visible, which setItemData allows just for non-local rows.
        if (downSeekBar.getVisibility() == View.VISIBLE) {
            if (soFarBytes <= 0) {
                downSeekBar.setProgress(0);
            } else if (totalBytes == soFarBytes) {
                max = downSeekBar.getMax();
                downSeekBar.setProgress(max);
            } else {
                // A zero total or zero max cannot give a ratio, so the bar is left as it was and
                // the case is only logged.
                if (totalBytes == 0) {
                    String error = "totalBytes : 0";
                    L.e(TAG, error);
                } else if (downSeekBar.getMax() == 0) {
                    String error = " downSeekBar.getMax() : 0";
                    L.e(TAG, error);
                } else {
                    // Progress is soFarBytes * max / totalBytes, e.g. total 5,000,000 and max 100
                    // with 1,250,000 bytes so far shows 25.
                    downSeekBar.setProgress((int) (soFarBytes * downSeekBar.getMax() / totalBytes));
                }
            }
        }
        // With no byte counts at all, the size falls back to the entry's stored total, or "--/--"
        // when that is not positive.
        if (totalBytes == 0 && soFarBytes == 0) {
            if (downInfo.getTotalBytes() > 0) {
                sizeView.setText(formatSize(downInfo.getTotalBytes()));
            } else {
                sizeView.setText(String.format("%s/%s", "--", "--"));
            }
        } else {
            sizeView.setText(String.format("%s/%s", formatSize(soFarBytes), formatSize(totalBytes)));
        }
        stripSizePrefix();

    }

    /**
     * Delivered on the main thread. An event is taken when no entry is bound or its sqlId matches,
     * and only for a visible bar with progressAvailable set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CRDownloadEvent event) {
        if (downInfo == null || downInfo.getSqlId() == event.sqlId) {
            if (downSeekBar.getVisibility() == View.VISIBLE && event.progressAvailable) {
                totalBytes = event.totalBytes;
                updateProgress(totalBytes, event.soFarBytes);
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull View v) {
        // Non-local rows re-read the so-far count from the download manager, since events sent
        // while the row was detached were not received.
        EventBus.getDefault().register(this);
        if (!isLocal) {
            final long soFarBytes = CRecorderDownManager.getInstance().getSoFar(downInfo);
            updateProgress(totalBytes, soFarBytes);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull View v) {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v == contentLayout) {
            // A row tap does nothing for remote rows or for local rows whose file is missing.
            if (isLocal && downInfo.isFileExists()) {
                presenter.onClickItem(downInfo, position);
            }
        } else if (v == downButton) {
            // The selected state mirrors an active download; setItemData selects the button for
            // states 1 and 2. A tap on a selected button pauses the download, otherwise it starts
            // one.
            if (downButton.isSelected()) {
                downButton.setSelected(false);
                presenter.pauseDown(downInfo);
            } else {
                // When phone storage is short, a toast is shown for 3000 ms and the button stays
                // unselected, so no download starts.
                if(CRecorderDownManager.getInstance().isPhoneStorageNotEnough()) {
                    MToast.show(MainApplication.getInstance(), R.string.download_car_recrorder_storage_tips, 3000);
                    return;
                }
                downButton.setSelected(true);
                presenter.startDown(downInfo);
            }
        } else if (v == contentRightLayout) {
            // The revealed right-hand layout is hidden before deleting. State 15 is the state
            // setItemData treats as complete, so it picks the complete-delete path.
            HorizontalScrollLayout.hideRLayout();
            if (downInfo.getState() == 15) {
                presenter.deleteComplete(downInfo);
            } else {
                presenter.deleteIncomplete(downInfo);
            }
        }
    }

    /**
     * Generic lookup on itemView; the result is cast to whatever type the caller assigns it to.
     */
    public final <T extends View> T findViewById(@IdRes int id) {
        return itemView.findViewById(id);
    }

    /**
     * Maps states to text: 1 wait, 4 failure, 2 empty, 15 complete or missing file, 3 pause. Any
     * other state leaves the text from a previous binding in place.
     */
    public void setItemData(CarRecorderDownInfo info, boolean local, int position) {
        this.position = position;
        this.downInfo = info;
        this.isLocal = local;
        nameView.setText(info.getFileName());
        layerMask.setVisibility(local ? View.GONE : View.VISIBLE);
        downButton.setVisibility(local ? View.INVISIBLE : View.VISIBLE);
        downSeekBar.setVisibility(local ? View.GONE : View.VISIBLE);
        // The colour is reset before the state checks because a recycled row may still carry the
        // warning colour.
        infoView.setTextColor(ThemeManager.get().getTheme(context).color(R.color.C_Text_Scend));
        if (info.getState() == 1) {
            infoView.setText(itemView.getResources().getString(R.string.cr_down_type_wait));
        } else if (info.getState() == 4) {
            L.d(TAG, "errorCode : " + info.getErrorCode());
            // Error codes "416" and "404" get the no-file message; any other code gets the generic
            // failure text.
            if (TextUtils.equals(info.getErrorCode(), "416") || TextUtils.equals(info.getErrorCode(), "404")) {
                infoView.setTextColor(ThemeManager.get().getTheme(context).color(R.color.C_Text_Warning));
                infoView.setText(itemView.getResources().getString(R.string.cr_down_url_no_file));
            } else {
                infoView.setTextColor(ThemeManager.get().getTheme(context).color(R.color.C_Text_Warning));
                infoView.setText(itemView.getResources().getString(R.string.cr_down_type_fail));
            }
        } else if (info.getState() == 2) {
            infoView.setText("");
        } else if (info.getState() == 15) {
            if (info.isFileExists()) {
                infoView.setText(itemView.getResources().getString(R.string.cr_down_type_complete));
            } else {
                infoView.setTextColor(ThemeManager.get().getTheme(context).color(R.color.C_Text_Warning));
                infoView.setText(itemView.getResources().getString(R.string.cr_down_sd_no_file));
            }
        } else if (info.getState() == 3) {
            infoView.setText(itemView.getResources().getString(R.string.cr_down_type_pause));
        }
        downButton.setSelected(info.getState() == 1 || info.getState() == 2);
        // Local rows show only the stored total. Remote rows take the so-far count from the
        // download manager and show progress against the stored total.
        if (local) {
            sizeView.setText(formatSize(info.getTotalBytes()));
        } else {
            final long soFarBytes = CRecorderDownManager.getInstance().getSoFar(downInfo);
            totalBytes = info.getTotalBytes();
            updateProgress(totalBytes, soFarBytes);
        }
        // Local rows load the file on the SD path and remote rows load the thumbnail URL; the same
        // drawable serves as placeholder and error image.
        requestManager.load(isLocal ? info.getSdFilePath() : info.getThumbnailUrl()).error(R.drawable.bg_car_recorder_item_holder).placeholder(R.drawable.bg_car_recorder_item_holder).into(thumbnailView);
        stripSizePrefix();
    }
}
