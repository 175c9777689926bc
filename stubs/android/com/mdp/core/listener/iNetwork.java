// Stand-in for the maker's core library (com.mdp.core), written for this app from its callers.
package com.mdp.core.listener;

/** Told of the connectivity that Network finds. */
public interface iNetwork {
    void NetworkChange(int NetworkType);

    void CanUseInternet();

    void CannotUseInternet();
}
