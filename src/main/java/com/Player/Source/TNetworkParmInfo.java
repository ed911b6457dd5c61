/*
 * Declares TNetworkParmInfo as a public class with no fields or methods.
 */
package com.Player.Source;

public class TNetworkParmInfo {
}
