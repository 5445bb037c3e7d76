/*
 * A layer that collects a vehicle plate, made of a province prefix plus plate characters, and for
 * motorcycles an engine displacement, then returns them. A RecyclerView grid acts as an on-screen
 * keyboard that switches between a province adapter and a plate-character adapter according to
 * inputMode. Touches on the inputs and clicks on keys change inputMode and call updateLayout,
 * which resizes the grid and highlights the active field. Key sizes come from the grid size, which
 * a one-shot global-layout listener records before it opens the province keyboard. Text watchers
 * and filters keep the save button current through updateSaveState. Save checks the plate, sets a
 * result bundle, posts it on EventBus and goes back.
 */
package net.fennora.sytaren.navi.layer;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import net.fennora.sytaren.baidumap.StringLogger;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerStandardTitleView;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MapBaseLayer;
import net.fennora.sytaren.common.eventbus.EventCenter;
import net.fennora.sytaren.common.utils.CarUtil;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.state.CarType;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.BacKMirrorTools;
import net.fennora.sytaren.utils.GeneralUtil;
import net.fennora.sytaren.utils.KeyboardStatus;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.TranslucentStatusUtil;
import net.fennora.sytaren.view.NumberKeyboardView;

import org.greenrobot.eventbus.EventBus;

public class NavigationLineSettingLayer extends MapBaseLayer {

    /**
     * Argument keys read in onCreate: a full plate number whose first character is the province
     * prefix, a province used when no number is given, the motorcycle displacement as an int, and
     * the car type passed to CarType.convert.
     */
    public static final String KEY_CAR_NUMBER = "KEY_CAR_NUMBER";
    public static final String KEY_PROVICE = "KEY_PROVICE";
    public static final String KEY_MOTORCYCLE_CC = "KEY_MOTORCYCLE_CC";
    public static final String KEY_CAR_TYPE = "KEY_CAR_TYPE";
    public ViewGroup provinceLayout;
    public TextView carNumberSimple;
    public EditText plateInput;
    public EditText displacementInput;
    public ImageView arrowIcon;
    public TextView saveButton;
    public ViewGroup displacementLayout;
    public TextView displacementLabel;
    public TextView phoneInputHint;
    public TextView displacementCcLabel;
    public RecyclerView simpleGrid;
    // keys of the plate keyboard; the grid shows one extra delete key after them
    public static final List plateChars = Arrays.asList(
            "A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N", "P", "Q", "R",
            "S", "T", "U", "V", "W", "X", "Y", "Z", "1", "2", "3", "4", "5", "6", "7", "8",
            "9", "0", "港", "澳", "学");
    public LayerStandardTitleView titleView;
    public GridLayoutManager gridLayoutManager;
    /**
     * The current keyboard target, one of the InputType values. It starts at 0 (PROVINCE) and
     * drives the span count, the key sizes and which field is highlighted.
     */
    public int inputMode;
    /**
     * Grid size in pixels, recorded once in onGlobalLayout. updateLayout divides it into key
     * sizes, so both values stay 0 until the grid has been laid out.
     */
    public int gridWidth;
    public int gridHeight;
    public int itemWidth;
    public int itemHeight;
    public int wideItemWidth;
    /**
     * The gap between keys: 6dp converted to pixels in onCreate.
     */
    public float spacing;
    public View rootView;
    public CarType carType = CarType.GASOLINE_CAR;
    /**
     * Full-plate check for non-motorcycles: 7 to 11 characters, each a CJK ideograph in
     * U+4E00–U+9FA5, an ASCII letter or a digit. One province character plus 6 plate characters
     * gives the minimum of 7.
     */
    public static final Pattern pattern = Pattern.compile("^[\\u4e00-\\u9fa5a-zA-Z0-9]{7,11}$");
    /**
     * Rebuilds the text as it would read after the edit (the kept prefix, the new input, the kept
     * suffix) and lets filterDisplacement judge it with getMax(), which is 5. A null return keeps
     * the edit as typed.
     */
    public final InputFilter[] displacementFilters = new InputFilter[]{new InputFilter.LengthFilter(5) {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String str = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
            StringLogger.log("filter-> ", str, TAG());
            return filterDisplacement(str, getMax());
        }
    }};

    /**
     * Source-only IntDef, so the constants are plain ints at runtime that are compared with
     * inputMode.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({InputType.PROVINCE, InputType.PLATE, InputType.DISPLACEMENT})
    public @interface InputType {
        int PROVINCE = 0;
        int PLATE = 1;
        int DISPLACEMENT = 2;
    }

    @Override
    public String TAG() {
        return "NavigationLineSettingLayer";
    }

    /**
     * Portrait uses its own layout. In landscape the wide variant is used when the mirror ratio is
     * above 2.2, and the normal landscape layout otherwise.
     */
    @Override
    public int getLayoutId() {
        if (OrientationManager.get().isPort(getContext())) {
            return R.layout.layer_navigation_line_setting_port;
        } else {
            float ratio = OrientationManager.get().getMirrorRatio();
            if (ratio > 2.2f) {
                return R.layout.layer_navigation_line_setting_wide_land;
            } else {
                return R.layout.layer_navigation_line_setting_land;
            }
        }

    }

    @Override
    public void onCreate(@NonNull View contentView) {
        super.onCreate(contentView);
        rootView = contentView;
        titleView = contentView.findViewById(R.id.title_view);
        saveButton = contentView.findViewById(R.id.tv_save);
        arrowIcon = contentView.findViewById(R.id.iv_down);
        provinceLayout = contentView.findViewById(R.id.csl_province);

        carNumberSimple = contentView.findViewById(R.id.tv_car_number_simple);
        displacementLabel = contentView.findViewById(R.id.tv_displacement);
        displacementCcLabel = contentView.findViewById(R.id.tv_displacement_cc);
        plateInput = contentView.findViewById(R.id.et_car_number);
        displacementLayout = contentView.findViewById(R.id.ll_displacement);
        displacementInput = contentView.findViewById(R.id.et_displacement);
        simpleGrid = contentView.findViewById(R.id.gv_simple);
        phoneInputHint = contentView.findViewById(R.id.tv_input_on_phone);
        // Paired with the removal in onDestroy. From here on, onThemeChanged restyles the views.
        ThemeManager.get().addMapThemeChangeListener(this);
        spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        // inputMode is still PROVINCE at this point, so this gives 16 columns in landscape and 8
        // in portrait. updateLayout resets the count for each mode.
        int spanCount = OrientationManager.get().isLand(getContext()) ? (inputMode == InputType.PROVINCE ? 16 : 13) : (inputMode == InputType.PROVINCE ? 8 : 10);
        gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
        gridLayoutManager.setSpanSizeLookup(new KeyboardSpanSizeLookup(this));
        // Spreads the spacing evenly. With span count n and spacing s, column c gets left c*s/n
        // and right s-(c+1)*s/n. For example, n=10 and s=18px give column 0 left 0 and right 16,
        // and column 9 left 16 and right 0. Every row after the first gets s on top.
        gridItemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                // The view is not bound to an adapter position, so no offsets are set.
                if (itemPosition == -1) {
                    return;
                }

                int column = itemPosition % gridLayoutManager.getSpanCount();
                int leftMargin = (int) (column * spacing / gridLayoutManager.getSpanCount());
                outRect.left = leftMargin;
                outRect.right = (int) (spacing - (column + 1) * spacing / gridLayoutManager.getSpanCount());
                outRect.bottom = 0;
                if (itemPosition >= gridLayoutManager.getSpanCount()) {
                    outRect.top = (int) spacing;
                }
            }
        };

        Bundle args = getArguments();
        if (args == null) {
            L.e(TAG(), "arguments not null");
        } else {
            String number = args.getString(KEY_CAR_NUMBER);
            carType = CarType.convert(args.getString(KEY_CAR_TYPE));
            String simple = "";
            String plate = "";
            // Splits the stored number. A 7-character number, for example, gives its first
            // character as the province prefix and the other 6 as the plate. A missing or empty
            // number leaves both blank.
            if (number != null && number.length() > 0) {
                simple = number.substring(0, 1);
                plate = number.substring(1);
            }
            // With no stored prefix, the province argument is mapped to a prefix through CarUtil.
            if (TextUtils.isEmpty(simple)) {
                String provice = args.getString(KEY_PROVICE);
                provice = CarUtil.getCityCarSimple(getContext(), provice);
                simple = provice;
            }
            carNumberSimple.setText(simple);
            plateInput.setText(plate.toUpperCase());
            // Wide letter spacing is used only when there is text. The plate text watcher keeps
            // this in step as the text changes.
            plateInput.setLetterSpacing(plate.length() > 0 ? .5f : 0);
            // Initial save state. Motorcycles also need a displacement, and updateSaveState below
            // recomputes the state with the full length rules.
            boolean canSave = carNumberSimple.getText().length() > 0 && plateInput.getText().length() > 0;
            if (carType == CarType.MOTO) {
                titleView.setTitle(getResources().getString(R.string.setting_navigation_moto_number_add));
                int cc = args.getInt(KEY_MOTORCYCLE_CC);
                if (cc > 0) {
                    displacementInput.setText(String.valueOf(cc));
                }
                displacementLayout.setVisibility(View.VISIBLE);
                canSave = canSave && displacementInput.getText().length() > 0;
            } else {
                displacementLayout.setVisibility(View.GONE);
            }

            saveButton.setEnabled(canSave);

            BacKMirrorTools.Companion.hidePopSelect(displacementInput);
            BacKMirrorTools.Companion.hidePopSelect(plateInput);
        }
        // Must run after carType is read, because the plate length filter is sized from carType.
        bindListeners();

        // Recomputes the save state with the full rules and replaces the value set above.
        updateSaveState(plateInput.getText(), displacementInput.getText());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Status-bar text turns light during navigation and otherwise follows the map theme.
        if (NaviDataManager.isOnNavigation()) {
            TranslucentStatusUtil.setTextDark(getContext(), false);
        } else {
            TranslucentStatusUtil.setTextDark(getContext(), ThemeManager.get().getMapTheme().isLight());
        }
        // Undoes the phone-input state that onDisplacementTouch may have shown.
        phoneInputHint.setVisibility(View.GONE);
        BacKMirrorTools.Companion.stopSafeDriveOverlay();
        if (KeyboardStatus.isKeyboardShow()) {
            KeyboardStatus.hideKeyboard(getContext());
        }
        ThemeManager.get().removeMapThemeChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen removes the safe-drive overlay and hides the keyboard.
        BacKMirrorTools.Companion.stopSafeDriveOverlay();
        KeyboardStatus.hideKeyboard(getContext());
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        titleView.onThemeChanged(theme);
        rootView.setBackgroundColor(theme.color(R.color.c_bg));
        carNumberSimple.setTextColor(theme.color(R.color.c_t1));

        displacementLabel.setTextColor(theme.color(R.color.c_t1));
        displacementCcLabel.setTextColor(theme.color(R.color.c_t2));
        // The field that matches inputMode gets the highlighted background and the others get the
        // plain one. updateLayout applies the same rule when the mode changes.
        provinceLayout.setBackground(theme.drawable(getContext(), inputMode == InputType.PROVINCE ? R.drawable.theme_car_number_click_bg : R.drawable.theme_car_number_bg));
        displacementLayout.setBackground(theme.drawable(getContext(), inputMode == InputType.DISPLACEMENT ? R.drawable.theme_car_number_click_bg : R.drawable.theme_car_number_bg));
        plateInput.setBackground(theme.drawable(getContext(), inputMode == InputType.PLATE ? R.drawable.theme_car_number_click_bg : R.drawable.theme_car_number_bg));
        plateInput.setTextColor(theme.color(R.color.c_t1));
        plateInput.setHintTextColor(theme.color(R.color.c_t2));
        displacementInput.setTextColor(theme.color(R.color.c_t1));
        displacementInput.setHintTextColor(theme.color(R.color.c_t2));
        arrowIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_licenseplate_img_triangle));
        saveButton.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_car_number_save_bg));
        saveButton.setTextColor(theme.colorStateList(R.color.theme_title_input_search_color));
        GeneralUtil.setEditTextCursorDrawable(plateInput, theme.drawable(getContext(), R.drawable.theme_edittext_cursor));
        GeneralUtil.setEditTextCursorDrawable(displacementInput, theme.drawable(getContext(), R.drawable.theme_edittext_cursor));
        TranslucentStatusUtil.setTextDark(getContext(), theme.isLight());
        // Re-sets the adapter of the active keyboard so its keys, which take their colours when
        // each holder is built, are rebuilt under the new theme. Displacement mode shows no grid,
        // so no adapter is set there.
        if (inputMode == InputType.PROVINCE) {
            simpleGrid.setAdapter(provinceAdapter);
        } else if (inputMode == InputType.PLATE) {
            simpleGrid.setAdapter(numberAdapter);
        }
    }

    /**
     * Applies inputMode to the views: cursor, focus, grid visibility, span count, key sizes and
     * the highlighted field. It must follow every change to inputMode, and it needs the grid
     * measurement from onGlobalLayout for correct key sizes.
     */
    private void updateLayout() {
        int spanCount = OrientationManager.get().isLand(getContext()) ? (inputMode == InputType.PROVINCE ? 16 : 13) : (inputMode == InputType.PROVINCE ? 8 : 10);
        // Rows the keys are sized for: 2 for provinces and 3 for plate keys in landscape, and 4 in
        // portrait. In landscape, 37 plate keys plus a delete key spanning 2 fill 39 = 3×13 cells.
        // In portrait, with a 3-span delete key, they fill 40 = 4×10 cells.
        int sections = OrientationManager.get().isLand(getContext()) ? inputMode == InputType.PROVINCE ? 2 : 3 : 4;
        // Keeps the displacement cursor at the end of its text.
        if (carType == CarType.MOTO)
            displacementInput.setSelection(displacementInput.getText().length());

        plateInput.setCursorVisible(inputMode == InputType.PLATE);
        displacementInput.setCursorVisible(inputMode == InputType.DISPLACEMENT);
        if (inputMode == InputType.PLATE) {
            plateInput.requestFocus();
            BacKMirrorTools.Companion.hidePopSelect(plateInput);
        } else if (inputMode == InputType.DISPLACEMENT) {
            displacementInput.requestFocus();
            BacKMirrorTools.Companion.hidePopSelect(displacementInput);
        }
        // Displacement has no grid keyboard. The grid is made INVISIBLE, so it still keeps its
        // space.
        if (inputMode == InputType.DISPLACEMENT) {
            simpleGrid.setVisibility(View.INVISIBLE);
        } else {
            simpleGrid.setVisibility(View.VISIBLE);
            // Grid modes close the phone hint, the overlay and any system keyboard opened for
            // displacement input.
            phoneInputHint.setVisibility(View.GONE);
            BacKMirrorTools.Companion.stopSafeDriveOverlay();
            if (KeyboardStatus.isKeyboardShow()) {
                KeyboardStatus.hideKeyboard(getContext());
            }
            gridLayoutManager.setSpanCount(spanCount);
            simpleGrid.setLayoutManager(gridLayoutManager);
            int itemDecorationCount = simpleGrid.getItemDecorationCount();
            if (itemDecorationCount > 0) {
                for (int i = 0; i < itemDecorationCount; i++) {
                    simpleGrid.removeItemDecorationAt(i);
                }
            }
            // key sizes are derived from the grid size measured in onGlobalLayout
            itemWidth = (int) ((gridWidth - spacing * (spanCount - 1)) / spanCount);
            // Heights work the same way: a 400px grid over 4 rows with 18px gaps gives (400 − 54)
            // / 4 → 86.
            itemHeight = (int) ((gridHeight - spacing * (sections - 1)) / sections);
            // For example, with a 1000px portrait grid, 10 columns and 18px spacing, itemWidth =
            // (1000 − 162) / 10 → 83 and wideItemWidth = 2·83 + 18 = 184, the width of two keys
            // plus the gap between them.
            wideItemWidth = (int) (itemWidth * 2 + spacing);
            simpleGrid.addItemDecoration(gridItemDecoration);
        }
        Theme theme = ThemeManager.get().getMapTheme();
        provinceLayout.setBackground(theme.drawable(getContext(), inputMode == InputType.PROVINCE ? R.drawable.theme_car_number_click_bg : R.drawable.theme_car_number_bg));
        displacementLayout.setBackground(theme.drawable(getContext(), inputMode == InputType.DISPLACEMENT ? R.drawable.theme_car_number_click_bg : R.drawable.theme_car_number_bg));
        plateInput.setBackground(theme.drawable(getContext(), inputMode == InputType.PLATE ? R.drawable.theme_car_number_click_bg : R.drawable.theme_car_number_bg));
    }

    private void bindListeners() {
        titleView.setOnTitleBackClickListener(() -> LayerManager.get().pressMirrorBack());
        saveButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The checks run in order, and each failing one shows a toast and stops the save:
                // empty plate, a one-character plate, empty province, then the plate format.
                String plate = plateInput.getText().toString();
                if (TextUtils.isEmpty(plate)) {
                    MToast.show(getContext(), "请选择地区...");
                    return;
                }
                if (plate.length() <= 1) {
                    MToast.show(getContext(), "请输入车牌号...");
                    return;
                }

                String province = carNumberSimple.getText().toString();
                if (TextUtils.isEmpty(province)) {
                    MToast.show(getContext(), "请选择地区...");
                    return;
                }
                String carnum = carNumberSimple.getText() + plate.toUpperCase();
                // Motorcycles need exactly 6 plate characters. Other vehicles need the province
                // plus the plate to match the pattern, for example one prefix and 6 characters.
                if (isMoto()) {
                    if (plate.length() != 6) {
                        MToast.show(getContext(), "请输入有效的车牌...");
                        return;
                    }
                } else if (!pattern.matcher(carnum).matches()) {
                    MToast.show(getContext(), "请输入有效的车牌...");
                    return;
                }
                // cc stays 0 for non-motorcycles and for an empty displacement. Text that is not a
                // number stops the save with a toast.
                int cc = 0;
                if (isMoto()) {
                    String displacement = displacementInput.getText().toString();
                    if(displacement != null && displacement.length() > 0) {
                        try {
                            cc = Integer.parseInt(displacement);
                        } catch (NumberFormatException e) {
                            L.e(TAG(), e);
                            MToast.show(getContext(), "请输入数字");
                            return;
                        }
                    }
                }
                // The bundle carries the province, the plate as typed and cc. It is set as this
                // layer's result and posted on EventBus with code 1605, and then the layer is
                // closed.
                Bundle bundle = new Bundle();
                bundle.putString("KEY_CAR_NUMBER_PROVINCE", province);
                bundle.putString(KEY_CAR_NUMBER, plate);
                bundle.putInt("KEY_MOTO_MOTORCYCLE_CC", cc);
                setResult(Activity.RESULT_OK, bundle);
                EventBus.getDefault().post(new EventCenter<>(1605, bundle));
                LayerManager.get().pressMirrorBack();
            }
        });

        provinceLayout.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                // Returns to the province keyboard. The relayout runs first so the span count and
                // key sizes fit, and only then is the adapter swapped.
                inputMode = InputType.PROVINCE;
                refreshLayout();
                getRecyclerView().setAdapter(getProvinceAdapter());
            }
        });

        // On touch-down the plate becomes the target and the character keyboard is shown.
        // Returning false leaves the event to the EditText, so it still places the cursor.
        plateInput.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                inputMode = InputType.PLATE;
                updateLayout();
                simpleGrid.setAdapter(numberAdapter);
            }
            return false;
        });
        plateInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(@NonNull Editable s) {
                // Every plate change updates the spacing and the save button. The displacement
                // text is passed only for motorcycles.
                getPlateInput().setLetterSpacing(s.length() > 0 ? .5f : 0);
                onInputChanged(getPlateInput().getText(), isMoto() ? getDisplacementInput().getText() : null);
            }
        });
        displacementInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onInputChanged(getPlateInput().getText(), isMoto() ? getDisplacementInput().getText() : null);
            }
        });
        displacementInput.setOnTouchListener((v, event) -> onDisplacementTouch(v, event));
        // Plate length cap: 6 characters for motorcycles and 7 otherwise. It also limits
        // characters that the grid keys insert.
        plateInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(carType == CarType.MOTO ? 6 : 7)});
        displacementInput.setFilters(displacementFilters);
        // The plate is typed only through the grid. The displacement keeps the system keyboard
        // only in an Activity; otherwise it uses the phone input registered in
        // onDisplacementTouch.
        NumberKeyboardView.hideEditTextKeyboard(plateInput);
        if (!(getContext() instanceof Activity)) {
            NumberKeyboardView.hideEditTextKeyboard(displacementInput);
        }
        // Runs once, after the first layout. It removes itself, records the grid size that key
        // sizes come from, and opens the province keyboard by default.
        simpleGrid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getRecyclerView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                gridWidth = getRecyclerView().getWidth();
                gridHeight = getRecyclerView().getHeight();
                inputMode = InputType.PROVINCE;
                // set default adapter
                refreshLayout();
                getRecyclerView().setAdapter(getProvinceAdapter());

            }
        });
    }

    /**
     * The single path from both text watchers to the save-button check.
     */
    private void onInputChanged(Editable plateText, Editable displacementText) {
        updateSaveState(plateText, displacementText);
    }

    /**
     * Returns null, which keeps the text, when s is null or empty, when it is a number up to
     * 10000, or on any other exception. Above 10000 or for text that is not a number, it shows a
     * toast and returns trimToLimit's shortened text. For example, "12345" with max 5 gives
     * "1234".
     */
    public String filterDisplacement(CharSequence s, int max) {
        if (s != null) {
            String str = s.toString();
            try {
                L.d(TAG(), "str = " + str);
                if (!TextUtils.isEmpty(str) && Integer.parseInt(str) > 10000) {
                    MToast.show(getContext(), "排量范围在0CC到10000CC之间");
                    return trimToLimit(max, str);
                }
            } catch (NumberFormatException e) {
                MToast.show(getContext(), "请输入数字");
                return trimToLimit(max, str);
            } catch (Exception e) {
                L.e(TAG(), "e = " + e);
            }

        }
        return null;
    }

    private void refreshLayout() {
        updateLayout();
    }

    private EditText getPlateInput() {
        return plateInput;
    }

    private TextView getProvinceText() {
        return carNumberSimple;
    }

    private int getItemHeight() {
        return this.itemHeight;
    }

    private List getPlateChars() {
        return plateChars;
    }

    private boolean isMoto() {
        return carType == CarType.MOTO;
    }

    private int getWideItemWidth() {
        return this.wideItemWidth;
    }

    private EditText getDisplacementInput() {
        return displacementInput;
    }

    private RecyclerView getRecyclerView() {
        return simpleGrid;
    }

    private int getItemWidth() {
        return this.itemWidth;
    }

    /**
     * Puts the cursor after the last plate character so the next key press appends. An empty field
     * is left as it is.
     */
    private void moveCursorToEnd() {
        if (plateInput.getText() != null) {
            int pos = plateInput.getText().toString().length();
            if (pos > 0) {
                plateInput.setSelection(pos);
            }
        }
    }

    public RecyclerView.ItemDecoration gridItemDecoration;

    private RecyclerView.Adapter getProvinceAdapter() {
        return this.provinceAdapter;
    }

    private RecyclerView.Adapter getNumberAdapter() {
        return this.numberAdapter;
    }

    /**
     * Province keys, one for each CarUtil.arrays row and labelled with element 1 of that row. Each
     * key is sized from itemWidth and itemHeight as they stand when its holder is created.
     */
    public final RecyclerView.Adapter provinceAdapter = new RecyclerView.Adapter<ProvinceViewHolder>() {
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return CarUtil.arrays.length;
        }

        @Override
        public void onBindViewHolder(@NonNull ProvinceViewHolder holder, int position) {
            String[] province = CarUtil.arrays[position];
            ((TextView) holder.itemView).setText(province[1]);
        }

        @NonNull
        @Override
        public ProvinceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(getContext());
            textView.setWidth(getItemWidth());
            textView.setHeight(getItemHeight());
            textView.setGravity(Gravity.CENTER);
            return new ProvinceViewHolder(textView);
        }
    };
    /**
     * Plate keys: the plateChars entries as text keys (view type 0), followed by a single delete
     * key (type 1) at index plateChars.size(), making 38 items.
     */
    public final RecyclerView.Adapter numberAdapter = new RecyclerView.Adapter<NumViewHolder>() {
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return getPlateChars().size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position < getPlateChars().size() ? 0 : 1;
        }
        @Override
        public void onBindViewHolder(@NonNull NumViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type == 0) {
                ((TextView) holder.itemView).setText((String) getPlateChars().get(position));
            } else {
                Theme theme = ThemeManager.get().getMapTheme();
                // The delete key is a RelativeLayout whose child is the icon. The icon's drawable
                // is taken from the current theme on every bind.
                ViewGroup delete = (RelativeLayout) holder.itemView;
                if (delete.getChildCount() > 0) {
                    ImageView deleteBackpack = (ImageView) delete.getChildAt(0);
                    deleteBackpack.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_personal_kayboard_backpack));
                }

            }
        }

        @NonNull
        @Override
        public NumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 0) {
                TextView textView = new TextView(getContext());
                textView.setWidth(getItemWidth());
                textView.setHeight(getItemHeight());
                textView.setGravity(Gravity.CENTER);
                return new NumViewHolder(textView);
            } else {
                // The delete icon is centred in a box that is wideItemWidth wide and itemHeight
                // high.
                RelativeLayout layout = new RelativeLayout(getContext());
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(getWideItemWidth(), getItemHeight());
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                layout.addView(imageView, lp);
                return new NumViewHolder(layout);
            }
        }
    };

    /**
     * Styles each key from the current theme when it is created and wires its click to edit
     * plateInput at the cursor.
     */
    public class NumViewHolder extends RecyclerView.ViewHolder {

        public NumViewHolder(@NonNull View itemView) {
            super(itemView);
            Theme theme = ThemeManager.get().getMapTheme();
            if (itemView instanceof TextView) {
                ((TextView) itemView).setTextColor(theme.color(R.color.c_t1));
                itemView.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_car_number_keyboard_bg));
            } else if (itemView instanceof RelativeLayout) {
                itemView.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_car_number_keyboard_bg));
            }
            itemView.setOnClickListener(new OnSingleClickListener(0) {
                @Override
                public void onSingleClick(View v) {
                    int position = getBindingAdapterPosition();
                    int type = getItemViewType();
                    Editable text = plateInput.getText();
                    switch (type) {
                        case 0:
                            // Inserts at the cursor rather than at the end, so characters can go
                            // into the middle of the plate. The plate's length filter still caps
                            // the total.
                            text.insert(plateInput.getSelectionStart(), (CharSequence) getPlateChars().get(position));
                            break;
                        case 1:
                            // delete key removes the character before the cursor
                            int select = plateInput.getSelectionStart();
                            // At the start of the field there is nothing before the cursor, so
                            // nothing is deleted.
                            if (select > 0) {
                                text.delete(select - 1, select);
                            }
                            break;
                    }
                }
            });

        }
    }

    /**
     * Choosing a province writes its label, element 1 of its CarUtil.arrays row, as the prefix. It
     * then moves straight to plate entry with the cursor at the end.
     */
    public class ProvinceViewHolder extends RecyclerView.ViewHolder {

        public ProvinceViewHolder(@NonNull View itemView) {
            super(itemView);
            Theme theme = ThemeManager.get().getMapTheme();
            itemView.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_car_number_keyboard_bg));
            ((TextView) itemView).setTextColor(theme.color(R.color.c_t1));

            itemView.setOnClickListener(new OnSingleClickListener(0) {
                @Override
                public void onSingleClick(View v) {
                    int position = getBindingAdapterPosition();
                    inputMode = InputType.PLATE;
                    getProvinceText().setText(CarUtil.arrays[position][1]);
                    refreshLayout();
                    getRecyclerView().setAdapter(getNumberAdapter());
                    moveCursorToEnd();
                }
            });
        }
    }

    /**
     * Touch-down makes the displacement the target and hides the grid. Outside an Activity it also
     * shows the phone-input hint and registers DisplacementEditCallBack for that input. It returns
     * false so the EditText still handles the touch.
     */
    public final boolean onDisplacementTouch(View v, MotionEvent event) {
        boolean show = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            inputMode = InputType.DISPLACEMENT;
            updateLayout();
            show = !(getContext() instanceof Activity);
            if(show){
                phoneInputHint.setVisibility(View.VISIBLE);
                BacKMirrorTools.Companion.registSoftInput(displacementInput, new DisplacementEditCallBack(this));
            }
        }
        return false;
    }

    /**
     * Inside an Activity this returns an empty string. A number up to 10000 comes back unchanged.
     * A larger number keeps its first max characters if they read 10000, and otherwise its first
     * max − 1; with max 5, "100007" gives "10000" and "20000" gives "2000".
     */
    public final String trimToLimit(int max, String str) {
        if (getContext() instanceof Activity) {
            return "";
        }
        try {
            int i = Integer.parseInt(str);
            if(i <= 10000) {
                return str;
            }
            if(Integer.parseInt(str.substring(0, max)) == 10000) {
                return str.substring(0, max);
            }
            return str.substring(0, max - 1);
        } catch (NumberFormatException e) {
            L.e(TAG(), "getFinalStr e");
        }

        // Reached only when str is not a number, which is then cut to max characters.
        if(str.length() <= max) {
            return str;
        }
        return str.substring(0, max);
    }

    // saving needs at least 6 plate characters and, when shown, a displacement in 1..10000
    public final void updateSaveState(Editable plateText, Editable displacementText) {
        // The button starts enabled and any failed rule turns it off. A null plateText skips the
        // plate check, and a null displacementText skips the displacement check.
        boolean canSave = true;
        if (plateText != null && plateText.length() < (isMoto() ? 6 : 6)) {
            canSave = false;
        }
        if (displacementLayout.getVisibility() == View.VISIBLE) {
            if(displacementText != null) {
                String str = displacementText.toString();
                if (!TextUtils.isEmpty(str)) {
                    try {
                        int displacement = Integer.parseInt(str);
                        if (displacement > 10000) {
                            canSave = false;
                            // The toast shows only while the displacement is being edited, so
                            // typing on the plate does not repeat the warning.
                            if (inputMode == InputType.DISPLACEMENT) {
                                MToast.show(getContext(), "排量范围在0CC到10000CC之间");
                            }
                        }
                        if(displacement == 0) {
                            canSave = false;
                        }
                    }  catch (NumberFormatException e) {
                        if (inputMode == InputType.DISPLACEMENT) {
                            MToast.show(getContext(), "请输入数字");
                            L.e(TAG(), "error input displacement content = " + str);
                        }
                        canSave = false;
                    }

                } else {
                    canSave = false;
                }
            }
        }
        saveButton.setEnabled(canSave);
    }

    /**
     * The layer adds and removes its own theme listener in onCreate and onDestroy.
     */
    @Override
    public boolean useThemeListenerBySelf() {
        return true;
    }
}
