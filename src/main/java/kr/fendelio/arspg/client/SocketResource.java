/*
 * Source of connected SocketConnections, with shutdown releasing whatever the implementation
 * holds.
 */
package kr.fendelio.arspg.client;

public interface    SocketResource  {

	public SocketConnection getConnection() throws Exception;
	
	public void shutdown() throws Exception;
}
