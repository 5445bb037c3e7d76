package net.fennora.sytaren.phone.model;

/**
 * One call-log row as shown on the phone pages: name (the number when no contact matches),
 * number, display time ("HH:mm", yesterday, MM-dd ...) and the CallLog type as a string
 * ("1" incoming, "2" outgoing, "3" missed).
 */
public class CallLogUnit {
    public String name;
    public String number;
    public String time;
    public String type;
    /**
     * Contact photo uri, null when the caller has none.
     */
    public String bitMapUri;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBitMapUri() {
        return bitMapUri;
    }

    @Override
    public String toString() {
        return "CallLogUnit{name='" + name + "', number='" + number + "', time='" + time + "', type='" + type + "'}";
    }
}
