/*
 * Handles stock queries by passing through what the recognizer already returned: process copies
 * the stock response and spoken content when the focus is stock, and stores that input in
 * keepSRData. getProcessCertainty then fully claims stock-focused input while an input is kept,
 * and before that only when the raw text contains 股票. Two static helpers stand apart from that
 * flow: cUrl reads a URL with GET, and getStockMarkStatus classifies a timestamp as before, during
 * or after trading hours.
 */
package net.fennora.sytaren.speech.slaver;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Pattern;

import net.fennora.sytaren.speech.R;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;
import net.fennora.sytaren.utils.L;

public class SlaverStock extends VoiceSlaver {

    public Context context;
    
    public SlaverStock(Context context) {
        super();
        final Pattern VERSION_CODE_PATTERN = Pattern.compile("(\\d{1,6})");
        this.context = context;
    }
    
    @NonNull
    @Override
    public String getStatFriendlyName() {
        return "股票";
    }
    
    @Override
    public float getProcessCertainty(@NonNull SRData result) {
        // Returns only 1.0 or 0: stock focus plus either a kept earlier input or 股票 in the raw
        // text; since process sets keepSRData, after one stock answer any stock-focused input
        // qualifies while it stays set.
        if ("stock".equalsIgnoreCase(result.getFocus())) {
            if (keepSRData != null) {
                return 1.0f;
            } else if (result.getRawText().contains("股票")) {
                return 1.0f;
            }
        }
        return 0;
    }
    
    public static class SlaverStockResult extends ProcessResult {
        
        public SRData.StockResponse stockData;
        
        public ProcessResultCode resultCode;
        
        public String tts;
        
        @Override
        public ProcessResultCode getResult() {
            return resultCode;
        }
        
        public SRData.StockResponse getStockData() {
            return stockData;
        }
        
        @Override
        public String getTTS() {
            return tts;
        }
        
        @Override
        @Nullable
        public Object getObject() {
            return null;
        }
    }
    
    @NonNull
    @Override
    public ProcessResult process(@NonNull SRData result, boolean keepContext) {
        SlaverStockResult processResult = new SlaverStockResult();
        processResult.resultCode = ProcessResultCode.None;
        if ("stock".equalsIgnoreCase(result.getFocus())) {
            // Kept so later stock-focused inputs pass getProcessCertainty even without 股票 in the
            // text.
            keepSRData = result;
            processResult.stockData = result.getBiz_result().getStockResponse();
            processResult.tts = result.getResult().getContent();
            processResult.resultCode = ProcessResultCode.TTS;
        }
        
        return processResult;
    }
    
    @Override
    public boolean supportKeepContext() {
        return true;
    }
    
    @NonNull
    @Override
    public String getHelpTips(boolean needPrefixSuffix) {
        // Empty when the prefixed and suffixed form is requested; otherwise the plain summary
        // string.
        return needPrefixSuffix ? "" : context.getString(R.string.speech_tips_slaver_stock_summary);
    }
    
    // 以 GET 方式读取 url 内容, 未指定编码时默认 gbk
    @NonNull
    public static String cUrl(@NonNull URL url, @Nullable String charset) {
        // Without a charset, gbk is used. Read timeout is 10 s
        // and connect timeout 15 s. Lines are joined without separators, since readLine drops
        // terminators. Any IOException, including an unknown charset, yields "".
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setDoOutput(false);
            conn.connect();
            
            // The default is applied after connecting, so it only affects how the body is decoded.
            if (charset == null || charset.length() == 0) {
                charset = "gbk";
            }
            
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), charset));
            String line;
            StringBuilder builder = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            reader.close();
            return builder.toString();
        } catch (IOException e) {
            L.e("SlaverStock", e);
        } finally {
            // Runs on success and on IOException alike, releasing the connection either way.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return "";
    }
    
    /**
     * Trading-phase labels returned by getStockMarkStatus.
     */
    public enum StockMarkStatus {
        PreOpen, // 开盘前
        Opening, // 交易中
        Closed, // 收盘
        Error, // 解析时间出错
    }
    
    /**
     * Fields are read in the default time zone. On Monday to Friday, up to and including 09:25 is
     * PreOpen and 09:26 through 15:59 is Opening, since hour 15 still passes the <= 15 check. From
     * 16:00, or at any weekend time, the result is Closed, and an unparsable string gives Error.
     */
    @NonNull
    public static StockMarkStatus getStockMarkStatus(String timeStamp) {
        Calendar calendar = Calendar.getInstance();
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            calendar.setTime(format.parse(timeStamp));
        } catch (ParseException e) {
            return StockMarkStatus.Error;
        }
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so the strict bounds keep Monday
        // through Friday.
        if ((dayOfWeek > Calendar.SUNDAY && dayOfWeek < Calendar.SATURDAY)) {
            int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            if (hourOfDay < 9 || (hourOfDay == 9 && minute <= 25)) {
                return StockMarkStatus.PreOpen;
            } else if (hourOfDay >= 9 && hourOfDay <= 15) {
                return StockMarkStatus.Opening;
            }
        }
        return StockMarkStatus.Closed;
    }
    
}
