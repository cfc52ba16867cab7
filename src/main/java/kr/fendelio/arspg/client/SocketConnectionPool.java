/*
 * Supplies SocketConnections for one fixed endpoint, either from a commons-pool pool or, when
 * poolable is false, by connecting a new socket on each call that is destroyed on close.
 */
package kr.fendelio.arspg.client;

import java.net.InetSocketAddress;

import org.apache.commons.pool.impl.GenericObjectPool;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SocketConnectionPool implements    SocketResource  {

	private static Logger logger = LoggerFactory.getLogger(SocketConnectionPool.class);
	private GenericObjectPool pool = null;
	private SocketConnectionFactory factory = null;
	
	public SocketConnectionPool(boolean poolable, InetSocketAddress socketAddress, int connectTimeOut, int soTimeout) {
		if(poolable){
			logger.info("Socket Pool Created");
			pool = new GenericObjectPool();

			// At most 300 connections out and 70 idle; idle ones are handed out oldest first and
			// each is validated with NOOP on borrow.
			pool.setMaxActive(300);
			pool.setMaxIdle(70);

			pool.setLifo(false);
			pool.setTestOnBorrow(true);
		}

		// Address reuse is enabled only for unpooled sockets, and the rate stays at the default
		// 100.
		factory = new SocketConnectionFactory(pool,new SocketInfo(socketAddress,connectTimeOut,soTimeout ,!poolable));

		if(pool != null){
			
			pool.setFactory(factory);
		}

		logger.info("Socket Factory Created");

	}
	
	public synchronized SocketConnection getConnection() throws Exception{

		SocketConnection conn = null;
		if(pool != null){
			
			conn = (SocketConnection) pool.borrowObject();
			logger.info("NumActive:{},NumIdle:{}",pool.getNumActive(),pool.getNumIdle());
		}else{
			
			conn = (SocketConnection) factory.makeObject();
			conn.connect();
		}
		return conn;
	}
	public void shutdown() throws Exception{
		logger.debug("shutdown");
		
		if(pool != null){
			pool.close();
		}
	}
	
	
}
