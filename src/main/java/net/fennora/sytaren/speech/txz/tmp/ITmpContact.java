package net.fennora.sytaren.speech.txz.tmp;

/**
 * A phone contact as the engine sees it: name, number and when it was last called.
 */
public class ITmpContact {
    public String name;
    public String num;
    public int lastTimeContacted;

    public ITmpContact() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getLastTimeContacted() {
        return lastTimeContacted;
    }

    public void setLastTimeContacted(int lastTimeContacted) {
        this.lastTimeContacted = lastTimeContacted;
    }
}
