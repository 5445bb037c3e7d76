/*
 * Holds one speech match result: the app label as title, its package name and its similarity
 * score, with no subtitle, description or icon. Equality depends on the package name alone, so an
 * item can be compared with an AppBaseEntity as well as with another item.
 */
package net.fennora.sytaren.thirdapp.speech;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import net.fennora.sytaren.common.inter.SpeechConstant;
import net.fennora.sytaren.thirdapp.entity.AppBaseEntity;

public class ThirdAppSpeechItem extends SpeechConstant.ItemEntry {
    private String name;
    private String packageName;
    /**
     * Score set from similarityForApp and read by SpeechTask to pick the best match; equals and
     * toString leave it out.
     */
    private double similar;

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    @Nullable
    public String getSubTitle() {
        return null;
    }

    @Override
    @Nullable
    public String getDescription() {
        return null;
    }

    @Override
    @Nullable
    public Drawable getDrawable(ImageView appIconImageView) {
        return null;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // An object of any other type is never equal; two null package names count as equal.
        if (this == obj) {
            return true;
        } else if (!(obj instanceof AppBaseEntity) && !(obj instanceof ThirdAppSpeechItem)) {
            return false;
        } else {
            if (obj instanceof AppBaseEntity) {
                AppBaseEntity appInfo = (AppBaseEntity) obj;
                // Compares only against the entity's getPackage_name, so an AppBaseEntity with the
                // same package name is equal to this item whatever its label or score.
                return this.packageName != null ? this.packageName.equals(appInfo.getPackage_name()) : appInfo.getPackage_name() == null;
            } else {
                if (obj instanceof ThirdAppSpeechItem) {
                    ThirdAppSpeechItem entity = (ThirdAppSpeechItem) obj;
                    // Name and similarity play no part, so two items for one package with
                    // different scores are equal.
                    return this.packageName != null ? this.packageName.equals(entity.getPackageName()) : entity.getPackageName() == null;
                }
                return false;
            }
        }
    }

    @Override
    public String toString() {
        return "ThirdAppSpeechItem{" +
                "name='" + name + '\'' +
                ", packageName='" + packageName + '\'' +
                '}';
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSimilar(double similar) {
        this.similar = similar;
    }

    public double getSimilar() {
        return similar;
    }
}
