package net.fennora.sytaren.common.field;

import androidx.annotation.NonNull;

/**
 * 页面标识; value 作为 "from" 参数传给登录/对讲页, 以便返回来源页面.
 */
public enum Page {
    HOME_MAIN("home_main"),
    IM_HOME("im_home"),
    MAP_CLICK_SELECT("map_click_select"),
    MAP_COMMON_DESTINATION("map_common_destination"),
    MAP_DESTINATION_SEARCH("map_destination_search"),
    MAP_FAVORITE("map_favorite"),
    MAP_FOLLOW("map_follow"),
    MAP_NAVIGATION("map_navigation"),
    MAP_NAVIGATION_END("map_navigation_end"),
    MAP_NEARBY("map_nearby"),
    MAP_PLAN_ROUTE("map_plan_route"),
    MAP_SEARCH_RESULT("map_search_result"),
    MAP_TEXTCHAT("map_textchat");

    @NonNull
    public final String value;

    Page(@NonNull String value) {
        this.value = value;
    }
}
