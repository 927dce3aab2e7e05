package com.melveza.sample.forms;

import com.melveza.sample.IState;
import com.melveza.sample.IStateMachine;
import com.melveza.sample.RemoteServices;
import com.melveza.sample.SampleMIDlet;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * Provides an interface for the user to enter a query pattern and or
 * query.
 */
public class QueryForm extends Form implements CommandListener,
						     IState{

    /* private attributes */
    private TextField  firstName;
    private TextField  lastName;
    private Command    submit;
    private IStateMachine          parent;

    /* debug flag */
    private static final boolean DEBUG = false;


    /**
     * constructor
     */
    public QueryForm( String title, IStateMachine parent ){

	super( title );
	this.parent = parent;

	/* allocate the fields */
	firstName = new TextField( "First Name", null, 16, TextField.ANY );
	lastName = new TextField( "Last Name", null, 16, TextField.ANY );

	/* set up the commands */
	submit = new Command( "Query", Command.SCREEN, 1 );

	/* put everything together */
	this.append( firstName );
	this.append( lastName );
	this.addCommand( submit );

	/* set this as the action command listener */
	this.setCommandListener( this );
    }


    /**
     * Carries out the command that was picked.
     */
    public void commandAction( Command c, Displayable d ){

	// The query runs on a thread of its own, so the network does not hold the event thread.
	new Thread(){ public void run(){

        Alert alert = null;

	try{

	    Vector vector = RemoteServices.getInstance().getResults( firstName.getString(),
								     lastName.getString() );
	    parent.setCurrentState( SampleMIDlet.STATE_QUERY_RESULTS,
				    vector );
	}

	catch( IOException e ){

            StringBuffer buffer = new StringBuffer( "Exception Message: ");
            buffer.append( e.getMessage() );
            alert = new Alert( "Network Error", buffer.toString(), null, AlertType.ERROR );
            alert.setTimeout(5000);
            Display.getDisplay((MIDlet)parent).setCurrent( alert );
	}

	catch( Throwable t ){
	    System.out.println(t.getMessage());
	    t.printStackTrace();
	    alert = new Alert( "Error", "Exception Message: " + t.getMessage(), null, AlertType.ERROR );
	    alert.setTimeout(5000);
	    Display.getDisplay((MIDlet)parent).setCurrent( alert );
	}
	} }.start();
    }


    /**
     * Does nothing; the query form needs no data on entering this state.
     */    
    public void handleTransition( Object obj ){
    }
}
