/*
 * Checks XMLServices' two deserializers on documents parsed from strings, with no network
 * involved. parse builds each Document the way RemoteServices does, and the tests assert the
 * PersonLink and Person objects that come out.
 */
package com.melveza.sample;

import static org.junit.Assert.assertEquals;

import com.melveza.sample.data.Person;
import com.melveza.sample.data.PersonLink;

import de.kxml.kdom.Document;
import de.kxml.parser.DefaultParser;

import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import org.junit.Test;

/**
 * XMLServices' rules on parsed documents.
 */
public class XMLServicesTest{

    /**
     * Text between the elements and elements of other names are skipped; the oid is what follows
     * '=' in the href.
     */
    @Test
    public void deserializeReadsOnlyTheNamedElements()
	throws IOException{

	XMLServices services = XMLServices.getInstance();
	// The Note element and the whitespace text between elements must be skipped, leaving only the
	// two PersonLink children.
	Vector links = services.deserializePersonLinks( parse( "<PersonLinks>\n <Note>x</Note>\n"
	    + " <PersonLink href=\"Details.po?id=7\">Ann Lee</PersonLink>\n"
	    + " <PersonLink href=\"id=12\">Bob Lee</PersonLink>\n</PersonLinks>" ) );
	assertEquals( 2, links.size() );
	assertEquals( "Ann Lee", ((PersonLink)links.elementAt( 0 )).getName() );
	// "Details.po?id=7" gives oid "7", because everything after '=' is taken. "id=12" shows that
	// whatever comes before the '=' does not matter.
	assertEquals( "7", ((PersonLink)links.elementAt( 0 )).getOid() );
	assertEquals( "12", ((PersonLink)links.elementAt( 1 )).getOid() );

	// A Note and extra whitespace sit among the fields, so the fields must be matched by element
	// name, not by position.
	Person person = services.deserializePerson( parse( "<Person>\n <Name>Ann Lee</Name>\n"
	    + " <Note>x</Note> <Phone>555-0107</Phone>\n <Position>Engineer</Position>\n"
	    + " <Fax>555-0117</Fax>\n</Person>" ) );
	assertEquals( "Ann Lee", person.getName() );
	assertEquals( "555-0107", person.getPhone() );
	assertEquals( "Engineer", person.getPosition() );
	assertEquals( "555-0117", person.getFax() );
    }


    /**
     * Parses the text as RemoteServices does the services' answers.
     */
    private static Document parse( String xml )
	throws IOException{
	Document document = new Document();
	// Document.parse reports malformed XML as an IOException, hence the throws clause.
	document.parse( new DefaultParser( new StringReader( xml ) ) );
	return document;
    }
}
