/*
 * Passes an integral string from any caller to one registered listener through a lazily created
 * shared instance; a later setOnRefreshIntegralListener call replaces the earlier listener.
 */
package net.fennora.sytaren.system.inter;

public class RefreshIntegralUtil {

    public static RefreshIntegralUtil mRefreshIntegralUtil = null;
    public OnRefreshIntegralListener mOnRefreshIntegralListener;

    public void setOnRefreshIntegralListener(OnRefreshIntegralListener listener){
        this.mOnRefreshIntegralListener = listener;
    }

    public static RefreshIntegralUtil getInstance(){
        if (mRefreshIntegralUtil==null){
            mRefreshIntegralUtil = new RefreshIntegralUtil();
        }
        return mRefreshIntegralUtil;
    }


    public void refreshIntegral(String mIntegral){
        // With no listener registered the value is dropped, not queued for later.
        if (mOnRefreshIntegralListener!=null){
            mOnRefreshIntegralListener.OnRefreshIntegral(mIntegral);
        }
    }


    public interface OnRefreshIntegralListener{
        void OnRefreshIntegral(String mIntegral);
    }


}
