package com.melveza.sample;

import com.melveza.sample.forms.Details;
import com.melveza.sample.forms.QueryForm;
import com.melveza.sample.forms.QueryResultsList;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * MIDlet that switches between the query, results and details screens
 * as a simple state machine.
 */
public class SampleMIDlet extends MIDlet implements IStateMachine {

    /* private attributes */
    private QueryForm         queryForm;
    private QueryResultsList  queryResultsList;
    private Details           details;
    private int               currentState;

    /* state definitions */
    public static final int STATE_QUERY = 1;
    public static final int STATE_QUERY_RESULTS = 2;
    public static final int STATE_DETAILS = 3;


    /**
     * constructor
     */
    public SampleMIDlet(){
	// Each screen gets this MIDlet as its parent, so its commands call back into setCurrentState.
	currentState = STATE_QUERY;
	queryForm = new QueryForm( "Query", this );
	queryResultsList = new QueryResultsList( "Results", this );
	details = new Details( "Details", this );
    }


    /**
     * Does nothing at the moment.
     */
    protected void destroyApp( boolean unconditional )
	throws MIDletStateChangeException{
    }


    /**
     * Does nothing at the moment.
     */
    protected void pauseApp(){
    }


    /**
     * Sets the current state of the state machine.  Since most of the
     * state initialization is contained in the constructor, or within
     * the state handler, this object simply displays the appropriate
     * state.
     * @param state  The state to display.
     * @param obj  The object that represents the current data of the
     *             state.
     */
    public void setCurrentState( int state, Object obj ){
	currentState = state;
	stateUpdated( obj );
    }
    

    /**
     * Begins the display of the state machine.
     */
    protected void startApp(){
	stateUpdated( null );
    }


    /**
     * Updates the current state of the state machine.
     */
    private void stateUpdated( Object obj ){

	Displayable display = null;

	switch( currentState ){

	case STATE_QUERY:
	    display = queryForm;
	    break;

	case STATE_QUERY_RESULTS:

	    // A null object keeps the previous results list. Going Back from the details screen relies
	    // on this to restore the earlier results without a new query.
	    if( obj != null ){
		queryResultsList = null;
		queryResultsList = new QueryResultsList( "Results", this );
		queryResultsList.handleTransition( obj );
	    }

	    display = queryResultsList;
	    break;

	case STATE_DETAILS:
	    // The details screen is always rebuilt, so no old record survives a transition.
	    details = null;
	    details = new Details( "Details", this );
	    details.handleTransition( obj );
	    display = details;
	    break;

	default:
	    display = queryForm;
	}

	/* get ready to display the current state */
	Display.getDisplay( this ).setCurrent( display );
    }
}
