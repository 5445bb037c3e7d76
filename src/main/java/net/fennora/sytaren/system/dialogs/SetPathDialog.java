/*
 * Lets the user choose internal or external storage for offline map paths in a centred
 * VirtualDialogLayer dialog. initView marks the saved choice, external when SP_EXT_PATH is stored
 * as true and internal otherwise, and keeps Enter disabled and grey until a row is tapped. The
 * internal row always selects. The external row selects only when the listener's onExternalClick
 * returns false. Enter swaps both rows and Cancel for a progress bar and notifies the listener.
 * None of the handlers here dismiss the dialog.
 */
package net.fennora.sytaren.system.dialogs;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.ScreenParams;
import net.fennora.sytaren.common.dialog.VirtualBaseDialog;
import net.fennora.sytaren.common.dialog.VirtualDialogLayer;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.view.fragment.imp.OfflineMapFragment;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.SpUtil;

public class SetPathDialog extends VirtualBaseDialog {

    public TextView tvInternalTitle;
    public TextView tvInternalDes;
    public TextView tvExternalTitle;
    public TextView tvExternalDes;
    public ImageView externalRadio;
    public ImageView internalRadio;
    public TextView tv_enter;
    public TextView tv_cancel;
    public ProgressBar copingPb;
    public RelativeLayout exterLayout;
    public RelativeLayout interLayout;

    public TextView vTitle;
    public View vRoot;
    public View vLineTitle;
    public View vLineBtn;
    public View vLineBottom, vLineContent;


    public SetPathDialog(@NonNull VirtualDialogLayer layer) {
        super(layer);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getDialogWidth(), getDialogHeight());
        params.gravity = Gravity.CENTER;
        setContentView(R.layout.offlinemap_path_set, params);
        initView();
    }

    public void initView() {
        tvInternalTitle = (TextView) findViewById(R.id.internal_path_title);
        tvInternalDes = (TextView) findViewById(R.id.internal_path_description);
        internalRadio = (ImageView) findViewById(R.id.img_internal_radio);
        interLayout = findViewById(R.id.ll_internal);

        tvExternalTitle = (TextView) findViewById(R.id.external_path_title);
        tvExternalDes = (TextView) findViewById(R.id.external_path_description);
        externalRadio = (ImageView) findViewById(R.id.img_external_radio);
        exterLayout = findViewById(R.id.ll_external);

        copingPb = (ProgressBar) findViewById(R.id.pb_coping);

        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_enter = (TextView) findViewById(R.id.tv_enter);
        // Enter stays disabled until one of the two row handlers enables it, so confirming the
        // current choice requires tapping a row first.
        tv_enter.setTextColor(Color.GRAY);
        tv_enter.setEnabled(false);

        // A missing key and a stored false both fall to the internal branch.
        if (SpUtil.contains(getContext(), OfflineMapFragment.SP_EXT_PATH) &&
                SpUtil.getBoolean(getContext(), OfflineMapFragment.SP_EXT_PATH, false)) {
            // Only the selected radio is visible with the selected drawable. The row handlers swap
            // which one is hidden.
            internalRadio.setVisibility(View.INVISIBLE);
            externalRadio.setBackgroundResource(R.drawable.system_selected);
        } else {
            externalRadio.setVisibility(View.INVISIBLE);
            internalRadio.setBackgroundResource(R.drawable.system_selected);
        }

        interLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Tapping the internal row, even when it is already selected, enables Enter and
                // notifies the listener.
                tv_enter.setEnabled(true);
                tv_enter.setTextColor(getContext().getResources().getColor(R.color.all_text_blue));
                externalRadio.setVisibility(View.INVISIBLE);
                internalRadio.setVisibility(View.VISIBLE);
                internalRadio.setBackgroundResource(R.drawable.system_selected);

                if (mActionListener != null) {
                    mActionListener.onInnerClick();
                }
            }
        });

        exterLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // With no listener, isContinue stays false, so the external row can never become
                // selected.
                boolean isContinue = false;

                {
                    if (mActionListener != null) {
                        // The result is inverted: a true return from onExternalClick blocks the
                        // selection, and false lets it proceed.
                        isContinue = !mActionListener.onExternalClick();
                    }
                }

                if (isContinue) {
                    tv_enter.setEnabled(true);
                    tv_enter.setTextColor(getContext().getResources().getColor(R.color.all_text_blue));

                    internalRadio.setVisibility(View.INVISIBLE);
                    externalRadio.setVisibility(View.VISIBLE);
                    externalRadio.setBackgroundResource(R.drawable.system_selected);
                }
            }
        });

        tv_cancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Cancel only notifies the listener. It neither dismisses the dialog nor resets
                // the selection.
                if (mActionListener != null) {
                    mActionListener.onCancelClick();
                }
            }
        });

        tv_enter.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Switches to the progress state. No handler in this class makes the rows or
                // Cancel visible again.
                copingPb.setVisibility(View.VISIBLE);
                exterLayout.setVisibility(View.GONE);
                interLayout.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.GONE);

                if (mActionListener != null) {
                    mActionListener.onEnterClick();
                }
            }
        });

        vRoot = findViewById(R.id.v_root);
        vLineTitle = findViewById(R.id.title_sperator);
        vLineContent = findViewById(R.id.internal_external_sperator);
        vLineBtn = findViewById(R.id.v_line);
        vLineBottom = findViewById(R.id.sperator_cancel_ok);
        vTitle = findViewById(R.id.offlinemap_title);
    }

    /**
     * Width is the shorter screen side minus dimension x100, while height is a fixed dimension
     * x730 regardless of screen size.
     */
    public int getDialogWidth() {
        return ScreenParams.getMin() - (int) (getResources().getDimension(R.dimen.x100));
    }

    public int getDialogHeight() {
        return (int) (getResources().getDimension(R.dimen.x730));
    }

    /**
     * Both paths go into the title views. The description views are not changed here.
     */
    public void setPath(String internalPath, String externalPath) {
        tvInternalTitle.setText(internalPath);
        tvExternalTitle.setText(externalPath);
    }

    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        vRoot.setBackground(theme.drawable(getContext(), R.drawable.theme_phone_dialog_base_bg));
        vLineTitle.setBackgroundColor(theme.color(R.color.C_Pop_Line));
        vLineContent.setBackgroundColor(theme.color(R.color.C_Pop_Line));
        vLineBtn.setBackgroundColor(theme.color(R.color.C_Pop_Line));
        vLineBottom.setBackgroundColor(theme.color(R.color.C_Pop_Line));
        vTitle.setTextColor(theme.color(R.color.C_Pop_Text_Title));
        tvInternalTitle.setTextColor(theme.color(R.color.C_Pop_Text_Main));
        tvInternalDes.setTextColor(theme.color(R.color.C_Pop_Text_Main));
        tvExternalDes.setTextColor(theme.color(R.color.C_Pop_Text_Main));
        tvExternalTitle.setTextColor(theme.color(R.color.C_Pop_Text_Main));

        tv_cancel.setBackground(theme.drawable(getContext(), R.drawable.theme_phone_dialog_base_cancel_bg));
        tv_cancel.setTextColor(theme.color(R.color.C_Pop_Text_Scend));
        tv_enter.setBackground(theme.drawable(getContext(), R.drawable.theme_phone_dialog_base_ensure_bg));
        // Sets the focus colour whatever the enabled state, so a theme change before any row tap
        // replaces the grey set in initView.
        tv_enter.setTextColor(theme.color(R.color.C_Pop_Text_Focus));
    }

    public OnActionListener mActionListener;
    /**
     * onExternalClick returns true to block selecting the external row and false to allow it.
     */
    public interface OnActionListener {

        void onCancelClick();

        void onEnterClick();

        void onInnerClick();

        boolean onExternalClick();
    }

    public void setActionListener(OnActionListener listener) {
        this.mActionListener = listener;
    }

}
