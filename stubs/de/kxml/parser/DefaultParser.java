/*
 * A stand-in for kXML 1, which no registry serves: its parser, handing the work on to kXML 2's
 * pull parser.
 */
package de.kxml.parser;

import java.io.IOException;
import java.io.Reader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A kXML 2 parser that reads from the given reader.
 */
public class DefaultParser extends KXmlParser{

    /**
     * constructor
     */
    public DefaultParser( Reader reader )
	throws IOException{

	try{
	    setInput( reader );
	}

	catch( XmlPullParserException e ){
	    throw new IOException( e.getMessage() );
	}
    }
}
