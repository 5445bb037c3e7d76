package net.fennora.sytaren.speech.txz.tmp;

/**
 * An installed app the engine may open by voice: display name, package and an extra alias list.
 */
public class ITmpDataAppItemInfo {
    public String name;
    public String packageName;
    public String alias;

    public ITmpDataAppItemInfo(String name, String packageName, String alias) {
        this.name = name;
        this.packageName = packageName;
        this.alias = alias;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAlias() {
        return alias;
    }
}
