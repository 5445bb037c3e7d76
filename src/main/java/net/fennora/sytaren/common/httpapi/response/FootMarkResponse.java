package net.fennora.sytaren.common.httpapi.response;

import java.util.List;

/**
 * The user's footmarks: totals, the navigation history and which local records to upload again.
 */
public class FootMarkResponse extends BaseResponse {
    private int total_num;
    private int over_cities;
    private int rest_total_num;
    private float mileage;
    private List<NaviHistory> navi_history;
    private Reupload reupload;
    private UserRewardInfoEntity user_reward_info;

    public int getTotal_num() {
        return total_num;
    }

    public int getOver_cities() {
        return over_cities;
    }

    public int getRest_total_num() {
        return rest_total_num;
    }

    public float getMileage() {
        return mileage;
    }

    public List<NaviHistory> getNavi_history() {
        return navi_history;
    }

    public Reupload getReupload() {
        return reupload;
    }

    public UserRewardInfoEntity getUser_reward_info() {
        return user_reward_info;
    }


    /**
     * One finished navigation.
     */
    public static class NaviHistory {
        private String navi_code;
        private String origin_name;
        private String destination_name;
        private float distance;
        private float max_sph;
        private long start_time;
        private long spend_time;

        public String getNavi_code() {
            return navi_code;
        }

        public String getOrigin_name() {
            return origin_name;
        }

        public String getDestination_name() {
            return destination_name;
        }

        public float getDistance() {
            return distance;
        }

        public float getMax_sph() {
            return max_sph;
        }

        public long getStart_time() {
            return start_time;
        }

        public long getSpend_time() {
            return spend_time;
        }
    }

    /**
     * Local records the server accepted (valid) and refused (invalid), by navigation code.
     */
    public static class Reupload {
        private List<String> valid;
        private List<String> invalid;

        public List<String> getValid() {
            return valid;
        }

        public List<String> getInvalid() {
            return invalid;
        }
    }
}
