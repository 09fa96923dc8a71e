/*
 * Server address reply on Head, holding a public vip and vport and an internal ip and port, all
 * kept as strings.
 */
package com.qihoo.jia.entity;

public class Server extends Head {

	private static final long serialVersionUID = 7095766432626774963L;

	private String vip;
	private String vport;
	private String internalip;
	private String internalport;

	/**
	 * Returns internalip, the same field that setInternalIp writes, though the getter and setter
	 * names differ.
	 */
	public String getInternal() {
		return internalip;
	}

	public String getInternalPort() {
		return internalport;
	}

	public String getVPort() {
		return vport;
	}

	public String getVip() {
		return vip;
	}

	public void setInternalIp(String internalip) {
		this.internalip = internalip;
	}

	public void setInternalPort(String internalport) {
		this.internalport = internalport;
	}

	public void setVPort(String vport) {
		this.vport = vport;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

}
