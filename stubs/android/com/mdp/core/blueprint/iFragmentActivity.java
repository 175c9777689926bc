// Stand-in for the maker's core library (com.mdp.core), written for this app from its callers.
package com.mdp.core.blueprint;

/** An activity that holds the app's screens in one main fragment container. */
public interface iFragmentActivity {
    void RemoveAllFragment();
}
