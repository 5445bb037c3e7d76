package net.fennora.sytaren.carRecorder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Canned messages of the recorder web page, for the layer's test buttons ("模拟视频下载", "保存图片"):
 * each is what the page would post through jsToAndroid.postMessage, in the same plugin/func/params
 * form. The tree names no real recorder file, so the sample item carries no address.
 */
public class CRTest {

    /** "record" / "download_item_list" with one sample video item. */
    public JSONObject download_item_list_1() throws JSONException {
        JSONObject item = new JSONObject();
        item.put("file_type", "video");
        item.put("down_url", "");
        item.put("thumbnail_image", "");
        item.put("name", "test_video.mp4");
        item.put("size", 0);
        JSONArray list = new JSONArray();
        list.put(item);
        return message("download_item_list", list.toString());
    }

    /** "record" / "save_screen_shot" with a 1x1 transparent PNG as its Base64 picture. */
    public JSONObject save_screen_shot() throws JSONException {
        return message("save_screen_shot",
                "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAAC0lEQVR4nGNgAAIAAAUAAXpeqz8AAAAASUVORK5CYII=");
    }

    private static JSONObject message(String func, String params) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("plugin", "record");
        data.put("func", func);
        data.put("params", params);
        return data;
    }
}
