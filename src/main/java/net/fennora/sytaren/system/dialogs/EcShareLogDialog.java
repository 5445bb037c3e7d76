/*
 * Lets the user browse the log directory and pick a log file to pass to a LogListener. initView
 * lists the non-empty entries of FileStorageManager.getLogDir(), newest first, into logFiles.
 * MyAdapter holds that same list instance, so navigation works by clearing and refilling it and
 * then calling notifyDataSetChanged. Tapping a directory descends into it and puts a synthetic
 * "<<Back" entry at the top. Tapping that entry goes up one level, and tapping any other file
 * hands it to the listener. Sizes are shown through formetFileSize.
 */
package net.fennora.sytaren.system.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.ScreenParams;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.FileStorageManager;

public class EcShareLogDialog extends Dialog {
    public ListView lv_which_log;
    public MyAdapter myAdapter;
    public List logFiles;
    public LogListener logListener;
    public View vRoot;
    public TextView vTitle;

    public EcShareLogDialog(@NonNull Context context, ViewGroup root) {
        super(context, R.style.BleBaseDialog);
        // Both sides come from the shorter screen side. For example, a 1080 px side at density 3
        // gives 1080-96 = 984 px wide and 1080-192 = 888 px high.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(getDialogWidth(), getDialogHeight());
        View view = LayoutInflater.from(context).inflate(net.fennora.sytaren.system.R.layout.which_log_dialog, root, false);
        setContentView(view,params);
        initView();
        // The theme is applied after initView because onThemeChanged uses vRoot and lv_which_log,
        // which initView sets.
        onThemeChanged(ThemeManager.get().getTheme(getContext()));
    }

    public int getDialogWidth() {
        return ScreenParams.getMin() - DimenUtil.dp2PixelSize(getContext(), 32);
    }

    public int getDialogHeight() {
        return ScreenParams.getMin() - DimenUtil.dp2PixelSize(getContext(), 64);
    }

    public final void initView() {
        lv_which_log = (ListView) findViewById(net.fennora.sytaren.system.R.id.lv_which_log);
        // The adapter keeps this exact instance, so the list must be changed in place rather than
        // replaced.
        logFiles = new ArrayList();
        myAdapter = new MyAdapter(logFiles);
        lv_which_log.setAdapter(myAdapter);
        lv_which_log.setOnItemClickListener((parent, view, position, id) -> {
            File logFile = (File) logFiles.get(position);
            if (logFile.isDirectory()){
                logFiles.clear();
                // Listings below the root always get the back entry.
                logFiles.addAll(getAllLogFiles(logFile, true));
                myAdapter.notifyDataSetChanged();
            }else {
                // The back entry is recognised only by its name.
                if (!logFile.getName().equals("<<Back")){
                    if (logListener != null) logListener.logFile(logFile);
                }else {
                    // The back entry is created inside the directory being shown, so its parent is
                    // that directory and the grandparent is the level to return to. For example,
                    // Back in logDir/a/b shows logDir/a with Back, and Back in logDir/a shows
                    // logDir without it.
                    File file = logFile.getParentFile();
                    if (file != null && file.exists()) {
                        File parentFile = file.getParentFile();
                        if (parentFile != null && parentFile.exists()) {
                            // Back is left out only when returning to the root log directory,
                            // which stops navigation above it.
                            boolean addBack = !parentFile.getAbsolutePath().equals(FileStorageManager.getLogDir().getAbsolutePath());
                            logFiles.clear();
                            logFiles.addAll(getAllLogFiles(parentFile, addBack));
                            myAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        // The root listing is built without a back entry.
        logFiles.addAll(getAllLogFiles(FileStorageManager.getLogDir(), false));
        myAdapter.notifyDataSetChanged();

        vRoot = findViewById(net.fennora.sytaren.system.R.id.v_root);
        vTitle = findViewById(net.fennora.sytaren.system.R.id.title);
        Theme phoneTheme = ThemeManager.get().getPhoneTheme();
        // The title colour comes from the phone theme rather than the theme later passed to
        // onThemeChanged.
        vTitle.setTextColor(phoneTheme.color(net.fennora.sytaren.system.R.color.c_t1));
    }


    public void onThemeChanged(Theme theme) {
        vRoot.setBackground(theme.drawable(getContext(), net.fennora.sytaren.system.R.drawable.theme_phone_dialog_base_bg));
        lv_which_log.setSelector(theme.drawable(getContext(), net.fennora.sytaren.system.R.drawable.theme_phone_selector_list_item_bg));
    }

    public void setListener(LogListener logListener){
        this.logListener = logListener;
    }

    @NonNull
    public List<File> getAllLogFiles(File logDir, boolean hasBackBtn){
        List<File> fileList = new ArrayList<>();
        if (logDir.exists() && logDir.isDirectory()) {
            File[] list = logDir.listFiles();
            if (list != null) {
                for(File file : list){
                    if (file.length() > 0) {
                        fileList.add(file);
                    }
                }
            }
        }
        Collections.sort(fileList,(o1, o2) -> {
            long l1 = o1.lastModified();
            long l2 = o2.lastModified();
            // Comparing l2 to l1, not l1 to l2, gives descending order, so the newest entry comes
            // first.
            return Long.compare(l2, l1);
        });
        if (hasBackBtn) {
            // Back is inserted after sorting so it stays first whatever its timestamp. It is a
            // File object that need not exist on disk.
            fileList.add(0,new File(logDir,"<<Back"));
        }
        return fileList;
    }

    public interface LogListener{
        void logFile(File logFile);
    }

    public class MyAdapter extends BaseAdapter {
        /**
         * One formatter per adapter, used only inside getView.
         */
        public SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd HH:mm", Locale.ENGLISH);
        public final List files;

        public MyAdapter(List<File> files) {
            this.files = files;
        }

        @Override
        public int getCount() {
            return files.size();
        }

        /**
         * Returns the position rather than the File, so the click handler reads logFiles directly.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("SetTextI18n")
        @Nullable
        @Override
        public View getView(int position, @Nullable View convertView, ViewGroup root) {
            MyHolder myHolder;
            // A new row is inflated only when none is recycled. A recycled row reuses the holder
            // stored in its tag, which saves repeated findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(net.fennora.sytaren.system.R.layout.which_log_dialog_item, root,false);
                myHolder = new MyHolder();
                myHolder.tv_name = (TextView) convertView.findViewById(net.fennora.sytaren.system.R.id.tv_name);
                myHolder.tv_time = (TextView) convertView.findViewById(net.fennora.sytaren.system.R.id.tv_time);
                myHolder.tv_size = (TextView) convertView.findViewById(net.fennora.sytaren.system.R.id.tv_size);
                convertView.setTag(myHolder);
            } else {
                myHolder = (MyHolder) convertView.getTag();
            }
            File file = (File) files.get(position);
            myHolder.tv_name.setText(file.getName());
            // For the back entry, lastModified() and length() of a nonexistent path give 0, so the
            // row shows the epoch time and a zero size.
            myHolder.tv_time.setText(getContext().getString(net.fennora.sytaren.system.R.string.file_last_modify_time, format.format(new Date(file.lastModified()))));
            myHolder.tv_size.setText(getContext().getString(net.fennora.sytaren.system.R.string.file_size, formetFileSize(file.length())));
            Theme phoneTheme = ThemeManager.get().getPhoneTheme();
            myHolder.tv_name.setTextColor(phoneTheme.color(net.fennora.sytaren.system.R.color.c_t1));
            myHolder.tv_time.setTextColor(phoneTheme.color(net.fennora.sytaren.system.R.color.c_t10));
            myHolder.tv_size.setTextColor(phoneTheme.color(net.fennora.sytaren.system.R.color.c_t10));
            return convertView;
        }
    }

    public static class MyHolder
    {
        public TextView tv_name;
        public TextView tv_size;
        public TextView tv_time;

        private MyHolder() {}
    }

    /**
     * 转换文件大小
     */
    public static String formetFileSize(Long file) {
        // Picks the largest unit below the next 1024 step: B under 1024, K under 1048576, M under
        // 1073741824, otherwise G. The "#.00" pattern keeps two decimals and drops a leading zero,
        // so 1536 becomes "1.50 K ", 512 becomes "512.00 B " and 0 becomes ".00 B ". Each result
        // ends in a space, and null gives "".
        if (file == null){
            return "";
        }
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (file < 1024) {
            fileSizeString = df.format((double) file) + " B ";
        } else if (file < 1048576) {
            fileSizeString = df.format((double) file / 1024) + " K ";
        } else if (file < 1073741824) {
            fileSizeString = df.format((double) file / 1048576) + " M ";
        } else {
            fileSizeString = df.format((double) file / 1073741824) + " G ";
        }
        return fileSizeString;
    }
}
