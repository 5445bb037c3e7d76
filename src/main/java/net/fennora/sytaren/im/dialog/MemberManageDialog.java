/*
 * Shows a centred dialog offering two member actions, delete and add, and reports the chosen one
 * through OnActionListener. onCreate inflates the layout and initView binds the rows and the
 * themed views; onThemeChanged recolours those views from the new theme. Each tap dismisses the
 * dialog before calling the listener, and with no listener set a tap only dismisses.
 */
package net.fennora.sytaren.im.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.fennora.sytaren.common.dialog.VirtualBaseDialog;
import net.fennora.sytaren.common.dialog.VirtualDialogLayer;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.theme.Theme;

public class MemberManageDialog extends VirtualBaseDialog {

    /**
     * Assigned in initView, so these and the theme fields stay null until onCreate has run.
     */
    public LinearLayout deleteLayout;
    public LinearLayout addLayout;
    public OnActionListener actionListener;

    // theme options
    public View rootView;
    public TextView titleView;
    public View line1;
    public View line2;
    public TextView deleteText;
    public TextView addText;

    public MemberManageDialog(VirtualDialogLayer layer) {
        super(layer);
    }

    public void setActionListener(OnActionListener listener) {
        actionListener = listener;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden delete row takes no space; calling this before
     * onCreate fails because deleteLayout is still null.
     */
    public void setDeleteItem(boolean enabled) {
        deleteLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The layout must be set before initView, whose findViewById calls look up views inside
        // it.
        setContentView(R.layout.dialog_member_manage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        initView();
    }

    @Override
    public void onThemeChanged(Theme themeNew) {
        super.onThemeChanged(themeNew);
        rootView.setBackground(themeNew.drawable(getContext(), R.drawable.theme_phone_dialog_base_bg));
        titleView.setTextColor(themeNew.color(R.color.C_Pop_Text_Title));
        // Both divider lines share the pop line colour, and both action texts below share the main
        // text colour.
        line1.setBackgroundColor(themeNew.color(R.color.C_Pop_Line));
        line2.setBackgroundColor(themeNew.color(R.color.C_Pop_Line));
        deleteText.setTextColor(themeNew.color(R.color.C_Pop_Text_Main));
        addText.setTextColor(themeNew.color(R.color.C_Pop_Text_Main));
    }

    public void initView() {
        deleteLayout = (LinearLayout) findViewById(R.id.ll_delete);
        addLayout = (LinearLayout) findViewById(R.id.ll_add);

        // dismiss runs before the listener, so the listener is called with the dialog already
        // closed.
        deleteLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                MemberManageDialog.this.dismiss();
                if (actionListener != null) {
                    actionListener.onDeleteClick();
                }
            }
        });

        addLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                MemberManageDialog.this.dismiss();
                if (actionListener != null) {
                    actionListener.onAddClick();
                }
            }
        });

        rootView = findViewById(R.id.ll_root);
        titleView = (TextView) findViewById(R.id.tv_title);
        line1 = findViewById(R.id.v_line_1);
        line2 = findViewById(R.id.v_line_2);
        deleteText = (TextView) findViewById(R.id.tv_delete_member);
        addText = (TextView) findViewById(R.id.tv_add_member);
    }

    /**
     * Callback for the two rows; each tap fires only the method of the row tapped.
     */
    public interface OnActionListener {
        void onDeleteClick();

        void onAddClick();
    }

}
