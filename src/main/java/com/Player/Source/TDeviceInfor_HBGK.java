/*
 * Declares TDeviceInfor_HBGK as a public class with no fields or methods.
 */
package com.Player.Source;

public class TDeviceInfor_HBGK {
}
