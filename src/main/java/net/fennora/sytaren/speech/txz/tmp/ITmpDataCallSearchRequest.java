package net.fennora.sytaren.speech.txz.tmp;

/**
 * Whom to call: a name, keywords, a number or the number's known beginning or end, and the call
 * action asked for.
 */
public class ITmpDataCallSearchRequest {
    public String name;
    public String[] keywords;
    public String number;
    public String prefix_num;
    public String suffix_num;
    public int action;

    public ITmpDataCallSearchRequest(String name, String[] keywords, String number, String prefix_num, String suffix_num, int action) {
        this.name = name;
        this.keywords = keywords;
        this.number = number;
        this.prefix_num = prefix_num;
        this.suffix_num = suffix_num;
        this.action = action;
    }

    public String getName() {
        return name;
    }

    public String[] getKeywords() {
        return keywords;
    }

    public String getNumber() {
        return number;
    }

    public String getPrefix_num() {
        return prefix_num;
    }

    public String getSuffix_num() {
        return suffix_num;
    }

    public int getAction() {
        return action;
    }
}
