/*
 * A stand-in for kXML 1, which no registry serves: the attribute that Element.getAttribute returns,
 * holding only the value that its callers read.
 */
package de.kxml;

/**
 * An attribute's value, as kXML 2 parsed it.
 */
public class Attribute{

    /* private attributes */
    private String  value;


    /**
     * constructor
     */
    public Attribute( String value ){
	// Unlike kXML 1's Attribute, this stub keeps no name or namespace.
	this.value = value;
    }


    /**
     * Returns the attribute's value.
     */
    public String getValue(){
	return value;
    }
}
