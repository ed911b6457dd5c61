/*
 * Declares TLAlarmInfo as a public class with no fields or methods.
 */
package com.Player.Source;

public class TLAlarmInfo {
}
