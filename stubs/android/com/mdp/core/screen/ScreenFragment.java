// Stand-in for the maker's core library (com.mdp.core), written for this app from its callers.
package com.mdp.core.screen;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mdp.core.executor.LogicThread;
import com.mdp.core.system.systemInfo;

import java.util.ArrayList;

/**
 * The screen base: a fragment that builds its view in onCreateScreen, runs logic off the UI
 * thread with UpdateLogic and hands results back to the UI thread with UpdateUI.
 */
public class ScreenFragment extends Fragment {
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());
    /** UI tasks posted by UpdateUI and not run yet; clearing it drops them. */
    protected ArrayList<Runnable> TaskUIWorker = new ArrayList<>();
    protected ScreenFragment _ParentScreen;
    protected int _ChildFragmentID;
    private LayoutInflater inflater;
    private ViewGroup container;
    private View currentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        View view = onCreateScreen(savedInstanceState);
        if (view != null) currentView = view;
        return view;
    }

    public View onCreateScreen(Bundle savedInstanceState) {
        return null;
    }

    public View InflateView(int layoutId) {
        return inflater.inflate(layoutId, container, false);
    }

    public void setCurrentView(View view) {
        currentView = view;
    }

    public View getCurrentView() {
        return currentView;
    }

    /** Runs task on the UI thread later, unless TaskUIWorker is cleared first. */
    public void UpdateUI(Runnable task) {
        synchronized (TaskUIWorker) {
            TaskUIWorker.add(task);
        }
        uiHandler.post(() -> {
            boolean pending;
            synchronized (TaskUIWorker) {
                pending = TaskUIWorker.remove(task);
            }
            if (pending) task.run();
        });
    }

    /** Runs task now when called on the UI thread, else as soon as the UI thread is free. */
    public void UpdateUIImmediately(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) task.run();
        else uiHandler.post(task);
    }

    public void UpdateLogic(Runnable logic) {
        LogicThread thread = systemInfo.getLogicThread();
        if (thread != null) thread.post(logic);
        else logic.run();
    }

    /** Shows scr in the main activity's container in place of the current screen. */
    public void ReplaceScreen(ScreenFragment scr) {
        systemInfo.getMainActivity().ReplaceFragment(scr);
    }

    public void RemoveCurrentFragmentChild() {
        FragmentManager manager = getFragmentManager();
        if (manager != null && manager.getBackStackEntryCount() > 0) manager.popBackStackImmediate();
    }

    /** Back: the previous screen of the back stack, or the activity's own back. */
    protected void goback() {
        FragmentManager manager = getFragmentManager();
        if (manager != null && manager.getBackStackEntryCount() > 0) manager.popBackStack();
        else if (getActivity() != null) getActivity().onBackPressed();
    }
}
