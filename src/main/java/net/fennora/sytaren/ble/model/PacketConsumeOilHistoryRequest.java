/*
 * Decodes an incoming command 53 frame into daily records. The payload is cut into 4-byte groups,
 * each holding a 2-byte day count and a 2-byte consumption value. getData walks the bytes as hex
 * text, parseOilRecord splits each group, and hexDaysToDate turns the day count into a yyyy-MM-dd
 * string counted from a fixed base date.
 */
package net.fennora.sytaren.ble.model;

import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.fennora.sytaren.ble.bean.ConsumeOilHistoryInfo;
import net.fennora.sytaren.utils.L;

public class PacketConsumeOilHistoryRequest extends Packet {

    public List<ConsumeOilHistoryInfo> getData() {
        List<ConsumeOilHistoryInfo> consumeOilHistoryInfoList = new ArrayList<>();
        StringBuilder data = new StringBuilder();
        // Stops before the checksum byte, which sits at getLength() - 1.
        for (int i = 3; i < getLength() - 1; i++) {
            data.append(String.format("%02X", readUnsignedByte(i)));
            // every 4 bytes form one record
            if ((i + 1) % 4 == 3 && i + 1 >= 7) {
                // The test fires at i = 6, 10, 14 and so on, so records are bytes 3–6, 7–10 and
                // onward; for length 12 the loop covers 3–10 and yields two records, and a
                // trailing group shorter than 4 bytes is never added.
                consumeOilHistoryInfoList.add(parseOilRecord(data.toString()));
                data = new StringBuilder();
            }
        }
        L.d("PacketConsumeOilHistoryRequest", "getData ==  " + new Gson().toJson(consumeOilHistoryInfoList));

        return consumeOilHistoryInfoList;
    }

    public final long parseHexLong(String hex) {
        return Long.parseLong(hex, 16);
    }

    public final ConsumeOilHistoryInfo parseOilRecord(String record) {
        ConsumeOilHistoryInfo consumeOilHistoryInfo = new ConsumeOilHistoryInfo();
        // A record is 8 hex chars: the first 4 are the day count and the last 4 the consumption,
        // each 0 to 65535.
        String dateHex = record.substring(0, 4);
        String oilHex = record.substring(4, 8);
        try {
            consumeOilHistoryInfo.setDate(hexDaysToDate(dateHex));
            consumeOilHistoryInfo.setOilConsume(parseHexLong(oilHex));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return consumeOilHistoryInfo;
    }

    /**
     * Parses the base date in the default time zone, adds the hex day count and formats the result
     * back; e.g. "0020" is 32 days after the base.
     */
    public final String hexDaysToDate(String dateHex) throws ParseException {
        String date = "2020-01-01";
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date start = sdf.parse(date);
        long days = parseHexLong(dateHex);
        Date dateTime = addDays(start, days);
        return sdf.format(dateTime);
    }

    public final Date addDays(Date original, long days) {
        // days is a long, so the millisecond product is computed in long and does not overflow for
        // 16-bit counts.
        long timeMs = original.getTime() + days * 24 * 60 * 60 * 1000;
        return new Date(timeMs);
    }
}
