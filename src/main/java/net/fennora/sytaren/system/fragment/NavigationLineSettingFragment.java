/*
 * Edits a vehicle plate in two parts: a province abbreviation and the remaining characters. Both
 * are entered through one in-page RecyclerView grid instead of a system keyboard. onViewCreated
 * binds views, builds the grid layouts and spacing, and wires listeners before restoring saved
 * values, so the text watcher is already attached when initParams sets the text. The grid's
 * visibility serves as the "keyboard open" state, and swapping provinceAdapter and numAdapter on
 * the same RecyclerView switches between the province picker and the character keys. Saving
 * validates the combined plate, writes both parts to SpUtil, posts an EventBus event and leaves
 * the page.
 */
package net.fennora.sytaren.system.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.CarUtil;
import net.fennora.sytaren.common.view.CommonTitleView;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.utils.RegexValidateUtils;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.view.NumberKeyboardView;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置导航路线
 */

public class NavigationLineSettingFragment extends BaseFragment {
    /**
     * Set in onAttach by casting the host, so the fragment can only be attached to a BaseActivity;
     * any other host makes that cast throw.
     */
    public BaseActivity mActivity;
    public boolean editIsUp = false;
    /**
     * Computed once when the class loads, from the application instance's resources, so
     * MainApplication.getInstance() must already return a live instance at that moment.
     */
    public static final float EDIT_UP_DISTANCE = MainApplication.getInstance().getResources().getDimension(R.dimen.x80) * -1;
    public View rootView;
    public ImageView vBack;
    public TextView vTitle;
    public View vTitleLine;
    public TextView tv_save;
    public RelativeLayout rl_car_number_simple;
    public TextView tv_carnumber_simple;
    public EditText et_carnumber;
    public RecyclerView recyclerView;
    public LinearLayout llContent;
    public List numLists = Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N",
            "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z",
            "1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "港", "澳", "学");


    @NonNull
    @Override
    public String getSelfTag() {
        return "NavigationLineSettingFragment";
    }

    @Override
    public void onAttach(Activity activity) {
        this.mActivity = (BaseActivity) activity;
        super.onAttach(activity);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_navigation_line_setting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initRecycler();
        initListener();
        initParams();

        // Called with false, this only rebuilds the grid's layout if the grid is already visible
        // after inflation; see setStatusLayout.
        getOrientation(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // An open grid is closed on teardown through the same hide-then-edit2Recovery steps the
        // back and background taps use.
        if (recyclerView != null) {
            if (recyclerView.getVisibility() == View.VISIBLE) {
                recyclerView.setVisibility(View.GONE);
                edit2Recovery();
            }
        }

    }

    public GridLayoutManager mLandLayoutManager;
    public GridLayoutManager mPortLayoutManager;
    public RecyclerView.ItemDecoration mLandItemDecoration;
    public RecyclerView.ItemDecoration mPortItemDecoration;

    /**
     * Builds two grid setups, 17 columns and 9 columns, each with a span lookup and an
     * equal-spacing decoration; space is the x25 dimension in pixels, truncated to int.
     */
    private void initRecycler() {
        // margin
        int space = (int) getResources().getDimension(R.dimen.x25);

        mLandLayoutManager = new GridLayoutManager(mActivity, 17);
        // With 37 keys, two rows of 17 hold 34, leaving 3 on the third row; the spacer at 37 takes
        // 12 spans and the delete key at 38 takes 2, so 3 + 12 + 2 fills the 17 columns exactly.
        mLandLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == numLists.size()) {
                    return 12;
                } else if (position == numLists.size() + 1) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });

        //Recycle每个子成员保证控件等间距排列
        mLandItemDecoration = new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, RecyclerView.State state) {
                // Same spacing arithmetic as the 9-column decoration below, with 17 in place of 9.
                int size = (17 + 1) * space / 17;
                int viewPosition = parent.getChildAdapterPosition(view);
                int left = space * (viewPosition % 17 + 1) - size * (viewPosition % 17);
                outRect.left = left;
                outRect.right = size * (viewPosition % 17 + 1) - space * (viewPosition % 17 + 1);
                if (viewPosition >= 17) {
                    outRect.top = space;
                }
            }
        };

        //Recycler设置成网格模式（竖屏模式横坐标为9）
        mPortLayoutManager = new GridLayoutManager(mActivity, 9);
        // In 9 columns, four rows hold 36 keys, leaving one key on the fifth row; that key plus
        // spacer 6 plus delete 2 gives 9 spans, filling the row.
        mPortLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == numLists.size()) {
                    return 6;
                } else if (position == numLists.size() + 1) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });

        //Recycle每个子成员保证控件等间距排列
        mPortItemDecoration = new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, RecyclerView.State state) {
                // Shares n+1 gaps of width space among n columns: each cell gets total inset size
                // = (n+1)*space/n, split as left = space*(c+1) - size*c and right = size*(c+1) -
                // space*(c+1), where c is the adapter position modulo 9. A cell's right plus the
                // next cell's left always equals space, and column 0's left is space. Example with
                // space 25: size = 250/9 = 27; column 0 gets left 25, right 2; column 1 gets left
                // 50 - 27 = 23, so the gap is 2 + 23 = 25. Rows after the first also get top =
                // space.
                int size = (9 + 1) * space / 9;
                int viewPosition = parent.getChildAdapterPosition(view);
                int left = space * (viewPosition % 9 + 1) - size * (viewPosition % 9);
                outRect.left = left;
                outRect.right = size * (viewPosition % 9 + 1) - space * (viewPosition % 9 + 1);
                if (viewPosition >= 9) {
                    outRect.top = space;
                }
            }
        };
    }

    /**
     * Returns the 9-column layout manager; setPopViewParams applies whatever this and
     * getItemDecoration return.
     */
    private RecyclerView.LayoutManager getLayoutManager() {
        return mPortLayoutManager;
    }

    public final RecyclerView.ItemDecoration getItemDecoration() {
        return mPortItemDecoration;
    }


    /**
     * Each path here that hides the grid also calls edit2Recovery, and each path that opens it
     * calls edit2Up.
     */
    private void initListener() {
        vBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Back first closes an open grid; only when the grid is already hidden does it run
                // processBack.
                if (recyclerView.getVisibility() == View.VISIBLE) {
                    recyclerView.setVisibility(View.GONE);
                    et_carnumber.setCursorVisible(false);
                    edit2Recovery();
                } else {
                    processBack();
                }
            }
        });

        tv_save.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (recyclerView.getVisibility() == View.VISIBLE) {
                    recyclerView.setVisibility(View.GONE);
                    edit2Recovery();
                }
                // Checks run in order and stop at the first failure. An empty number asks the user
                // to choose a region, a single character asks for the plate number, and an empty
                // province asks for a region. Finally, the province text joined with the
                // uppercased number must pass RegexValidateUtils.checkLicense.
                String carnumber = et_carnumber.getText().toString();
                if (TextUtils.isEmpty(carnumber)) {
                    CToast.show("请选择地区...");
                    return;
                }
                if (carnumber.length() <= 1) {
                    CToast.show("请输入车牌号...");
                    return;
                }
                String province = tv_carnumber_simple.getText().toString();
                if (TextUtils.isEmpty(province)) {
                    CToast.show("请选择地区...");
                    return;
                }
                boolean isLicense = RegexValidateUtils.checkLicense(tv_carnumber_simple.getText() + carnumber.toUpperCase());
                if (!isLicense) {
                    CToast.show("请输入有效的车牌...");
                    return;
                }

                // The number is stored as typed, while the check above used its uppercased form;
                // initParams uppercases it on load. Subscribers receive only the plain string
                // "SaveCarNumber", so they must read both values back from these keys.
                SpUtil.put(mActivity, "KEY_CAR_NUMBER_PROVINCE", tv_carnumber_simple.getText());
                SpUtil.put(mActivity, "KEY_CAR_NUMBER", carnumber);
                EventBus.getDefault().post("SaveCarNumber");

                mActivity.onBackPressed();

            }
        });

        rl_car_number_simple.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Opens the grid on the province picker and hides the field's cursor, since a pick
                // writes to tv_carnumber_simple rather than the field.
                showPopupView(false);
                recyclerView.setAdapter(provinceAdapter);
                et_carnumber.setCursorVisible(false);
            }
        });

        // Tapping the page background closes the grid, whichever adapter it is showing.
        rootView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                recyclerView.setVisibility(View.GONE);
                et_carnumber.setCursorVisible(false);
                edit2Recovery();
            }
        });

        // In touch mode the first tap on the field gives it focus without a click, while later
        // taps on the already focused field click without a focus change. This listener and the
        // click listener below therefore run the same steps so both cases open the character keys.
        et_carnumber.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                recyclerView.setVisibility(View.VISIBLE);
                setPopViewParams(false);
                recyclerView.setAdapter(numAdapter);
                et_carnumber.setCursorVisible(true);
                edit2Up();
            }
        });

        et_carnumber.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                recyclerView.setVisibility(View.VISIBLE);
                setPopViewParams(false);
                recyclerView.setAdapter(numAdapter);
                et_carnumber.setCursorVisible(true);
                edit2Up();
            }
        });

        et_carnumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Letter spacing is 0.5 em only while text exists. Save is enabled at 6 or more
                // characters and disabled at 5 or fewer, the same length rule initParams applies
                // on load.
                if (s.length() > 0) {
                    et_carnumber.setLetterSpacing(0.5f);
                } else {
                    et_carnumber.setLetterSpacing(0);
                }
                if (s.length() >= 6) {
                    tv_save.setEnabled(true);
                } else {
                    tv_save.setEnabled(false);
                }
            }
        });

        NumberKeyboardView.hideEditTextKeyboard(et_carnumber);
    }

    /**
     * Recolors the page's own views only; grid cells take their colors once, in their holders,
     * from ThemeManager's phone theme rather than from the theme passed here.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        rootView.setBackgroundColor(theme.color(R.color.C_Main_BG));
        vTitle.setTextColor(theme.color(R.color.C_Text_Main));
        vTitleLine.setBackgroundColor(theme.color(R.color.C_List_Line));
        tv_save.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_radius_button));
        tv_carnumber_simple.setTextColor(theme.color(R.color.C_Text_Main));
        et_carnumber.setTextColor(theme.color(R.color.C_Text_Main));
        vBack.setImageDrawable(theme.drawable(getContext(), R.drawable.common_back_selector));
    }

    /**
     * Restores the saved number and province, falling back to CarUtil.getCityCarSimple when no
     * province was saved. Since the watcher is already attached, setText here sets save's state by
     * length first, and the check at the end then overrides it.
     */
    public final void initParams() {
        String carNumber = SpUtil.getString(mActivity, "KEY_CAR_NUMBER", "");
        if (!TextUtils.isEmpty(carNumber)) {
            et_carnumber.setText(carNumber.toUpperCase());
        }
        String carNumberProvice = SpUtil.getString(mActivity, "KEY_CAR_NUMBER_PROVINCE", "");
        if (!TextUtils.isEmpty(carNumberProvice)) {
            tv_carnumber_simple.setText(carNumberProvice);
        } else {
            String cityCarSimple = CarUtil.getCityCarSimple(mActivity, "");
            if (!TextUtils.isEmpty(cityCarSimple)) {
                tv_carnumber_simple.setText(cityCarSimple);
            }
        }


        // Only a saved province counts here, so a province filled by the fallback leaves save
        // disabled even for a 6-character number until the text next changes. Example: saved
        // number "AB1234" and no saved province gives enabled from the watcher, then disabled
        // here. The "" default keeps carNumber non-null.
        if (TextUtils.isEmpty(carNumberProvice) || carNumber.length() < 6) {
            tv_save.setEnabled(false);
        } else {
            tv_save.setEnabled(true);
        }
    }


    /**
     * These fields are only set after onViewCreated calls this, and the listeners use them without
     * null checks.
     */
    private void initView(View view) {
        rootView = view;
        vBack = (ImageView) view.findViewById(R.id.iv_back);
        vTitle = (TextView) view.findViewById(R.id.tv_title);
        vTitleLine = view.findViewById(R.id.v_title_line);
        tv_save = (TextView) view.findViewById(R.id.tv_save);
        rl_car_number_simple = (RelativeLayout) view.findViewById(R.id.rl_car_number_simple);
        tv_carnumber_simple = (TextView) view.findViewById(R.id.tv_carnumber_simple);
        et_carnumber = (EditText) view.findViewById(R.id.et_carnumber);
        recyclerView = (RecyclerView) view.findViewById(R.id.gv_simple);

        llContent = (LinearLayout) view.findViewById(R.id.ll_content);
    }

    public final void edit2Up() {
    }

    public final void edit2Recovery() {
    }

    /**
     * Applies layout and spacing before making the grid visible, so the first frame shown already
     * has its columns and insets.
     */
    public final void showPopupView(boolean landscape) {
        setPopViewParams(landscape);
        recyclerView.setVisibility(View.VISIBLE);
        edit2Up();
    }

    /**
     * Replaces any existing decoration with the current one, so repeated opens do not stack
     * offsets on every cell.
     */
    public final void setPopViewParams(boolean landscape) {
        recyclerView.setLayoutManager(getLayoutManager());
        int count = recyclerView.getItemDecorationCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                recyclerView.removeItemDecorationAt(i);
            }
        }
        recyclerView.addItemDecoration(getItemDecoration());
    }

    public final void getOrientation(boolean landscape) {
        setStatusLayout(landscape);
    }

    /**
     * Only acts when the grid is open. It hides the grid and reapplies layout through
     * showPopupView, which makes the grid visible again, then runs edit2Recovery. The grid ends up
     * open with a fresh layout manager and decoration.
     */
    public final void setStatusLayout(boolean landscape) {
        if (recyclerView != null) {
            if (recyclerView.getVisibility() == View.VISIBLE) {
                recyclerView.setVisibility(View.GONE);
                showPopupView(landscape);
                edit2Recovery();
            }
        }
    }

    /**
     * Only the back action does anything; done and cancel have empty bodies.
     */
    public CommonTitleView.OnTitleClickListener mTitleClickListener = new CommonTitleView.OnTitleClickListener() {
        @Override
        public void onClickTitleDone(boolean isRemove) {

        }

        @Override
        public void onClickTitleCancel() {

        }

        @Override
        public void onClickTitleBack() {
            mActivity.onBackPressed();
        }
    };

    /**
     * Province picker: item i shows CarUtil.arrays[i][1], so each entry of that array must hold at
     * least two values; the item count is the array's length.
     */
    public RecyclerView.Adapter provinceAdapter = new RecyclerView.Adapter<ProvinceViewHolder>() {
        @NonNull
        @Override
        public ProvinceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ProvinceViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.popup_carnumber_simple_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ProvinceViewHolder holder, int position) {
            TextView tv_name = holder.itemView.findViewById(R.id.tv_name);
            tv_name.setText(net.fennora.sytaren.common.utils.CarUtil.arrays[position][1]);
        }

        @Override
        public int getItemCount() {
            return net.fennora.sytaren.common.utils.CarUtil.arrays.length;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    };

    /**
     * Positions 0 to 36 are keys from numLists (type 0), 37 is a blank spacer (type 1) and 38 is
     * the delete key (type 2), 39 items in all; the span lookups size positions 37 and 38 to
     * match.
     */
    public RecyclerView.Adapter numAdapter = new RecyclerView.Adapter<NumViewHolder>() {
        @Override
        public int getItemViewType(int position) {
            if (position < numLists.size()) {
                return 0;
            } else if (position < numLists.size() + 1) {
                return 1;
            } else {
                return 2;
            }
        }

        @NonNull
        @Override
        public NumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View itemView = LayoutInflater.from(mActivity).inflate(R.layout.popup_carnumber_simple_item, parent, false);
                return new NumViewHolder(itemView);
            } else if (viewType == 2) {
                View itemView = LayoutInflater.from(mActivity).inflate(R.layout.popup_carnumber_delete, parent, false);
                return new NumViewHolder(itemView);
            } else {
                // The spacer is a bare View with no layout, so onBindViewHolder gives it no text
                // and its taps fall through the click switch.
                View itemView = new View(mActivity);
                return new NumViewHolder(itemView);

            }
        }

        @Override
        public void onBindViewHolder(@NonNull NumViewHolder holder, int position) {
            int itemViewType = getItemViewType(position);
            if (itemViewType == 0) {
                TextView tv_name = holder.itemView.findViewById(R.id.tv_name);
                tv_name.setText((CharSequence) numLists.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return numLists.size() + 2;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    };

    /**
     * One holder class serves all three grid types; styling depends on the root view's class, and
     * the click handler dispatches on the holder's view type.
     */
    public class NumViewHolder extends RecyclerView.ViewHolder {
        public NumViewHolder(@NonNull View itemView) {
            super(itemView);

            // Only TextView or ImageView roots get the keyboard background and colors, so the bare
            // spacer stays unstyled.
            Theme theme = ThemeManager.get().getPhoneTheme();
            if (itemView instanceof TextView) {
                ((TextView) itemView).setTextColor(theme.color(R.color.C_Keyboard_Text));
                itemView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_keyboard_item));
            } else if (itemView instanceof ImageView) {
                itemView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_keyboard_item));
            }

            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    int itemViewType = getItemViewType();
                    Editable editable = et_carnumber.getText();
                    switch (itemViewType) {
                        case 0:
                            // Inserts at the selection start without removing any selected range.
                            // Example: text "AB12" with the cursor at 2, tapping "C" gives
                            // "ABC12".
                            editable.insert(et_carnumber.getSelectionStart(), (CharSequence) numLists.get(adapterPosition));
                            break;
                        case 2:
                            // Removes the character before the cursor, and does nothing at
                            // position 0. Example: "ABC12" with the cursor at 3 calls delete(2, 3)
                            // and becomes "AB12".
                            int index = et_carnumber.getSelectionStart();
                            if (index > 0) {
                                editable.delete(index - 1, index);
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * Casts the root to TextView, so popup_carnumber_simple_item must have a TextView root or
     * creating this holder throws.
     */
    public class ProvinceViewHolder extends RecyclerView.ViewHolder {
        public ProvinceViewHolder(@NonNull View itemView) {
            super(itemView);

            Theme theme = ThemeManager.get().getPhoneTheme();
            itemView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_keyboard_item));
            ((TextView) itemView).setTextColor(theme.color(R.color.C_Keyboard_Text));


            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    // A pick writes the province and swaps the grid straight to the character keys
                    // with the cursor shown, so the grid stays open for typing the rest; the
                    // layout and spacing already applied are kept.
                    tv_carnumber_simple.setText(net.fennora.sytaren.common.utils.CarUtil.arrays[adapterPosition][1]);
                    recyclerView.setAdapter(numAdapter);
                    et_carnumber.setCursorVisible(true);
                }
            });

        }
    }

}
