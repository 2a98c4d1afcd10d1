/*
 * Reads flag and value pairs from the command line for the user name, password, server name, port,
 * HTTPS and space ID. It checks that the first four are present and not blank, then calls
 * PublisherConnection.migrate once and prints the state code it returns. If a required value is
 * missing, it prints which one and exits without contacting the server.
 */
package com.ibm.btools.collaboration.migration;

public class MigratePortal{
	/**
	 * "-userName", "username", "-userPassword",
	 * "password", "-serverName", "server ", "-serverPort", "port",
	 * "-https", "true", "-spaceID", "spaceuuid"
	 * @param args
	 */
	public static void main(String[] args) {
		String userName = null;
		String userPassword = null;
		String serverName = null;
		String serverPort = null;
		String spaceUUID = null;
		boolean https = false;
		
		// Each recognised flag advances i to use the next argument as its value, so a flag in last
		// place with no value is ignored. Unknown arguments are skipped, and a repeated flag keeps
		// its last value.
		for( int i = 0; i < args.length; i++ )
		{
			if (args[i].equals("-userName")) {
				i++;
				if(i < args.length){
					System.out.println( "user name set" );
					userName = args[i].trim();
				}
			} else if (args[i].equals("-userPassword")) {
				i++;
				if(i < args.length){
					System.out.println( "user password set" );
					userPassword = args[i].trim();
				}
			} else if (args[i].equals("-serverName")) {
				i++;
				if(i < args.length){
					System.out.println( "server name set" );
					serverName = args[i].trim();
				}
			} else if (args[i].equals("-serverPort")) {
				i++;
				if(i < args.length){
					System.out.println( "server port set" );
					serverPort = args[i].trim();
				}
			} else if (args[i].equals("-https")) {
				i++;
				if(i < args.length){
					
					System.out.println( "https set" );
					// Only the value true, in any letter case, turns HTTPS on.
					if( args[i].trim() != null && args[i].trim().toLowerCase().equals("true")) https = true;
				}				
			} else if (args[i].equals("-spaceID")) {
				i++;
				if(i < args.length){
					System.out.println( "spaceID set" );
					spaceUUID = args[i].trim();
				}
			}
		}
		
		// The checks run in this order and stop at the first missing value; the space ID is
		// optional and stays null when not given.
		if( userName == null || userName.trim().length()==0){
			System.out.println( "Missing param for user name"); 
			return;
		}
		if( userPassword == null || userPassword.trim().length()==0){
			System.out.println("Missing param for user password");
			return;
		} 
		if( serverName == null || serverName.trim().length()==0){
			System.out.println( "Missing param for server name" );
			return;
		}
		if( serverPort == null || serverPort.trim().length()==0){
			System.out.println("Missing param server port" );
			return;
		}
		int result = PublisherConnection.migrate( userName, userPassword, serverName, serverPort, https, spaceUUID);
		System.out.println("Result: "+result);
		
	}
}
