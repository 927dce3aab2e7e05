/*
 * A stand-in for kXML 1, which no registry serves: its document tree, built by kXML 2's kdom from
 * the parser's events.
 */
package de.kxml.kdom;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A kXML 2 document whose elements are this package's Element.
 */
public class Document extends org.kxml2.kdom.Document{

    /**
     * Makes each element of the tree, the root's children included, one of this package's.
     */
    public org.kxml2.kdom.Element createElement( String namespace, String name ){
	Element element = new Element();
	element.setNamespace( namespace );
	element.setName( name );
	return element;
    }


    /**
     * Returns the document's root element.
     */
    public Element getRootElement(){
	return (Element)super.getRootElement();
    }


    /**
     * Builds the tree from the parser; a malformed document ends in an IOException, as
     * kXML 1's callers expect.
     */
    public void parse( XmlPullParser parser )
	throws IOException{

	try{
	    super.parse( parser );
	}

	catch( XmlPullParserException e ){
	    throw new IOException( e.getMessage() );
	}
    }
}
