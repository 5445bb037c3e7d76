/*
 * Backs a bike-trip screen with fixed sample data: it fills bindable statistic fields and builds
 * the item list that a trip adapter shows. The constructor stores the bike URL and then runs init.
 * init parses one embedded JSON object into four value and unit pairs and a second one into a page
 * of trips. It walks the trips in their given order and flattens them into one list, putting a
 * date header item before each run of trips that share a start day. A click on an item whose
 * isSection() is true opens the cycling track screen, passing that item and the bike URL as
 * extras.
 */
package com.dalvero.custom.review.ui.experience.vm;

import android.content.Intent;
import android.text.TextUtils;

import androidx.databinding.ObservableField;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.dalvero.custom.newversion.adapter.bike.BikeTripInfoAdapter;
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoData;
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoPageData;
import com.dalvero.custom.newversion.domain.data.bike.TripInfoStatisticsData;
import com.dalvero.custom.review.base.activity.BaseActivity;
import com.dalvero.custom.review.base.baseViewModel.BaseActivityLifecycleVM;
import com.dalvero.custom.review.ui.experience.ui.activity.ExperienceBikeCyclingTrackActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * View model whose public fields are read through data binding. Every field is a raw
 * ObservableField holding a String, so get() returns Object and any read in Java needs a cast, as
 * the click handler does for the URL. Each statistic has a value field and a separate unit field,
 * and the defaults stay on screen until init overwrites a pair.
 */
public class ExperienceBikeTripInfoVM extends BaseActivityLifecycleVM {

    /**
     * Holds the URL passed to the constructor. It is read only when an item is clicked, where it
     * is forwarded as the bike_url extra.
     */
    public ObservableField bikeUrl = new ObservableField("");

    /**
     * Total distance shown on the screen; the pair reads 0.0 with unit m until init finds a
     * non-empty distance in the statistics JSON.
     */
    public ObservableField totalMileage = new ObservableField("0.0");
    public ObservableField totalMileageUnit = new ObservableField("m");

    /**
     * Total riding time and its unit, replaced together by init in the same way as the distance
     * pair.
     */
    public ObservableField totalHour = new ObservableField("0.0");
    public ObservableField totalHourUnit = new ObservableField("h");

    /**
     * Number of riding days and its unit; the default text is used only if the parsed day value is
     * empty or missing.
     */
    public ObservableField totalDay = new ObservableField("0.0");
    public ObservableField totalDayUnit = new ObservableField("天");

    /**
     * Total carbon figure and its unit, again swapped only as a pair when the parsed value is
     * non-empty.
     */
    public ObservableField totalCarbonemission = new ObservableField("0.0");
    public ObservableField totalCarbonemissionUnit = new ObservableField("g");

    /**
     * Built inside init, so it stays null until init has run. Because the constructor calls init,
     * it is set by the time construction returns. Each further call to init replaces it with a new
     * adapter.
     */
    public BikeTripInfoAdapter bikeTripInfoAdapter;

    /**
     * super(activity) runs first, then the URL is stored, and init runs last. Once the constructor
     * returns, both the statistics and the adapter are filled in. The URL field is read again only
     * at click time, so a later set on it changes what a click sends.
     */
    public ExperienceBikeTripInfoVM(BaseActivity activity, String bikeUrl) {
        super(activity);
        this.bikeUrl.set(bikeUrl);
        init();
    }

    /**
     * Fills the screen state in two independent steps: the statistics fields first, then the
     * adapter's item list with its click handling. Both steps parse JSON embedded in this method,
     * so no network or storage access happens here.
     */
    @Override
    public void init() {
        // Fixed sample statistics
        String stringTripInfoStatisticsData = "{\n" +
                "        \"totaltooktime\": \"7.20\",\n" +
                "        \"totaltooktimeunit\": \"h\",\n" +
                "        \"totalmilage\": \"123.40\",\n" +
                "        \"totalmilageunit\": \"km\",\n" +
                "        \"totalcarbonemission\": \"1.99\",\n" +
                "        \"totalcarbonemissionunit\": \"kg\",\n" +
                "        \"totalday\": \"9\",\n" +
                "        \"totaldayunit\": \"天\"\n" +
                "    }";
        // Gson maps the JSON keys onto the data class fields by name. Any key the class lacks is
        // ignored, and any field with no matching key stays null.
        TripInfoStatisticsData tripInfoStatisticsData = GsonUtils.fromJson(stringTripInfoStatisticsData, TripInfoStatisticsData.class);
        // If parsing yields null, all four statistics keep their default text and units.
        if (tripInfoStatisticsData != null) {
            // Each value guards its own unit. With the sample data, totalmilage 123.40 and
            // totalmilageunit km replace 0.0 and m. If a value were empty, its unit would also
            // keep the default, so the screen never pairs a default value with a parsed unit.
            if (!TextUtils.isEmpty(tripInfoStatisticsData.totalmilage)) {
                totalMileage.set(tripInfoStatisticsData.totalmilage);
                // The unit is copied whether or not it was present. If the JSON gave a value but
                // no unit key, this field becomes null instead of keeping m.
                totalMileageUnit.set(tripInfoStatisticsData.totalmilageunit);
            }
            // Riding time follows the same rule; with the sample data the pair becomes 7.20 and h.
            if (!TextUtils.isEmpty(tripInfoStatisticsData.totaltooktime)) {
                totalHour.set(tripInfoStatisticsData.totaltooktime);
                totalHourUnit.set(tripInfoStatisticsData.totaltooktimeunit);
            }
            // Day count follows the same rule; with the sample data the value becomes 9, with the
            // unit taken from totaldayunit.
            if (!TextUtils.isEmpty(tripInfoStatisticsData.totalday)) {
                totalDay.set(tripInfoStatisticsData.totalday);
                totalDayUnit.set(tripInfoStatisticsData.totaldayunit);
            }
            // Carbon follows the same rule; with the sample data the pair becomes 1.99 and kg.
            if (!TextUtils.isEmpty(tripInfoStatisticsData.totalcarbonemission)) {
                totalCarbonemission.set(tripInfoStatisticsData.totalcarbonemission);
                totalCarbonemissionUnit.set(tripInfoStatisticsData.totalcarbonemissionunit);
            }
        }

        // Fixed sample trip list
        String stringTripInfodata = "{\n" +
                "\"hasnext\": true, \n" +
                " \n" +
                "\"list\": [\n" +
                "{\n" +
                "\"id\": \"9614763\", \n" +
                " \n" +
                "\"createtime\": \"2022-08-09 14:37:36\", \n" +
                " \n" +
                "\"starttime\": \"2022-08-09 07:23:04\", \n" +
                " \n" +
                "\"endtime\": \"2022-08-09 07:44:56\", \n" +
                " \n" +
                "\"runtimes\": \"00:21:52\", \n" +
                " \n" +
                "\"mileage\": 6700, \n" +
                " \n" +
                "\"startaddress\": \"示例街道甲路1号\", \n" +
                " \n" +
                "\"endaddress\": \"示例街道乙路2号\", \n" +
                " \n" +
                "\"startlongitude\": 119.664273, \n" +
                " \n" +
                "\"startlatitude\": 29.066165, \n" +
                " \n" +
                "\"carbonemission\": \"108\", \n" +
                " \n" +
                "\"avgspeed\": 18.4 \n" +
                " \n" +
                "},\n" +
                "{\n" +
                "\"id\": \"9614762\", \n" +
                " \n" +
                "\"createtime\": \"2022-08-09 14:37:36\", \n" +
                " \n" +
                "\"starttime\": \"2022-08-08 19:41:06\", \n" +
                " \n" +
                "\"endtime\": \"2022-08-08 19:41:59\", \n" +
                " \n" +
                "\"runtimes\": \"00:00:53\", \n" +
                " \n" +
                "\"mileage\": 200, \n" +
                " \n" +
                "\"startaddress\": \"示例街道丙路3号\", \n" +
                " \n" +
                "\"endaddress\": \"示例街道甲路1号\", \n" +
                " \n" +
                "\"startlongitude\": 119.665322, \n" +
                " \n" +
                "\"startlatitude\": 29.065693, \n" +
                " \n" +
                "\"carbonemission\": \"3\", \n" +
                " \n" +
                "\"avgspeed\": 13.6 \n" +
                " \n" +
                "},\n" +
                "{\n" +
                "\"id\": \"9614761\", \n" +
                " \n" +
                "\"createtime\": \"2022-08-09 14:37:36\", \n" +
                " \n" +
                "\"starttime\": \"2022-08-08 18:48:17\", \n" +
                " \n" +
                "\"endtime\": \"2022-08-08 19:12:03\", \n" +
                " \n" +
                "\"runtimes\": \"00:23:46\", \n" +
                " \n" +
                "\"mileage\": 7100, \n" +
                " \n" +
                "\"startaddress\": \"示例街道乙路2号\", \n" +
                " \n" +
                "\"endaddress\": \"示例街道甲路1号\", \n" +
                " \n" +
                "\"startlongitude\": 119.604759, \n" +
                " \n" +
                "\"startlatitude\": 29.057016, \n" +
                " \n" +
                "\"carbonemission\": \"115\", \n" +
                " \n" +
                "\"avgspeed\": 17.9 \n" +
                " \n" +
                "},\n" +
                "{\n" +
                "\"id\": \"9614760\", \n" +
                " \n" +
                "\"createtime\": \"2022-08-09 14:37:36\", \n" +
                " \n" +
                "\"starttime\": \"2022-08-08 07:24:29\", \n" +
                " \n" +
                "\"endtime\": \"2022-08-08 07:46:08\", \n" +
                " \n" +
                "\"runtimes\": \"00:21:39\", \n" +
                " \n" +
                "\"mileage\": 6800, \n" +
                " \n" +
                "\"startaddress\": \"示例街道甲路1号\", \n" +
                " \n" +
                "\"endaddress\": \"示例街道乙路2号\", \n" +
                " \n" +
                "\"startlongitude\": 119.664273, \n" +
                " \n" +
                "\"startlatitude\": 29.066153, \n" +
                " \n" +
                "\"carbonemission\": \"110\", \n" +
                " \n" +
                "\"avgspeed\": 18.8 \n" +
                " \n" +
                "},\n" +
                "{\n" +
                "\"id\": \"9614759\", \n" +
                " \n" +
                "\"createtime\": \"2022-08-09 14:37:36\", \n" +
                " \n" +
                "\"starttime\": \"2022-08-07 20:46:56\", \n" +
                " \n" +
                "\"endtime\": \"2022-08-07 21:12:22\", \n" +
                " \n" +
                "\"runtimes\": \"00:25:26\", \n" +
                " \n" +
                "\"mileage\": 6900, \n" +
                " \n" +
                "\"startaddress\": \"示例街道乙路2号\", \n" +
                " \n" +
                "\"endaddress\": \"示例街道丁路4号\", \n" +
                " \n" +
                "\"startlongitude\": 119.605039, \n" +
                " \n" +
                "\"startlatitude\": 29.056807, \n" +
                " \n" +
                "\"carbonemission\": \"111\", \n" +
                " \n" +
                "\"avgspeed\": 16.3 \n" +
                " \n" +
                "},\n" +
                "{\n" +
                "\"id\": \"9614758\", \n" +
                " \n" +
                "\"createtime\": \"2022-08-09 14:37:36\", \n" +
                " \n" +
                "\"starttime\": \"2022-08-07 16:48:33\", \n" +
                " \n" +
                "\"endtime\": \"2022-08-07 17:07:33\", \n" +
                " \n" +
                "\"runtimes\": \"00:19:00\", \n" +
                " \n" +
                "\"mileage\": 6900, \n" +
                " \n" +
                "\"startaddress\": \"示例街道甲路1号\", \n" +
                " \n" +
                "\"endaddress\": \"示例街道乙路2号\", \n" +
                " \n" +
                "\"startlongitude\": 119.664305, \n" +
                " \n" +
                "\"startlatitude\": 29.066183, \n" +
                " \n" +
                "\"carbonemission\": \"111\", \n" +
                " \n" +
                "\"avgspeed\": 21.8 \n" +
                " \n" +
                "},\n" +
                "{\n" +
                "\"id\": \"9614757\", \n" +
                " \n" +
                "\"createtime\": \"2022-08-09 14:37:36\", \n" +
                " \n" +
                "\"starttime\": \"2022-08-06 15:46:31\", \n" +
                " \n" +
                "\"endtime\": \"2022-08-06 16:08:07\", \n" +
                " \n" +
                "\"runtimes\": \"00:21:36\", \n" +
                " \n" +
                "\"mileage\": 6900, \n" +
                " \n" +
                "\"startaddress\": \"示例街道戊路5号\", \n" +
                " \n" +
                "\"endaddress\": \"示例街道甲路1号\", \n" +
                " \n" +
                "\"startlongitude\": 119.605606, \n" +
                " \n" +
                "\"startlatitude\": 29.056355, \n" +
                " \n" +
                "\"carbonemission\": \"111\", \n" +
                " \n" +
                "\"avgspeed\": 19.2 \n" +
                " \n" +
                "},\n" +
                "{\n" +
                "\"id\": \"9614756\", \n" +
                " \n" +
                "\"createtime\": \"2022-08-09 14:37:36\", \n" +
                " \n" +
                "\"starttime\": \"2022-08-06 08:03:04\", \n" +
                " \n" +
                "\"endtime\": \"2022-08-06 08:27:20\", \n" +
                " \n" +
                "\"runtimes\": \"00:24:16\", \n" +
                " \n" +
                "\"mileage\": 7100, \n" +
                " \n" +
                "\"startaddress\": \"示例街道甲路1号\", \n" +
                " \n" +
                "\"endaddress\": \"示例街道乙路2号\", \n" +
                " \n" +
                "\"startlongitude\": 119.664345, \n" +
                " \n" +
                "\"startlatitude\": 29.066137, \n" +
                " \n" +
                "\"carbonemission\": \"115\", \n" +
                " \n" +
                "\"avgspeed\": 17.6 \n" +
                " \n" +
                "},\n" +
                "{\n" +
                "\"id\": \"9614755\", \n" +
                " \n" +
                "\"createtime\": \"2022-08-09 14:37:36\", \n" +
                " \n" +
                "\"starttime\": \"2022-08-05 19:23:13\", \n" +
                " \n" +
                "\"endtime\": \"2022-08-05 19:52:41\", \n" +
                " \n" +
                "\"runtimes\": \"00:29:28\", \n" +
                " \n" +
                "\"mileage\": 7400, \n" +
                " \n" +
                "\"startaddress\": \"示例街道乙路2号\", \n" +
                " \n" +
                "\"endaddress\": \"示例街道甲路1号\", \n" +
                " \n" +
                "\"startlongitude\": 119.604727, \n" +
                " \n" +
                "\"startlatitude\": 29.057102, \n" +
                " \n" +
                "\"carbonemission\": \"119\", \n" +
                " \n" +
                "\"avgspeed\": 15.1 \n" +
                " \n" +
                "},\n" +
                "{\n" +
                "\"id\": \"9614754\", \n" +
                " \n" +
                "\"createtime\": \"2022-08-09 14:37:36\", \n" +
                " \n" +
                "\"starttime\": \"2022-08-05 07:24:27\", \n" +
                " \n" +
                "\"endtime\": \"2022-08-05 07:46:56\", \n" +
                " \n" +
                "\"runtimes\": \"00:22:29\", \n" +
                " \n" +
                "\"mileage\": 6900, \n" +
                " \n" +
                "\"startaddress\": \"示例街道甲路1号\", \n" +
                " \n" +
                "\"endaddress\": \"示例街道乙路2号\", \n" +
                " \n" +
                "\"startlongitude\": 119.664241, \n" +
                " \n" +
                "\"startlatitude\": 29.066179, \n" +
                " \n" +
                "\"carbonemission\": \"111\", \n" +
                " \n" +
                "\"avgspeed\": 18.4 \n" +
                " \n" +
                "},\n" +
                "{\n" +
                "\"id\": \"9614753\", \n" +
                " \n" +
                "\"createtime\": \"2022-08-09 14:37:36\", \n" +
                " \n" +
                "\"starttime\": \"2022-08-04 18:28:47\", \n" +
                " \n" +
                "\"endtime\": \"2022-08-04 18:56:48\", \n" +
                " \n" +
                "\"runtimes\": \"00:28:01\", \n" +
                " \n" +
                "\"mileage\": 7200, \n" +
                " \n" +
                "\"startaddress\": \"示例街道乙路2号\", \n" +
                " \n" +
                "\"endaddress\": \"示例街道甲路1号\", \n" +
                " \n" +
                "\"startlongitude\": 119.604679, \n" +
                " \n" +
                "\"startlatitude\": 29.057038, \n" +
                " \n" +
                "\"carbonemission\": \"116\", \n" +
                " \n" +
                "\"avgspeed\": 15.4 \n" +
                " \n" +
                "},\n" +
                "{\n" +
                "\"id\": \"9614752\", \n" +
                " \n" +
                "\"createtime\": \"2022-08-09 14:37:36\", \n" +
                " \n" +
                "\"starttime\": \"2022-08-04 07:25:06\", \n" +
                " \n" +
                "\"endtime\": \"2022-08-04 07:47:40\", \n" +
                " \n" +
                "\"runtimes\": \"00:22:34\", \n" +
                " \n" +
                "\"mileage\": 7000, \n" +
                " \n" +
                "\"startaddress\": \"示例街道甲路1号\", \n" +
                " \n" +
                "\"endaddress\": \"示例街道乙路2号\", \n" +
                " \n" +
                "\"startlongitude\": 119.664321, \n" +
                " \n" +
                "\"startlatitude\": 29.066179, \n" +
                " \n" +
                "\"carbonemission\": \"113\", \n" +
                " \n" +
                "\"avgspeed\": 18.6 \n" +
                " \n" +
                "},\n" +
                "{\n" +
                "\"id\": \"9614751\", \n" +
                " \n" +
                "\"createtime\": \"2022-08-09 14:37:36\", \n" +
                " \n" +
                "\"starttime\": \"2022-08-03 21:10:50\", \n" +
                " \n" +
                "\"endtime\": \"2022-08-03 21:35:16\", \n" +
                " \n" +
                "\"runtimes\": \"00:24:26\", \n" +
                " \n" +
                "\"mileage\": 7200, \n" +
                " \n" +
                "\"startaddress\": \"示例街道己路6号\", \n" +
                " \n" +
                "\"endaddress\": \"示例街道甲路1号\", \n" +
                " \n" +
                "\"startlongitude\": 119.604878, \n" +
                " \n" +
                "\"startlatitude\": 29.050214, \n" +
                " \n" +
                "\"carbonemission\": \"116\", \n" +
                " \n" +
                "\"avgspeed\": 17.7 \n" +
                " \n" +
                "},\n" +
                "{\n" +
                "\"id\": \"9614750\", \n" +
                " \n" +
                "\"createtime\": \"2022-08-09 14:37:36\", \n" +
                " \n" +
                "\"starttime\": \"2022-08-03 20:40:17\", \n" +
                " \n" +
                "\"endtime\": \"2022-08-03 20:45:34\", \n" +
                " \n" +
                "\"runtimes\": \"00:05:17\", \n" +
                " \n" +
                "\"mileage\": 900, \n" +
                " \n" +
                "\"startaddress\": \"示例街道乙路2号\", \n" +
                " \n" +
                "\"endaddress\": \"示例街道己路6号\", \n" +
                " \n" +
                "\"startlongitude\": 119.604727, \n" +
                " \n" +
                "\"startlatitude\": 29.057038, \n" +
                " \n" +
                "\"carbonemission\": \"14\", \n" +
                " \n" +
                "\"avgspeed\": 10.2 \n" +
                " \n" +
                "},\n" +
                "{\n" +
                "\"id\": \"9614749\", \n" +
                " \n" +
                "\"createtime\": \"2022-08-09 14:37:36\", \n" +
                " \n" +
                "\"starttime\": \"2022-08-03 07:23:03\", \n" +
                " \n" +
                "\"endtime\": \"2022-08-03 07:43:51\", \n" +
                " \n" +
                "\"runtimes\": \"00:20:48\", \n" +
                " \n" +
                "\"mileage\": 6700, \n" +
                " \n" +
                "\"startaddress\": \"示例街道甲路1号\", \n" +
                " \n" +
                "\"endaddress\": \"示例街道乙路2号\", \n" +
                " \n" +
                "\"startlongitude\": 119.664361, \n" +
                " \n" +
                "\"startlatitude\": 29.066154, \n" +
                " \n" +
                "\"carbonemission\": \"108\", \n" +
                " \n" +
                "\"avgspeed\": 19.3 \n" +
                " \n" +
                "},\n" +
                "{\n" +
                "\"id\": \"9614748\", \n" +
                " \n" +
                "\"createtime\": \"2022-08-09 14:37:36\", \n" +
                " \n" +
                "\"starttime\": \"2022-08-02 19:22:48\", \n" +
                " \n" +
                "\"endtime\": \"2022-08-02 19:47:55\", \n" +
                " \n" +
                "\"runtimes\": \"00:25:07\", \n" +
                " \n" +
                "\"mileage\": 6800, \n" +
                " \n" +
                "\"startaddress\": \"示例街道乙路2号\", \n" +
                " \n" +
                "\"endaddress\": \"示例街道甲路1号\", \n" +
                " \n" +
                "\"startlongitude\": 119.604807, \n" +
                " \n" +
                "\"startlatitude\": 29.056685, \n" +
                " \n" +
                "\"carbonemission\": \"110\", \n" +
                " \n" +
                "\"avgspeed\": 16.2 \n" +
                " \n" +
                "},\n" +
                "{\n" +
                "\"id\": \"9614747\", \n" +
                " \n" +
                "\"createtime\": \"2022-08-09 14:37:36\", \n" +
                " \n" +
                "\"starttime\": \"2022-08-02 13:35:58\", \n" +
                " \n" +
                "\"endtime\": \"2022-08-02 13:41:47\", \n" +
                " \n" +
                "\"runtimes\": \"00:05:49\", \n" +
                " \n" +
                "\"mileage\": 1700, \n" +
                " \n" +
                "\"startaddress\": \"示例街道庚路7号\", \n" +
                " \n" +
                "\"endaddress\": \"示例街道乙路2号\", \n" +
                " \n" +
                "\"startlongitude\": 119.612374, \n" +
                " \n" +
                "\"startlatitude\": 29.068847, \n" +
                " \n" +
                "\"carbonemission\": \"27\", \n" +
                " \n" +
                "\"avgspeed\": 17.5 \n" +
                " \n" +
                "},\n" +
                "{\n" +
                "\"id\": \"9614746\", \n" +
                " \n" +
                "\"createtime\": \"2022-08-09 14:37:36\", \n" +
                " \n" +
                "\"starttime\": \"2022-08-02 12:57:31\", \n" +
                " \n" +
                "\"endtime\": \"2022-08-02 13:17:11\", \n" +
                " \n" +
                "\"runtimes\": \"00:19:40\", \n" +
                " \n" +
                "\"mileage\": 6100, \n" +
                " \n" +
                "\"startaddress\": \"示例街道辛路8号\", \n" +
                " \n" +
                "\"endaddress\": \"示例街道壬路9号\", \n" +
                " \n" +
                "\"startlongitude\": 119.602484, \n" +
                " \n" +
                "\"startlatitude\": 29.109614, \n" +
                " \n" +
                "\"carbonemission\": \"98\", \n" +
                " \n" +
                "\"avgspeed\": 18.6 \n" +
                " \n" +
                "},\n" +
                "{\n" +
                "\"id\": \"9614745\", \n" +
                " \n" +
                "\"createtime\": \"2022-08-09 14:37:36\", \n" +
                " \n" +
                "\"starttime\": \"2022-08-02 06:18:05\", \n" +
                " \n" +
                "\"endtime\": \"2022-08-02 06:54:32\", \n" +
                " \n" +
                "\"runtimes\": \"00:36:27\", \n" +
                " \n" +
                "\"mileage\": 9000, \n" +
                " \n" +
                "\"startaddress\": \"示例街道癸路10号\", \n" +
                " \n" +
                "\"endaddress\": \"示例街道辛路8号\", \n" +
                " \n" +
                "\"startlongitude\": 119.663095, \n" +
                " \n" +
                "\"startlatitude\": 29.068003, \n" +
                " \n" +
                "\"carbonemission\": \"145\", \n" +
                " \n" +
                "\"avgspeed\": 14.8 \n" +
                " \n" +
                "},\n" +
                "{\n" +
                "\"id\": \"9614744\", \n" +
                " \n" +
                "\"createtime\": \"2022-08-09 14:37:36\", \n" +
                " \n" +
                "\"starttime\": \"2022-08-01 18:59:03\", \n" +
                " \n" +
                "\"endtime\": \"2022-08-01 19:32:25\", \n" +
                " \n" +
                "\"runtimes\": \"00:33:22\", \n" +
                " \n" +
                "\"mileage\": 7900, \n" +
                " \n" +
                "\"startaddress\": \"示例街道乙路2号\", \n" +
                " \n" +
                "\"endaddress\": \"示例街道甲路1号\", \n" +
                " \n" +
                "\"startlongitude\": 119.604695, \n" +
                " \n" +
                "\"startlatitude\": 29.057046, \n" +
                " \n" +
                "\"carbonemission\": \"127\", \n" +
                " \n" +
                "\"avgspeed\": 14.2 \n" +
                " \n" +
                "}\n" +
                "] \n" +
                " \n" +
                "} ";
        // The page's list is iterated in its stored order. Trips are compared only with the most
        // recent header, so grouping depends on trips of the same day being next to each other. In
        // the sample they are sorted by start time, newest first. If a day's trips were split by a
        // trip from another day, that day would get a second header.
        BikeTripInfoPageData bikeTripInfoPageData = GsonUtils.fromJson(stringTripInfodata, BikeTripInfoPageData.class);
        // A fresh adapter is created here, so any listener or list from an earlier init call is
        // left on the old instance.
        bikeTripInfoAdapter = new BikeTripInfoAdapter();
        // One flat list mixing header items and trip items in display order. The adapter receives
        // it only after the loop finishes.
        List<BikeTripInfoData> list = new ArrayList<>();
        // Insert a date header item whenever a trip falls on a day other than the last header's
        for (BikeTripInfoData bikeTripInfoData : bikeTripInfoPageData.list) {
            // The first trip always opens the list with a header for its own day, followed by the
            // trip itself.
            if (list.isEmpty()) {
                // A header is a new, otherwise empty BikeTripInfoData whose only value set here is
                // its date text.
                BikeTripInfoData secBikeTripInfoData = new BikeTripInfoData();
                // The header text is the part of starttime before the first space, then a space,
                // then the library's Chinese weekday name for the full start time. For a start
                // time shaped yyyy-MM-dd HH:mm:ss, the header reads yyyy-MM-dd followed by the
                // weekday name.
                secBikeTripInfoData.setDate(bikeTripInfoData.starttime.split(" ")[0] + " " + TimeUtils.getChineseWeek(bikeTripInfoData.starttime));
                list.add(secBikeTripInfoData);
                list.add(bikeTripInfoData);
            } else {
                // Finds the item to compare against by walking backwards from the end of the list.
                BikeTripInfoData lastBikeInfo = null;
                // Scans from the newest entry toward the oldest, so the nearest match to the end
                // is found first.
                for (int i = list.size() - 1; i >= 0; i--) {
                    // The cast is needed because the list is read through the element type the
                    // adapter shares; every element added in this loop is a BikeTripInfoData.
                    lastBikeInfo = (BikeTripInfoData) list.get(i);
                    // The scan stops at the first item, counting from the end, whose isSection()
                    // is false, and keeps it in lastBikeInfo.
                    if (!lastBikeInfo.isSection()) {
                        break;
                    }
                    // Reset so that, if no item passes the test, lastBikeInfo ends the loop as
                    // null instead of holding the last item it checked.
                    lastBikeInfo = null;
                }
                // When the backward scan finds no item with isSection() false, the trip opens a
                // new header exactly as the first trip did.
                if (lastBikeInfo == null) {
                    BikeTripInfoData secBikeTripInfoData = new BikeTripInfoData();
                    secBikeTripInfoData.setDate(bikeTripInfoData.starttime.split(" ")[0] + " " + TimeUtils.getChineseWeek(bikeTripInfoData.starttime));
                    list.add(secBikeTripInfoData);
                    list.add(bikeTripInfoData);
                } else {
                    // The comparison below needs both the found item's date text and the trip's
                    // start time. Only when both are non-null is the trip appended.
                    if (lastBikeInfo.getDate() != null) {
                        if (bikeTripInfoData.starttime != null) {
                            // Splitting on a single space separates the day part from the clock
                            // part of the start time.
                            String[] datestring = bikeTripInfoData.starttime.split(" ");
                            // String.split drops trailing empty strings, so a start time made only
                            // of spaces gives an empty array. This check keeps index 0 from being
                            // read in that case.
                            if (datestring.length > 0) {
                                // contains is used rather than equals because the header holds the
                                // day plus a weekday. For example, a header built from a morning
                                // trip already contains the day part of a later trip on that same
                                // day, so the later trip is simply appended under it.
                                if (lastBikeInfo.getDate().contains(datestring[0])) {
                                    list.add(bikeTripInfoData);
                                } else {
                                    // A different day part starts a new group. The new header is
                                    // built from this trip's start time in the same
                                    // day-plus-weekday form as the first header.
                                    String date = datestring[0] + " " + TimeUtils.getChineseWeek(bikeTripInfoData.starttime);
                                    BikeTripInfoData secBikeTripInfoData = new BikeTripInfoData();
                                    secBikeTripInfoData.setDate(date);
                                    // The header goes in before the trip, so the next backward
                                    // scan stops at this header when the following trip is
                                    // compared.
                                    list.add(secBikeTripInfoData);
                                    list.add(bikeTripInfoData);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The adapter receives the complete list in one call after grouping has finished, with
        // headers and trips in final display order.
        bikeTripInfoAdapter.submitList(list);
        // The listener reads the clicked item back from the adapter by position, so it sees the
        // same mixed list that was just submitted.
        bikeTripInfoAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Only items whose isSection() is true start the track screen. A click on any other
            // item does nothing.
            if (((BikeTripInfoData) adapter.getItem(position)).isSection()) {
                Intent intent = new Intent(mActivity, ExperienceBikeCyclingTrackActivity.class);
                // The cast picks the Serializable overload of putExtra. The item's runtime class
                // must implement Serializable, or the cast throws ClassCastException when the item
                // is clicked.
                intent.putExtra("bikeTripeInfo", (Serializable) adapter.getItem(position));
                // get() on the raw field returns Object, so the value is cast back to String. This
                // holds because the constructor stored the String it was given, and a null value
                // also passes the cast.
                intent.putExtra("bike_url", (String) bikeUrl.get());
                // The launch goes through the base class helper with the activity given to the
                // constructor. The URL read above reflects the field's value at click time, not at
                // construction.
                startActivity(mActivity, intent);
            }
        });
    }
}
