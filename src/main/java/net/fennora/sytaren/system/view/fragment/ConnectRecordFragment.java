/*
 * Shows the connection records held by the ConnectRecordStore singleton as plain text, one record
 * per line, and keeps that text up to date while the view exists. onViewCreated renders the
 * records once and then registers a change listener, which onDestroyView clears so the store stops
 * calling into the discarded view.
 */
package net.fennora.sytaren.system.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.system.ConnectRecord;
import net.fennora.sytaren.system.ConnectRecordStore;
import net.fennora.sytaren.system.R;

public class ConnectRecordFragment extends BaseFragment {

    public TextView tvContent;

    public static ConnectRecordFragment newInstance() {
        return new ConnectRecordFragment();
    }

    @Override
    public String getSelfTag() {
        return "ConnectRecordFragment";
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_connect_record, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.iv_back).setOnClickListener(v -> mActivity.onBackPressed());
        tvContent = view.findViewById(R.id.tv_content);
        refreshDisplay();
        // post() runs each refresh on the text view's UI thread, whatever thread the store
        // notifies from.
        ConnectRecordStore.getInstance().setOnChangeListener(() -> tvContent.post(() -> refreshDisplay()));
    }

    public final void refreshDisplay() {
        List<ConnectRecord> records = ConnectRecordStore.getInstance().getRecords();
        // An empty list shows a fixed placeholder message instead of blank text.
        if (records.isEmpty()) {
            tvContent.setText("暂无互联记录");
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (ConnectRecord r : records) {
            sb.append(r.toString()).append("\n");
        }
        // Each record is followed by a newline, and trim removes the last one, so records A and B
        // become A, newline, B. Trim also strips leading whitespace from the first record.
        tvContent.setText(sb.toString().trim());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the listener registered in onViewCreated, so later store changes no longer post
        // refreshes to this view.
        ConnectRecordStore.getInstance().setOnChangeListener(null);
    }
}
