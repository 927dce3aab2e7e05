package com.melveza.sample;

/**
 * Provides an interface that allows objects to set the current
 * state of the state machine.
 */
public interface IStateMachine{

    /**
     * Switches the displayed screen to state, passing obj to that state as its entry data.
     */
    public void setCurrentState( int state, Object obj );
}
