/*
 * Shows a scrollable list of cycling trips grouped under day headers, plus summary totals, all
 * built from a JSON page held in this class. initView wires the toolbar, the buttons and the list
 * adapter, then starts a refresh automatically. Each refresh first fills the ViewModel's total
 * fields through getTripInfoStatistics, then rebuilds the list in onRefreshData. onRefreshData
 * parses the JSON, puts a header row before a trip whenever its start day differs from the earlier
 * trip's day, submits the mixed list and marks paging as finished. The helper must be built before
 * the first refresh runs, because onRefreshData writes its load state.
 */
package com.dalvero.custom.newversion.ui.experience.ui.activity

import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.QuickAdapterHelper
import com.chad.library.adapter.base.loadState.LoadState
import com.chad.library.adapter.base.loadState.trailing.TrailingLoadStateAdapter
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityExperienceTripInfoBinding
import com.dalvero.custom.newversion.adapter.bike.BikeTripInfoAdapter
import com.dalvero.custom.newversion.commonUI.baseUi.BaseMvvmActivity
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoData
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoPageData
import com.dalvero.custom.newversion.ui.experience.vm.ExperienceBikeTripInfoViewModel
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import java.io.Serializable
import java.util.NoSuchElementException

/**
 * @描述：行程记录
 */
class ExperienceBikeTripInfoActivity : BaseMvvmActivity<ActivityExperienceTripInfoBinding, ExperienceBikeTripInfoViewModel>() {
    /**
     * Created on first use in initView. The same instance is wrapped by helper, receives the built
     * list in onRefreshData and is read by the item-click listener.
     */
    private val bikeTripInfoAdapter by lazy { BikeTripInfoAdapter() }
    /**
     * Assigned in initView before autoRefresh is called. onRefreshData writes its
     * trailingLoadState, so running a refresh before this assignment would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var helper: QuickAdapterHelper

    /**
     * JSON page parsed into BikeTripInfoPageData on every refresh. It holds a hasnext flag and a
     * list of trip records. Each record has an id, create, start and end times in "yyyy-MM-dd
     * HH:mm:ss" form, a runtimes duration string, integer mileage, start and end addresses, start
     * longitude and latitude, a carbonemission string and avgspeed. Records are ordered by
     * starttime, newest first. The day grouping in onRefreshData depends on that order, because it
     * only compares each trip with the rows already added before it.
     */
    private val tripInfoData = "{\n" +
            "\"hasnext\": true, \n" +
            " \n" +
            "\"list\": [\n" +
            "{\n" +
            "\"id\": \"9614763\", \n" +
            " \n" +
            "\"createtime\": \"2025-08-09 14:37:36\", \n" +
            " \n" +
            "\"starttime\": \"2025-08-09 07:23:04\", \n" +
            " \n" +
            "\"endtime\": \"2025-08-09 07:44:56\", \n" +
            " \n" +
            "\"runtimes\": \"00:21:52\", \n" +
            " \n" +
            "\"mileage\": 6700, \n" +
            " \n" +
            "\"startaddress\": \"测试地址A\", \n" +
            " \n" +
            "\"endaddress\": \"测试地址B\", \n" +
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
            "\"createtime\": \"2025-08-09 14:37:36\", \n" +
            " \n" +
            "\"starttime\": \"2025-08-08 19:41:06\", \n" +
            " \n" +
            "\"endtime\": \"2025-08-08 19:41:59\", \n" +
            " \n" +
            "\"runtimes\": \"00:00:53\", \n" +
            " \n" +
            "\"mileage\": 200, \n" +
            " \n" +
            "\"startaddress\": \"测试地址C\", \n" +
            " \n" +
            "\"endaddress\": \"测试地址A\", \n" +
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
            "\"createtime\": \"2025-08-09 14:37:36\", \n" +
            " \n" +
            "\"starttime\": \"2025-08-08 18:48:17\", \n" +
            " \n" +
            "\"endtime\": \"2025-08-08 19:12:03\", \n" +
            " \n" +
            "\"runtimes\": \"00:23:46\", \n" +
            " \n" +
            "\"mileage\": 7100, \n" +
            " \n" +
            "\"startaddress\": \"测试地址B\", \n" +
            " \n" +
            "\"endaddress\": \"测试地址A\", \n" +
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
            "\"createtime\": \"2025-08-09 14:37:36\", \n" +
            " \n" +
            "\"starttime\": \"2025-08-08 07:24:29\", \n" +
            " \n" +
            "\"endtime\": \"2025-08-08 07:46:08\", \n" +
            " \n" +
            "\"runtimes\": \"00:21:39\", \n" +
            " \n" +
            "\"mileage\": 6800, \n" +
            " \n" +
            "\"startaddress\": \"测试地址A\", \n" +
            " \n" +
            "\"endaddress\": \"测试地址B\", \n" +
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
            "\"createtime\": \"2025-08-09 14:37:36\", \n" +
            " \n" +
            "\"starttime\": \"2025-08-07 20:46:56\", \n" +
            " \n" +
            "\"endtime\": \"2025-08-07 21:12:22\", \n" +
            " \n" +
            "\"runtimes\": \"00:25:26\", \n" +
            " \n" +
            "\"mileage\": 6900, \n" +
            " \n" +
            "\"startaddress\": \"测试地址B\", \n" +
            " \n" +
            "\"endaddress\": \"测试地址D\", \n" +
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
            "\"createtime\": \"2025-08-09 14:37:36\", \n" +
            " \n" +
            "\"starttime\": \"2025-08-07 16:48:33\", \n" +
            " \n" +
            "\"endtime\": \"2025-08-07 17:07:33\", \n" +
            " \n" +
            "\"runtimes\": \"00:19:00\", \n" +
            " \n" +
            "\"mileage\": 6900, \n" +
            " \n" +
            "\"startaddress\": \"测试地址A\", \n" +
            " \n" +
            "\"endaddress\": \"测试地址B\", \n" +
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
            "\"id\": \"9614756\", \n" +
            " \n" +
            "\"createtime\": \"2025-08-09 14:37:36\", \n" +
            " \n" +
            "\"starttime\": \"2025-08-06 08:03:04\", \n" +
            " \n" +
            "\"endtime\": \"2025-08-06 08:27:20\", \n" +
            " \n" +
            "\"runtimes\": \"00:24:16\", \n" +
            " \n" +
            "\"mileage\": 7100, \n" +
            " \n" +
            "\"startaddress\": \"测试地址A\", \n" +
            " \n" +
            "\"endaddress\": \"测试地址B\", \n" +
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
            "\"createtime\": \"2025-08-09 14:37:36\", \n" +
            " \n" +
            "\"starttime\": \"2025-08-05 19:23:13\", \n" +
            " \n" +
            "\"endtime\": \"2025-08-05 19:52:41\", \n" +
            " \n" +
            "\"runtimes\": \"00:29:28\", \n" +
            " \n" +
            "\"mileage\": 7400, \n" +
            " \n" +
            "\"startaddress\": \"测试地址B\", \n" +
            " \n" +
            "\"endaddress\": \"测试地址A\", \n" +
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
            "\"createtime\": \"2025-08-09 14:37:36\", \n" +
            " \n" +
            "\"starttime\": \"2025-08-05 07:24:27\", \n" +
            " \n" +
            "\"endtime\": \"2025-08-05 07:46:56\", \n" +
            " \n" +
            "\"runtimes\": \"00:22:29\", \n" +
            " \n" +
            "\"mileage\": 6900, \n" +
            " \n" +
            "\"startaddress\": \"测试地址A\", \n" +
            " \n" +
            "\"endaddress\": \"测试地址B\", \n" +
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
            "\"createtime\": \"2025-08-09 14:37:36\", \n" +
            " \n" +
            "\"starttime\": \"2025-08-04 18:28:47\", \n" +
            " \n" +
            "\"endtime\": \"2025-08-04 18:56:48\", \n" +
            " \n" +
            "\"runtimes\": \"00:28:01\", \n" +
            " \n" +
            "\"mileage\": 7200, \n" +
            " \n" +
            "\"startaddress\": \"测试地址B\", \n" +
            " \n" +
            "\"endaddress\": \"测试地址A\", \n" +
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
            "\"createtime\": \"2025-08-09 14:37:36\", \n" +
            " \n" +
            "\"starttime\": \"2025-08-04 07:25:06\", \n" +
            " \n" +
            "\"endtime\": \"2025-08-04 07:47:40\", \n" +
            " \n" +
            "\"runtimes\": \"00:22:34\", \n" +
            " \n" +
            "\"mileage\": 7000, \n" +
            " \n" +
            "\"startaddress\": \"测试地址A\", \n" +
            " \n" +
            "\"endaddress\": \"测试地址B\", \n" +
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
            "\"createtime\": \"2025-08-09 14:37:36\", \n" +
            " \n" +
            "\"starttime\": \"2025-08-03 21:10:50\", \n" +
            " \n" +
            "\"endtime\": \"2025-08-03 21:35:16\", \n" +
            " \n" +
            "\"runtimes\": \"00:24:26\", \n" +
            " \n" +
            "\"mileage\": 7200, \n" +
            " \n" +
            "\"startaddress\": \"测试地址E\", \n" +
            " \n" +
            "\"endaddress\": \"测试地址A\", \n" +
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
            "\"createtime\": \"2025-08-09 14:37:36\", \n" +
            " \n" +
            "\"starttime\": \"2025-08-03 20:40:17\", \n" +
            " \n" +
            "\"endtime\": \"2025-08-03 20:45:34\", \n" +
            " \n" +
            "\"runtimes\": \"00:05:17\", \n" +
            " \n" +
            "\"mileage\": 900, \n" +
            " \n" +
            "\"startaddress\": \"测试地址B\", \n" +
            " \n" +
            "\"endaddress\": \"测试地址E\", \n" +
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
            "\"createtime\": \"2025-08-09 14:37:36\", \n" +
            " \n" +
            "\"starttime\": \"2025-08-03 07:23:03\", \n" +
            " \n" +
            "\"endtime\": \"2025-08-03 07:43:51\", \n" +
            " \n" +
            "\"runtimes\": \"00:20:48\", \n" +
            " \n" +
            "\"mileage\": 6700, \n" +
            " \n" +
            "\"startaddress\": \"测试地址A\", \n" +
            " \n" +
            "\"endaddress\": \"测试地址B\", \n" +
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
            "\"createtime\": \"2025-08-09 14:37:36\", \n" +
            " \n" +
            "\"starttime\": \"2025-08-02 19:22:48\", \n" +
            " \n" +
            "\"endtime\": \"2025-08-02 19:47:55\", \n" +
            " \n" +
            "\"runtimes\": \"00:25:07\", \n" +
            " \n" +
            "\"mileage\": 6800, \n" +
            " \n" +
            "\"startaddress\": \"测试地址B\", \n" +
            " \n" +
            "\"endaddress\": \"测试地址A\", \n" +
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
            "\"createtime\": \"2025-08-09 14:37:36\", \n" +
            " \n" +
            "\"starttime\": \"2025-08-02 13:35:58\", \n" +
            " \n" +
            "\"endtime\": \"2025-08-02 13:41:47\", \n" +
            " \n" +
            "\"runtimes\": \"00:05:49\", \n" +
            " \n" +
            "\"mileage\": 1700, \n" +
            " \n" +
            "\"startaddress\": \"测试地址F\", \n" +
            " \n" +
            "\"endaddress\": \"测试地址B\", \n" +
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
            "\"createtime\": \"2025-08-09 14:37:36\", \n" +
            " \n" +
            "\"starttime\": \"2025-08-02 12:57:31\", \n" +
            " \n" +
            "\"endtime\": \"2025-08-02 13:17:11\", \n" +
            " \n" +
            "\"runtimes\": \"00:19:40\", \n" +
            " \n" +
            "\"mileage\": 6100, \n" +
            " \n" +
            "\"startaddress\": \"测试地址G\", \n" +
            " \n" +
            "\"endaddress\": \"测试地址H\", \n" +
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
            "\"id\": \"9614744\", \n" +
            " \n" +
            "\"createtime\": \"2025-08-09 14:37:36\", \n" +
            " \n" +
            "\"starttime\": \"2025-08-01 18:59:03\", \n" +
            " \n" +
            "\"endtime\": \"2025-08-01 19:32:25\", \n" +
            " \n" +
            "\"runtimes\": \"00:33:22\", \n" +
            " \n" +
            "\"mileage\": 7900, \n" +
            " \n" +
            "\"startaddress\": \"测试地址B\", \n" +
            " \n" +
            "\"endaddress\": \"测试地址A\", \n" +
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
            "} "

    override fun getInitViewModelId(): Int {
        return 32
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_experience_trip_info
    }

    /**
     * Constructs the ViewModel directly and passes this activity to its constructor.
     */
    override fun getInitViewModel(): ExperienceBikeTripInfoViewModel {
        return ExperienceBikeTripInfoViewModel(this)
    }

    /**
     * Does nothing when binding is null, and then the first refresh is skipped too. Setup runs in
     * the order the refresh path needs: toolbar and buttons first, then the adapter helper and
     * RecyclerView, then the click and refresh listeners, and autoRefresh last, which starts the
     * first load.
     */
    override fun initView(savedInstanceState: Bundle?) {
        binding?.apply {
            StatusBarUtils.defaultStatus(this@ExperienceBikeTripInfoActivity, toolbar.root)
            fixNavUI(recycler)
            toolbar.tvTitle.text = "骑行记录"
            toolbar.ivBack.setOnClickListener { finish() }
            // Opens the cycling statistics screen with no extras, so it gets no data from this
            // list.
            tvDetail.setOnClickListener {
                ActivityUtils.startActivity(ExperienceBikeCyclingStatisticsPortActivity::class.java)
            }
            // Ranking does not work on this screen. A tap only shows a short toast saying the
            // feature is not available in virtual experience mode.
            clRank.setOnClickListener {
                ToastUtils.showShort("虚拟体验下，该功能无法使用")
            }
            // Wraps the adapter so a trailing load-state footer follows the trip rows. A retry
            // after a failure and a load request both go to onLoadMoreData.
            helper = QuickAdapterHelper.Builder(bikeTripInfoAdapter)
                .setTrailingLoadStateAdapter(object : TrailingLoadStateAdapter.OnTrailingListener {
                    override fun onFailRetry() {
                        onLoadMoreData()
                    }

                    override fun onLoad() {
                        onLoadMoreData()
                    }
                }).build()
            // The RecyclerView gets the helper's combined adapter, not bikeTripInfoAdapter itself,
            // so the trailing footer is shown after the trip rows.
            recycler.adapter = helper.adapter
            // Only rows whose isSection() returns true open the track screen, and other taps are
            // ignored. The row is sent under the key "bikeTripeInfo", so the receiving activity
            // must read that exact spelling. The cast to Serializable throws ClassCastException if
            // BikeTripInfoData does not implement it.
            bikeTripInfoAdapter.setOnItemClickListener { _, _, position ->
                if (bikeTripInfoAdapter.items[position].isSection()) {
                    val intent = Intent(this@ExperienceBikeTripInfoActivity, ExperienceBikeCyclingTrackPortActivity::class.java).apply {
                        putExtra("bikeTripeInfo", bikeTripInfoAdapter.items[position] as Serializable)
                    }
                    ActivityUtils.startActivity(intent)
                }
            }
            // A pull gesture, or autoRefresh below, reloads the totals first and then the list.
            // onRefreshData stops the refresh indicator itself by calling finishRefresh.
            smartRefreshLayout.setOnRefreshListener {
                getTripInfoStatistics()
                onRefreshData()
            }
            // Fires the refresh listener from code, so the first data appears without a user
            // gesture. It has to stay after helper is assigned.
            smartRefreshLayout.autoRefresh()
        }
    }

    /**
     * Writes fixed display strings and their units into the ViewModel's total fields through set.
     * Each field is nullable, so a null field is skipped without error. These values do not come
     * from tripInfoData and are the same on every refresh.
     */
    private fun getTripInfoStatistics() {
        viewModel?.apply {
            totalMileage?.set("123.40")
            totalMileageUnit?.set("km")
            totalHour?.set("7.20")
            totalHourUnit?.set("h")
            totalDay?.set("9")
            totalDayUnit?.set("天")
            totalCarbonemission?.set("1.99")
            totalCarbonemissionUnit?.set("kg")
        }
    }

    override fun afterViewModelCreate() {

    }

    /**
     * Rebuilds the whole list from tripInfoData on each call, so repeated refreshes replace the
     * list instead of adding to it. The steps are: parse the JSON, walk the trips in order while
     * building result with header rows, submit result, mark paging as finished, and stop the
     * refresh indicator. For example, trips starting on days D, D and D-1 give header(D), trip,
     * trip, header(D-1), trip.
     */
    fun onRefreshData() {
        // If GsonUtils.fromJson returns null, the apply block is skipped. No list is submitted and
        // only finishRefresh runs.
        val data = GsonUtils.fromJson(tripInfoData, BikeTripInfoPageData::class.java)
        data?.apply {
            val result = mutableListOf<BikeTripInfoData>()
            // Insert a date header whenever a trip starts on a new day
            list.forEach { item ->
                if (result.isEmpty()) {
                    // The first trip always gets a header. The header text is the part of
                    // starttime before the first space (the yyyy-MM-dd day), a space, and the
                    // Chinese weekday name that TimeUtils.getChineseWeek works out from the full
                    // starttime. Headers use the String-only constructor, while trip rows are the
                    // parsed objects themselves.
                    result.add(BikeTripInfoData(item.starttime?.split(" ")?.get(0) + " " + TimeUtils.getChineseWeek(item.starttime)))
                    result.add(item)
                } else {
                    try {
                        // Finds the last row in result whose isSection() is false and compares the
                        // trip against that row's date field. last with a predicate throws
                        // NoSuchElementException when no row matches, and the catch below handles
                        // that case.
                        val lastSection = result.last { items -> !items.isSection() }
                        // A header is added only when that row's date is non-null and does not
                        // contain this trip's day string. A header text such as "day weekday"
                        // contains its own day, so trips on the same day share one header. If date
                        // is null, the check gives null instead of false, so no header is added
                        // and the trip joins the current group.
                        if (lastSection.date?.contains(item.starttime?.split(" ")?.get(0).toString()) == false) {
                            result.add(BikeTripInfoData(item.starttime?.split(" ")?.get(0) + " " + TimeUtils.getChineseWeek(item.starttime)))
                        }
                        result.add(item)
                    } catch (e: NoSuchElementException) {
                        e.printStackTrace()
                        result.add(BikeTripInfoData(item.starttime?.split(" ")?.get(0) + " " + TimeUtils.getChineseWeek(item.starttime)))
                        result.add(item)
                    }
                }
            }
            // Gives the adapter the new list, which replaces the rows it showed before.
            bikeTripInfoAdapter.submitList(result)
            // NotLoading(true) marks the end of pagination, so the trailing footer shows its end
            // state. The value set here does not depend on the parsed hasnext flag.
            helper.trailingLoadState = LoadState.NotLoading(true)
        }
        // Sits outside the data block, so the refresh indicator stops even when parsing gives
        // null.
        binding?.smartRefreshLayout?.finishRefresh()
    }

    fun onLoadMoreData() {

    }
}
