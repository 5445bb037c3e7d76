package net.fennora.sytaren.speech.txz.tmp;

/**
 * The answer to "how far / how long": a text to say, the distance in metres and the time in
 * seconds.
 */
public class ITmpDataPathPlanInfo {
    public String notice;
    public int distance_m;
    public int time_sec;

    public ITmpDataPathPlanInfo(String notice, int distance_m, int time_sec) {
        this.notice = notice;
        this.distance_m = distance_m;
        this.time_sec = time_sec;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public int getDistance_m() {
        return distance_m;
    }

    public void setDistance_m(int distance_m) {
        this.distance_m = distance_m;
    }

    public int getTime_sec() {
        return time_sec;
    }

    public void setTime_sec(int time_sec) {
        this.time_sec = time_sec;
    }
}
