/*
 * Answers layout and vehicle questions for the navigation screens by reading from two bridge
 * singletons on every call: the screen checks go to EngineBaiduBridge.getImpl() and the vehicle
 * type to BMapBridge.get(), with nothing cached here.
 */
package net.sytaren.baidumap;

import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.fennora.sytaren.bridge.BMapBridge;

public class BMapNaviManagerFactory {

    private static final String TAG = "BMapNaviManagerFactory";

    public static BMapNaviManagerFactory get() {
        return Holder.INSTANCE;
    }

    public static class Holder {
        private static final BMapNaviManagerFactory INSTANCE = new BMapNaviManagerFactory();

        private Holder() {
        }
    }

    public boolean isLand() {
        return EngineBaiduBridge.getImpl().isMirrorLand();
    }
    
    public boolean isLand2(){
    	// True only when the engine bridge reports layout type 2; every other value gives false.
    	return EngineBaiduBridge.getImpl().getBaiduLayoutType()== 2;
    }

    public boolean isScreenCircle(){
        return EngineBaiduBridge.getImpl().isScreenCircle();
    }
    
    /**
     * 获取导航车型
     */
    public BMapBridge.Vehicle getVehicleType() {
        return BMapBridge.get().getVehicleType();
    }
}
