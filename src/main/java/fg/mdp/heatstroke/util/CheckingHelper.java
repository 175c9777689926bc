/*
 * Reports whether packageName runs in the foreground by scanning ActivityManager's running
 * processes for an exact process-name match with foreground importance; a missing manager or
 * process list yields false instead of an exception.
 */
package fg.mdp.heatstroke.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Process checks.
 */
public class CheckingHelper {

    /***
     * True when a process of packageName is running in the foreground.
     */
    public static boolean isAppRunning(Context context, String packageName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Both tests must hold on one entry, so a matching name with lower importance keeps
            // the scan going.
            if (process.processName.equals(packageName)
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
