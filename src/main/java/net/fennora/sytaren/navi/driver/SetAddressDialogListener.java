/*
 * Handles the two buttons of the dialog shown when home or company is not set. Confirm pops the
 * driver's from-stack until its top is 2, stores orderId on the driver data, and switches to the
 * driver it then pops. Cancel leaves through SearchResultDriver.finishSetAddress.
 */
package net.fennora.sytaren.navi.driver;

import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.navi.driver.bean.DriverData;

class SetAddressDialogListener extends MirrorStandardDialog.OnActionListener {
    public final SearchResultDriver driver;
    public final int orderId;

    public SetAddressDialogListener(SearchResultDriver searchResultDriver, int i) {
        this.driver = searchResultDriver;
        this.orderId = i;
    }

    @Override
    public void onEnterClick() {
        BaseMapDriver baseMapDriver = this.driver;
        DriverData driverData = baseMapDriver.mDriverData;
        if (driverData != null) {
            for (int fromNoPop = driverData.getFromNoPop(); fromNoPop != 2; fromNoPop = this.driver.mDriverData.getFromNoPop()) {
                this.driver.mDriverData.popFrom();
            }
            // The stored orderId, 0 or 1, is what onPoiActionClick later reads to choose setting
            // home or company.
            this.driver.mDriverData.setOrderId(this.orderId);
            SearchResultDriver searchResultDriver = this.driver;
            searchResultDriver.mMapView.replaceDriver(searchResultDriver.mDriverData.popFrom(), this.driver.mDriverData);
        }
    }

    @Override
    public void onCancelClick() {
        SearchResultDriver.finishSetAddress(this.driver);
    }
}
