/*
 * Stand-in for the maker's JDK class com.ibm.misc.BASE64Encoder, which this JDK lacks.
 * Only the member that PublisherConnection calls; the work is handed on to java.util.Base64.
 */
package com.ibm.misc;

import java.util.Base64;

public class BASE64Encoder {

	public String encode(byte[] bytes) {
		return Base64.getEncoder().encodeToString(bytes);
	}
}
