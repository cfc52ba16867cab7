/*
 * Names the system property and classpath resource that locate client configuration, and the
 * connect and read timeouts in milliseconds.
 */
package kr.fendelio.arspg.client;

public interface PGClientConstants {

	 public static final   String XPG_CLIENT_CONFIG_PARAM = "xpg.client";
	 public static final   String XPG_CLIENT_CONFIG_RESOURCE = "/xpgclient.properties";

	 public static final   int  SOCKET_CONNECT_TIME_OUT = 1000;
	 public static final   int  SOCKET_SO_TIME_OUT = 30000; 

}
