/*
 * Shows a dialog that cannot be cancelled, listing OTA packages to transfer and offering cancel
 * and confirm actions. onCreate inflates the layout and then calls initView. initView wires both
 * buttons to dismiss and then notify the listener, clips the corners, and caps the list height
 * from the container size. setTransferDataList fills the shared adapter and must be called after
 * onCreate, because it uses listView.
 */
package net.fennora.sytaren.common.ftp;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import java.util.List;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.mirror.DialogContainer;
import net.fennora.sytaren.common.base.mirror.EcMirrorDialog;
import net.fennora.sytaren.common.httpapi.model.CheckUpdateOtaUpdateData;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.OutlineProvider;

public class MirrorOtaTransferDialog extends EcMirrorDialog {
    public ConstraintLayout rootView;
    public TextView titleView;
    public ListView listView;
    public View dividerView;
    public TextView cancelView;
    public TextView enterView;
    public OnActionListener actionListener;
    public final MirrorOtaItemAdapter adapter = new MirrorOtaItemAdapter();

    public MirrorOtaTransferDialog(@NonNull DialogContainer container) {
        super(container);
    }

    @Override
    public boolean cancelable() {
        return false;
    }

    @Override
    public boolean canceledOnTouchOutside() {
        return false;
    }

    /**
     * Runs right after setContentView, so every lookup finds a view from the inflated layout.
     */
    public void initView() {
        rootView = findViewById(R.id.root_dialog_view);
        titleView = findViewById(R.id.tv_title);
        listView = findViewById(R.id.lv_select);
        dividerView = findViewById(R.id.line_divider);
        cancelView = findViewById(R.id.tv_cancel);
        enterView = findViewById(R.id.tv_enter);
        // Both buttons dismiss before calling the listener. If no listener is set, a tap only
        // closes the dialog.
        cancelView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                if (actionListener != null) {
                    actionListener.onCancel();
                }
            }
        });
        enterView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                if (actionListener != null) {
                    // Passes the adapter's own list, so the listener sees exactly the items the
                    // dialog showed.
                    actionListener.onEnterClick(adapter.getItems());
                }
            }
        });
        OutlineProvider.clipRoundRect(rootView, R.dimen.r_2);
        // Uses 0.8 of the container height, or 0.5 when the screen is in landscape and the mirror
        // screen type is 2.
        float dialogHeightRatio = 0.8f;
        OrientationManager orientationManager = OrientationManager.get();
        if (orientationManager.isLand(getContext()) && orientationManager.getMirrorScreenType() == 2) {
            dialogHeightRatio = 0.5f;
        }
        // Reserves twice the title-height dimension from the list's share of the container. For
        // example, a 1000px container at 0.8 with a 60px title height gives a list cap of 800 −
        // 120 = 680px.
        float contentTopHeight = DimenUtil.getDimension(getContext(), R.dimen.mirror_dialog_title_height) * 2;
        int listViewMaxHeight = (int) (getContainerSize().height() * dialogHeightRatio - contentTopHeight);
        // Copies the current constraints of rootView, changes only the maximum height of
        // lv_select, and writes them back. The list therefore keeps its layout position and simply
        // cannot grow past the cap.
        final ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(rootView);
        constraintSet.constrainMaxHeight(R.id.lv_select, listViewMaxHeight);
        constraintSet.applyTo(rootView);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setContentView(R.layout.dialog_mirror_ota_transfer);
        initView();
    }

    @Override
    public void onThemeChanged(final Theme theme) {
        rootView.setBackgroundColor(theme.color(R.color.c_popup_bg));
        titleView.setTextColor(theme.color(R.color.c_t1));
        cancelView.setTextColor(theme.color(R.color.c_t1));
        enterView.setTextColor(theme.color(R.color.c_t_popup));
        dividerView.setBackgroundColor(theme.color(R.color.c_l4));
    }

    public void setTitle(@StringRes int titleRes) {
        this.titleView.setText(titleRes);
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    /**
     * Appends to the existing items instead of replacing them, so calling this twice shows both
     * lists. Setting the adapter again redraws the list.
     */
    public void setTransferDataList(List<CheckUpdateOtaUpdateData> dataList) {
        adapter.addItems(dataList);
        listView.setAdapter(adapter);
    }

    public interface OnActionListener {
        void onCancel();
        void onEnterClick(List<CheckUpdateOtaUpdateData> data);
    }

    public void setActionListener(OnActionListener onActionListener) {
        this.actionListener = onActionListener;
    }
}
