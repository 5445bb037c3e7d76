/*
 * Shows one bike trip. The constructor formats the trip's date, times, addresses, distance,
 * duration, speed and emission into bindable fields. getData loads the trip's track points and
 * draws them on an AMap map. Points are read from the local database on a worker thread; when
 * nothing is stored or the stored JSON fails, they are requested over the network and the result
 * is cached. If the trace client exists, points are sent for correction first; otherwise, or if
 * correction fails, the raw coordinates are drawn. setmAmap and setCl_bottom must be called before
 * getData, since drawing uses both.
 */
package com.dalvero.custom.review.ui.experience.vm;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableField;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.trace.LBSTraceClient;
import com.amap.api.trace.TraceListener;
import com.amap.api.trace.TraceLocation;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.reflect.TypeToken;
import com.dalvero.custom.R;
import com.dalvero.custom.database.WCDBUtils;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoData;
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoDetailData;
import com.dalvero.custom.review.base.baseViewModel.BaseActivityLifecycleVM;
import com.dalvero.custom.review.net.mock.MockModel;
import com.dalvero.custom.review.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExperienceBikeCyclingTrackVM extends BaseActivityLifecycleVM {

  public ObservableField date;
  public ObservableField startaddress;
  public ObservableField endaddress;
  public ObservableField cyclingDistance;
  public ObservableField cyclingTime;
  public ObservableField cyclingSpeed;
  public ObservableField carbonEmission;
  public ObservableField bikeUrl;

  private AMap mAmap;
  private ConstraintLayout cl_bottom;
  private LBSTraceClient lbsTraceClient;
  private List traceLocationList;

  private BikeTripInfoData bikeTripInfoData;

  /**
   * bikeTripInfoData must be non-null, because init reads its fields during construction.
   */
  public ExperienceBikeCyclingTrackVM(AppCompatActivity activity, BikeTripInfoData bikeTripInfoData, String bikeUrl) {
    super(activity);

    date = new ObservableField<>("");
    startaddress = new ObservableField<>("");
    endaddress = new ObservableField<>("");
    cyclingDistance = new ObservableField<>("");
    cyclingTime = new ObservableField<>("");
    cyclingSpeed = new ObservableField<>("0");
    carbonEmission = new ObservableField<>("0.0kg");
    this.bikeUrl = new ObservableField<>("");
    traceLocationList = new ArrayList();

    this.bikeTripInfoData = bikeTripInfoData;
    this.bikeUrl.set(bikeUrl);

    init();
  }

  @Override
  public void init() {
    super.init();

    // Runs before the field formatting, so lbsTraceClient is already set or null by the time
    // getData can be called.
    initLBSTraceClient();

    // starttime and endtime must hold a date and a time separated by a space: index 0 is parsed as
    // "yyyy-MM-dd" and index 1 is shown as the time of day.
    Date tempDate = TimeUtils.string2Date(bikeTripInfoData.starttime.split(" ")[0], "yyyy-MM-dd");
    // Produces the date as year年month月day日, then two spaces, then the Chinese weekday name for the
    // same date.
    date.set(String.format("%s  %s", TimeUtils.date2String(tempDate, "yyyy年MM月dd日"),
        TimeUtils.getChineseWeek(bikeTripInfoData.starttime.split(" ")[0], new SimpleDateFormat("yyyy-MM-dd"))));
    // Each address line is the time-of-day part followed by a space and the address.
    startaddress.set(String.format("%s %s", bikeTripInfoData.starttime.split(" ")[1], bikeTripInfoData.startaddress));
    endaddress.set(String.format("%s %s", bikeTripInfoData.endtime.split(" ")[1], bikeTripInfoData.endaddress));
    cyclingDistance.set(CommonUtils.m2km(bikeTripInfoData.mileage));
    cyclingTime.set(bikeTripInfoData.runtimes);
    cyclingSpeed.set(bikeTripInfoData.avgspeed);
    carbonEmission.set(bikeTripInfoData.carbonemission);
  }

  public void setmAmap(AMap mAmap) {
    this.mAmap = mAmap;
  }

  public void setCl_bottom(ConstraintLayout cl_bottom) {
    this.cl_bottom = cl_bottom;
  }

  private void initLBSTraceClient() {
    try {
      // If construction throws, the exception is printed and lbsTraceClient stays null, which
      // later selects drawing the raw, uncorrected points.
      lbsTraceClient = new LBSTraceClient(mActivity.getApplicationContext());
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  public void getData(View view ){
    // The database query runs on a cached pool thread, and its result is handled back on the UI
    // thread because the map and loading dialog are touched there.
    ThreadUtils.getCachedPool().execute(() -> {
      String json = WCDBUtils.queryCyclingTrackByTrackId(bikeTripInfoData.id);
      ThreadUtils.runOnUiThread(() -> {
        // An empty or null result means no cached track for this trip id, so the network path is
        // used.
        if (TextUtils.isEmpty(json)) {
          getNetData();
        } else {
          try {
            List<BikeTripInfoDetailData> bikeTripInfoDetailDataList = GsonUtils.fromJson(json, new TypeToken<List<BikeTripInfoDetailData>>() {
            }.getType());
            // Without a trace client there is no correction, so each stored point becomes a LatLng
            // directly.
            if (lbsTraceClient == null) {
              List<LatLng> traceRecords = new ArrayList<LatLng>();
              for (BikeTripInfoDetailData bikeTripInfoDetailData : bikeTripInfoDetailDataList) {
                traceRecords.add(new LatLng(bikeTripInfoDetailData.latitude, bikeTripInfoDetailData.longitude));
              }
              setTraceRecords(traceRecords);
            } else {
              rectificationPrecision(bikeTripInfoDetailDataList);
            }
          } catch (Exception exception) {
            exception.printStackTrace();
            getNetData();
          }
        }
      });
    });
  }

  private void getNetData() {
    // The loading dialog opened here is closed on error, on an empty result, on the raw-draw path,
    // or by the TraceListener callbacks when correction runs.
    showLoading(mActivity, "加载数据中");
    MockModel.getInstance().getMockUserBikeTripDetail(bikeTripInfoData.id, new BaseObserver<List<BikeTripInfoDetailData>>() {
      @Override
      public void onSuccess(HttpResult<List<BikeTripInfoDetailData>> result) {
        if (result.getData() != null && !result.getData().isEmpty()) {
          //存入数据库
          ThreadUtils.getCachedPool().execute(() -> {
            WCDBUtils.insertCyclingTrack(bikeTripInfoData.id, GsonUtils.toJson(result.getData()));
          });

          if (lbsTraceClient == null) {
            List<LatLng> traceRecords = new ArrayList<LatLng>();
            for (BikeTripInfoDetailData bikeTripInfoDetailData : result.getData()) {
              traceRecords.add(new LatLng(bikeTripInfoDetailData.latitude, bikeTripInfoDetailData.longitude));
            }
            setTraceRecords(traceRecords);
            closeLoading();
          } else {
            // The loading dialog stays open until a TraceListener callback closes it.
            rectificationPrecision(result.getData());
          }
        } else {
          closeLoading();
        }
      }

      @Override
      public void onError(Throwable e) {
        super.onError(e);
        closeLoading();
      }
    });
  }

  /**
   * Each point becomes a TraceLocation carrying speed, direction and sampling time; the batch is
   * submitted under line id 1000 with the TYPE_AMAP coordinate type.
   */
  private void rectificationPrecision(List<BikeTripInfoDetailData> bikeTripInfoDetailDatas) {
    List<TraceLocation> traceLocationList = new ArrayList<TraceLocation>();
    for (BikeTripInfoDetailData bikeTripInfoDetailData : bikeTripInfoDetailDatas) {
      traceLocationList.add(new TraceLocation(bikeTripInfoDetailData.latitude, bikeTripInfoDetailData.longitude,
          bikeTripInfoDetailData.speed, bikeTripInfoDetailData.direction, bikeTripInfoDetailData.samplingtime));
    }
    lbsTraceClient.queryProcessedTrace(1000, traceLocationList, LBSTraceClient.TYPE_AMAP, new TraceListener() {
      @Override
      public void onRequestFailed(int lineId, String errorInfo) {
        // On failure the original coordinates are drawn instead, so the track still appears.
        closeLoading();
        List<LatLng> traceRecords = new ArrayList<LatLng>();
        for (BikeTripInfoDetailData bikeTripInfoDetailData : bikeTripInfoDetailDatas) {
          traceRecords.add(new LatLng(bikeTripInfoDetailData.latitude, bikeTripInfoDetailData.longitude));
        }
        setTraceRecords(traceRecords);
      }

      @Override
      public void onTraceProcessing(int lineId, int index, List<LatLng> segments) {
      }

      @Override
      public void onFinished(int lineId, List<LatLng> points, int distance, int waitingTime) {
        // The corrected points replace the raw ones; an empty result is dropped by the guard in
        // setTraceRecords.
        closeLoading();
        setTraceRecords(points);
      }
    });
  }

  private void setTraceRecords(List<LatLng> traceRecords) {
    // Returns before drawing; the start and end markers read the first and last elements and need
    // at least one point.
    if (traceRecords == null || traceRecords.size() == 0) {
      return;
    }
    // Posting to cl_bottom runs the drawing after layout, when getHeight returns the bottom
    // panel's real height for the padding below.
    cl_bottom.post(() -> {
      //修改中心点和缩放等级
      LatLngBounds.Builder builder = new LatLngBounds.Builder();
      // The camera bounds cover every point; the padding is 40dp left and right, 140dp top, and
      // 40dp plus the bottom panel's height at the bottom, which keeps the track above the panel.
      for (LatLng l : traceRecords) {
        builder.include(l);
      }
      //调整后的全览图底部信息窗口高度有变化
      CameraUpdate cu = CameraUpdateFactory
          .newLatLngBoundsRect(builder.build(), SizeUtils.dp2px(40),
              SizeUtils.dp2px(40), SizeUtils.dp2px(140), SizeUtils.dp2px(40) + cl_bottom.getHeight());
      // The camera animates over 500 ms with no completion callback.
      mAmap.animateCamera(cu, 500, null);

      //编辑渐变轨迹的颜色
      ArgbEvaluator evaluator = new ArgbEvaluator();
      List<Integer> colorList = new ArrayList<Integer>();
      int startColor = Color.parseColor("#26E7D3");
      int endColor = Color.parseColor("#F99D24");
      int length = traceRecords.size();
      // Points 0 to 10 take the start color; from there the fraction is i/length. With 100 points,
      // point 50 is halfway between the two colors and point 99 is at 0.99, so the end color is
      // approached but not reached.
      for (int i = 0; i < length; i++) {
        if (i <= 10) {
          colorList.add((int) evaluator.evaluate(0, startColor, endColor));
        } else {
          colorList.add((int) evaluator.evaluate((float) i / length, startColor, endColor));
        }
      }

      //绘制轨迹
      mAmap.addPolyline(new PolylineOptions()
          .addAll(traceRecords)
          .colorValues(colorList)
          .useGradient(true)
          .width(25)
          .geodesic(false));

      //绘制起点终点
      LatLonPoint start = new LatLonPoint(traceRecords.get(0).latitude, traceRecords.get(0).longitude);
      // The start and end markers are views inflated from layouts and turned into bitmaps, placed
      // at the first and last points of the list drawn.
      View startMarker = LayoutInflater.from(mActivity).inflate(R.layout.am_marker_start, null);
      mAmap.addMarker(new MarkerOptions()
          .position(new LatLng(start.getLatitude(), start.getLongitude()))
          .icon(BitmapDescriptorFactory.fromView(startMarker)));
      LatLonPoint end = new LatLonPoint(traceRecords.get(traceRecords.size() - 1).latitude, traceRecords.get(traceRecords.size() - 1).longitude);
      View endMarker = LayoutInflater.from(mActivity).inflate(R.layout.am_marker_end, null);
      mAmap.addMarker(new MarkerOptions()
          .position(new LatLng(end.getLatitude(), end.getLongitude()))
          .icon(BitmapDescriptorFactory.fromView(endMarker)));
    });
  }
}
