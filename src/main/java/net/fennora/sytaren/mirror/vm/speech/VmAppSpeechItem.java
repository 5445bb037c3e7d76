package net.fennora.sytaren.mirror.vm.speech;

import androidx.annotation.NonNull;

import net.fennora.sytaren.thirdapp.speech.ThirdAppSpeechItem;

/**
 * Speech result row for an app of the twin space (VM): the same name, package and match score as a
 * phone app's row, the package looked up among the VM's installed apps.
 */
public class VmAppSpeechItem extends ThirdAppSpeechItem {

    @NonNull
    @Override
    public String toString() {
        return "VmAppSpeechItem{name='" + getName() + "', packageName='" + getPackageName() + "', similar="
                + getSimilar() + '}';
    }
}
