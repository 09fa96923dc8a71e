/*
 * Serializable Wi-Fi record used for sound-based network setup. It derives a security type from
 * the scan capabilities text and sorts strongest signal first. It also builds the string that is
 * sent, made of the network name, password, user id and time in seconds.
 */
package com.qihoo.jia.entity;

import java.io.Serializable;

/**
 * 扫描到的或用户输入的 Wi-Fi，用于声波配网
 */
public class Wifi implements CameraType, Comparable<Wifi>, Serializable {

	private static final long serialVersionUID = 1L;

	private String SSID;
	private String BSSID;
	private int level;
	private String AUTH;
	/**
	 * 0 open, 1 WEP, 2 WPA/WPA2 PSK, 3 EAP; 4 below and 5 above the 2.4 GHz band (unsupported).
	 */
	private int AUTHTYPE;
	private long TIMESTAMP;
	private String QID;
	private String PASSWORD;

	public static int getAuth(Wifi wifi) {
		// A null capabilities string is treated as empty, which gives 0.
		String auth = wifi.AUTH == null ? "" : wifi.AUTH;
		// EAP is checked before WPA, so "[WPA2-EAP-CCMP]" gives 3 rather than 2, while
		// "[WPA2-PSK-CCMP]" gives 2. This method only returns values from 0 to 3.
		if (auth.contains("EAP")) {
			return 3;
		} else if (auth.contains("WPA")) {
			return 2;
		} else if (auth.contains("WEP")) {
			return 1;
		}
		return 0;
	}

	public String getSSID() {
		return SSID;
	}

	public void setSSID(String SSID) {
		this.SSID = SSID;
	}

	public void setBSSID(String BSSID) {
		this.BSSID = BSSID;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setAUTH(String capabilities) {
		this.AUTH = capabilities;
	}

	public int getAUTHTYPE() {
		return AUTHTYPE;
	}

	public void setAUTHTYPE(int AUTHTYPE) {
		this.AUTHTYPE = AUTHTYPE;
	}

	public void setTIMESTAMP(long TIMESTAMP) {
		this.TIMESTAMP = TIMESTAMP;
	}

	public void setQID(String QID) {
		this.QID = QID;
	}

	public String getPASSWORD() {
		return PASSWORD;
	}

	public void setPASSWORD(String PASSWORD) {
		this.PASSWORD = PASSWORD;
	}

	// 保存密码所用的键
	public String getWifiKey() {
		// Networks with the same name share one saved password.
		return SSID;
	}

	// 声波发送的内容：网络名、密码、用户及时间
	public String getQRcode() {
		// Example: SSID home, no password, QID 42 and TIMESTAMP 5000 give "s=home&p=&q=42&t=5".
		// The millisecond timestamp is divided down to whole seconds.
		return "s=" + SSID + "&p=" + (PASSWORD == null ? "" : PASSWORD) + "&q=" + QID + "&t=" + TIMESTAMP / 1000;
	}

	// 信号强的在前
	@Override
	public int compareTo(Wifi other) {
		// Subtracts in reverse order so that a higher level sorts first: levels −40 and −70 give
		// −70 − (−40) = −30, which puts −40 ahead.
		return other.level - level;
	}
}
