/*
 * Shows a dialog that cannot be cancelled and lists downloaded OTA packages through a
 * MirrorOtaItemAdapter. When the confirm view is tapped, it hands that list to the listener.
 * onCreate inflates the layout and calls initView. That call must come first, because
 * addDownloadCompleteData, setTitle and onThemeChanged all use the views it looks up. Each added
 * item makes the list 54dp taller, up to three rows, so later items scroll inside that height.
 */
package net.fennora.sytaren.common.ftp;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import java.util.List;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.mirror.DialogContainer;
import net.fennora.sytaren.common.base.mirror.EcMirrorDialog;
import net.fennora.sytaren.common.httpapi.model.CheckUpdateOtaUpdateData;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.OutlineProvider;

public class MirrorOtaDownloadCompeteDialog extends EcMirrorDialog {
    public View rootView;
    public TextView titleView;
    public ListView listView;
    public View bottomView;
    public TextView enterView;
    public OnActionListener actionListener;
    public final MirrorOtaItemAdapter adapter = new MirrorOtaItemAdapter();

    public MirrorOtaDownloadCompeteDialog(@NonNull DialogContainer container) {
        super(container);
    }

    /**
     * Appends to the adapter and then sizes the list to the item count, capped at three. Two items
     * give 2 × 54dp, while five items stay at 3 × 54dp. Adding the same data twice shows it twice.
     */
    public void addDownloadCompleteData(@NonNull CheckUpdateOtaUpdateData data) {
        this.adapter.addItem(data);
        // 最多展示三个数据
        int maxCount = 3;
        int itemTotal = adapter.getItems().size();
        if (itemTotal >= maxCount) {
            itemTotal = maxCount;
        }
        // Holds the pixel height of one 54dp row. The int cast drops the fractional pixel before
        // the value is stored as a float.
        float onePixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54, getResources().getDisplayMetrics());
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        layoutParams.height = (int) (onePixel * itemTotal);
        listView.setLayoutParams(layoutParams);
        // Setting the adapter again on every call makes the list redraw with the newly appended
        // item.
        listView.setAdapter(adapter);
    }

    @Override
    public boolean cancelable() {
        return false;
    }

    @Override
    public boolean canceledOnTouchOutside() {
        return false;
    }

    public void initView() {
        rootView = findViewById(R.id.root_dialog_view);
        titleView = findViewById(R.id.tv_title);
        listView = findViewById(R.id.lv_select);
        bottomView = findViewById(R.id.v_bottom);
        enterView = findViewById(R.id.tv_enter);
        // Dismisses first and then gives the listener the adapter's own list, the same object that
        // getItems returns. With no listener set, the tap only closes the dialog.
        enterView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                if (actionListener != null) {
                    actionListener.onEnterClick(adapter.getItems());
                }
            }
        });
        OutlineProvider.clipRoundRect(rootView, R.dimen.r_2);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setContentView(R.layout.dialog_mirror_ota_download_complete);
        initView();
    }

    @Override
    public void onThemeChanged(final Theme theme) {
        // Depends on initView having run, since every view used here is looked up there.
        rootView.setBackgroundColor(theme.color(R.color.c_popup_bg));
        bottomView.setBackgroundColor(theme.color(R.color.c_popup_btn));
        titleView.setTextColor(theme.color(R.color.c_t1));
        enterView.setTextColor(theme.color(R.color.c_t_popup));
    }

    public void setTitle(@StringRes int titleRes) {
        this.titleView.setText(titleRes);
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    public interface OnActionListener {
        void onEnterClick(List<CheckUpdateOtaUpdateData> data);
    }

    public void setActionListener(OnActionListener onActionListener) {
        this.actionListener = onActionListener;
    }
}
