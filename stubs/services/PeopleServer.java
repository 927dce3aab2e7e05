/*
 * A stand-in for the remote XML services that RemoteServices reads (Result.po and Details.po): a
 * small server on the JDK's com.sun.net.httpserver, answering from a data file of people with one
 * row each of id, first name, last name, phone, position and fax.
 */
package services;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the people of a data file on this machine's port 9000.
 */
public class PeopleServer{

    /**
     * Starts the server on the people of the file given, until the process ends.
     */
    public static void main( String[] args )
	throws IOException{
	start( args[ 0 ] );
    }


    /**
     * Starts the server on the people of file; the caller stops it.
     * @param file  The data file, a comma-separated row a person.
     * @return  The running server.
     */
    public static HttpServer start( String file )
	throws IOException{

	List<String[]> people = Files.readAllLines( Paths.get( file ) ).stream()
	    .map( row -> row.split( "," ) ).toList();
	HttpServer server = HttpServer.create( new InetSocketAddress( InetAddress.getLoopbackAddress(), 9000 ), 0 );

	/* the PersonLinks of everyone whose names start with the query's */
	server.createContext( "/Result.po", exchange -> {
		Map<String, String> query = query( exchange );
		StringBuffer buffer = new StringBuffer( "<PersonLinks>" );
		for( String[] person : people ){
		    if( startsWith( person[ 1 ], query.get( "firstName" ) )
			&& startsWith( person[ 2 ], query.get( "lastName" ) ) ){
			buffer.append( "<PersonLink href=\"Details.po?id=" + person[ 0 ] + "\">"
				       + person[ 1 ] + " " + person[ 2 ] + "</PersonLink>" );
		    }
		}
		send( exchange, buffer.append( "</PersonLinks>" ).toString() );
	    } );

	/* the details of the person with the query's id */
	server.createContext( "/Details.po", exchange -> {
		String id = query( exchange ).get( "id" );
		for( String[] person : people ){
		    if( person[ 0 ].equals( id ) ){
			send( exchange, "<Person><Name>" + person[ 1 ] + " " + person[ 2 ] + "</Name><Phone>"
			      + person[ 3 ] + "</Phone><Position>" + person[ 4 ] + "</Position><Fax>"
			      + person[ 5 ] + "</Fax></Person>" );
			return;
		    }
		}
		exchange.sendResponseHeaders( 404, -1 );
		exchange.close();
	    } );

	server.start();
	return server;
    }


    /**
     * Returns the decoded parameters of the request's query string.
     */
    private static Map<String, String> query( HttpExchange exchange ){
	Map<String, String> query = new HashMap<String, String>();
	String raw = exchange.getRequestURI().getRawQuery();
	for( String pair : ( raw == null ) ? new String[ 0 ] : raw.split( "&" ) ){
	    int idx = pair.indexOf( "=" );
	    if( idx > 0 ){
		query.put( pair.substring( 0, idx ),
			   URLDecoder.decode( pair.substring( idx + 1 ), StandardCharsets.UTF_8 ) );
	    }
	}
	return query;
    }


    /**
     * Answers the request with an XML document.
     */
    private static void send( HttpExchange exchange, String xml )
	throws IOException{
	byte[] body = xml.getBytes( StandardCharsets.UTF_8 );
	exchange.getResponseHeaders().set( "Content-Type", "text/xml" );
	exchange.sendResponseHeaders( 200, body.length );
	OutputStream stream = exchange.getResponseBody();
	stream.write( body );
	stream.close();
    }


    /**
     * Tells whether name starts with prefix, ignoring case; a missing prefix matches every name.
     */
    private static boolean startsWith( String name, String prefix ){
	return ( prefix == null ) || name.toLowerCase().startsWith( prefix.toLowerCase() );
    }
}
