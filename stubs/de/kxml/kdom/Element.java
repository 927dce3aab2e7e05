/*
 * A stand-in for kXML 1, which no registry serves: its element, a kXML 2 element with kXML 1's
 * child types and attribute lookup.
 */
package de.kxml.kdom;

import de.kxml.Attribute;

/**
 * An element of the tree; its children are text as a String, or an Element.
 */
public class Element extends org.kxml2.kdom.Element{

    /**
     * Returns the named attribute, or null where the element has none of that name.
     */
    public Attribute getAttribute( String name ){
	String value = getAttributeValue( null, name );
	return ( value == null ) ? null : new Attribute( value );
    }


    /**
     * Returns the type of child i: 60 for an element, as in kXML 1, else kXML 2's type.
     */
    public int getType( int i ){
	int type = super.getType( i );
	return ( type == ELEMENT ) ? 60 : type;
    }
}
