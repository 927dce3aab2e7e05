package com.melveza.sample;

import com.melveza.sample.data.Person;
import com.melveza.sample.data.PersonLink;

import de.kxml.kdom.Document;
import de.kxml.kdom.Element;

import java.util.Vector;

/**
 * Provides a set of XML deserialization services for parsing XML documents
 * into application specific Java objects.
 */
class XMLServices{

    /* private attributes */
    private static XMLServices instance;


    /**
     * protected constructor
     */
    protected XMLServices(){
    }


    /**
     * Parses the XML of the Person document into a Person object.
     * @param document  The XML document.
     * @return  The Person object.
     */
    public Person deserializePerson( Document document ){

	String name = null;
	String phone = null;
	String position = null;
	String fax = null;

	Element rootElement = document.getRootElement();

	int idx = 0;
	int count = rootElement.getChildCount();

	// Only element children are examined. Text and other node types between them are skipped.
	while( idx < count ){

	    /* children are XML elements (type 60) */
	    if( rootElement.getType( idx ) == 60 ){

		Element element = (Element)rootElement.getChild( idx );

		if( element.getName().equals( "Name" ) ){
		    name = (String)element.getChild( 0 );
		}

		else if( element.getName().equals( "Phone" ) ){
		    phone = (String)element.getChild( 0 );
		}

		else if( element.getName().equals( "Position" ) ){
		    position = (String)element.getChild( 0 );
		}

		else if( element.getName().equals( "Fax" ) ){
		    fax = (String)element.getChild( 0 );
		}

		/* other child elements are skipped over */
	    }

	    /* move on to the next child */
	    idx++;
	}

	return new Person( name, phone, position, fax );
    }


    /**
     * Parses the XML of the PersonLinks document into a Vector of
     * PersonLink objects.
     * @param document  The XML document.
     * @return  The Vector object.
     */
    public Vector deserializePersonLinks( Document document ){

	Vector vector = new Vector();

	Element rootElement = document.getRootElement();

	int idx = 0;
	int count = rootElement.getChildCount();

	while( idx < count ){

	    /* children are XML elements (type 60) */
	    if( rootElement.getType( idx ) == 60 ){

		String name = null;
		String oid = null;

		/* cast the child into an element */
		Element element = (Element)rootElement.getChild( idx );

		/* there are only PersonLink elements */
		if( element.getName().equals( "PersonLink" ) ){

		    /* extract the needed information */
		    // The name is the element's first child. The oid comes from its href attribute, which
		    // must be present.
		    name = (String)element.getChild( 0 );
		    oid = parseOid( element.getAttribute( "href" ).getValue() );
		    vector.addElement( new PersonLink( name, oid ) );
		}
	    }

	    /* move on to the next child */
	    idx++;
	}

	return vector;
    }


    /**
     * Returns the singleton instance of this class.
     */
    public static XMLServices getInstance(){
	return ( instance == null ) ? new XMLServices() : instance;
    }


    /**
     * Parses the oid from the href parameter of the PersonLink
     * element.
     * @param href  The href string.
     * @return  The OID string.
     */
    private String parseOid( String href ){
	int idx = href.indexOf( "=" );
	return href.substring( ( idx + 1 ), href.length() );
    }
}
