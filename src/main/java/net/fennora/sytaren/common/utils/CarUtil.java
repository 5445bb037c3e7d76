/*
 * Car brand and region helpers. getCarBrand loads a tree of CarEntity objects into a shared static
 * list, reading first the JSON file in the app's external files directory that refreshCarBrand
 * writes from a server response, then the bundled asset of the same name. getCarCnName walks that
 * tree by three ids to a model name. getCityCarSimple turns a region name, taken from stored
 * preferences when present, into a one-character short form.
 */
package net.fennora.sytaren.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.trinea.android.common.util.FileUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.entity.CarEntity;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.api.CarBrand;
import net.fennora.sytaren.common.httpapi.request.CarBrandRequest;
import net.fennora.sytaren.common.httpapi.response.CarBrandResponse;
import net.fennora.sytaren.logging.LogString;
import net.fennora.sytaren.utils.GsonUtils;

public class CarUtil {
	/**
	 * Filled by getCarBrand, which returns this same list object to every caller once it has
	 * entries.
	 */
	public static final ArrayList<CarEntity> cachedBrands = new ArrayList<>();

	public static String getCarBrandFile(Context context) {
		return new File(context.getExternalFilesDir(null),"carBrand.json").getAbsolutePath();
	}

	public static synchronized List<CarEntity> getCarBrand(Context context) {
		// Synchronized so two first calls cannot both fill the cache. Once the cache has entries
		// this method never rereads the file, so a newer file from refreshCarBrand is not picked
		// up here.
		if(!cachedBrands.isEmpty())
			return cachedBrands;
		String json;
		List<CarEntity> list = null;

		StringBuilder stringBuilder = FileUtils.readFile(getCarBrandFile(context), StandardCharsets.UTF_8.name());
		// A missing or unreadable file gives null and falls through to the asset.
		if(stringBuilder != null) {
			json = stringBuilder.toString();
			if (json != null && json.length() > 0) {
				try {
					list = GsonUtils.parseArray(json, CarEntity.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// An empty list from the file also falls through to the asset.
			if (list != null && list.size() > 0) {
				cachedBrands.addAll(list);
				return cachedBrands;
			}
		}

		json = ResourceUtils.geFileFromAssets(context, "carBrand.json");
		if (json != null && json.length() > 0) {
			try {
				list = GsonUtils.parseArray(json, CarEntity.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// If the asset also yields nothing, the empty cache is returned and the next call tries
		// both sources again.
		if(list != null && list.size() > 0) {
			cachedBrands.addAll(list);
		}
		return cachedBrands;
	}

	/**
	 * Column 0 holds a region name and column 1 its one-character short form; getCityCarSimple
	 * returns the form from the first row whose name the input contains.
	 */
	public static final String[][] arrays = {
			{"北京", "京"},
			{"上海", "沪"},
			{"天津", "津"},
			{"重庆", "渝"},
			{"河北", "冀"},
			{"山西", "晋"},
			{"内蒙古", "蒙"},
			{"辽宁", "辽"},
			{"吉林", "吉"},
			{"黑龙江", "黑"},
			{"江苏", "苏"},
			{"浙江", "浙"},
			{"安徽", "皖"},
			{"福建", "闽"},
			{"江西", "赣"},
			{"山东", "鲁"},
			{"河南", "豫"},
			{"湖北", "鄂"},
			{"湖南", "湘"},
			{"广东", "粤"},
			{"广西", "桂"},
			{"海南", "琼"},
			{"四川", "川"},
			{"贵州", "贵"},
			{"云南", "云"},
			{"西藏", "藏"},
			{"陕西", "陕"},
			{"甘肃", "甘"},
			{"青海", "青"},
			{"宁夏", "宁"},
			{"新疆", "新"}
	};

	public static String getCityCarSimple(@NonNull Context context,String cityName){
		String simple = "";
		SharedPreferences sharedPreferences = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
		String province = sharedPreferences.getString("province", "");
		// Source order: the stored province, then the stored cityName, then the argument.
		if(TextUtils.isEmpty(province)){
			province = sharedPreferences.getString("cityName", "");
		}

		if(!TextUtils.isEmpty(province)){
			cityName = province;
		}

		if (!TextUtils.isEmpty(cityName)) {
			for (int i = 0; i < arrays.length; i++) {
				String city = arrays[i][0];
				String carBefore = arrays[i][1];
				// Substring test; e.g. "广东省深圳市" contains "广东", so "粤" is returned.
				if (cityName.contains(city)) {
					simple = carBefore;
					LogString.log("------getCityCarSimple--------", simple, "CarUtil");
					return simple;
				}
			}
		}
		LogString.log("------getCityCarSimple--------",cityName,"CarUtil");
		// Empty input or no match returns "".
		return simple;
	}

	/**
	 * 根据车的id号返回车型号的名称
	 * @param carPreferenceId  车的id号
	 * @return 车型号中文名
	 */
	public static synchronized String getCarCnName(Context context,@NonNull String carPreferenceId){
		// Expects three integer ids joined by "#"; e.g. "12#34#56" gives oid 12, tid 34, fid 56.
		// Any other part count returns "", and a non-integer part throws NumberFormatException.
		String[] carIdArr = carPreferenceId.split("#");
		if(carIdArr.length != 3)
			return "";
		int oid = Integer.parseInt(carIdArr[0]);
		int tid = Integer.parseInt(carIdArr[1]);
		int fid = Integer.parseInt(carIdArr[2]);

		List<CarEntity> brands = getCarBrand(context);

		List<CarEntity> trimLevels = null;

		boolean findO = false;
		// oid is matched against the children of each brand, not against brand ids, and the search
		// stops at the first match.
		for (CarEntity brand : brands) {
			trimLevels = brand.getSub_data_list();
			for (CarEntity trimLevel : trimLevels) {
				if (trimLevel.getId() == oid) {
					trimLevels = trimLevel.getSub_data_list();
					findO = true;
					break;
				}
			}
			if (findO) {
				break;
			}
		}

		// From here trimLevels holds the children of the node matched by oid.
		if (!findO || trimLevels == null) return "";

		boolean findT = false;
		for (CarEntity modelNumber : trimLevels) {
			if (modelNumber.getId() == tid) {
				trimLevels = modelNumber.getSub_data_list();
				findT = true;
				break;
			}
		}
		if (!findT) return "";

		// The third level is matched by fid and its Chinese name is returned; no match returns "".
		for (CarEntity trimLevel : trimLevels) {
			if (trimLevel.getId() == fid) {
				return trimLevel.getCname();
			}
		}
		return "";
	}

    /**
     * Posts the CarBrand request; on success the raw response text replaces the cache file, and a
     * failure is ignored. The in-memory list is not touched, so getCarBrand keeps returning its
     * earlier entries.
     */
    public static void refreshCarBrand(Context context) {
		HttpApiBase<CarBrandRequest, CarBrandResponse> carBrand = new CarBrand();
		carBrand.setOnJsonHttpResponseListener(new HttpApiBase.JsonHttpResponseListener<CarBrandResponse>() {
			@Override
			public void onFailure(Throwable error, String content) {
			}

			@Override
			public void onSuccess(CarBrandResponse response, String content) {
				if(content != null && content.length() > 0){
					// Written as is, so getCarBrand later parses the response body as a CarEntity
					// array.
					FileUtils.writeFile(getCarBrandFile(context), content);
				}
			}
		});
		carBrand.post();
    }


}
