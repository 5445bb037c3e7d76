package net.fennora.sytaren.system.pay;

import androidx.annotation.NonNull;

/**
 * 一次支付的结果，经 EventBus 发给 ConnectPro 等订阅者：支付类型（如 "connectPro"）和是否成功。
 */
public class PayResult {

    public String payType;
    public boolean isSuccess;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    @NonNull
    @Override
    public String toString() {
        return "PayResult{payType='" + payType + "', isSuccess=" + isSuccess + '}';
    }
}
