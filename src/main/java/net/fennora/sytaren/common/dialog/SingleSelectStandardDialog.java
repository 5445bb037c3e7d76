package net.fennora.sytaren.common.dialog;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

/**
 * The car-side twin of MirrorSingleSelectStandardDialog, drawn in the VirtualDialogLayer.
 * Bottom-anchored list dialog with two modes. In the default mode a checkbox per row behaves as a
 * radio group and the centre button reports the choice. In single-click mode, tapping a row
 * dismisses the dialog and reports that row at once.
 */
public class SingleSelectStandardDialog extends VirtualBaseDialog {


    private TextView     titleView;
    private TextView     centerEnterView;
    private RecyclerView recyclerView;
    private       OnSelectedListener selectedListener;
    /**
     * -1 means nothing is selected; the centre button then reports a null item.
     */
    private       int                selectedPosition = -1;
    private       List<Item>         items            = new ArrayList<>();
    private       Adapter            adapter;
    private       View               rootView;
    private       boolean            singleClickSelected = false;

    public SingleSelectStandardDialog(@NonNull VirtualDialogLayer layer) {
        super(layer);
    }


    /**
     * rootView is only set by initView(), so call this after onCreate().
     */
    public void setHeight(int height) {
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        layoutParams.height = height;
        rootView.setLayoutParams(layoutParams);
    }

    /**
     * The list is kept by reference. The first item flagged selected sets selectedPosition; if
     * none is flagged, the earlier value stays. The adapter is created on the first call, so the
     * dialog must already be created.
     */
    public void setData(@NonNull List<Item> items) {
        this.items = items;

        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            if (item.selected) {
                selectedPosition = i;
                break;
            }
        }
        if (adapter == null) {
            recyclerView.setAdapter(adapter = new Adapter());
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void updateContentTranslation(ValueAnimator animation) {
        contentView().setTranslationY((Float) animation.getAnimatedValue());
    }

    @Override
    public void runShowAnimator() {
        vShade.setBackgroundColor(getBackgroundShaderColor());
        Rect size = getContainerSize();
        if (!size.isEmpty()) {
            // Slides the content up from below: translation starts at the container height and
            // ends at 0. For example, a 720 px tall container starts the content 720 px down. With
            // an empty container size no animation runs and the content shows in place.
            ValueAnimator animator = ValueAnimator.ofObject(new FloatEvaluator(), size.height(), 0);
            animator.setDuration(200);
            animator.addUpdateListener(animation -> updateContentTranslation(animation));
            animator.start();
        }
    }

    @Override
    public void runDismissAnimator(@NonNull                   Runnable    runnable) {
        // Dismiss has no animation: the shade is cleared and the runnable runs straight away.
        vShade.setBackgroundColor(0);
        runnable.run();
    }



    public void setOnSelectedListener(@NonNull                         OnSelectedListener    selectedListener) {
        this.selectedListener = selectedListener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Full width, wrapped height, pinned to the bottom, so the slide-in starts just below the
        // visible area.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        setContentView(R.layout.dialog_standard_single_select, params);
        initView();
    }

    private class Adapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bind(items.get(position), position);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_standard_single_select_item, parent, false));
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView           titleView;
        private final CheckBox           checkBox;
        private final ConstraintLayout   rootLayout;
        private final ImageView          arrowView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            checkBox = itemView.findViewById(R.id.cb_selected);
            rootLayout = itemView.findViewById(R.id.cl_root);
            arrowView = itemView.findViewById(R.id.img_arrow);
        }

        /**
         * Only check events change the selection; unchecking the selected row rebinds it so it
         * shows checked again. Rebinding both the old and new rows sets
         * every checkbox from selectedPosition, which keeps a single row checked. The old index is
         * bounds-checked because setData may have shortened the list.
         */
        private void onItemChecked(int position, CompoundButton buttonView, boolean isChecked) {
            MobclickAgent.onAction(NewMotion.GLOBAL_STATUS, OnSingleClickListener.getViewPath(buttonView)+"-"+isChecked);
            if (isChecked) {
                int oldPosition = selectedPosition;
                selectedPosition = position;
                if (oldPosition >= 0 && oldPosition < items.size()) {
                    adapter.notifyItemChanged(oldPosition);
                }
                adapter.notifyItemChanged(selectedPosition);

            } else if (position == selectedPosition) {
                adapter.notifyItemChanged(position);
            }
        }


        private void bind(Item item, int position) {
            titleView.setText(item.title);

            // The checked state comes only from selectedPosition, not from item.selected.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(selectedPosition == position);
            Theme theme = ThemeManager.get().getTheme(getContext());
            titleView.setTextColor(theme.color(R.color.P_Pop_Text_Main));
            checkBox.setButtonDrawable(theme.drawable(getContext(),R.drawable.theme_mp_common_ic_selected));
            rootLayout.setBackground(theme.drawable(getContext(),R.drawable.theme_selector_mirror_music_item_phone));
            arrowView.setImageDrawable(theme.drawable(getContext(),R.drawable.theme_ivi_common_list_ic_enter));
            // The flag is read at bind time, so rows already bound keep their mode until they are
            // rebound. Without a listener the row tap does nothing, not even dismiss. INVISIBLE
            // keeps the checkbox's space so the layout does not shift.
            if(singleClickSelected){
                rootLayout.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if(selectedListener!=null){
                            dismiss();
                            selectedListener.onSelectedListener(item);
                        }
                    }
                });
                checkBox.setVisibility(View.INVISIBLE);
                arrowView.setVisibility(View.VISIBLE);

            }else {
                checkBox.setVisibility(View.VISIBLE);
                arrowView.setVisibility(View.INVISIBLE);

                // The listener is replaced on every bind, so a recycled holder reports the
                // position it was last bound to.
                checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onItemChecked(position, buttonView, isChecked));

            }
        }
    }

    /**
     * The centre button is hidden in single-click mode because each row reports itself. Call this
     * before setData so rows bind in the right mode; centerEnterView needs initView() to have run.
     */
    public void setSingleClickSelected(boolean value){
        this.singleClickSelected = value;
        if(value) centerEnterView.setVisibility(View.GONE);
        else centerEnterView.setVisibility(View.VISIBLE);
    }

    public void setTitle(@StringRes int titleResId) {
        setTitle(getResources().getString(titleResId));
    }

    public void setTitle(String text) {
        titleView.setText(text);
    }

    public void setCenterEnterText(@StringRes int resId) {
        setCenterEnterText(getResources().getString(resId));
    }

    public void setCenterEnterText(String text) {
        centerEnterView.setText(text);
    }


    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        rootView.setBackground(theme.drawable(getContext(), R.drawable.theme_phone_dialog_base_bg));
        if (titleView != null) {
            titleView.setTextColor(theme.color(R.color.P_Pop_Text_Title));
        }
        // bind() reads the current theme, so rebinding recolours the rows.
        if (adapter != null) adapter.notifyDataSetChanged();
        centerEnterView.setBackground(theme.drawable(getContext(), R.drawable.theme_phone_dialog_base_center_bg));
        centerEnterView.setTextColor(theme.color(R.color.P_Pop_Text_Focus));
    }

    public void initView() {
        rootView = findViewById(R.id.ll_root);
        titleView = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.recycler_view);
        centerEnterView = findViewById(R.id.tv_center_enter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // 关闭动画
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        animator.setAddDuration(0);
        animator.setChangeDuration(0);
        animator.setMoveDuration(0);
        animator.setRemoveDuration(0);
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }


        centerEnterView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Dismisses first, then reports. An out-of-range selection is logged and reported
                // as null.
                dismiss();
                if(selectedListener!=null){
                    Item item = null;
                    if(selectedPosition>=0&&selectedPosition<items.size()) {
                        item = items.get(selectedPosition);
                    }else {
                        L.e("SingleSelectStandardDialog","mSelectedPosition: "+selectedPosition);
                    }
                    selectedListener.onSelectedListener(item);
                }
            }
        });
    }

    public interface OnSelectedListener {
        void onSelectedListener(@Nullable                                  Item item);
    }

    /**
     * Row model. object is an opaque payload the caller attaches and reads back in the listener.
     */
    public static class Item {

        public String title;
        public Object object;
        public boolean selected;

        public Item(String title, boolean selected) {
            this.title = title;
            this.selected = selected;
        }

        public String getTitle() {
            return title;
        }

        public Object getObject() {
            return object;
        }

        public void setObject(Object object) {
            this.object = object;
        }


    }
}
