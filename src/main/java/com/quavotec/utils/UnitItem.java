/*
 * Package-private record of a MyTreeItem and GroupItem with level, route, directory and hidden
 * flags.
 */
package com.quavotec.utils;

final class UnitItem{
	MyTreeItem Titem;
	GroupItem Gitem;
	
	int level;
	String route;
	boolean isDir;
	boolean isHide;
	
	
	
}
