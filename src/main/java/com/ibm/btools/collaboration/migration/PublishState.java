package com.ibm.btools.collaboration.migration;

public interface PublishState {

	public static final String copyright = "Licensed Material - Property of IBM  5724-I74, 5724-I75 (C) Copyright IBM Corporation 2005, 2009. All Rights Reserved. " +
			"U.S. Government Users Restricted Rights - Use, duplication or disclosure "  +
			"restricted by GSA ADP Schedule Contract with IBM Corp.".intern();
	
	public static final int success = 1;
	
	//The report publishing has failed
	public static final int fail = 0;
	
	//The publishing cannot access the remote jpa (wrong server name or port number)
	public static final int connectionFail = 2;
	
	//Unable to read the jpa connection parameters
	public static final int noConfig = 3;
	
	//No publishing element is found on the workspace
	public static final int noElement = 4; 
	       
	//The http request cannot be constructed
	public static final int malFormedURL = 6;
	
	//The http connection cannot be created
	public static final int socketException = 7;
	
	//The user does not have eligible credential
	public static final int unautherizedUser = 9;
	
	//There is an exception happened on the server side
	public static final int serverEroor = 10;
	
	public static final int fileNotFound = 11;  //file not found
	
	public static final int unknownHost = 12;  //unknown host
	
	public static final int cancelled = 13;  //the publishing was cancelled by the user
	
	public static final int portOutOfRange = 14; //port out of range
	
	public static final int nospace = 15; // no space on the server
}
