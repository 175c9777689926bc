// Stand-in for the maker's core library (com.mdp.core), written for this app from its callers.
package com.mdp.core.system;

import com.mdp.core.activity.AppCompatCore;
import com.mdp.core.executor.LogicThread;

/** The app's running main activity and logic thread, read as systemInfo.mainActivity or getMainActivity(). */
public class systemInfo {
    public static AppCompatCore mainActivity;
    private static LogicThread logicThread;

    public static AppCompatCore getMainActivity() {
        return mainActivity;
    }

    public static void setMainActivity(AppCompatCore activity) {
        mainActivity = activity;
    }

    public static LogicThread getLogicThread() {
        return logicThread;
    }

    public static void setLogicThread(LogicThread thread) {
        logicThread = thread;
    }
}
