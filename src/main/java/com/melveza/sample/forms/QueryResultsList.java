package com.melveza.sample.forms;

import com.melveza.sample.IState;
import com.melveza.sample.IStateMachine;
import com.melveza.sample.RemoteServices;
import com.melveza.sample.SampleMIDlet;
import com.melveza.sample.data.Person;
import com.melveza.sample.data.PersonLink;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

/**
 * Provides a list of people from which to select for details.
 */
public class QueryResultsList extends List implements CommandListener,
                                                      IState{

    /* private attributes */
    private IStateMachine  parent;
    private Command        back;
    private Command        details;
    private Vector         personLinks;

    /* debug flag */
    private static final boolean DEBUG = false;


    /**
     * constructor
     */
    public QueryResultsList( String title, IStateMachine parent ){

	super( title, List.IMPLICIT );
	this.parent = parent;

	/* set up the commands */
	back = new Command( "Back", Command.BACK, 1 );
	details = new Command( "Details", Command.SCREEN, 1 );
	this.addCommand( back );
	this.addCommand( details );

	/* set this as the command listener */
	this.setCommandListener( this );
    }


    /**
     * Builds the list of names.
     * @param obj  A Vector of PersonLink objects.
     */
    private void buildList( Object obj ){

	/* clear the screen if necessary */
	if( size() != 0 ){
	    clearScreen();
	}

	/* set ups the list of names */
	personLinks = (Vector)obj;
	int count = personLinks.size();

	/* no names were found */
	if( count == 0 ){
	    // This placeholder row matches no PersonLink, so choosing Details on it leads back to the
	    // query form.
	    this.append( "No people found.", null );
	}

	/* append the items to the list (screen) */
	else{

	    int idx;

	    for( idx = 0; idx < count; idx++ ){
		this.append( ((PersonLink)personLinks.elementAt( idx )).getName(), null );
	    }
	}
    }


    /**
     * Clears the screen that contains the list of names.
     */
    private void clearScreen(){

	/* number of items in the list (names) */
	int count = size();

	int idx;

	// Always removes index 0, because each delete shifts later rows down and the count was fixed
	// before the loop.
	for( idx = 0; idx < count; idx++ ){
	    delete( 0 );
	}
    }


    /**
     * Carries out the command that was picked.
     */
    public void commandAction( Command c, Displayable d ){

	/* back to the query form */
	if( c == back ){
	    parent.setCurrentState( SampleMIDlet.STATE_QUERY, null );
	}

	/* show the details of the chosen name */
	else if( c == details ){

	    PersonLink link = getSelectedPerson();

	    // No match, including the placeholder row, returns the user to the query form.
	    if( link == null ){
		parent.setCurrentState( SampleMIDlet.STATE_QUERY, null );
	    }

	    else{

		// The fetch runs on a thread of its own, so the network does not hold the event thread.
		new Thread(){ public void run(){

		Alert alert = null;
		
		try{
		    // If the fetch fails, this list stays current once the alert times out.
		    Person person = RemoteServices.getInstance().getDetails( link.getOid() );
		    parent.setCurrentState( SampleMIDlet.STATE_DETAILS, person );
		}
		
		catch( IOException e ){
		    
		    StringBuffer buffer = new StringBuffer( "Exception Message: ");
		    buffer.append( e.getMessage() );
		    alert = new Alert( "Network Error", buffer.toString(), null, AlertType.ERROR );
		    alert.setTimeout(5000);
		    Display.getDisplay((MIDlet)parent).setCurrent( alert );
		}
		} }.start();
	    }
	}
	
	/* unknown command */
	else{
	    System.out.println("ERROR in QueryResultsList: Unknown command.");
	}
    }


    /**
     * Returns the name from the vector of PersonLink objects.  The
     * name is retrieved from the selected list item.
     */
    private PersonLink getSelectedPerson(){

        /* retrieve the name */
        int idx = getSelectedIndex();
        String selected = getString( idx );

        PersonLink personLink = null;

        /* find the link of the selected row, whose name matches the selected string */
        int size = personLinks.size();

	int offset;

	// Requires buildList to have run; personLinks is null until then.
	for( offset = 0; offset < size; offset++ ){

            /* the row and the strings match */
            if( offset == idx && ( (PersonLink)personLinks.elementAt( offset ) ).getName().equals( selected ) ){
                personLink = (PersonLink)personLinks.elementAt( offset );
                break;
            }
        }

        /* no matching entry */
        if( personLink == null ){
            System.out.println("\tQueryResultsList.getSelectedPerson: No person found." );
        }

        return personLink;
    }


    /**
     * Sets up the list for display.
     * @param obj  A Vector of PersonLink objects.
     */
    public void handleTransition( Object obj ){

	// A null object keeps the current rows, which lets this screen be shown again unchanged.
	if( obj != null ){
	    buildList( obj );
	}
    }
}
