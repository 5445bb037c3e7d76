/*
 * A bottom picker popup with a non-cyclic wheel of two fixed entries. The wheel's selection
 * callback keeps selectedSex current. Confirm closes the popup and passes that string, with the
 * confirm view, to the inherited select listener. Cancel only closes it.
 */
package com.dalvero.custom.review.widget.pop;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.contrarywind.view.WheelView;
import com.dalvero.custom.R;

import java.util.ArrayList;
import java.util.List;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;

public class BottomSexPop extends BaseBottomPopupView {


    private WheelView wheelView;

    private AppCompatTextView cancelButton;
    private AppCompatTextView confirmButton;

    /**
     * Rebuilt on every call to onCreate(). The wheel adapter wraps this list.
     */
    private List sexItems = null;
    /**
     * Starts as the first entry in onCreate, so confirming without scrolling returns that first
     * entry.
     */
    private String selectedSex = "";

    public BottomSexPop(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_bottom_sex_view;
    }


    private void onConfirmClick(View view) {
        dismiss();
        if (selectListener != null) {
            selectListener.onSelect(selectedSex, view);
        }
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onSexSelected(int index) {
        // Reads the label back through the wheel's adapter by index, so it always matches what the
        // wheel shows.
        selectedSex = wheelView.getAdapter().getItem(index).toString();
    }


    @Override
    protected void onCreate() {
        super.onCreate();

        // A new list on each onCreate, so entries never pile up across creations. The clear()
        // below acts on an already empty list.
        sexItems = new ArrayList();

        confirmButton = findViewById(R.id.confirm_tv);
        cancelButton = findViewById(R.id.cancel_tv);
        wheelView = findViewById(R.id.sex_wheel_view);
        wheelView.setCyclic(false);

        confirmButton.setOnClickListener(this::onConfirmClick);
        cancelButton.setOnClickListener(this::onCancelClick);

        sexItems.clear();
        sexItems.add("男");
        sexItems.add("女");
        // The selection is seeded here because the wheel's listener fires only when the user
        // scrolls, not for the initial setCurrentItem(0).
        selectedSex = (String) sexItems.get(0);
        wheelView.setAdapter(new ArrayWheelAdapter(sexItems));
        wheelView.setCurrentItem(0);
        wheelView.setOnItemSelectedListener(this::onSexSelected);
    }
}
