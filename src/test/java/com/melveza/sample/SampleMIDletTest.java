/*
 * Runs the sample MIDlet inside MicroEmulator's Headless host, against a local PeopleServer, and
 * checks its screens end to end. The MIDlet is started once for the whole class, so every test
 * shares one running application and one display. backToQueryForm resets that display before each
 * test. Tests drive the UI only through the helpers: query fills the form, press fires a command
 * and waits for the screen to change, command finds a command by its label, and await polls until
 * a screen of the given title is current.
 */
package com.melveza.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.util.Enumeration;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import services.PeopleServer;

/**
 * Drives the MIDlet as MicroEmulator's Headless host runs it, against the services' stand-in.
 */
public class SampleMIDletTest{

    /* the stand-in for the remote services */
    private static HttpServer server;


    /**
     * Starts the services and, once for this JVM, the MIDlet.
     */
    @BeforeClass
    public static void startUp()
	throws Exception{
	// Must be set before anything loads AWT, so the emulator can run without a display.
	System.setProperty( "java.awt.headless", "true" );
	// The path resolves against the JVM's working directory. A missing file makes start throw,
	// which fails the whole class before any test runs.
	server = PeopleServer.start( "stubs/services/people.csv" );
	// Memory record stores keep nothing between runs. Loading the MIDlet through the system class
	// loader gives it the same lcdui classes the test casts to.
	Headless.main( new String[]{ "--rms", "memory", "--appclassloader", "system",
				     "com.melveza.sample.SampleMIDlet" } );
    }


    /**
     * Stops the services.
     */
    @AfterClass
    public static void shutDown(){
	// A delay of 0 stops the server at once, without waiting for open exchanges to finish.
	server.stop( 0 );
    }


    /**
     * Goes back to the query form, whichever screen an earlier test left current.
     */
    @Before
    public void backToQueryForm()
	throws Exception{
	// await(null) accepts any current screen, so this first waits up to ten seconds for the MIDlet
	// to show one. It then presses Back until the title is Query, e.g. from details: Back gives
	// Results, and Back again gives Query.
	while( !await( null ).getTitle().equals( "Query" ) ){
	    press( "Back" );
	}
    }


    /**
     * Start: the query form shows, with its two fields and the Query command.
     */
    @Test
    public void startShowsQueryForm()
	throws Exception{
	// The cast assumes the Query screen is a Form. A size of 2 means it holds exactly the two
	// fields and no other items.
	Form form = (Form)await( "Query" );
	assertEquals( 2, form.size() );
	assertEquals( "First Name", form.get( 0 ).getLabel() );
	assertEquals( "Last Name", form.get( 1 ).getLabel() );
	// command throws when the current screen has no Query command, so this line both finds the
	// command and checks its label.
	assertEquals( "Query", command( "Query" ).getLabel() );
    }


    /**
     * Query: each person whose names start with the ones typed becomes a row of the results.
     */
    @Test
    public void queryListsMatchingPeople()
	throws Exception{
	// An empty first name is a prefix of every name, so it matches everyone. Lowercase "lee"
	// matching "Lee" relies on PeopleServer ignoring case.
	List list = query( "", "lee" );
	assertEquals( 2, list.size() );
	// The row order follows the data file, because the server walks its rows in file order.
	assertEquals( "Ann Lee", list.getString( 0 ) );
	assertEquals( "Bob Lee", list.getString( 1 ) );
	press( "Back" );
	// Back comes first because query expects the Query form to be current. "Ann Marie" is expected
	// to match two rows of the data file.
	assertEquals( 2, query( "Ann Marie", "" ).size() );
    }


    /**
     * Query with no match: the single placeholder row, whose Details goes back to the query form.
     */
    @Test
    public void queryWithNoMatchListsPlaceholderThatLeadsBack()
	throws Exception{
	// "Zed" must match no row of the data file for the placeholder to appear.
	List list = query( "Zed", "" );
	assertEquals( 1, list.size() );
	assertEquals( "No people found.", list.getString( 0 ) );
	// Details on the placeholder row leads back to the form, not to a details screen.
	press( "Details" );
	await( "Query" );
    }


    /**
     * Details: the chosen person's name as the title, and the phone, position and fax rows.
     */
    @Test
    public void detailsShowChosenPerson()
	throws Exception{
	// Selects the second row, Bob Lee, so that Details acts on it rather than on the first row.
	query( "", "Lee" ).setSelectedIndex( 1, true );
	press( "Details" );
	// The details title is the chosen person's full name, so waiting on that title also checks
	// that the right record came back.
	List details = (List)await( "Bob Lee" );
	assertEquals( 3, details.size() );
	assertEquals( "Phone: 555-0112", details.getString( 0 ) );
	assertEquals( "Position: Sales Manager", details.getString( 1 ) );
	assertEquals( "Fax: 555-0122", details.getString( 2 ) );
	// Two Backs are needed, details to results and results to the form, because query needs the
	// form current.
	press( "Back" );
	press( "Back" );
	query( "Ann Marie", "" ).setSelectedIndex( 1, true );
	press( "Details" );
	// A first name holding a space exercises the query-string encoding between the MIDlet and
	// PeopleServer, which decodes it with URLDecoder.
	assertEquals( "Phone: 555-0151", ((List)await( "Ann Marie Lopez" )).getString( 0 ) );
    }


    /**
     * Back: from the details the same results list returns, and from it the query form.
     */
    @Test
    public void backReturnsThroughResultsToQueryForm()
	throws Exception{
	List list = query( "", "Lee" );
	// No row is selected explicitly, so Details acts on the list's default selection, the first
	// row, Ann Lee.
	press( "Details" );
	await( "Ann Lee" );
	press( "Back" );
	// assertSame requires the MIDlet to bring back the very same List object, not a rebuilt one.
	assertSame( list, await( "Results" ) );
	assertEquals( 2, list.size() );
	press( "Back" );
	await( "Query" );
    }


    /**
     * Network error: an alert tells of it, and the screen that was current stays current after it.
     */
    @Test
    public void networkErrorShowsAlertAndKeepsScreen()
	throws Exception{
	List list = query( "", "Lee" );
	// Once the server is stopped, the next request cannot connect. The finally block starts a new
	// server, so later tests still have one.
	server.stop( 0 );
	try{
	    press( "Details" );
	    // The alert's text is expected to be a fixed prefix followed by the exception's message.
	    assertTrue( ((Alert)await( "Network Error" )).getString().startsWith( "Exception Message: " ) );
	    // await keeps polling until the alert gives way to the Results list, which must be the
	    // same object shown before the failure.
	    assertSame( list, await( "Results" ) );
	    press( "Back" );
	    Displayable form = await( "Query" );
	    // A second failure, this time raised from the query form, must leave that same form
	    // current.
	    press( "Query" );
	    await( "Network Error" );
	    assertSame( form, await( "Query" ) );
	}
	finally{
	    // A stopped HttpServer cannot be started again, so a new one is created on the same port
	    // and replaces the shared field.
	    server = PeopleServer.start( "stubs/services/people.csv" );
	}
    }


    /**
     * Types the names into the query form, presses Query and returns the results list.
     */
    private static List query( String firstName, String lastName )
	throws Exception{
	// The casts assume fields 0 and 1 are TextFields. setString replaces whatever an earlier test
	// typed.
	Form form = (Form)await( "Query" );
	((TextField)form.get( 0 )).setString( firstName );
	((TextField)form.get( 1 )).setString( lastName );
	press( "Query" );
	// On a network error an Alert shows and then the form returns, never Results, so this await
	// throws after ten seconds.
	return (List)await( "Results" );
    }


    /**
     * Presses the current screen's command of that label, as the emulator's soft keys do, and
     * waits for the next screen to show.
     */
    private static void press( String label )
	throws InterruptedException{
	DisplayAccess access = MIDletBridge.getMIDletAccess().getDisplayAccess();
	// The screen that is current before the press is kept so the loop below can detect the change.
	Displayable before = access.getCurrent();
	access.commandAction( command( label ), before );
	// Polls every 100 ms, up to 100 times (ten seconds), and returns quietly if nothing changes.
	// The caller's next await then fails if the expected screen never appeared. A command that
	// leaves the same screen current costs the full ten seconds.
	for( int i = 0; i < 100 && access.getCurrent() == before; i++ ){
	    Thread.sleep( 100 );
	}
    }


    /**
     * Returns the current screen's command of that label.
     */
    private static Command command( String label ){
	Enumeration commands = MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrentUI()
	    .getCommandsUI().elements();
	// The first command whose label equals label wins, so with duplicate labels the earlier one in
	// the UI's list is used.
	while( commands.hasMoreElements() ){
	    Command command = ((CommandUI)commands.nextElement()).getCommand();
	    if( command.getLabel().equals( label ) ){
		return command;
	    }
	}
	// Throwing here, rather than returning null, fails the test at once and names the missing
	// label.
	throw new AssertionError( "no command " + label );
    }


    /**
     * Waits up to ten seconds for a screen of that title (any screen, for null) to be current.
     */
    private static Displayable await( String title )
	throws InterruptedException{
	for( int i = 0; i < 100; i++ ){
	    // getMIDletAccess is null until Headless has loaded the MIDlet, so early polls count as
	    // "no screen yet" instead of throwing.
	    Displayable current = ( MIDletBridge.getMIDletAccess() == null ) ? null
		: MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
	    // A null title accepts any current screen. A screen whose own title is null never matches
	    // a non-null title.
	    if( current != null && ( title == null || title.equals( current.getTitle() ) ) ){
		return current;
	    }
	    Thread.sleep( 100 );
	}
	throw new AssertionError( "no screen " + title );
    }
}
