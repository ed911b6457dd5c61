/*
 * A package-private pair of an id and its parent id, both starting empty.
 */
package com.quavotec.utils;

final class GroupItem {
	String id = "";
	String parentid = "";
}
