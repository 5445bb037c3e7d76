package net.fennora.sytaren.speech;

/**
 * Destination address update, with its order id and where the update came from.
 */
public class DestinationUpdateEntity {
    public int orderId;
    public int from;
    public String address;

    /**
     * Values for from. UPDATE_FROM_CLICK_DEFAULT is -1, outside the 0x00 and 0x01 voice values.
     */
    public static final int UPDATE_FROM_VOICE_GLOBE = 0x00;
    public static final int UPDATE_FROM_VOICE_CLICK_SELECT = 0x01;
    public static final int UPDATE_FROM_CLICK_DEFAULT = -1;


    /**
     * @param orderId order id
     * @param from    source of the update
     * @param address destination address
     */
    public DestinationUpdateEntity(int orderId, int from, String address){
        this.orderId = orderId;
        this.from = from;
        this.address = address;
    }

    /**
     * orderId and from stay 0, so from reads as UPDATE_FROM_VOICE_GLOBE, and address stays null.
     */
    public DestinationUpdateEntity() {
    }

    public String getAddress() {
        return address;
    }

    public int getFrom() {
        return from;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
