/*
 * Picks one half of a slash-separated guidance string, or a fixed word when there is no slash.
 */
package net.sytaren.baidumap.utils;

public class GuideUtils {
    public static String getSpannable(String distance, boolean isTTS) {
        String spannableString ;
        if (distance.contains("/")){
            // The -1 limit keeps trailing empty parts. For "a/b", TTS gets "a" and display gets
            // "b"; for "a/", display gets "".
            String[] strings = distance.split("/",-1);
            if(strings.length>1){
                if (isTTS){
                    spannableString = strings[0];
                }else {
                    spannableString = strings[1];
                }
            }else {
                if(strings.length>0){
                    spannableString = strings[0];
                }else {
                    spannableString = "";
                }
            }
        }else {
            // With no slash, TTS gets "现在" ("now") and display gets "进入" ("enter").
            if (isTTS){
                spannableString = "现在";
            }else {
                spannableString = "进入";
            }
        }
        return spannableString;
    }
}
