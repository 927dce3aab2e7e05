package com.melveza.sample;

/**
 * Provides an interface that all states can implement to provide
 * specific functionality.
 */
public interface IState{
    /**
     * Receives the data a state needs on entry; the object's type depends on the state and it may
     * be null.
     */
    public void handleTransition( Object obj );
}
