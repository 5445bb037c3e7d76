/*
 * Holds route planning preferences as five independent flags. The setters only assign, so any
 * combination can be true at once. The flags can be exported by position through convertArray or
 * convertList, compared with different, copied with set and rendered as a plus-joined label
 * string. different and toStatusString both leave multiPath out.
 */
package net.fennora.sytaren.common.entity;

import java.util.ArrayList;
import java.util.List;

public class PathStrategy {

    //规划多条路线
    public boolean multiPath = true;
    //躲避拥堵
    public boolean avoidCongestion;
    //不走高速
    public boolean avoidHighSpeed;
    //避免收费
    public boolean avoidCost;
    //高速优先
    public boolean priorityHighSpeed;

    /**
     * Treats nothing chosen as avoid congestion, and the field itself is not changed. With all
     * four route flags false it returns true, with avoidCongestion true it returns true, and with
     * only avoidCost true it returns false.
     */
    public boolean computeAvoidCongestion ()  {
        boolean isAvoidCongestion = isAvoidCongestion();
        if (!(isAvoidCongestion || isAvoidHighSpeed() || isAvoidCost() || isPriorityHighSpeed())) {
            isAvoidCongestion = true;
        }
        return isAvoidCongestion;
    }


    /**
     * Positions are fixed: 0 avoidCongestion, 1 avoidHighSpeed, 2 avoidCost, 3 priorityHighSpeed,
     * 4 multiPath; convertList uses the same order.
     */
    public Boolean[] convertArray() {
        return new Boolean[]{
                avoidCongestion,
                avoidHighSpeed,
                avoidCost,
                priorityHighSpeed,
                multiPath
        };
    }

    public List<Boolean> convertList() {
        List<Boolean> list = new ArrayList<>();
        list.add(avoidCongestion);
        list.add(avoidHighSpeed);
        list.add(avoidCost);
        list.add(priorityHighSpeed);
        list.add(multiPath);
        return list;
    }

    public boolean isAvoidCongestion() {
        return avoidCongestion;
    }

    public void setAvoidCongestion(boolean avoidCongestion) {
        this.avoidCongestion = avoidCongestion;
    }

    public boolean isAvoidHighSpeed() {
        return avoidHighSpeed;
    }


    public void setAvoidHighSpeed(boolean avoidHighSpeed) {
        this.avoidHighSpeed = avoidHighSpeed;
    }

    public boolean isAvoidCost() {
        return avoidCost;
    }

    public void setAvoidCost(boolean avoidCost) {
        this.avoidCost = avoidCost;
    }


    public boolean isPriorityHighSpeed() {
        return priorityHighSpeed;
    }

    public void setPriorityHighSpeed(boolean priorityHighSpeed) {
        this.priorityHighSpeed = priorityHighSpeed;
    }


    public boolean isMultiPath() {
        return multiPath;
    }

    public void setMultiPath(boolean multiPath) {
        this.multiPath = multiPath;
    }

    /**
     * Clears multiPath too, so the result differs from a new instance, where multiPath starts
     * true.
     */
    public void reset() {
        this.avoidCongestion = false;
        this.avoidHighSpeed = false;
        this.avoidCost = false;
        this.priorityHighSpeed = false;
        this.multiPath = false;
    }

    public void set(PathStrategy strategy) {
        if (strategy != null) {
            this.avoidCongestion = strategy.avoidCongestion;
            this.avoidHighSpeed = strategy.avoidHighSpeed;
            this.avoidCost = strategy.avoidCost;
            this.priorityHighSpeed = strategy.priorityHighSpeed;
            this.multiPath = strategy.multiPath;
        }
    }

    /**
     * multiPath is not compared, so two strategies that differ only in multiPath count as the same
     * here; other must not be null.
     */
    public boolean different(
            PathStrategy other) {
        return avoidCongestion != other.avoidCongestion
                || avoidHighSpeed != other.avoidHighSpeed
                || avoidCost != other.avoidCost
                || priorityHighSpeed != other.priorityHighSpeed;
    }

    @Override
    public String toString() {
        return String.format("[congestion:%s,avoidspeed:%s,cost:%s,hightspeed:%s,multipleRoute:%s]",
                avoidCongestion, avoidHighSpeed
                , avoidCost, priorityHighSpeed, multiPath);
    }

    public String toStatusString() {
        StringBuilder sb = new StringBuilder();
        if (isAvoidCongestion()) sb.append("躲避拥堵+");
        if (isAvoidCost()) sb.append("避免收费+");
        if (isAvoidHighSpeed()) sb.append("不走高速+");
        if (isPriorityHighSpeed()) sb.append("高速优先+");
        // Removes the trailing "+" after the last label: with avoidCongestion and avoidCost set
        // the result is "躲避拥堵+避免收费", and with none set it is empty.
        if (sb.length() > 0) {
            sb.delete(sb.length() - 1, sb.length());
        }
        return sb.toString();
    }
}
