/*
 * Keeps the motorcycle route preference as four options. Each setter that turns its option on
 * clears the other three, so at most one is true. Turning an option off clears nothing and turns
 * nothing on, so all four can end up false. reset restores smartRecommend alone. set copies raw
 * values without enforcing exclusivity, and toStatusString reports a single label.
 */
package net.fennora.sytaren.common.entity;

public class MotoPathStrategy {

    //智能推荐
    public boolean smartRecommend = true;

    //不走高速
    public boolean avoidHighSpeed;

    //避免收费
    public boolean avoidCost;

    //高速优先
    public boolean priorityHighSpeed;

    public boolean isSmartRecommend() {
        return smartRecommend;
    }

    public boolean isAvoidHighSpeed() {
        return avoidHighSpeed;
    }

    /**
     * 躲避高速
     */
    public void setAvoidHighSpeed(boolean avoidHighSpeed) {
        this.avoidHighSpeed = avoidHighSpeed;
        // Example: from the default, setAvoidHighSpeed(true) leaves only avoidHighSpeed true; a
        // later setAvoidHighSpeed(false) leaves all four false.
        if (this.avoidHighSpeed) {
            this.smartRecommend = false;
            this.avoidCost = false;
            this.priorityHighSpeed = false;
        }
    }

    public boolean isAvoidCost() {
        return avoidCost;
    }

    public void setAvoidCost(boolean avoidCost) {
        this.avoidCost = avoidCost;
        if (this.avoidCost) {
            this.avoidHighSpeed = false;
            this.smartRecommend = false;
            this.priorityHighSpeed = false;
        }
    }


    public boolean isPriorityHighSpeed() {
        return priorityHighSpeed;
    }

    public void setPriorityHighSpeed(boolean priorityHighSpeed) {
        this.priorityHighSpeed = priorityHighSpeed;
        if (this.priorityHighSpeed) {
            this.avoidHighSpeed = false;
            this.avoidCost = false;
            this.smartRecommend = false;
        }
    }


    //设置智能推荐
    public void setSmartRecommend(boolean smartRecommend) {
        this.smartRecommend = smartRecommend;
        if (this.smartRecommend) {
            this.avoidHighSpeed = false;
            this.avoidCost = false;
            this.priorityHighSpeed = false;
        }
    }

    public void reset() {
        this.smartRecommend = true;
        this.avoidHighSpeed = false;
        this.avoidCost = false;
        this.priorityHighSpeed = false;
    }

    public void set(MotoPathStrategy strategy) {
        // A null argument is ignored; other values, even several true flags, are copied as they
        // are.
        if (strategy != null) {
            this.smartRecommend = strategy.smartRecommend;
            this.avoidHighSpeed = strategy.avoidHighSpeed;
            this.avoidCost = strategy.avoidCost;
            this.priorityHighSpeed = strategy.priorityHighSpeed;
        }
    }

    /**
     * Compares all four flags; other must not be null.
     */
    public boolean different(MotoPathStrategy other) {
        return smartRecommend != other.smartRecommend || avoidHighSpeed != other.avoidHighSpeed
                || avoidCost != other.avoidCost || priorityHighSpeed != other.priorityHighSpeed;
    }

    @Override
    public String toString() {
        return String.format("[smartRecommend:%s,avoidspeed:%s,cost:%s,hightspeed:%s]",
                smartRecommend, avoidHighSpeed
                , avoidCost, priorityHighSpeed);
    }

    public String toStatusString() {
        StringBuilder sb = new StringBuilder();
        // Checks in fixed precedence, smartRecommend, then avoidCost, avoidHighSpeed and
        // priorityHighSpeed, and returns an empty string when all four are false.
        if (isSmartRecommend()) sb.append("智能推荐");
        else if (isAvoidCost()) sb.append("避免收费");
        else if (isAvoidHighSpeed()) sb.append("不走高速");
        else if (isPriorityHighSpeed()) sb.append("高速优先");
        return sb.toString();
    }
}
