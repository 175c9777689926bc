// Stand-in for the maker's core library (com.mdp.core), written for this app from its callers.
package com.mdp.core.executor;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the screens' logic (requests, parsing) in order on one worker thread, off the UI thread. */
public class LogicThread {
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "LogicThread");
        thread.setDaemon(true);
        return thread;
    });

    public LogicThread(Context context) {
    }

    public void post(Runnable logic) {
        worker.execute(logic);
    }
}
