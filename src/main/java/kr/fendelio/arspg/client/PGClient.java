/*
 * Builds and holds one PGClientContext per configured server name, read when the singleton is
 * created. init loads properties from the file named by the xpg.client system property or else the
 * classpath resource, lets xpgclient.* entries from Config override them, then for each name in
 * xpgclient.servers turns its endpoint entries into SocketInfo objects and loads its document
 * definition from the classpath. Callers then fetch a context or connection by server name.
 * shutdown closes each context and drops the singleton, so the next getInstance reloads the
 * configuration.
 */
package kr.fendelio.arspg.client;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import kr.fendelio.arspg.common.Config;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PGClient implements  PGClientConstants {

	private final static String XPG_CLIENT_DOT = "xpgclient.";
	private final static String XPG_CLIENT_SERVER = "xpgclient.server";
	private final static String XPG_CLIENT_SERVERS = "xpgclient.servers";
	

	private final static String XPG_SUFFIX_HOST = "host";
	private final static String XPG_SUFFIX_PORT = "port";
	private final static String XPG_SUFFIX_RATE = "rate";

	
	private static Logger logger = LoggerFactory.getLogger(PGClient.class);

	private static 	PGClient instance = null;

	/**
	 * Filled only by init; a server whose setup threw is absent, so lookups by that name return
	 * null.
	 */
	private Hashtable<String,PGClientContext> conextList = new Hashtable<String,PGClientContext>();

	/**
	 * Publishes the instance before running init; init logs its failures instead of throwing,
	 * which can leave a client with fewer contexts or none.
	 */
	private PGClient() {
		instance = this;
		init();
	}
	public synchronized static PGClient getInstance(){
		if (instance == null) {
			synchronized(PGClient.class){
				instance = new PGClient();
			}
		}

		return instance;
	}
	public void init(){
		try{

			logger.debug("init");
			InputStream in = null;
			String xpgClientConfig = System.getProperty(XPG_CLIENT_CONFIG_PARAM);

			// A non-empty system property names a file path; otherwise the bundled resource is
			// read from the classpath root.
			if(StringUtils.isNotEmpty(xpgClientConfig)) {
				logger.debug("XPGClient Config: {}",xpgClientConfig);
				in = new FileInputStream(xpgClientConfig);
			}else{
				logger.debug("XPGClient Config: {}",XPG_CLIENT_CONFIG_RESOURCE);
				in = PGClient.class.getResourceAsStream(XPG_CLIENT_CONFIG_RESOURCE);
			}

			Properties configuration = new Properties();
			// The stream is closed even when parsing fails; a missing resource gives a null
			// stream, which load rejects and the outer catch logs.
			try {
				configuration.load(in);
			} finally {
				if (in != null) {
					in.close();
				}
			}

			logger.debug("Configure Properties",configuration);

			if(Config.getInstance() != null){
				logger.debug("Merge Config Properties");
				
				// Only keys beginning with xpgclient. are copied, and they replace any same-named
				// entry from the file.
				for(Object key : Config.getInstance().keySet()){
					
					if(key != null && key.toString().startsWith(XPG_CLIENT_DOT)){
						
						configuration.put(key,Config.getInstance().get(key));
					}
				}
			}
			
			String[] serverNames = StringUtils.split(configuration.getProperty(XPG_CLIENT_SERVERS),',');

			for(int i = 0 ;i<serverNames.length;i++){
				String serverName = serverNames[i];
				try{
					logger.debug("name: {}",serverName);
					// Endpoints are found by their host key: xpgclient.server.pay.a1.host yields
					// sub name a1, whose host, port and rate keys then build one SocketInfo.
					List<String> subNames = getSubNames(configuration,XPG_CLIENT_SERVER + "." + serverName + ".",".host");

					logger.debug("subNames:{}",subNames.size());
					SocketInfo[] socketInfos = null;

					socketInfos = new SocketInfo[subNames.size()];

					for(int ix=0;ix < subNames.size() ; ix++){

						String subName = subNames.get(ix);
						logger.debug("subName:{}",subName);
						
						socketInfos[ix] = new SocketInfo();
						String host = configuration.getProperty(XPG_CLIENT_SERVER + "." + serverName + "." + subName + "." + XPG_SUFFIX_HOST);
						String port = configuration.getProperty(XPG_CLIENT_SERVER + "." + serverName + "." + subName + "." + XPG_SUFFIX_PORT);
						String rate = configuration.getProperty(XPG_CLIENT_SERVER + "." + serverName + "." + subName + "." + XPG_SUFFIX_RATE);
						
						logger.debug("host: {}",host);
						logger.debug("port: {}",port);
						logger.debug("port: {}",rate);
						
						// A missing or non-numeric port or rate throws here, and the catch below
						// skips the whole server, not just this endpoint.
						socketInfos[ix].setSocketAddress(new InetSocketAddress(host,Integer.parseInt(port)));
						socketInfos[ix].setRate(Integer.parseInt(rate));
						// Every endpoint gets the 1000 ms connect and 30000 ms read timeouts,
						// replacing the SocketInfo defaults.
						socketInfos[ix].setConnectTimeout(SOCKET_CONNECT_TIME_OUT);
						socketInfos[ix].setSoTimeout(SOCKET_SO_TIME_OUT);
						socketInfos[ix].setReuseAddress(true);
					}
					
					String documnet = configuration.getProperty(XPG_CLIENT_SERVER + "." + serverName + "." + "document");
					
					logger.debug("document: {}",documnet);
					
					
					// The document value is a classpath resource name resolved against this class;
					// if the key or the resource is missing, the server is skipped.
					InputStream sin = PGClient.class.getResourceAsStream(documnet);
					if(sin == null){
						throw new Exception("Not Found Stram:" + documnet);
						
					}
					
					PGClientContext pgContext = new PGClientContext(serverName,socketInfos);
					pgContext.init(sin);					
					
					// Stored only after the document has been parsed, so every context in the map
					// has been initialized.
					conextList.put(serverName,pgContext);
				}catch(Exception ex){
					logger.error("XPG Client Configuration:" + serverName,ex);
				}
				
			}

		}catch(Exception ex){
			logger.error("XPG Client Configuration Error",ex);
		}		
	}
	
	/**
	 * Prefix and suffix match case-insensitively and are cut off by length, e.g. prefix
	 * xpgclient.server.pay. and suffix .host on key xpgclient.server.pay.a1.host give a1. Null or
	 * empty arguments give an empty list, and the order follows the unordered Properties key set.
	 */
	public List<String> getSubNames(Properties properties, String prefix,String suffix){
		
		ArrayList<String> list = new ArrayList<String>();
		
		if(properties == null || properties.size() == 0){
			
			return list;
		}
		if(prefix == null || prefix.length() == 0){
			
			return list;
		}

		if(suffix == null || suffix.length() == 0){
			
			return list;
		}
		
		for(Object key: properties.keySet()){
			
			if(key != null){
				String keyString = key.toString();
				
				if(keyString.toLowerCase().startsWith(prefix.toLowerCase()) 
						&& keyString.toLowerCase().endsWith(suffix.toLowerCase())){
					
					String subName = keyString.substring(prefix.length(), keyString.length() - suffix.length());
					
					list.add(subName);
				}
			}
		}
		return list;
	}
	/**
	 * Errors from each context are swallowed so every context is attempted.
	 */
	public static void shutdown(){
		if(instance != null){
			for(Map.Entry<String,PGClientContext> s:  instance.conextList.entrySet()){
				try {
					s.getValue().shutdown();
				} catch (Exception ignore) {
				}
			}
		}
		instance = null;
	}
	
	public synchronized PGClientContext getConext(String serverName){
		return conextList.get(serverName);
	}
	/**
	 * An unknown server name gives null from the map, so this throws NullPointerException.
	 */
	public synchronized PGConnection getConnection(String serverName) throws Exception{
		return conextList.get(serverName).getConnection();
	}
}
