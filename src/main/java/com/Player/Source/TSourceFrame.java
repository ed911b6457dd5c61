package com.Player.Source;

/**
 * One video or audio frame from a source: iLen bytes of data, its presentation time in
 * milliseconds (iPTS), its kind and encode type.
 */
public class TSourceFrame {
    public byte[] iData;
    public int iLen;
    public int iPTS;
    public int Framekind;
    public int EncodeType;
}
