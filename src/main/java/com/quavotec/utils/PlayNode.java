/*
 * Wraps a TFileListNode and answers name, type and coordinate questions from its fields, while
 * level, route and child data are set here by the code that builds the tree.
 */
package com.quavotec.utils;

import com.quavotec.source.TFileListNode;

/**
 * 设备树节点：服务器返回的TFileListNode，加上CommonData计算的层次、路径、子节点个数和经纬度标记
 */
public class PlayNode {
	public TFileListNode node;
	private int level;
	private String route = "";
	private int childrenCount;
	private boolean childrenHasLatLon;

	public PlayNode() {
		// Starting with an empty node lets getName and the type checks run before setNode is
		// called.
		node = new TFileListNode();
	}

	public PlayNode(TFileListNode node) {
		this.node = node;
	}

	public void setNode(TFileListNode node) {
		this.node = node;
	}

	public String getName() {
		return node.sNodeName;
	}

	public boolean IsDirectory() {
		// Each type check compares iNodeType with a NodeType constant, so a node is at most one of
		// directory or DVR.
		return node.iNodeType == NodeType.DIRECTORY;
	}

	public boolean IsDvr() {
		return node.iNodeType == NodeType.DVR;
	}

	public boolean HasLatLon() {
		// Only a ucIfLongLat of 1 counts as having coordinates.
		return node.ucIfLongLat == 1;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getRoute() {
		return route;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	public void setChildrenCount(int childrenCount) {
		this.childrenCount = childrenCount;
	}

	public void setChildrenHasLatLon(boolean childrenHasLatLon) {
		this.childrenHasLatLon = childrenHasLatLon;
	}

	public boolean getChilderHasLatLon() {
		return childrenHasLatLon;
	}
}
