/*
 * Finds launcher apps whose labels match a spoken app name by pinyin similarity. executeAppEvent
 * strips whitespace from the spoken name and from each launcher label, then scores every label
 * with PinyinMatchUnit.similarityForApp and keeps each positive score as a ThirdAppSpeechItem. The
 * highest-scoring item whose package AppInfoManager also knows becomes the only result; if there
 * is none, every positive match is returned.
 */
package net.fennora.sytaren.thirdapp.speech;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.ChinesePinYinUtils.PinyinMatchUnit;
import net.fennora.sytaren.thirdapp.present.AppInfoManager;

public class SpeechTask {


    @Nullable
    public static List<ThirdAppSpeechItem> executeAppEvent(@Nullable Context context , String showName) {
        // A null context yields null rather than an empty list; showName must be non-null because
        // replaceAll is called on it.
        if (context == null) {
            return null;
        }
        PackageManager packageManager       = context.getPackageManager();
        AppInfoManager appInfoManager       = AppInfoManager.getInstance();
        List<ResolveInfo> resolveInfoList   = appInfoManager.getAllLauncherPackage();
        PinyinMatchUnit pinyinName          = new PinyinMatchUnit(showName.replaceAll("\\s", ""), true);
        List<ThirdAppSpeechItem> infoList   = new ArrayList<>();
        ThirdAppSpeechItem currentEntry = null;
        if (resolveInfoList != null && resolveInfoList.size() > 0 ) {
            for (ResolveInfo resolveInfo : resolveInfoList) {
                CharSequence label = resolveInfo.loadLabel(packageManager);
                String labelCharSequence = label == null ? null : label.toString();
                // Labels that are null or contain only whitespace are skipped before scoring.
                if (labelCharSequence == null || "".equals(labelCharSequence.trim())) {
                    continue;
                }
                PinyinMatchUnit targetName  = new PinyinMatchUnit(labelCharSequence.replaceAll("\\s", ""));
                double exactly              = pinyinName.similarityForApp(targetName);
                if (exactly > 0.0) {
                    ThirdAppSpeechItem speechItem = new ThirdAppSpeechItem();
                    speechItem.setName(labelCharSequence);
                    speechItem.setPackageName(resolveInfo.activityInfo.packageName);
                    speechItem.setSimilar(exactly);
                    infoList.add(speechItem);
                    // Strict less-than keeps the first of equally scored apps. For example, if A
                    // scores 0.5 and getAppInfo knows it, while B scores 0.8 but getAppInfo
                    // returns null, A stays the best entry.
                    if (currentEntry == null  || currentEntry.getSimilar() < exactly) {
                        if (appInfoManager.getAppInfo(speechItem.getPackageName()) != null) {
                            currentEntry = speechItem;
                        }
                    }
                }
            }
        }
        // With a best entry the list shrinks to that entry alone, [A] in the example above;
        // without one, all positive matches are returned, and that list may be empty.
        if (currentEntry != null) {
            infoList.clear();
            infoList.add(currentEntry);
        }
        return infoList;
    }
}
