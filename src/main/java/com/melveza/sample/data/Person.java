/*
 * Holds one person's name, phone, position and fax. The constructor sets them once and the getters
 * only read them back. There are no setters, so a Person never changes after it is built.
 */
package com.melveza.sample.data;

/**
 * Holds the details of one person, as the details service returns them.
 */
public class Person{

    /* private attributes */
    private String  name;
    private String  phone;
    private String  position;
    private String  fax;


    /**
     * constructor
     */
    public Person( String name, String phone, String position, String fax ){
	// The values are stored as given, with no checks, so null or empty strings pass straight
	// through to the getters.
	this.name = name;
	this.phone = phone;
	this.position = position;
	this.fax = fax;
    }


    /**
     * Returns the fax number.
     */
    public String getFax(){
	return fax;
    }


    /**
     * Returns the full name.
     */
    public String getName(){
	return name;
    }


    /**
     * Returns the phone number.
     */
    public String getPhone(){
	return phone;
    }


    /**
     * Returns the position held.
     */
    public String getPosition(){
	return position;
    }
}
