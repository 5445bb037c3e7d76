/*
 * A RecyclerView that lays out a page of app entries as a grid and turns taps on each cell into
 * add or orientation callbacks. setParams installs a GridLayoutManager with the page's column
 * count and adds one spacing decoration that reads the same fields. setData swaps in the list and
 * a new GridAdapter, whose holders size each cell from chWidth and chHeight and draw it by entry
 * type: 2 is the orientation-settings cell, 1 a checkable add entry, and 3 a per-app orientation
 * toggle. Clicks write their state back into the PageAppInfo objects, so a later rebind, such as
 * the one onThemeChanged forces, redraws the user's choices.
 */
package net.fennora.sytaren.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.ShapeAppearanceModel;

import java.util.List;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.thirdapp.ui.mirror.IManagerAppUI;
import net.fennora.sytaren.utils.AppIconCacheContainer;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.L;

public class ThirdAppNewGridView extends RecyclerView implements OnThemeChangedListener {

    /**
     * Defaults used until setParams copies the page's values; spacing and child sizes are applied
     * as pixel offsets and layout sizes.
     */
    protected int mColCount = 3;
    protected int mRowCount = 3;
    protected int mHorizontalSpacing = 8;
    protected int mVerticalSpacing = 8;
    protected int chWidth = 15;
    protected int chHeight = 15;
    /**
     * Raw list, so the adapter and click handler cast each element to PageAppInfo.
     */
    public List data;
    public OnItemClickListener itemClickListener;
    public GridAdapter adapter;
    /**
     * Built once in the constructor from the r_6 dimension and shared by every holder's icon,
     * including the settings cell.
     */
    public final ShapeAppearanceModel shapeAppearance;

    public ThirdAppNewGridView(@NonNull Context context) {
        this(context, null);
    }

    public ThirdAppNewGridView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThirdAppNewGridView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int r_6 = DimenUtil.getDimensionPixelSize(getContext(), R.dimen.r_6);
        shapeAppearance = new ShapeAppearanceModel
                .Builder()
                .setAllCorners(CornerFamily.ROUNDED, r_6)
                .build();
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // Setting the same adapter again makes RecyclerView drop and rebind its cells, so title
        // colors and checkbox drawables are read again from the current theme.
        if (adapter != null) {
            setAdapter(adapter);
        }
    }

    /**
     * Each call builds a new adapter rather than notifying the old one; the list must not be null,
     * because getItemCount calls size() on it.
     */
    public void setData(List<IManagerAppUI.PageAppInfo> data) {
        this.data = data;
        adapter = new GridAdapter();
        setAdapter(adapter);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    /**
     * Copies every sizing field before the layout manager is replaced, so the decoration and any
     * newly created holders see the new page values.
     */
    public void setParams(@NonNull ManagerAppNewLayout.PageInfo pageInfo) {
        mColCount = pageInfo.colCount;
        mRowCount = pageInfo.rowCount;
        mHorizontalSpacing = pageInfo.horizontalSpace;
        mVerticalSpacing = pageInfo.verticalSpace;
        chWidth = pageInfo.childWidth;
        chHeight = pageInfo.childHeight;
        L.d("ThirdAppGridView", String.format("setParams() mPageInfo:%s", pageInfo));
        // The span count comes from the page's column count. The decoration below divides by
        // mColCount, so it must not be 0. It reads the fields above, so one serves every call.
        setLayoutManager(new GridLayoutManager(getContext(), mColCount));
        // Guards against stacking a second decoration on repeated calls, which would double every
        // offset.
        if (getItemDecorationCount() == 0) {
            addItemDecoration(new GridItemDecoration());
        }
    }

    public interface OnItemClickListener {
        /**
         * The return value decides the outcome: the checkbox and clickAdded change only when it
         * returns true.
         */
        boolean onAddItemClick(boolean checked, IManagerAppUI.PageAppInfo pageAppInfo);

        void onSettingOrientationClick();

        void onChangeOrientationClick(IManagerAppUI.PageAppInfo pageAppInfo);
    }

    /**
     * Default no-op listener; since onAddItemClick returns false here, a subclass that does not
     * override it never lets an add toggle stick.
     */
    public abstract static class OnItemClickListenerImpl implements OnItemClickListener {
        @Override
        public boolean onAddItemClick(boolean checked, IManagerAppUI.PageAppInfo pageAppInfo) {
            return false;
        }

        @Override
        public void onSettingOrientationClick() {
        }

        @Override
        public void onChangeOrientationClick(IManagerAppUI.PageAppInfo pageAppInfo) {
        }
    }

    public class GridAdapter extends RecyclerView.Adapter<GridViewHolder> {

        @NonNull
        @Override
        public GridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating against the parent without attaching gives the root
            // RecyclerView-compatible layout params; RecyclerView attaches the view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_manager_app_new, parent, false);
            ConstraintLayout root = view.findViewById(R.id.view_item_manager_root);
            ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
            // The page's child size replaces the XML size of the root, so every cell on a page is
            // the same fixed size.
            if (layoutParams != null) {
                layoutParams.height = chHeight;
                layoutParams.width = chWidth;
                root.setLayoutParams(layoutParams);
            }
            return new GridViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull GridViewHolder holder, int position) {
            // Null elements are allowed here; bindData logs them and leaves the cell unchanged.
            holder.bindData((IManagerAppUI.PageAppInfo) data.get(position));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    public class GridItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
            outRect.set(10, 10, 10, 10);
            int childAdapterPosition = parent.getChildAdapterPosition(view);
            // With 3 columns and spacing 8: column 0 gets left 8, right 2; column 1 gets left 6,
            // right 5; column 2 gets left 3, right 8. Integer division still leaves gaps of 2+6
            // and 5+3, both 8, and 8 at each edge.
            int col = childAdapterPosition % mColCount;
            outRect.left = mHorizontalSpacing - col * mHorizontalSpacing / mColCount;
            outRect.right = (col + 1) * mHorizontalSpacing / mColCount;
            // Each row gets spacing above it, including the first, and nothing below, including
            // the last.
            outRect.top = mVerticalSpacing;
            outRect.bottom = 0;
        }
    }

    public class GridViewHolder extends RecyclerView.ViewHolder {
        public final ShapeableImageView icon;
        public final CheckBox checkBox;
        public final TextView title;

        public GridViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            checkBox = itemView.findViewById(R.id.cb_selected);
            View vClick = itemView.findViewById(R.id.v_click);
            title = itemView.findViewById(R.id.tv_title);
            vClick.setOnClickListener(new OnSingleClickListener(200) {
                @Override
                public void onSingleClick(View view) {
                    // The position is looked up at click time because holders are recycled;
                    // NO_POSITION means the item is gone or the adapter is updating.
                    int position = getBindingAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    IManagerAppUI.PageAppInfo pageAppInfo = (IManagerAppUI.PageAppInfo) data.get(position);
                    if (itemClickListener == null || pageAppInfo == null) {
                        return;
                    }
                    // 设置横竖屏选项
                    if (pageAppInfo.type == 2) {
                        // The settings cell is checked before the app null test because it carries
                        // no app.
                        itemClickListener.onSettingOrientationClick();
                        return;
                    } else if (pageAppInfo.app == null) {
                        return;
                    }
                    // 添加应用
                    if (pageAppInfo.type == 1) {
                        // The new state is the inverse of what the checkbox shows; on refusal
                        // nothing changes and only the current state is logged.
                        boolean checked = !checkBox.isChecked();
                        if (itemClickListener != null && itemClickListener.onAddItemClick(checked, pageAppInfo)) {
                            checkBox.setChecked(checked);
                            pageAppInfo.clickAdded = checked;
                        } else {
                            L.d("ThirdAppGridView", "onAddItemClick() position = " + getBindingAdapterPosition() + " checked = " + checkBox.isChecked());
                        }
                        // 切换横竖屏
                    } else if (pageAppInfo.type == 3) {
                        // Checked means landscape, matching bindData, where clickLandSpace 2 shows
                        // as checked. A checked cell becomes unchecked with clickLandSpace 1; an
                        // unchecked cell becomes checked with 2.
                        boolean clickChange = checkBox.isChecked();
                        checkBox.setChecked(!clickChange);
                        // Only a 0 is raised to 1; any other value already set is kept.
                        if (pageAppInfo.isClicked == 0) {
                            pageAppInfo.isClicked = 1;
                        }
                        pageAppInfo.clickLandSpace = clickChange ? 1 : 2;
                        // Notified after the entry is updated, so the listener sees the new
                        // clickLandSpace.
                        itemClickListener.onChangeOrientationClick(pageAppInfo);
                        L.d("ThirdAppGridView", "OnSingleClickListener() clickLandSpace=" + pageAppInfo.clickLandSpace + " " + pageAppInfo.app);
                    }
                }
            });
        }

        public void bindData(IManagerAppUI.PageAppInfo appInfo) {
            // A null entry logs and returns without touching the views.
            if (appInfo == null) {
                L.e("ThirdAppGridView", "bindData() appInfo == null position : " + getBindingAdapterPosition());
                return;
            }
            // Fetched on every bind but used only to pick the add-entry checkbox drawable.
            PXCForCar pxcForCar = PXCService.getInstance(getContext()).getPXCForCar();
            // -----------设置横竖屏选项 ---------------
            if (appInfo.type == 2) {
                title.setText(R.string.app_land_setting);
                title.setTextColor(ThemeManager.get().getTheme(getContext()).color(R.color.c_t1));
                icon.setImageResource(R.drawable.theme_ivi_app_ic_setting_orientation_selector);
                // Returns before the icon cache lookup, so the settings cell keeps this drawable
                // resource.
                icon.setShapeAppearanceModel(shapeAppearance);
                checkBox.setVisibility(GONE);
                return;
            } else if (appInfo.app == null) {
                return;
            }

            title.setText(appInfo.app.getName());
            title.setTextColor(ThemeManager.get().getTheme(getContext()).color(R.color.c_t1));
            icon.setShapeAppearanceModel(shapeAppearance);
            // Made visible again because a recycled holder may last have shown the settings cell
            // with the checkbox GONE.
            checkBox.setVisibility(VISIBLE);
            // -----------设置可删除应用 ---------------
            if (appInfo.type == 1) {
                // Add entries use one checkbox drawable when isDAProduct() is true and another
                // otherwise.
                if (pxcForCar.isDAProduct()) {
                    checkBox.setBackground(ThemeManager.get().getTheme(getContext()).drawable(getContext(), R.drawable.theme_ivi_third_ic_select));
                } else {
                    checkBox.setBackground(ThemeManager.get().getTheme(getContext()).drawable(getContext(), R.drawable.theme_ivi_third_ic_install_delete));
                }
                // 首次展示,显示原始分类选中状态. 否则显示点击改变状态
                if (appInfo.clickAdded == null) {
                    // clickAdded is a nullable Boolean; it stays null until the first accepted
                    // click, and after that it keeps the user's choice across rebinding.
                    checkBox.setChecked(appInfo.initAdded);
                } else {
                    checkBox.setChecked(appInfo.clickAdded);
                }
                // -----------设置可切换横竖屏 ---------------
            } else if (appInfo.type == 3) {
                checkBox.setBackground(ThemeManager.get().getTheme(getContext()).drawable(getContext(), R.drawable.theme_ivi_third_ic_orientation));
                // 2 and 1 are the values the click handler writes; any other value falls through
                // to the app's stored flag.
                if (appInfo.clickLandSpace == 2) {
                    checkBox.setChecked(true);
                } else if (appInfo.clickLandSpace == 1) {
                    checkBox.setChecked(false);
                } else {
                    // When the user has not switched the orientation, the app's stored landscape flag decides
                    // the initial checked state.
                    checkBox.setChecked(appInfo.app.getIs_landscape_srceen() == 2);
                }
            }
            // 加载应用图标
            String package_name = appInfo.app.getPackage_name();
            // Runs for every entry that has an app, whatever its type, and hands the cached or
            // loaded bitmap to the icon through a method reference.
            AppIconCacheContainer.getInstance().getLocalAppIconWithBitmap(getContext(), package_name, icon::setImageBitmap, false, null);
        }
    }

}
