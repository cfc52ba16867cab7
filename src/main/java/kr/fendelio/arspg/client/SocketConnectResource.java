/*
 * Opens a new, unpooled socket for every request, choosing among a server's endpoints by weighted
 * random draw. With one endpoint it connects directly and any failure propagates. With several it
 * draws an endpoint by rate; on a failed connect it drops that endpoint and draws again until one
 * connects or none remain. shutdown has nothing to release.
 */
package kr.fendelio.arspg.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class  SocketConnectResource implements  SocketResource {

	private  static Logger logger = LoggerFactory.getLogger(SocketConnectResource.class);
	
	private SocketInfo[]   socketInfos = null;
	
	public SocketConnectResource(SocketInfo[]  socketInfos){
		this.socketInfos = socketInfos;
	}

    public SocketConnection  makeObject() throws Exception {

    	if(socketInfos == null || socketInfos.length == 0 ){
    		
    		throw new Exception("No Configuration Socket");
    	}
    	
    	SocketConnection conn = null;

    	logger.info("socketInfossocketInfos:" + socketInfos[0].toString());
        if(socketInfos.length <2){
        	
        	logger.info("socketInfos.length :" + socketInfos.length);
    		conn = new SocketConnection(null,socketInfos[0]);
    		conn.connect();  
    		return conn;
    	}else{
    		
    		ArrayList<SocketInfo> sockets = new ArrayList<SocketInfo>();
    		
    		for(int i=0;i<socketInfos.length;i++){
    			sockets.add(socketInfos[i]);
    		}

    		while(sockets.size()>0){
    			SocketInfo info  =  getRandom(sockets);
    			
    			if(info == null){
    				throw new Exception("Not Found SocketInfo");	
    			}
    			conn = null;
    			try{
	    			conn = new SocketConnection(null,info);
		    		conn.connect();  
    			}catch(Exception ex){
    				logger.debug("Connect Failure:" + info, ex);
    				conn = null;
    			}
    			if(conn == null){
    				// Removing the failed endpoint means each endpoint is tried at most once per
    				// call.
    				sockets.remove(info);
    				continue;
    			}else{
    				return conn;
    			}
    		}
    		throw new Exception("Make Connection Failure");    		
    	}
    }
    /**
     * Synchronized, so callers connect one at a time and a slow connect, up to the connect timeout
     * per endpoint tried, delays the others.
     */
    public synchronized SocketConnection getConnection() throws Exception{

		SocketConnection conn = makeObject();
		return conn;
	}
	public void shutdown() throws Exception{
		logger.debug("shutdown");
	}
	
	
	public SocketInfo getRandom(List<SocketInfo> sockets){

		if(sockets == null || sockets.size() < 1){
			return null;
		}
		if(sockets.size() == 1){

			return sockets.get(0);
		}

		SocketInfo rand = null;

		int[] randoms = new int[sockets.size()];

		Random rd = new Random();

		int min = 0;
		int max = 0;

		// weight each server by its share of the total rate, in percent
		int total = 0;
		int sum = 0;
		for(int i = 0 ; i < sockets.size() ; i++ ){

			total += sockets.get(i).getRate();
		}
		logger.debug("total:{}",total);
		for(int i = 0 ; i < sockets.size() ; i++ ){

			double temp =  sockets.get(i).getRate();

			// Rates 100, 100 and 200 give 25, 25 and 50; a share that rounds to 0, such as rate 1
			// beside rate 300, is never drawn unless it is the only candidate left.
			randoms[i] = (int) Math.round(temp/total*100);
			sum += randoms[i];
		}

		// The draw runs from 0 to the sum of the rounded shares minus one and is matched against
		// the running sum of shares.
		int row = sum > 0 ? rd.nextInt(sum) : 0;
		logger.debug("random:{}",row);
		// With shares 25, 25 and 50, a draw of 30 falls in [25, 50) and picks the second endpoint;
		// if every share is 0 the draw is 0, nothing matches and null is returned.
		for(int i =0;i< sockets.size(); i ++){
			rand = sockets.get(i);
			max = min + randoms[i];

			if(row >= min && row < max){
				break;
			}
			rand = null;
			min = max ;
		}

		return rand;
	}
	public SocketInfo[] getSocketInfos() {
		return socketInfos;
	}
	
	
}
