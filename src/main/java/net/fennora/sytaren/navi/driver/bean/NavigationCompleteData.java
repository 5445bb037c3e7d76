/*
 * Carries the result of a finished navigation: an auto flag, a FootMarkModel and an
 * AgainNavigationData. These start as false, null and null.
 */
package net.fennora.sytaren.navi.driver.bean;

import net.fennora.sytaren.amap3d.database.model.FootMarkModel;
import net.fennora.sytaren.navi.presenter.bean.AgainNavigationData;

public class NavigationCompleteData {

    public boolean auto;

    public FootMarkModel model;

    public AgainNavigationData againNaviData;

    public AgainNavigationData getAgainNaviData() {
        return againNaviData;
    }

    public FootMarkModel getModel() {
        return model;
    }

    public boolean isAuto() {
        return auto;
    }

    public void setAgainNaviData(AgainNavigationData againNaviData) {
        this.againNaviData = againNaviData;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public void setModel(FootMarkModel model) {
        this.model = model;
    }
}
