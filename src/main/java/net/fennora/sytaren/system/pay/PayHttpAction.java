package net.fennora.sytaren.system.pay;

/**
 * 支付动作的结果回调。
 */
public class PayHttpAction {

    /**
     * 支付是否成功（未能发起支付也算失败）。
     */
    public interface CheckResultListener {
        void onResult(boolean payResult);
    }
}
