/*
 * Shows the stored panic log in a text view, with buttons to go back and to delete the log.
 * onViewCreated binds the views and calls loadContact, which shows a progress dialog and reads the
 * log on a pool thread. notifyLoaded then switches to the UI thread to dismiss the dialog and show
 * the text.
 */
package net.fennora.sytaren.system.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.utils.L;

public class PanicLogFragment extends BaseFragment {
    public TextView txt_log;

    public static PanicLogFragment newInstance() {
        return new PanicLogFragment();
    }

    @Override
    public String getSelfTag() {
        return "PanicLogFragment";
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.panic_log_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.iv_back).setOnClickListener(v -> mActivity.onBackPressed());
        txt_log = view.findViewById(R.id.txt_panic_log);
        Button btn_delete_log = view.findViewById(R.id.btn_delete_log);
        loadContact();
        // Deletes the stored log and blanks the view directly rather than reading the log again.
        btn_delete_log.setOnClickListener(v -> {
            L.deletePanicLog();
            txt_log.setText("");
        });
    }

    public final void loadContact() {
        SytarenDialogUtil.show();
        // L.readPanicLog runs off the main thread; only the runnable posted in notifyLoaded
        // touches views.
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> notifyLoaded(L.readPanicLog()));
    }

    public final void notifyLoaded(String log) {
        // With no attached activity there is no UI thread to post to, so the result is dropped.
        if (mActivity != null) {
            mActivity.runOnUiThread(() -> {
                SytarenDialogUtil.dismiss();
                txt_log.setText(log);
            });
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
