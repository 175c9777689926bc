// Stand-in for the maker's core library (com.mdp.core), written for this app from its callers.
package com.mdp.core.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.mdp.core.blueprint.iFragmentActivity;

/** The activity base: one main fragment container that the screens replace each other in. */
public class AppCompatCore extends AppCompatActivity implements iFragmentActivity {
    private int mainFragmentID;

    public void setMainFragmentID(int id) {
        mainFragmentID = id;
    }

    public int getMainFragmentID() {
        return mainFragmentID;
    }

    /** Shows the screen in the main container; throws IllegalStateException once state is saved. */
    public void ReplaceFragment(Fragment screen) {
        getSupportFragmentManager().beginTransaction().replace(mainFragmentID, screen).commit();
    }

    @Override
    public void RemoveAllFragment() {
        FragmentManager manager = getSupportFragmentManager();
        while (manager.getBackStackEntryCount() > 0) manager.popBackStackImmediate();
    }
}
