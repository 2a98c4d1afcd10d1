/*
 * Sends one migration request to a publishing servlet and turns the outcome into a PublishState
 * code. migrate builds the servlet URL, opens a POST connection with Basic authentication, writes
 * a single message, and compares the whole reply with known results. Every listed exception is
 * caught and mapped to a code rather than thrown, so callers only ever inspect the returned
 * integer.
 */
package com.ibm.btools.collaboration.migration;

import com.ibm.misc.BASE64Encoder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class PublisherConnection {

	static final String MIGRATION_MESSAGE = "MIGRATE_TO_SPACE_FOR_PORTAL";
  	static final String SERVLET_NAME = "WBPublishingDRAFT/PublisherServlet";
	static final String copyright = "Licensed Material - Property of IBM  5724-I74, 5724-I75 (C) Copyright IBM Corporation 2005, 2009. All Rights Reserved. " +
			"U.S. Government Users Restricted Rights - Use, duplication or disclosure "  +
			"restricted by GSA ADP Schedule Contract with IBM Corp.".intern();

	
	/**
	 * Migrate against a Portal
	 * @param userName user name
	 * @param password user password
	 * @param serverIP the server ip
	 * @param portNO the server port
	 * @return 0----------fail
	 * 		   1----------success
	 * 		   2----------cannot get connection
	 * 		   3----------cannot read connection parameters
   *         4 ---------no element is found on the workspace
	 */
	public static int migrate( String userName, String password, 
			String serverIP, String portNO, 
			boolean https, String spaceId  ){
				
		int state = PublishState.success;
		try{
			String protocal = "http://";
			if( https ) protocal = "https://";
			URL url = new URL(protocal + serverIP +":"+portNO+"/"+SERVLET_NAME);
			HttpURLConnection con = (HttpURLConnection)url.openConnection();

			con.setDoInput(true); 
			con.setDoOutput(true); 
			con.setUseCaches(false); 
			con.setRequestMethod("POST");
			String userPassword = userName+":"+password;
			String encoding = new BASE64Encoder().encode( userPassword.getBytes() );
			// The credentials are user:password in Base64, with any CR LF pairs removed so the
			// header value stays on one line.
			encoding = encoding.replaceAll("\r\n", "");
			
			con.setRequestProperty("Authorization", "Basic " + encoding);
			
			if( url.getProtocol().equals("https")){
				//the code below accepts no certificate for another host than the server's
				((HttpsURLConnection) con).setHostnameVerifier(new HostnameVerifier() {
					public boolean verify(String urlHostName, SSLSession session) {
						return HttpsURLConnection.getDefaultHostnameVerifier().verify(urlHostName, session);
					}
				});
			}
			con.connect(); 
			
			BufferedWriter bWriter = new BufferedWriter(new OutputStreamWriter(con.getOutputStream())); 

			// The body is the keyword alone, or the keyword followed by ##spaceUUID= and the ID.
			if( spaceId == null )
				bWriter.write( MIGRATION_MESSAGE );
			else {
				bWriter.write( MIGRATION_MESSAGE + "##spaceUUID="+spaceId );
			}
			bWriter.flush(); 
			// The request body must be complete before getInputStream, which sends the request and
			// waits for the reply.
			bWriter.close(); 
			BufferedReader bReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
			
			StringBuffer sb = new StringBuffer();
			String line;
			
			while((line=bReader.readLine())!=null)sb.append(line);
			bReader.close();
			
			String resultString = sb.toString();
			
			// Lines are joined without separators. Exactly SUCCEDED means success, a reply
			// containing No space gives nospace, and anything else, including an empty reply, is a
			// failure.
			if(resultString.equals("SUCCEDED")) {
				state = PublishState.success;
			}else if(resultString.indexOf("No space") != -1) {
				state = PublishState.nospace;
			}
			else {
				state = PublishState.fail;
			}
			
		} catch (ConnectException e) {
			e.printStackTrace();
			state = PublishState.connectionFail;
		} catch (SocketException e) {
			//http request error
			e.printStackTrace();
			state = PublishState.socketException;
		} catch(FileNotFoundException e) {
			e.printStackTrace();
			state = PublishState.fileNotFound;
		} catch(MalformedURLException e) {
			e.printStackTrace();
			state = PublishState.malFormedURL;
		} catch (UnknownHostException e) {
			e.printStackTrace();
			state = PublishState.unknownHost;
		} catch (IOException exception) {
			exception.printStackTrace();
			// HTTP 401 or 403 replies arrive as an IOException naming the code in its message, so
			// the message text separates bad credentials from a server error.
			if( exception.getMessage().indexOf("Server returned HTTP response code: 403") != -1 ||
				exception.getMessage().indexOf("Server returned HTTP response code: 401") != -1 )
				state = PublishState.unautherizedUser; //the user name and password are not correct
			else 
				state = PublishState.serverEroor; //server exception
		} catch (IllegalArgumentException exception) {
			exception.printStackTrace();
			// A port outside 0 to 65535 raises IllegalArgumentException with this text in its
			// message.
			if( exception.getMessage().indexOf("port out of range") != -1 ){
				state = PublishState.portOutOfRange;
			} else
				state = PublishState.fail;
		}
		
		return state;
	}
}
