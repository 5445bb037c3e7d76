/*
 * Reads the device call log on a background AsyncTask and turns it into at most 20 display rows,
 * one per distinct number, newest first. loadCallLog starts an AllCallLogTask unless one is
 * already running. That task's doInBackground runs loadCallLogs, which fills the shared
 * callLogList through addCallLogUnit and posts the first row to the main thread as soon as it
 * exists. onPostExecute then hands the finished list to the phone listener, and gives the first
 * row to the home listener if the early post has not already reached it. When the list is empty it
 * reports failure to both listeners instead.
 */
package net.fennora.sytaren.phone.helper;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.PermissionChecker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.fennora.sytaren.phone.R;
import net.fennora.sytaren.phone.listener.LoadCallLogListener;
import net.fennora.sytaren.phone.model.CallLogUnit;
import net.fennora.sytaren.phone.model.CustomContact;
import net.fennora.sytaren.phone.utils.PhoneUtils;
import net.fennora.sytaren.utils.L;

public class CallLogHelper {
    public static final String TAG = "CallLogHelper";
    /**
     * Shared instance created lazily by getInstance. resetData clears it, so the next getInstance
     * builds a fresh helper with its flags back at false.
     */
    public static CallLogHelper instance;
    public Handler mainHandler;
    /**
     * Set once the first row has been posted early and never cleared on this object, so each
     * instance posts early at most once.
     */
    public boolean firstPosted = false;
    public CallLogUnit firstUnit;
    public ArrayList callLogList;
    /**
     * True once the home listener got the first row through the early post, which stops
     * onPostExecute from delivering it a second time.
     */
    public boolean firstShown = false;
    public LoadCallLogListener homeListener;
    public LoadCallLogListener phoneListener;
    public AllCallLogTask task;

    public CallLogHelper() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static CallLogHelper getInstance() {
        if (instance == null) {
            instance = new CallLogHelper();
        }
        return instance;
    }

    public void loadCallLog(Context context) {
        L.i(TAG, "loadCallLog=" + System.currentTimeMillis());
        // A running task is already filling callLogList, so a second request is dropped rather
        // than starting a parallel load into the same list.
        if (this.task != null && this.task.getStatus() == AsyncTask.Status.RUNNING) {
            L.i(TAG, "isRunning=" + System.currentTimeMillis());
            return;
        }
        L.i(TAG, "start=" + System.currentTimeMillis());
        this.task = new AllCallLogTask(context);
        this.task.execute(new Void[0]);
    }

    public void loadCallLog(Context context, int days) {
        L.i(TAG, "loadCallLog=" + System.currentTimeMillis());
        if (this.task != null && this.task.getStatus() == AsyncTask.Status.RUNNING) {
            L.i(TAG, "isRunning=" + System.currentTimeMillis());
            return;
        }
        L.i(TAG, "start=" + System.currentTimeMillis());
        this.task = new AllCallLogTask(context);
        this.task.setDays(days);
        this.task.execute(new Void[0]);
    }

    /**
     * Runs on the task's background thread. days limits the query to calls since midnight that
     * many days back, and -1 reads the whole log.
     */
    public final synchronized void loadCallLogs(Context context, int days) {

        // The list is emptied before the permission check, so a missing permission leaves it empty
        // and onPostExecute reports failure.
        if (this.callLogList == null) {
            this.callLogList = new ArrayList();
        } else {
            this.callLogList.clear();
        }
        long time1 = System.currentTimeMillis();
        Calendar cal = Calendar.getInstance();
        // milliseconds elapsed since midnight
        long milliSeconds = (long) ((((cal.get(11) * 3600) + (cal.get(12) * 60)) + cal.get(13)) * 1000);
        // With days 7 at 10:30:00, milliSeconds is 37,800,000, and time0 is now minus 604,800,000
        // minus that amount. This gives midnight seven days before today, plus the current time's
        // millisecond part.
        long time0 = cal.getTimeInMillis() - ((86400 * days) * 1000L) - milliSeconds;
        if (PermissionChecker.checkSelfPermission(context, "android.permission.READ_CALL_LOG") != PermissionChecker.PERMISSION_GRANTED) {
            return;
        }

        String selection = null;
        if (days != -1) {
            selection = "date>" + time0;
        }
        try (Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{"number", "date", "name", "type"}, selection, null, "date DESC")) {
            if (cursor == null || cursor.getCount() == 0) {
                L.d(TAG, "cursor is null");
                return;
            }
            ArrayList<String> numberList = new ArrayList<>();
            L.d(TAG, "cursor.size():" + cursor.getCount());
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                // Rows arrive newest first, so the loop stops once the 20 newest accepted numbers
                // have become rows.
                if (callLogList.size() != 20) {
                    int index = cursor.getColumnIndex("number");
                    String number = PhoneUtils.filterUnNumber(cursor.getString(index));
                    // The number is recorded as seen before its type is checked. If a number's
                    // newest entry has a type outside the accepted set, its older entries are
                    // skipped as well.
                    if (!TextUtils.isEmpty(number) && !numberList.contains(number)) {
                        numberList.add(number);
                        index = cursor.getColumnIndex("name");
                        String name = cursor.getString(index);
                        index = cursor.getColumnIndex("date");
                        String date = cursor.getString(index);
                        index = cursor.getColumnIndex("type");
                        String type = cursor.getString(index);
                        // Only the listed type codes produce a row; entries with any other type
                        // add nothing.
                        if ("1".equals(type) || "2".equals(type) || "3".equals(type) || "5".equals(type) || "10".equals(type)) {
                            addCallLogUnit(context, number, date, name, type);
                        }
                        // The first row goes to the home listener through the main-thread handler
                        // without waiting for the rest of the query. The runnable reads firstUnit
                        // and homeListener when it runs, not when it is posted.
                        if (callLogList.size() > 0 && !firstPosted) {
                            firstUnit = (CallLogUnit) callLogList.get(0);
                            firstPosted = true;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (firstUnit != null && homeListener != null) {
                                        firstShown = true;
                                        homeListener.loadFirstCallLog(firstUnit);
                                    }
                                }
                            });
                        }
                    }
                } else {
                    break;
                }
            }
        }
        long time2 = System.currentTimeMillis();
        L.i(TAG, "First:time=" + (time2 - time1));
    }

    /**
     * Builds one display row and appends it to callLogList. A missing name is looked up in
     * CustomContactsHelper's list by exact number match; the lookup is skipped while that helper
     * is running, and the name falls back to the number itself.
     */
    public final void addCallLogUnit(Context context, String number, String date, String name, String type) {
        CallLogUnit unit = new CallLogUnit();
        if (TextUtils.isEmpty(name)) {
            boolean found = false;
            if (!CustomContactsHelper.getInstance().isRunning()) {
                List<CustomContact> tmpData = CustomContactsHelper.getInstance().getCustomContactList();
                int i = 0;
                while (i < tmpData.size()) {
                    CustomContact value = tmpData.get(i);
                    if (!TextUtils.isEmpty(number)) {
                        if (number.equals(value.getNumber())) {
                            name = value.getName();
                            found = true;
                            break;
                        }
                    }
                    i++;
                }
            }
            if (found) {
                unit.setName(name);
            } else {
                unit.setName(number);
            }
        } else {
            unit.setName(name);
        }
        unit.setType(type);
        unit.setNumber(number);
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat timeFormat2 = new SimpleDateFormat("MM-dd");
        long theday = Long.parseLong(date);
        String text = null;
        try {
            Calendar cal = Calendar.getInstance();
            // left is the age of the call, and comparing it with the time since midnight picks the
            // label. At 10:30, a call at 23:00 the night before has left 41,400,000. That is above
            // 37,800,000 but below 86,400,000 plus that amount, so the row shows the yesterday
            // string.
            long milliSeconds = (long) ((((cal.get(11) * 3600) + (cal.get(12) * 60)) + cal.get(13)) * 1000);
            long left = cal.getTimeInMillis() - theday;
            if (left < milliSeconds) {
                text = timeFormat.format(new Date(theday));
            } else if (left < 86400000 + milliSeconds) {
                Resources resources = context.getResources();
                text = resources.getString(R.string.yesterday);
            } else if (left < ((long) 172800000) + milliSeconds) {
                Resources resources2 = context.getResources();
                text = resources2.getString(R.string.before_yesterday);
            } else {
                text = timeFormat2.format(new Date(theday));
            }
        } catch (Exception e) {
            text = timeFormat2.format(new Date(theday));
        }
        unit.setTime(text);
        // An empty name, or a number that is -1 or empty, shows the unknown-number string instead.
        if (unit.getName() == null || "".equals(unit.getName())) {
            unit.setName(context.getString(R.string.unknown_number));
        } else if ("-1".equals(unit.getNumber()) || "".equals(unit.getNumber())) {
            unit.setName(context.getString(R.string.unknown_number));
        }
        this.callLogList.add(unit);
    }

    /**
     * Only drops the static reference. This object and any task it started keep running, and
     * callers that still hold it keep seeing its data.
     */
    public void resetData() {
        if (instance != null) {
            instance = null;
        }
    }

    public void setHomeLoadCallLogListener(LoadCallLogListener listener) {
        this.homeListener = listener;
        // A newly set home listener has not been shown a first row yet, so the next load delivers
        // one to it.
        this.firstShown = false;
    }

    public void setPhoneLoadCallLogListener(LoadCallLogListener listener) {
        this.phoneListener = listener;
    }

    /**
     * Loads in the background and reports on the main thread. days stays 7 unless setDays is
     * called before execute.
     */
    public class AllCallLogTask extends AsyncTask<Void, Void, Void> {
        public Context context;
        public int days = 7;

        public AllCallLogTask(Context context) {
            this.context = context;
        }

        public void setDays(int days) {
            this.days = days;
        }

        @Override
        @Nullable
        public Void doInBackground(Void... params) {
            try {
                Thread.currentThread().setName("AllCallLogTask");
                if (this.days == -1) {
                    CallLogHelper.this.loadCallLogs(this.context, -1);
                } else {
                    CallLogHelper.this.loadCallLogs(this.context, this.days);
                }
            } catch (Exception e) {
                // Exceptions from the query or from building rows are only logged, so
                // onPostExecute still runs and reports whatever the list holds.
                L.e(TAG, e);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // An empty list covers a missing permission, a query with no matching rows, and a load
            // that threw before adding anything.
            if (CallLogHelper.this.callLogList == null || CallLogHelper.this.callLogList.size() == 0) {
                if (CallLogHelper.this.homeListener != null) {
                    CallLogHelper.this.homeListener.loadCallLogFail();
                }
                if (CallLogHelper.this.phoneListener != null) {
                    CallLogHelper.this.phoneListener.loadCallLogFail();
                }
            } else {
                if (CallLogHelper.this.phoneListener != null) {
                    CallLogHelper.this.phoneListener.loadCallLogSuccess(CallLogHelper.this.callLogList);
                }
                if (CallLogHelper.this.homeListener != null && !CallLogHelper.this.firstShown) {
                    CallLogHelper.this.homeListener.loadFirstCallLog((CallLogUnit) CallLogHelper.this.callLogList.get(0));
                }
            }
            // Clearing the task lets the next loadCallLog start a new one.
            CallLogHelper.this.task = null;
        }
    }
}
