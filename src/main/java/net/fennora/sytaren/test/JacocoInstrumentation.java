package net.fennora.sytaren.test;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.fennora.sytaren.utils.L;

/**
 * Coverage run: started as the test instrumentation, it launches the app and, when the
 * projection activity finishes, writes the JaCoCo execution data (from the JaCoCo agent of an
 * instrumented build) to coverage.ec in the app's files and ends the run.
 */
public class JacocoInstrumentation extends Instrumentation {
    private static final String TAG = "JacocoInstrumentation";
    @Nullable
    private static volatile JacocoInstrumentation sInstance;

    @Nullable
    public static JacocoInstrumentation getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate(Bundle arguments) {
        super.onCreate(arguments);
        sInstance = this;
        start();
    }

    @Override
    public void onStart() {
        super.onStart();
        android.content.Intent intent = getTargetContext().getPackageManager()
                .getLaunchIntentForPackage(getTargetContext().getPackageName());
        if (intent != null) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            Activity activity = startActivitySync(intent);
            L.d(TAG, "started " + activity);
        }
    }

    /**
     * The activity under test finished: dump the coverage and end the run.
     */
    public void onActivityFinished() {
        File file = new File(getTargetContext().getFilesDir(), "coverage.ec");
        Bundle results = new Bundle();
        try {
            Object agent = Class.forName("org.jacoco.agent.rt.RT").getMethod("getAgent").invoke(null);
            byte[] data = (byte[]) agent.getClass().getMethod("getExecutionData", boolean.class).invoke(agent, false);
            try (FileOutputStream out = new FileOutputStream(file, false)) {
                out.write(data);
            }
            results.putString("coverageFile", file.getAbsolutePath());
            L.d(TAG, "coverage written to " + file);
        } catch (ReflectiveOperationException | IOException | ClassCastException e) {
            L.e(TAG, "no coverage data: " + e);
            results.putString("error", String.valueOf(e));
        }
        sInstance = null;
        finish(Activity.RESULT_OK, results);
    }
}
