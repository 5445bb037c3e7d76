/*
 * Applies AMapReflectUtil settings when the class first initialises, but only for one SDK build
 * name, and exposes through isCFAMap whether that happened.
 */
package net.fennora.sytaren.navi.utils;

import com.amap.api.reflect.AMapReflectUtil;
import com.autonavi.config.AMapBuildConfig;

import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.utils.L;

public class CFMOTOAMapLicenseUtil {

    public static boolean supported = false;

    /**
     * Only logs; its call makes sure the static block below has run.
     */
    public static void init(){
        L.e("CFMOTOAMapLicenseUtil","init");
    }

    public static boolean isCFAMap() {
        return supported;
    }

    static {
        try {
            // supported stays false for any other build name, or when a setter throws
            // ClassNotFoundException.
            if ("AMapSDK_NAVI_v10_0_923".equals(AMapBuildConfig.SO_FILENAME)) {
                AMapReflectUtil.setPackagePrefix("com.amap.api.col.3nsl.");
                AMapReflectUtil.setResourcesUtilClassName("hk");
                AMapReflectUtil.setModelCrossRes(R.drawable.amap_navi_hud_sou14);
                supported = true;
                L.d("CFMOTOAMapLicenseUtil", "support amap cfmoto package" );
            }
        }catch (ClassNotFoundException e){
            L.e("CFMOTOAMapLicenseUtil","not support new cfmoto moto navi");
        }
    }

}
