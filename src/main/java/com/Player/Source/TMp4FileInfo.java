/*
 * Empty public class; SourceInterface.GetMp4FileInfo returns it for a file name.
 */
package com.Player.Source;

public class TMp4FileInfo {
}
