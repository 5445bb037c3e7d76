/*
 * Wraps the EPSDK behind a lazily created shared instance. init configures debug-level SDK logging
 * and initializes the SDK with this object as its callback, so the overrides below receive SDK
 * events. Service and file-transfer methods delegate directly to the SDK, and the typed getters
 * read from the static EPMInstDataSet. Most callbacks only log, while the three FTP status
 * callbacks are also forwarded to mIEPCallBack when one is set.
 */
package net.fennora.sytaren.ecmcu;

import android.content.Context;

import com.fennora.epsdk.EPMInstDataEnum;
import com.fennora.epsdk.EPMInstDataSet;
import com.fennora.epsdk.EPSDK;
import com.fennora.epsdk.EPTypes;
import com.fennora.epsdk.IEPCallBack;

import net.fennora.sytaren.utils.L;

public class EcMcuManager implements IEPCallBack {
    private static final String TAG = "EcMcuManager";
    /**
     * Created on the first getMcuManager call and reused afterwards; being public, it can also be
     * read or replaced directly.
     */
    public static EcMcuManager mcuManager;
    /**
     * Receives only the forwarded FTP client, upload and download events; while null, those events
     * are just logged.
     */
    public IEPCallBack mIEPCallBack;

    public static EcMcuManager getMcuManager() {
        if (mcuManager == null) {
            mcuManager = new EcMcuManager();
        }
        return mcuManager;
    }

    public void init(Context context) {
        EPTypes.EPSDKConfig config = new EPTypes.EPSDKConfig();
        EPSDK.getInstance().setLogInfo(EPTypes.EPLogLevel.EP_LOG_LEVEL_DEBUG,1,true);
        // Passing this registers the manager as the SDK's callback target; the config object
        // carries its default field values, since none are set.
        EPSDK.getInstance().initialize(context, config, this);
    }

    public void startMIService() {
        EPSDK.getInstance().startMIService();
    }

    public void stopMIService() {
        EPSDK.getInstance().stopMIService();
    }
    /**
     * These four getters are pass-throughs to EPMInstDataSet keyed by the enum; this class caches
     * no values.
     */
    public int getInt(EPMInstDataEnum i) {
        return EPMInstDataSet.getInt(i);
    }

    public String getString(EPMInstDataEnum i) {
        return EPMInstDataSet.getString(i);
    }

    public long getLong(EPMInstDataEnum i) {
        return EPMInstDataSet.getLong(i);
    }

    public double getDouble(EPMInstDataEnum i) {
        return EPMInstDataSet.getDouble(i);
    }

    @Override
    public void onPXCConnectStatus(int i, EPTypes.EPClientInfo epClientInfo) {
        L.d(TAG, "onPXCConnectStatus: " + epClientInfo );

    }

    /**
     * Permission requests are ignored; nothing is logged or forwarded.
     */
    @Override
    public void onRequestPXCPermission(String s) {

    }

    @Override
    public void onBtnCode(EPTypes.EPBtnCode epBtnCode, EPTypes.EPBtnEventType epBtnEventType) {
        L.d(TAG, "onBtnCode: epBtnCode=" + epBtnCode);
    }

    @Override
    public void onAudioRecordData(byte[] bytes) {
        // The audio bytes are neither logged nor kept; only the arrival is noted.
        L.d(TAG, "onAudioRecordData: " );

    }

    @Override
    public void onLogPrint(int i, String s) {
        L.d(TAG, i + " - " + s);

    }

    @Override
    public void onEPFTPClientStatus(int i, EPTypes.EPFTPClientInfo epFTPClientInfo) {
        L.d(TAG, "onEPFTPClientStatus: " + i);
        // The null check means FTP events arriving before setIEPCallBack are only logged.
        if (mIEPCallBack != null) {
            mIEPCallBack.onEPFTPClientStatus(i, epFTPClientInfo);
        }
    }

    @Override
    public void onEPFTPUploadFileStatus(EPTypes.EPFTPTransportInfo epFTPTransportInfo) {
        L.d(TAG, "onEPFTPUploadFileStatus: " + epFTPTransportInfo);
        if (mIEPCallBack != null) {
            mIEPCallBack.onEPFTPUploadFileStatus(epFTPTransportInfo);
        }
    }

    @Override
    public void onEPFTPDownLoadFileStatus(EPTypes.EPFTPTransportInfo epFTPTransportInfo) {
        L.d(TAG, "onEPFTPDownLoadFileStatus: " + epFTPTransportInfo);
        if (mIEPCallBack != null) {
            mIEPCallBack.onEPFTPDownLoadFileStatus(epFTPTransportInfo);
        }
    }


    /**
     * 发送指定的文件地址到车机端
     */
    public void sendFile(String path){
        EPSDK.getInstance().sendFileByEPFTP(path);
        L.d(TAG, "EPSDK.sendFileByEPFTP: " + path);
    }

    /**
     * 开启文件接收服务
     */
    public void receiveFile(String ipSocket){
        EPSDK.getInstance().startEPFTPService( ipSocket );
    }

    /**
     * The parameter is typed as IEPCallBackImpl, although the field accepts any IEPCallBack;
     * passing null stops forwarding.
     */
    public void setIEPCallBack(IEPCallBackImpl iEPCallBack) {
        this.mIEPCallBack = iEPCallBack;
    }

    /**
     * 停止文件传输
     */
    public void stopFileTransfer(){
        EPSDK.getInstance().stopFileTransferByEPFTP();
    }
}
