package net.fennora.sytaren.system.fragment.personal;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * 车机端"在手机上操作"遮罩的回调：手机上的个人页完成操作（可带结果）或返回。
 */
public interface PersonalShadeActionCallback {

    void onExecute(@Nullable Bundle bundle);

    void onBack();
}
