package com.Player.Source;

/**
 * Snapshot or record schedule of a channel: 7 days of 4 time spans each.
 */
public class TStorageSnapInfo {
    public TStorageSnapItemInfo[][] m_StorageSnapItem = new TStorageSnapItemInfo[7][4];
}
