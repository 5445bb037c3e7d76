/*
 * Exposes map settings and custom image-layer operations to Java by forwarding them to native
 * methods, with the engine address held by JniInterface as the first argument. Each public method
 * reads getJniEngineAddr() first: a zero address means no native engine is bound, so it returns
 * false without touching native code. Otherwise it returns the native call's boolean result
 * unchanged. The address is read again for the call rather than cached, so it reflects the
 * inherited state at that moment.
 */
package com.baidu.navisdk.jni.nativeif;

public final class JNISDKMap extends JniInterface {

	/**
	 * initializing constructor
	 */
	public JNISDKMap(long addr) {
		super(addr);
	}

	/**
	 * Native counterpart of the public overload below; the public overload only adds the
	 * zero-address guard.
	 */
	private native boolean setFixedLevelEnable(long addr, boolean fixedLevelEnable);

	public final boolean setFixedLevelEnable(boolean fixedLevelEnable) {
		if (getJniEngineAddr() == 0)
			return false;

		return setFixedLevelEnable(getJniEngineAddr(), fixedLevelEnable);
	}

	private native boolean setFixedLevel(long addr, float fixedLevel);

	/**
	 * The level is handed to native code as given; this method checks no range.
	 */
	public final boolean setFixedLevel(float fixedLevel) {
		if (getJniEngineAddr() == 0)
			return false;

		return setFixedLevel(getJniEngineAddr(), fixedLevel);
	}

	private native boolean setPreOrderMode(long addr, boolean preOrderMode);

	public final boolean setPreOrderMode(boolean preOrderMode) {
		if (getJniEngineAddr() == 0)
			return false;

		return setPreOrderMode(getJniEngineAddr(), preOrderMode);
	}

	/**
	 * 设置自定义图层
	 */
	private native boolean setDIYImageToMap(long addr, int type, int level, byte[] data, int width, int height,
			int format);

	/**
	 * The byte array reference, dimensions and format code go to native code unchanged; their
	 * layout is interpreted only on the native side.
	 */
	public final boolean setDIYImageToMap(int type, int level, byte[] data, int width, int height, int format) {
		if (getJniEngineAddr() == 0) {
			return false;
		}

		return setDIYImageToMap(getJniEngineAddr(), type, level, data, width, height, format);
	}

	/**
	 * 设置导航路线的自定义图层
	 */
	private native boolean setNaviRouteDIYImageToMap(long addr, int type, int level, byte[] data, int width, int height,
			int format);

	/**
	 * Takes the same parameter list as setDIYImageToMap but calls a separate native entry point.
	 */
	public final boolean setNaviRouteDIYImageToMap(int type, int level, byte[] data, int width, int height, int format) {
		if (this.getJniEngineAddr() == 0) {
			return false;
		}
		return setNaviRouteDIYImageToMap(this.getJniEngineAddr(), type, level, data, width, height, format);
	}

	/**
	 * 清理自定义图层
	 */
	private native boolean clearDIYImage(long addr, int type);

	/**
	 * The type argument is passed straight through, so it selects the layer on the native side.
	 */
	public final boolean clearDIYImage(int type) {
		if (this.getJniEngineAddr() == 0) {
			return false;
		}

		return clearDIYImage(this.getJniEngineAddr(), type);
	}

	/**
	 * 设置自定义图层显隐状态
	 * 
	 * @param visible
	 *            显隐状态
	 * @param type
	 *            图层
	 */
	private native boolean setDIYImageStatus(long addr, boolean visible, int type);

	public final boolean setDIYImageStatus(boolean visible, int type) {
		if (this.getJniEngineAddr() == 0) {
			return false;
		}

		return setDIYImageStatus(this.getJniEngineAddr(), visible, type);
	}
}
