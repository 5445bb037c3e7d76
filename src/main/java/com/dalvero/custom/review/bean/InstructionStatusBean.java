/*
 * Stores three int states, defend, acc and silence, each paired with a long sampling time. The
 * pairs are independent, and no method keeps a value and its time in step.
 */
package com.dalvero.custom.review.bean;

public class InstructionStatusBean {

    private int defend;
    /**
     * Setting defend does not update defendSamplingTime, so a caller that changes a state must set
     * its time too or the pair will show an old time. All six fields default to 0.
     */
    private long defendSamplingTime;
    private int acc;
    private long accSamplingTime;
    private int silence;
    private long silenceSamplingTime;

    public int getDefend() {
        return defend;
    }

    public void setDefend(int defend) {
        this.defend = defend;
    }

    public long getDefendSamplingTime() {
        return defendSamplingTime;
    }

    public void setDefendSamplingTime(long defendSamplingTime) {
        this.defendSamplingTime = defendSamplingTime;
    }

    public int getAcc() {
        return acc;
    }

    public void setAcc(int acc) {
        this.acc = acc;
    }

    public long getAccSamplingTime() {
        return accSamplingTime;
    }

    public void setAccSamplingTime(long accSamplingTime) {
        this.accSamplingTime = accSamplingTime;
    }

    public int getSilence() {
        return silence;
    }

    public void setSilence(int silence) {
        this.silence = silence;
    }

    public long getSilenceSamplingTime() {
        return silenceSamplingTime;
    }

    public void setSilenceSamplingTime(long silenceSamplingTime) {
        this.silenceSamplingTime = silenceSamplingTime;
    }
}
