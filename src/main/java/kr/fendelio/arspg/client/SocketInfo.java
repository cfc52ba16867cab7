/*
 * Holds one endpoint's address with its connect and read timeouts in milliseconds, the
 * reuse-address flag and a rate. The rate is a relative weight: SocketConnectResource.getRandom
 * turns each endpoint's rate into its rounded percentage of the sum across the candidate
 * endpoints.
 */
package kr.fendelio.arspg.client;

import java.net.InetSocketAddress;

public class SocketInfo  { 

	private InetSocketAddress socketAddress = null;
	/**
	 * Both timeout defaults are 1000 ms; in the Socket calls that use them, 0 means no limit.
	 */
	private int connectTimeout = 1000;
	private int soTimeout = 1000;
	private boolean reuseAddress = false;
	/**
	 * Defaults to 100 when not set; PGClient sets it from the rate key on each SocketInfo it
	 * builds.
	 */
	private int rate = 100;

	public SocketInfo() {

	}
	public SocketInfo(InetSocketAddress socketAddress, int connectTimeout, int soTimeout, boolean reuseAddress, int rate) {
		super();
		this.socketAddress = socketAddress;
		this.connectTimeout = connectTimeout;
		this.soTimeout = soTimeout;
		this.reuseAddress = reuseAddress;
		this.rate = rate;
	}
	/**
	 * Keeps the default rate of 100.
	 */
	public SocketInfo(InetSocketAddress socketAddress, int connectTimeout, int soTimeout, boolean reuseAddress) {
		this(socketAddress, connectTimeout, soTimeout, reuseAddress,100);
		
	}
	public String toString(){
		return new StringBuffer().append("SocketInfo[")
				.append("socketAddress=").append(socketAddress)
				.append(",connectTimeout=").append(connectTimeout)
				.append(",soTimeout=").append(soTimeout)
				.append(",reuseAddress=").append(reuseAddress)
				.append(",rate=").append(rate)
				.append("]").toString();
	}
	public InetSocketAddress getSocketAddress() {
		return socketAddress;
	}
	public void setSocketAddress(InetSocketAddress socketAddress) {
		this.socketAddress = socketAddress;
	}
	public int getConnectTimeout() {
		return connectTimeout;
	}
	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}
	public int getSoTimeout() {
		return soTimeout;
	}
	public void setSoTimeout(int soTimeout) {
		this.soTimeout = soTimeout;
	}
	public boolean isReuseAddress() {
		return reuseAddress;
	}
	public void setReuseAddress(boolean reuseAddress) {
		this.reuseAddress = reuseAddress;
	}
	public int getRate() {
		return rate;
	}
	public void setRate(int rate) {
		this.rate = rate;
	}
	
	
}
