/*
 * Lists files under the log directory, lets the user step into subdirectories and back out, and
 * hands a picked file to a listener. One list of File objects is shared by the click handler and
 * the adapter. Each navigation clears that list, refills it from getAllLogFiles and calls
 * notifyDataSetChanged. getAllLogFiles keeps entries with non-zero length, sorts them newest first
 * and can prepend a "<<Back" entry under the current directory. The click handler spots that entry
 * by name and lists its grandparent. onThemeChanged restyles the views that initView looks up.
 */
package net.fennora.sytaren.system.dialogs;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.fennora.sytaren.common.ScreenParams;
import net.fennora.sytaren.common.base.mirror.DialogContainer;
import net.fennora.sytaren.common.base.mirror.EcMirrorDialog;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.FileStorageManager;

/**
 * 选择日志文件的对话框
 */
public class WhichLogDialog extends EcMirrorDialog {

    /**
     * Raw list of File; the same instance is given to myAdapter, so changes here show once the
     * adapter is notified.
     */
    public List logFiles;
    public LogListener logListener;
    public MyAdapter myAdapter;
    public ListView lv_which_log;
    public View vRoot;
    public TextView vTitle;

    public WhichLogDialog(@NonNull DialogContainer container) {
        super(container);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The dialog is sized by getDialogWidth/getDialogHeight and centred in its container.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getDialogWidth(), getDialogHeight());
        params.gravity = Gravity.CENTER;
        setContentView(R.layout.which_log_dialog, params);
        initView();
    }

    public void initView() {
        lv_which_log = findViewById(R.id.lv_which_log);
        logFiles = new ArrayList();
        myAdapter = new MyAdapter(logFiles);
        lv_which_log.setAdapter(myAdapter);
        lv_which_log.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = (File) logFiles.get(position);
                // Opening a directory always adds a Back entry, because any directory reached from
                // the list sits below the log root.
                if (file.isDirectory()) {
                    logFiles.clear();
                    logFiles.addAll(getAllLogFiles(file, true));
                    myAdapter.notifyDataSetChanged();
                } else {
                    // The Back entry does not exist on disk, so isDirectory is false and it
                    // reaches this branch. Example: the entry logDir/a/b/<<Back has parent
                    // logDir/a/b and grandparent logDir/a. That is not the log root, so isCanBack
                    // is true. From logDir/a the grandparent is logDir, so no Back entry is added
                    // at the root.
                    if (file.getName().equals("<<Back")) {
                        File parentFile = file.getParentFile();//目前的文件夹
                        if (parentFile != null && parentFile.exists()) {
                            File parentFile1 = parentFile.getParentFile();//返回上一级的文件目录
                            if(parentFile1!= null && parentFile1.exists()){
                                boolean isCanBack = !parentFile1.getAbsolutePath().equals(FileStorageManager.getLogDir().getAbsolutePath());
                                logFiles.clear();
                                logFiles.addAll(getAllLogFiles(parentFile1, isCanBack));
                                myAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // A plain file is only passed on; the dialog stays open here.
                        if (logListener != null) {
                            logListener.logFile(file);
                        }
                    }
                }
            }
        });
        //加载日志目录下的所有日志文件
        logFiles.addAll(getAllLogFiles(FileStorageManager.getLogDir(), false));
        // The root listing has no Back entry, the same state the Back handler restores on reaching
        // the log directory.
        myAdapter.notifyDataSetChanged();
        // onThemeChanged uses these and lv_which_log, so it relies on initView having run.
        vRoot = findViewById(R.id.v_root);
        vTitle = findViewById(R.id.title);
    }

    public void setListener(LogListener listener) {
        this.logListener = listener;
    }

    @Override
    public int getDialogWidth() {
        // Both sides come from the smaller screen dimension, less 32 dp for width and 64 dp for
        // height, so the dialog fits in either orientation.
        return ScreenParams.getMin() - DimenUtil.dp2PixelSize(getContext(), 32f);
    }

    @Override
    public int getDialogHeight() {
        return ScreenParams.getMin() - DimenUtil.dp2PixelSize(getContext(), 64f);
    }

    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        // Only the root, title and list selector take the passed theme. Row text colours are set
        // in getView from ThemeManager's phone theme.
        vRoot.setBackground(theme.drawable(getContext(), R.drawable.theme_phone_dialog_base_bg));
        vTitle.setTextColor(theme.color(R.color.C_Pop_Text_Title));
        lv_which_log.setSelector(theme.drawable(getContext(), R.drawable.theme_phone_selector_list_item_bg));
    }

    /**
     * Receives only entries that are neither directories nor the Back entry.
     */
    public interface LogListener {
        void logFile(File file);
    }

    /**
     * Caches one row's text views in the row's tag so recycled rows skip findViewById.
     */
    public static class MyHolder {
        public TextView tv_name;
        public TextView tv_time;
        public TextView tv_size;

        private MyHolder() {}
    }

    public class MyAdapter extends BaseAdapter {


        public List files;
        public SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd HH:mm", Locale.ENGLISH);


        public MyAdapter(List<File> files) {
            super();
            this.files = files;
        }

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the File; the click handler reads the list directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("SetTextI18n")
        @Nullable
        @Override
        public View getView(int position, @Nullable View convertView, ViewGroup parent) {
            MyHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.which_log_dialog_item, null);
                viewHolder = new MyHolder();
                viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
                viewHolder.tv_time = convertView.findViewById(R.id.tv_time);
                viewHolder.tv_size = convertView.findViewById(R.id.tv_size);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MyHolder) convertView.getTag();
            }

            File file = (File) files.get(position);
            viewHolder.tv_name.setText(file.getName());
            // For the Back entry, lastModified and length are 0 because it does not exist on disk.
            // Its row therefore shows the epoch time and a size of ".00 B ".
            viewHolder.tv_time.setText(getContext().getString(R.string.file_last_modify_time, format.format(new Date(file.lastModified()))));
            viewHolder.tv_size.setText(getContext().getString(R.string.file_size, formetFileSize(file.length())));
            // Colours are reapplied on every bind so recycled rows follow the current phone theme.
            Theme theme = ThemeManager.get().getPhoneTheme();
            viewHolder.tv_name.setTextColor(theme.color(R.color.C_Pop_Text_Main));
            viewHolder.tv_time.setTextColor(theme.color(R.color.C_Pop_Text_Scend));
            viewHolder.tv_size.setTextColor(theme.color(R.color.C_Pop_Text_Scend));
            return convertView;
        }

    }

    @NonNull
    public List<File> getAllLogFiles(File dir, boolean addBackDir) {
        List<File> files = new ArrayList<>();
        if (dir.exists() && dir.isDirectory()) {
            File[] tempList = dir.listFiles();
            if (tempList != null) {
                for (File var : tempList) {
                    // Entries whose length() is 0 are left out of the list.
                    if (var.length() > 0) {
                        files.add(var);
                    }
                }
            }
        }
        //从新到旧
        Collections.sort(files, (o1, o2) -> {
            long l1 = o1.lastModified();
            // Comparing o2 before o1 gives descending order: a file modified at 2000 ms sorts
            // ahead of one modified at 1000 ms.
            return Long.compare(o2.lastModified(), l1);
        });

        if(addBackDir) {
            // Inserted after sorting so the Back entry always stays at index 0.
            files.add(0, new File(dir, "<<Back"));
        }
        return files;
    }

    /**
     * Thresholds are 1024, 1024² and 1024³, with two decimals and a trailing space. For example,
     * 1536 gives "1.50 K " and 500 gives "500.00 B ". "#.00" prints no leading zero, so 0 gives
     * ".00 B ". Null gives "".
     */
    public static String formetFileSize(Long fileS) {
        if(fileS == null){
            return "";
        }
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + " B ";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024.0D) + " K ";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576.0D) + " M ";
        } else {
            fileSizeString = df.format((double) fileS / 1.073741824E9D) + " G ";
        }
        return fileSizeString;
    }

}
