/*
 * Pairs a displayed name with an oid, both fixed when the link is built. XMLServicesTest expects
 * the oid to be the part of a PersonLink href after '=', e.g. "7" from "Details.po?id=7".
 */
package com.melveza.sample.data;

/**
 * Links a name in the query results to the id of its details record.
 */
public class PersonLink{

    /* private attributes */
    private String  name;
    private String  oid;


    /**
     * constructor
     */
    public PersonLink( String name, String oid ){
	// No checks: null or empty values are kept exactly as passed.
	this.name = name;
	this.oid = oid;
    }


    /**
     * Returns the name shown in the results list.
     */
    public String getName(){
	return name;
    }


    /**
     * Returns the id that the details service takes.
     */
    public String getOid(){
	return oid;
    }
}
