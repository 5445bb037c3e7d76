package net.fennora.sytaren.navi.speech;

/**
 * 导航中的语音指令。getValue 是指令的编号，可放进 Bundle（"ACTION"）传给导航页。
 */
public enum CMDNAVI {
    /** 放大地图 */
    MAP_ENLARGE(1),
    /** 缩小地图 */
    MAP_REDUCE(2),
    /** 打开路况 */
    OPEN_TRAFFIC(3),
    /** 关闭路况 */
    CLOSE_TRAFFIC(4),
    /** 车头朝上 */
    HEAD_UP(5),
    /** 正北朝上 */
    NORTH_UP(6),
    /** 3D 模式 */
    NAV_3D_MODEL(7),
    /** 退出导航 */
    EXIT_NAVI(8),
    /** 重新规划 */
    AGAIN_PLAN(9),
    /** 高速优先 */
    AGAIN_PLAN_HIGH_SPEED(10),
    /** 躲避拥堵 */
    AGAIN_PLAN_AVOID_JAM(11),
    /** 不走高速 */
    AGAIN_PLAN_AVOID_HIGH_SPEED(12),
    /** 避免收费 */
    AGAIN_PLAN_AVOID_COST(13),
    /** 智能推荐 */
    INTE_RECOMM(14),
    /** 避免掉头 */
    AVOID_REVERSAL(15),
    /** 时间优先 */
    TIME_PRIORITY(16),
    /** 白天模式 */
    SWITCH_DAY(17),
    /** 夜间模式 */
    SWITCH_NIGHT(18),
    /** 全览路线 */
    PREVIEW_ROUTE(19),
    /** 收藏终点 */
    COLLECT_END_POI(20),
    /** 关闭导航 */
    CLOSE_NAVI(21),
    /** 导航音量调大 */
    VOLUME_ENLARGE(22),
    /** 导航音量调小 */
    VOLUME_REDUCE(23),
    /** 打开导航播报 */
    OPEN_TTS(24),
    /** 关闭导航播报 */
    CLOSE_TTS(25),
    /** 自动（昼夜）模式 */
    NAVI_AUTO_MODE(26),
    /** 播报导航信息 */
    READ_NAVI_INFO(27),
    /** 剩余时间和距离 */
    PREVIEW_TIME_DISTANCE(28),
    /** 查询当前位置 */
    QUERY_CURRENT_LOCATION(29),
    /** 收藏当前位置 */
    COLLECT_CURRENT_POI(30);

    private final int value;

    CMDNAVI(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
