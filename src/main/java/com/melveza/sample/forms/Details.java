package com.melveza.sample.forms;

import com.melveza.sample.IState;
import com.melveza.sample.IStateMachine;
import com.melveza.sample.SampleMIDlet;
import com.melveza.sample.data.Person;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Provides the details for a specific record.
 */
public class Details extends List implements CommandListener,
						   IState{

    /* private attributes */
    private IStateMachine  parent;
    private Command        back;

    /* debug flag */
    private static final boolean DEBUG = false;


    /**
     * constructor
     */
    public Details( String title, IStateMachine parent ){

	// IMPLICIT is the List type that does not make rows checkable.
	super( title, List.IMPLICIT );
	this.parent = parent;

	/* set up the commands */
	back = new Command( "Back", Command.BACK, 1 );
	this.addCommand( back );

	/* set this as the command listener */
	this.setCommandListener( this );
    }


    /**
     * Builds the person information for display.
     */
    private void buildPersonInfo( Object obj ){

	/* clear the screen if necessary */
	if( size() != 0 ){
	    clearScreen();
	}

	/* cast the object into a Person object */
	Person person = (Person)obj;

	/* set the title to be the person's name */
	setTitle( person.getName() );

	/* and display the information for the person */
        StringBuffer buffer = new StringBuffer( "Phone: ");
        buffer.append( person.getPhone() );
	append( buffer.toString(), null );

        buffer = new StringBuffer( "Position: ");
        buffer.append( person.getPosition() );
	append( buffer.toString(), null );

        buffer = new StringBuffer( "Fax: ");
        buffer.append( person.getFax() );
	append( buffer.toString(), null );
    }


    /**
     * Clears the screen that contains the list of names.
     */
    private void clearScreen(){

	/* number of items in the list (details) */
	int count = size();

	int idx;

	for( idx = 0; idx < count; idx++ ){
	    delete( 0 );
	}
    }


    /**
     * Carries out the command that was picked.
     */
    public void commandAction( Command c, Displayable d ){
	// Back is the only command. Passing null makes the MIDlet reuse the existing results list
	// instead of rebuilding it.
	parent.setCurrentState( SampleMIDlet.STATE_QUERY_RESULTS, null );
    }


    /**
     * Builds the list of details.
     * @param obj  A Person object.
     */    
    public void handleTransition( Object obj ){

	// A null object leaves the screen empty.
	if( obj != null ){
	    buildPersonInfo( obj );
	}
    }
}
