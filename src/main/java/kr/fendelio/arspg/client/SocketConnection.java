/*
 * Wraps one TCP socket with the endpoint settings used to connect it and an optional commons-pool
 * pool. The socket starts unconnected; connect opens it and caches its streams, which stay null
 * until then. close hands the object back to the pool, has the pool discard it when it is marked
 * invalid, or, with no pool, closes streams and socket through destroy.
 */
package kr.fendelio.arspg.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.Socket;

import org.apache.commons.pool.ObjectPool;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SocketConnection implements Serializable {

	private static final long serialVersionUID = 1L;

	private  static Logger logger = LoggerFactory.getLogger(SocketConnection.class);
	
	private ObjectPool pool = null;
	private SocketInfo socketInfo = null;
	
	protected Socket socket = null;

	protected InputStream in = null;
	protected OutputStream out = null;

	/**
	 * Set after a failed exchange; close then invalidates the pooled object, and active refuses to
	 * reuse it.
	 */
	private boolean invalidate = false;
	
	public SocketConnection(ObjectPool pool, SocketInfo socketInfo) {
		
		this.pool = pool;
		this.socketInfo = socketInfo;
		socket = new Socket();
    }
	
    public void	connect() throws IOException {
    	
    	socket.connect(socketInfo.getSocketAddress(),socketInfo.getConnectTimeout());
    	socket.setReuseAddress(socketInfo.isReuseAddress());
    	
    	this.in = socket.getInputStream();
		this.out = socket.getOutputStream();
	}
    public void resetSoTimeOut() throws Exception{
    	
    	logger.debug("reset SoTimeOut:{}",socketInfo.getSoTimeout());
    	socket.setSoTimeout(socketInfo.getSoTimeout());
	}
	public boolean isConnected(){
    	
    	return socket.isConnected();
    }

	public OutputStream getOutputStream(){
		return out;
	}
	public InputStream getInputStream(){
		return in;
	}

	public void setInvalidate(boolean val){
		invalidate = val;		
	}
	public void close() throws Exception{
		if(pool != null){
			if(invalidate ){
				pool.invalidateObject(this);
			}else{
				
				pool.returnObject(this);
			}
		}else{
			
			destroy();
		}
	}

	/**
	 * Runs when the pool activates the object: a pooled connection opens its socket on first
	 * borrow, and a closed or invalidated one is refused.
	 */
	public void active()  throws Exception{
		
		if(invalidate){
			throw new Exception("Socket Invalid");
		}
		
		if(socket.isClosed()){
			throw new Exception("Socket Closed");			
		}
		
		if(socket.isConnected() == false){
			connect();
		}
	}
	/**
	 * Writes the four bytes of NOOP to the peer; true means the write and flush did not fail, not
	 * that the peer answered.
	 */
	public  synchronized boolean validate(){

		try{
			byte[] NOOP = "NOOP".getBytes();

			for(int i =0; i< NOOP.length; i++){
				out.write(NOOP[i]);
			}
			out.flush();
			logger.info("NOOP:{},{}",socket.getLocalSocketAddress(),socket.getRemoteSocketAddress());
		}catch(IOException e){

			logger.info("NOOP ERROR to Close");
			return false;
		}

		return true;
	}
	/**
	 * Each close failure is ignored so the rest still run; afterwards the fields are null and the
	 * object cannot be used again.
	 */
	public void destroy() {

		if(in != null){
			try{in.close();}catch(Exception igore){}
		}

		if(out!= null){
			try{out.close();}catch(Exception ignore){}
		}

		if(socket != null){

			try{socket.close();}catch(Exception ignore){}
		}

		in = null;
		out = null;
		socket = null;
	}
	
	 
	public void finalize() throws java.lang.Throwable {

		destroy();
	}
}
