/*
 * Declares testframe as a final, package-private class with no members.
 */
package com.Player.Source;

final class testframe {
}
