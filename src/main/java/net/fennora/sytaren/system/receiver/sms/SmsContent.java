package net.fennora.sytaren.system.receiver.sms;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.system.model.SmsInfo;

/**
 * Keeps one shared list of text messages read from the content provider at uri, and refills it on
 * each read.
 */
public class SmsContent {


    public static SmsContent INSTANCE;

    public Activity mActivity;
    public Uri uri;
    public List infos;

    public SmsContent(Activity activity) {
        this.mActivity = activity;
        firstExcute();
    }

    @NonNull
    public static SmsContent getInstance(@Nullable Activity activity) {
        if (activity == null) throw new NullPointerException("SmsContent activity is null");
        // The first activity passed is kept. Later calls return that instance and ignore their
        // argument.
        if (INSTANCE == null) {
            INSTANCE = new SmsContent(activity);
        }
        return INSTANCE;
    }

    /**
     * Leaves infos non-null and empty, so getSmsInfo can add rows without a null check.
     */
    public void firstExcute() {
        if (infos == null) {
            infos = new ArrayList();
        } else {
            infos.clear();
        }

    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    /**
     * Clears and refills the same list on every call, so a list returned earlier changes too. Call
     * setUri first. Rows come newest first, and every column, including date and type, is read as
     * a string.
     */
    public synchronized List<SmsInfo> getSmsInfo() {
        if (infos != null && !infos.isEmpty()) {
            infos.clear();
        }
        String[] projection = new String[]{"_id", "address", "person", "body", "date", "type"};
        long nowTime = System.currentTimeMillis();
        try(Cursor cusor = mActivity.managedQuery(uri, projection, null, null, "date desc")) {
            cusor.getColumnIndex("_id");
            int nameColumn = cusor.getColumnIndex("person");
            int phoneNumberColumn = cusor.getColumnIndex("address");
            int smsbodyColumn = cusor.getColumnIndex("body");
            int dateColumn = cusor.getColumnIndex("date");
            int typeColumn = cusor.getColumnIndex("type");
            while (cusor.moveToNext()) {
                SmsInfo smsinfo = new SmsInfo();
                smsinfo.setName(cusor.getString(nameColumn));
                smsinfo.setDate(cusor.getString(dateColumn));
                smsinfo.setPhoneNumber(cusor.getString(phoneNumberColumn));
                smsinfo.setSmsbody(cusor.getString(smsbodyColumn));
                smsinfo.setType(cusor.getString(typeColumn));
                infos.add(smsinfo);
            }
        }
        return infos;
    }


}
