/*
 * Turns a recognized query about the clock, the calendar date or the lunar date into a reply
 * string. process tests the raw text against the sentence patterns in a fixed order, and the first
 * one that fully matches picks the branch. Each branch takes the request's timestamp, or the
 * current time when that is missing or unparsable, and shifts it by whole days for yesterday,
 * tomorrow and similar words. The two static formatters turn that instant into a month-day or
 * lunar string followed by a weekday. The reply and a Succeed code go into a SlaverTimeResult,
 * which stays at None with no text when nothing matches.
 */
package net.fennora.sytaren.speech.slaver;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;
import net.fennora.sytaren.speech.utils.LunarUtils;

public class SlaverTime extends VoiceSlaver {
    /**
     * Every group is optional, so an empty text or a lone 是 also matches and is answered with the
     * time, before any date pattern is tried.
     */
    public static final Pattern timePattern = Pattern.compile("(现在|当前|目前)?(时间)?是?(几点|啥时候|多少)?([了啦啊])?");
    /**
     * Also all-optional, so short texts that fit several of the day patterns (for example just 日期)
     * land here, because this pattern is tested before the yesterday and tomorrow ones.
     */
    public static final Pattern datePattern = Pattern.compile("(今天|当前|目前|今日)?(日期)?是?(啥|什么)?(日子)?((几月)?)(多少|几)?号?(星期几|周几)?([了啦啊])?");
    public static final Pattern yesterdayPattern = Pattern.compile("(昨天|昨日)?(日期)?是?(啥|什么)?(日子)?(多少|几)?号?(星期几|周几)?([了啦啊])?");
    public static final Pattern dayBeforeYesterdayPattern = Pattern.compile("(前天|前日)?(日期)?是?(啥|什么)?(日子)?(多少|几)?号?(星期几|周几)?([了啦啊])?");
    public static final Pattern tomorrowPattern = Pattern.compile("(明天|明日)?(日期)?是?(啥|什么)?(日子)?(多少|几)?号?(星期几|周几)?([了啦啊])?");
    public static final Pattern dayAfterTomorrowPattern = Pattern.compile("(后天|后日)?(日期)?是?(啥|什么)?(日子)?(多少|几)?号?(星期几|周几)?([了啦啊])?");
    /**
     * Group 1 takes whatever comes before 农历 or 阴历, and process compares it with the word patterns
     * below. For a bare 农历 the group is empty rather than null, which the TextUtils.isEmpty check
     * in process covers.
     */
    public static final Pattern lunarPattern = Pattern.compile("(.*)?(?:[农阴])历(?:啥|什么)?(?:日子)?(?:多少|几)?号?(?:[了啦啊])?");

    /**
     * Used only on the lunar prefix with matches(), so the whole prefix must be exactly one of
     * these words. A longer prefix such as a day word plus extra text fits none of them and gets
     * no reply.
     */
    public static final Pattern todayWordPattern = Pattern.compile("今天|当前|目前|今日");
    public static final Pattern yesterdayWordPattern = Pattern.compile("昨天|昨日");
    public static final Pattern dayBeforeYesterdayWordPattern  = Pattern.compile("前天|前日");
    public static final Pattern tomorrowWordPattern  = Pattern.compile("明天|明日");
    public static final Pattern dayAfterTomorrowWordPattern  = Pattern.compile("后天|后日");
    
    @NonNull
    @Override
    public String getStatFriendlyName() {
        return "时间查询";
    }

    /**
     * Formats the timestamp moved by dayOffset days as month, 月, day, 日, a comma and a Chinese
     * weekday name; dayOffset is -2 to 2 in process.
     */
    public static String formatDateWithWeekday(String date_string, int dayOffset){
        // The same layout is used to parse the input and to format the shifted date back, so the
        // split below always gets a date part and a time part.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date convert_date;
        try {
            convert_date = sdf.parse(date_string);
        } catch (ParseException e) {
            // An unparsable timestamp falls back to the device clock, so the reply still gives a
            // date.
            convert_date = new Date(System.currentTimeMillis());
        }
        // The 1000L factor makes the product a long before it is added to the millis; for
        // dayOffset -2 it is -172,800,000 ms.
        long offsetTime = convert_date.getTime() + dayOffset * 24 * 60 * 60 * 1000L;
        convert_date = new Date(offsetTime);
        String result = sdf.format(convert_date);
        String[] dates = result.split(" ");
        // time holds year, month and day as text with MM/dd zero padding, so month 3 is spoken as
        // 03.
        String[] time = dates[0].split("-");
        StringBuilder builder = new StringBuilder();
        builder.append(time[1]).append("月").append(time[2]).append("日,");
        String week = "";
        // The Calendar uses the default time zone, the same one SimpleDateFormat uses, so the
        // weekday and the printed day belong to the same date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(convert_date);
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        switch (weekday) {
            case Calendar.SUNDAY:
                week = "星期日";
                break;
            case Calendar.MONDAY:
                week = "星期一";
                break;
            case Calendar.TUESDAY:
                week = "星期二";
                break;
            case Calendar.WEDNESDAY:
                week = "星期三";
                break;
            case Calendar.THURSDAY:
                week = "星期四";
                break;
            case Calendar.FRIDAY:
                week = "星期五";
                break;
            case Calendar.SATURDAY:
                week = "星期六";
                break;
        }
        builder.append(week);
        return builder.toString();
    }

    /**
     * Same parse, fallback and day shift as formatDateWithWeekday, but the date part goes through
     * LunarUtils and the result is the lunar string, a comma, then the weekday name.
     */
    public static String formatLunarDateWithWeekday(String date_string, int dayOffset){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date convert_date;
        try {
            convert_date = sdf.parse(date_string);
        } catch (ParseException e) {
            convert_date = new Date(System.currentTimeMillis());
        }
        long offsetTime = convert_date.getTime() + dayOffset * 24 * 60 * 60 * 1000L;
        convert_date = new Date(offsetTime);
        String result = sdf.format(convert_date);

        LunarUtils tools = new LunarUtils();
        String[] dates = result.split(" ");
        String[] time = dates[0].split("-");
        // parseInt removes the zero padding, so the date parts reach LunarUtils as plain numbers
        // such as 3 for 03.
        String str_timeStamp = tools.getTranslateLunarString(Integer.parseInt(time[0]),
                Integer.parseInt(time[1]),Integer.parseInt(time[2]));
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(str_timeStamp).append(",");
        String wk_string = "";
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(convert_date);
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        switch (weekday){
            case Calendar.SUNDAY:
                wk_string = "星期日";
                break;
            case Calendar.MONDAY:
                wk_string = "星期一";
                break;
            case Calendar.TUESDAY:
                wk_string = "星期二";
                break;
            case Calendar.WEDNESDAY:
                wk_string = "星期三";
                break;
            case Calendar.THURSDAY:
                wk_string = "星期四";
                break;
            case Calendar.FRIDAY:
                wk_string = "星期五";
                break;
            case Calendar.SATURDAY:
                wk_string = "星期六";
                break;
        }
        stringBuilder.append(wk_string);
        return stringBuilder.toString();
    }
    @NonNull
    @Override
    public ProcessResult process(@NonNull SRData data, boolean fromAsr) {
        // The code starts at None, and a branch raises it to Succeed only when it also sets the
        // reply. Text that matches no pattern, or a lunar query with a prefix that fits no day
        // word, returns None with a null TTS.
        SlaverTimeResult result = new SlaverTimeResult();
        SlaverTimeResult.setResultCode(result, ProcessResultCode.None);
        String text = data.getRawText();
        if(timePattern.matcher(text).matches()) {
            SlaverTimeResult.setResultCode(result, ProcessResultCode.Succeed);
            StringBuilder response = new StringBuilder("现在时间");
            String time_stamp = data.getBiz_result().getTime_stamp();
            // hh is the 12-hour clock, so the 上午/下午 prefix chosen below is what tells morning from
            // afternoon. Hour 14:05 prints as 02:05 and becomes 现在时间下午02:05.
            SimpleDateFormat sdf = new SimpleDateFormat( "hh:mm");
            Date convert_date;
            try{
                // Only this branch checks for a missing timestamp; it then uses the current time
                // instead of parsing.
                if(time_stamp==null || time_stamp.length() == 0) {
                    convert_date = new Date(System.currentTimeMillis());
                } else {
                    convert_date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time_stamp);
                }
            } catch (ParseException e){
                convert_date = new Date(System.currentTimeMillis());
            }
            String result_string = sdf.format(convert_date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(convert_date);
            String foramat_result_string;
            // AM_PM is read from the same instant that was formatted, so noon to midnight gets 下午
            // even though hh shows 12 or 01 to 11.
            if(calendar.get(Calendar.AM_PM) == Calendar.AM){
                foramat_result_string = "上午" + result_string;
            } else{
                foramat_result_string = "下午" + result_string;
            }
            response.append(foramat_result_string);
            SlaverTimeResult.setTTS(result, response.toString());
        }else if(datePattern.matcher(text).matches()) {
            SlaverTimeResult.setResultCode(result, ProcessResultCode.Succeed);
            StringBuilder response = new StringBuilder("今天");
            String time_stamp = data.getBiz_result().getTime_stamp();
            String result_string = formatDateWithWeekday(time_stamp, 0);
            response.append(result_string);
            SlaverTimeResult.setTTS(result, response.toString());
        }else if(yesterdayPattern.matcher(text).matches()){
            SlaverTimeResult.setResultCode(result, ProcessResultCode.Succeed);
            StringBuilder response = new StringBuilder("昨天");
            String time_stamp = data.getBiz_result().getTime_stamp();
            String result_string = formatDateWithWeekday(time_stamp, -1);
            response.append(result_string);
            SlaverTimeResult.setTTS(result, response.toString());
        }else if(dayBeforeYesterdayPattern.matcher(text).matches()){
            SlaverTimeResult.setResultCode(result, ProcessResultCode.Succeed);
            StringBuilder response = new StringBuilder("前天");
            String time_stamp = data.getBiz_result().getTime_stamp();
            String result_string = formatDateWithWeekday(time_stamp, -2);
            response.append(result_string);
            SlaverTimeResult.setTTS(result, response.toString());
        }else if(tomorrowPattern.matcher(text).matches()){
            SlaverTimeResult.setResultCode(result, ProcessResultCode.Succeed);
            StringBuilder response = new StringBuilder("明天");
            String time_stamp = data.getBiz_result().getTime_stamp();
            String result_string = formatDateWithWeekday(time_stamp, 1);
            response.append(result_string);
            SlaverTimeResult.setTTS(result, response.toString());
        }else if(dayAfterTomorrowPattern.matcher(text).matches()){
            SlaverTimeResult.setResultCode(result, ProcessResultCode.Succeed);
            StringBuilder response = new StringBuilder("后天");
            String time_stamp = data.getBiz_result().getTime_stamp();
            String result_string = formatDateWithWeekday(time_stamp, 2);
            response.append(result_string);
            SlaverTimeResult.setTTS(result, response.toString());
        }else if(lunarPattern.matcher(text).matches()){
            // Capturing groups can only be read from a Matcher that has itself matched, so a new
            // matcher is made and matches() is called again. The matcher from the if test above
            // was not kept.
            Matcher matcher = lunarPattern.matcher(text);
            matcher.matches();
            // The text before the lunar keyword names the day being asked about
            String replace_word = matcher.group(1);
            // An empty prefix counts as today, so 农历 alone gets the same reply as 今天农历.
            if(TextUtils.isEmpty(replace_word) || todayWordPattern.matcher(replace_word).matches()) {
                SlaverTimeResult.setResultCode(result, ProcessResultCode.Succeed);
                StringBuilder response = new StringBuilder("今天农历");
                String time_stamp = data.getBiz_result().getTime_stamp();
                String result_string = formatLunarDateWithWeekday(time_stamp, 0);
                response.append(result_string);
                SlaverTimeResult.setTTS(result, response.toString());
            }else if(yesterdayWordPattern.matcher(replace_word).matches()){
                SlaverTimeResult.setResultCode(result, ProcessResultCode.Succeed);
                StringBuilder response = new StringBuilder("昨天农历");
                String time_stamp = data.getBiz_result().getTime_stamp();
                String result_string = formatLunarDateWithWeekday(time_stamp, -1);
                response.append(result_string);
                SlaverTimeResult.setTTS(result, response.toString());
            }else if(dayBeforeYesterdayWordPattern.matcher(replace_word).matches()){
                SlaverTimeResult.setResultCode(result, ProcessResultCode.Succeed);
                StringBuilder response = new StringBuilder("前天农历");
                String time_stamp = data.getBiz_result().getTime_stamp();
                String result_string = formatLunarDateWithWeekday(time_stamp, -2);
                response.append(result_string);
                SlaverTimeResult.setTTS(result, response.toString());
            }else if(tomorrowWordPattern.matcher(replace_word).matches()){
                SlaverTimeResult.setResultCode(result, ProcessResultCode.Succeed);
                StringBuilder response = new StringBuilder("明天农历");
                String time_stamp = data.getBiz_result().getTime_stamp();
                String result_string = formatLunarDateWithWeekday(time_stamp, 1);
                response.append(result_string);
                SlaverTimeResult.setTTS(result, response.toString());
            }else if(dayAfterTomorrowWordPattern.matcher(replace_word).matches()){
                SlaverTimeResult.setResultCode(result, ProcessResultCode.Succeed);
                StringBuilder response = new StringBuilder("后天农历");
                String time_stamp = data.getBiz_result().getTime_stamp();
                String result_string = formatLunarDateWithWeekday(time_stamp, 2);
                response.append(result_string);
                SlaverTimeResult.setTTS(result, response.toString());
            }
        }
        // The result is returned in every case, and callers read the code to tell an answer from
        // no match.
        return result;
    }

    @Override
    public boolean supportKeepContext() {
        return true;
    }

    /**
     * Holds one reply: a code and a spoken text, set through the static setters and read back
     * through the ProcessResult getters.
     */
    public static class SlaverTimeResult extends ProcessResult {

        public ProcessResultCode resultCode;
        public String tts;

        public static void setResultCode(SlaverTimeResult result, ProcessResultCode resultCode) {
            result.resultCode = resultCode;
        }

        @Override
        public boolean isExit() {
            // Every result of this class reports true here, whether or not a branch matched.
            return true;
        }

        @Override
        public ProcessResultCode getResult() {
            return resultCode;
        }

        @Override
        public String getTTS() {
            return tts;
        }

        public static void setTTS(SlaverTimeResult result, String tts) {
            result.tts = tts;
        }

        @Nullable
        @Override
        public Object getObject() {
            // No payload goes with the reply; the TTS text is all of the answer.
            return null;
        }
    }
}
