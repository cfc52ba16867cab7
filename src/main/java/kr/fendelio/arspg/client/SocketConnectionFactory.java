/*
 * Tells a commons-pool pool how to handle SocketConnections: they are created unconnected and tied
 * to the pool, connected on activation through active, checked with the NOOP write on validation,
 * and closed on destruction.
 */
package kr.fendelio.arspg.client;

import org.apache.commons.pool.BasePoolableObjectFactory;
import org.apache.commons.pool.ObjectPool;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SocketConnectionFactory  extends BasePoolableObjectFactory {

	 private  static Logger logger = LoggerFactory.getLogger(SocketConnectionFactory.class);
	
	private ObjectPool pool = null;
	private SocketInfo socketInfo = null;

	public SocketConnectionFactory(ObjectPool pool, SocketInfo socketInfo) {

		this.pool = pool;
		this.socketInfo = socketInfo;
	}
	/**
	 * The pool may be null, in which case close on the result destroys it instead of returning it.
	 */
	public SocketConnection makeObject() throws Exception {
		logger.debug("new Socket");
		return new SocketConnection(pool,socketInfo);
	}
	public  void activateObject(Object obj) throws Exception {
		logger.debug("Active");
		SocketConnection conn = (SocketConnection) obj;
		conn.active();
	}
	public boolean validateObject(Object obj) {
		
		SocketConnection conn = (SocketConnection) obj;
		return conn.validate();
	}
	public void destroyObject(Object obj) throws Exception {
	
		logger.debug("Destory");
		SocketConnection conn = (SocketConnection) obj;
		conn.destroy();		
	}	
}
