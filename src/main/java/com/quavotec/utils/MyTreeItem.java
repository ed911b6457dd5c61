/*
 * Package-private data holder for one tree entry: text attributes, a route label, and latitude and
 * longitude with hasLat/hasLon flags that start false.
 */
package com.quavotec.utils;

final class MyTreeItem {
	String caption;
	String parentid = "";
	String p2paddress;
	String devicetype;
	String yt;
	String isptz;
	String linktype;
	String mt;
	String la;
	String comment;
	String address;
	String rtspaddress;
	String status;
	String route = "这是路径";
	
	public double lat;
	public double lon;
	boolean hasLat = false;
	boolean hasLon = false; 
}
