/*
 * Links a TyreStudyDialog to its fragment: showing the dialog sets the fragment's study tyre and
 * starts auto study, and dismissing it cancels the study. Both fields must be set before use.
 */
package net.fennora.sytaren.system.fragment.personal;

import net.fennora.sytaren.bluetooth.bean.ITyre;

class TyreStudyActionListener implements TyreStudyDialog.OnActionListener {

    public TPMSAutoStudyTyreFragment fragment;
    public ITyre tyre;

    @Override
    public void onDisplay() {
        fragment.mStudyTyre = tyre;
        fragment.autoStudy();
    }

    @Override
    public void onDismiss() {
        fragment.cancelAutoStudy();
    }
}
