package net.fennora.sytaren.hud.protocol.bean;

/**
 * The HUD's handshake answer; responseHead tells the protocol (0x30 old, 0x58 outer, 0x59 inner).
 */
public class BleHandShakeResponse {
    public int responseHead;
    public String uuid;
    public String pwd;
    public int supportFunction;
    public int blesdk;
    public int mtu;
    public String key;
    public int wpn;
    public String carBrand;
    public String carModel;
    public String carConfig;

    public BleHandShakeResponse(int responseHead) {
        this.responseHead = responseHead;
    }

    public int getResponseHead() {
        return responseHead;
    }

    public void setResponseHead(int responseHead) {
        this.responseHead = responseHead;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public int getSupportFunction() {
        return supportFunction;
    }

    public void setSupportFunction(int supportFunction) {
        this.supportFunction = supportFunction;
    }

    public int getBlesdk() {
        return blesdk;
    }

    public void setBlesdk(int blesdk) {
        this.blesdk = blesdk;
    }

    public int getMtu() {
        return mtu;
    }

    public void setMtu(int mtu) {
        this.mtu = mtu;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getWpn() {
        return wpn;
    }

    public void setWpn(int wpn) {
        this.wpn = wpn;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getCarConfig() {
        return carConfig;
    }

    public void setCarConfig(String carConfig) {
        this.carConfig = carConfig;
    }
}
