package com.melveza.sample;

import com.melveza.sample.data.Person;

import de.kxml.kdom.Document;
import de.kxml.parser.DefaultParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Provides an interface with the remote XML services.
 */
public class RemoteServices{

    /* private attributes */
    private static final String RESULT_SERVICE  = "http://localhost:9000/Result.po";
    /**
     * Both services are read with GET, with the query string appended to these base addresses.
     */
    private static final String DETAILS_SERVICE = "http://localhost:9000/Details.po";

    /* static attributes */
    private static RemoteServices instance;

    /**
     * protected constructor
     */
    protected RemoteServices(){
    }


    /**
     * Returns the details associated with a specific record.
     * @param id  The id of the record.
     * @return  The Person object.
     */
    public Person getDetails( String id )
	throws IOException{

	HttpConnection connection = null;
	InputStream stream = null;
	Person person = null;

	try{

	    /* get connection and open input stream */
	    StringBuffer buffer = new StringBuffer( DETAILS_SERVICE );
	    buffer.append( "?id=" );
	    // The id is appended as given, so it must already be usable inside a query string.
	    buffer.append( id );

	    // The third argument asks for timeout exceptions, so a stalled server ends in an
	    // IOException rather than a hang.
	    connection = (HttpConnection)Connector.open( buffer.toString(),
							 Connector.READ,
							 true );
	    connection.setRequestMethod( HttpConnection.GET );
	    connection.setRequestProperty( "Accept", "text/xml" );
	    connection.setRequestProperty( "Content-Language", "en-US" );
	    stream = connection.openInputStream();

	    /* parse the document */
	    DefaultParser parser = new DefaultParser( new InputStreamReader( stream ) );
	    Document document = new Document();
	    document.parse( parser );

	    /* deserialize the contents of the document */
	    XMLServices services = XMLServices.getInstance();
	    person = services.deserializePerson( document );
	}

	/* clean up */
	finally{

	    if( stream != null ){
		stream.close();
	    }

	    if( connection != null ){
		connection.close();
	    }
	}

	return person;
    }


    /**
     * Returns the value percent-encoded as UTF-8, so that it stands as one value in a query string.
     * @param value  The value to encode.
     * @return  The encoded value.
     */
    private static String encode( String value )
	throws IOException{

	byte[] bytes = value.getBytes( "UTF-8" );
	StringBuffer buffer = new StringBuffer();

	int idx;

	for( idx = 0; idx < bytes.length; idx++ ){

	    char c = (char)( bytes[ idx ] & 0xFF );

	    /* unreserved characters go in as they are, all others as %XX */
	    if( ( c >= 'a' && c <= 'z' ) || ( c >= 'A' && c <= 'Z' ) || ( c >= '0' && c <= '9' )
		|| "-_.~".indexOf( c ) >= 0 ){
		buffer.append( c );
	    }

	    else{
		buffer.append( '%' );
		buffer.append( Integer.toHexString( 0x100 | c ).substring( 1 ).toUpperCase() );
	    }
	}

	return buffer.toString();
    }


    /**
     * Returns the singleton instance of this class.
     */
    public static RemoteServices getInstance(){
	return ( instance == null ) ? new RemoteServices() : instance;
    }


    /**
     * Queries the remote service.
     * @param firstName  The first name or pattern to match.
     * @param lastName  The last name or pattern to match.
     * @return  A vector of PersonLink objects.
     */
    public Vector getResults( String firstName, String lastName )
	throws IOException{

	HttpConnection connection = null;
	InputStream stream = null;
	Vector personLinks = null;

	try{

	    /* get connection and open input stream */
	    StringBuffer buffer = new StringBuffer( RESULT_SERVICE );
	    buffer.append( "?firstName=" );
	    buffer.append( encode( firstName ) );
	    buffer.append( "&lastName=" );
	    // Values are percent-encoded. For example, "Ann Marie" and "Lee" produce
	    // "?firstName=Ann%20Marie&lastName=Lee".
	    buffer.append( encode( lastName ) );

	    connection = (HttpConnection)Connector.open( buffer.toString(),
							 Connector.READ,
							 true );
	    connection.setRequestMethod( HttpConnection.GET );
	    connection.setRequestProperty( "Accept", "text/xml" );
	    connection.setRequestProperty( "Content-Language", "en-US" );
	    stream = connection.openInputStream();

	    /* parse the document */
	    DefaultParser parser = new DefaultParser( new InputStreamReader( stream ) );
	    Document document = new Document();
	    document.parse( parser );

	    /* deserialize the contents of the document */
	    XMLServices services = XMLServices.getInstance();
	    personLinks = services.deserializePersonLinks( document );
	}

	/* clean up */
	finally{

	    if( stream != null ){
		stream.close();
	    }

	    if( connection != null ){
		connection.close();
	    }
	}

	return personLinks;
    }
}
