package net.fennora.sytaren.navi.speech;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.regex.Pattern;

/**
 * Turns a recognised navigation utterance into a CMDNAVI. The route condition (poiType) is looked
 * at first, then the raw text, the operation and the navigation info of the semantic result. The
 * short words that also mean something on other pages ("放大", "缩小") count only while the map
 * has the focus.
 */
public final class NavActionParser {

    private NavActionParser() {
    }

    /**
     * Commands with their patterns, the more specific ones first (e.g. "收藏终点" before the other
     * 收藏 command, "关闭导航" before "退出导航").
     */
    private static final Object[][] COMMANDS = {
            {CMDNAVI.AGAIN_PLAN_AVOID_HIGH_SPEED, Pattern.compile("不走高速|避开高速|躲避高速|避免高速")},
            {CMDNAVI.AGAIN_PLAN_HIGH_SPEED, Pattern.compile("高速优先|走高速")},
            {CMDNAVI.AGAIN_PLAN_AVOID_JAM, Pattern.compile("躲避拥堵|避开拥堵|避免拥堵")},
            {CMDNAVI.AGAIN_PLAN_AVOID_COST, Pattern.compile("避免收费|少收费|不收费|避开收费")},
            {CMDNAVI.INTE_RECOMM, Pattern.compile("智能推荐")},
            {CMDNAVI.AVOID_REVERSAL, Pattern.compile("避免掉头|不要掉头")},
            {CMDNAVI.TIME_PRIORITY, Pattern.compile("时间优先|时间最短|最快")},
            {CMDNAVI.AGAIN_PLAN, Pattern.compile("重新规划|重新算路|重新导航")},
            {CMDNAVI.MAP_ENLARGE, Pattern.compile("放大地图|地图放大")},
            {CMDNAVI.MAP_REDUCE, Pattern.compile("缩小地图|地图缩小")},
            {CMDNAVI.OPEN_TRAFFIC, Pattern.compile("(打开|开启|显示)(实时)?路况")},
            {CMDNAVI.CLOSE_TRAFFIC, Pattern.compile("(关闭|关掉|隐藏)(实时)?路况")},
            {CMDNAVI.HEAD_UP, Pattern.compile("车头朝上|车头向上")},
            {CMDNAVI.NORTH_UP, Pattern.compile("正?北朝上|正?北向上")},
            {CMDNAVI.NAV_3D_MODEL, Pattern.compile("3[dD]|三维")},
            {CMDNAVI.CLOSE_NAVI, Pattern.compile("(关闭|关掉)导航(?!声音|播报|语音)")},
            {CMDNAVI.EXIT_NAVI, Pattern.compile("(退出|结束|停止|取消)导航")},
            {CMDNAVI.SWITCH_DAY, Pattern.compile("白天模式|日间模式")},
            {CMDNAVI.SWITCH_NIGHT, Pattern.compile("(夜间|夜晚|黑夜)模式")},
            {CMDNAVI.NAVI_AUTO_MODE, Pattern.compile("自动模式")},
            {CMDNAVI.PREVIEW_TIME_DISTANCE, Pattern.compile("还有多远|还有多久|多长时间|剩余(距离|时间|里程)|还要多久")},
            {CMDNAVI.PREVIEW_ROUTE, Pattern.compile("全览|全程|查看路线|路线预览")},
            {CMDNAVI.READ_NAVI_INFO, Pattern.compile("(播报|读)(一下)?导航信息|导航信息")},
            {CMDNAVI.QUERY_CURRENT_LOCATION, Pattern.compile("我在哪|当前位置在哪|现在在哪|我的位置")},
            {CMDNAVI.COLLECT_END_POI, Pattern.compile("收藏(终点|目的地)")},
            {CMDNAVI.COLLECT_CURRENT_POI, Pattern.compile("收藏(当前位置|这里|此地|当前地点)")},
            {CMDNAVI.VOLUME_ENLARGE, Pattern.compile("(声音|音量)(大一?点|调大|增大|加大)|大声")},
            {CMDNAVI.VOLUME_REDUCE, Pattern.compile("(声音|音量)(小一?点|调小|减小|降低)|小声")},
            {CMDNAVI.OPEN_TTS, Pattern.compile("(打开|开启)(导航)?(声音|播报|语音)")},
            {CMDNAVI.CLOSE_TTS, Pattern.compile("(关闭|关掉)(导航)?(声音|播报|语音)|导航静音")},
    };

    private static final Pattern FOCUS_ENLARGE = Pattern.compile("放大");
    private static final Pattern FOCUS_REDUCE = Pattern.compile("缩小");

    /**
     * @param rawText   the recognised words
     * @param operation the semantic operation, may be empty
     * @param naviInfo  the semantic navigation info, may be empty
     * @param poiType   the route condition, empty when the result names a POI
     * @param focus     whether the map has the focus
     * @return the command, or null when none is recognised
     */
    @Nullable
    public static CMDNAVI parseNavAction(@Nullable String rawText, @Nullable String operation,
                                         @Nullable String naviInfo, @Nullable String poiType, boolean focus) {
        CMDNAVI cmd = find(poiType);
        if (cmd == null) {
            cmd = find(rawText);
        }
        if (cmd == null) {
            cmd = find(naviInfo);
        }
        if (cmd == null) {
            cmd = find(operation);
        }
        if (cmd == null && focus && !TextUtils.isEmpty(rawText)) {
            if (FOCUS_ENLARGE.matcher(rawText).find()) {
                cmd = CMDNAVI.MAP_ENLARGE;
            } else if (FOCUS_REDUCE.matcher(rawText).find()) {
                cmd = CMDNAVI.MAP_REDUCE;
            }
        }
        return cmd;
    }

    @Nullable
    private static CMDNAVI find(@Nullable String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        for (Object[] command : COMMANDS) {
            if (((Pattern) command[1]).matcher(text).find()) {
                return (CMDNAVI) command[0];
            }
        }
        return null;
    }
}
