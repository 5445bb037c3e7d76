package net.fennora.sytaren.navi.driver.model;

import net.fennora.sytaren.navi.driver.BaseMapDriver;

/**
 * Search, display and routing of the destination search page of the phone map.
 */
public class DestinationSearchDriverModel extends BaseSearchDriverModel {

    public DestinationSearchDriverModel(BaseMapDriver driver) {
        super(driver);
    }
}
