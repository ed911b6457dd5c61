/*
 * Integer codes for node kinds: directory 0, DVR 1, camera 2.
 */
package com.quavotec.utils;

public class NodeType {
    /**
     * 节点类型
     */
    public static final int DIRECTORY = 0x00;//目录

    public static final int DVR = 0x01;//dvr

    public static final int CAMERA = 0x02;//camera
}
