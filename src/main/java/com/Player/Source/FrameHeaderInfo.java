/*
 * Decodes a fixed 36-byte frame header from a byte buffer into one field per header slot, giving
 * callers the frame's length, type, time, channel and frame number. decode reads the header at a
 * given offset. It turns each 4-byte slot into an int through BxsDemuxFilter.ByteArrayToint and
 * takes each 1-byte slot as is.
 */
package com.Player.Source;

final class FrameHeaderInfo {
	/**
	 * Header length in bytes; it equals the span decode reads, bytes 0 through 35 past offset.
	 */
	static int size = 36;

    int ulDataLen;// 本帧数据长度(不含本结构体长度)
    int ulFrameType;// 帧类型
    int ulTimeSec;// 系统时间的秒数，实时流表示采集并编码完成的时间，录像文件表示开始录像的时间
    int ulTimeUsec;// 系统时间的微妙数
    int ulFrameDataOffset;// I帧--扩充数据的偏移，是帧信息开始(不含下面4字节长度)到扩充数据开始的位置
    // 其他帧--YUV数据的偏移
    byte type;// 数据类型（专家模式时区分前端、报警、移动侦测、计划，比较少使用）
    byte pad0_0;// 字节对齐
    byte pad0_1;// 字节对齐
    byte pad0_2;// 字节对齐
    int iChannel;// 通道号(0 - 31)
    byte videoStandard;// 视频制式
    // tag_VideoStandard
    // 0 - PAL
    // 1 - NTSC
    byte imageSize;// 分辨率(h.264为I帧表示的媒体流帧宽高，音频为编码位率)
    // tag_ImageSize {
    // 0 -- D1
    // 1 -- CIF
    // 2 -- 半D1
    // 1+0x10 -- QCIF
    // 1+0x20 -- 96*80
    // 1+0x30 -- 1492*1080
    // 1+0x40 -- 1492*2160
    // 1+0x50 -- 1280*720
    // 1+0x60 -- 1920*1080
    // 1+0x70 -- 2560*1440
    // 1+0x80 -- 2560*1920
    // 1+0x90 -- 1280*960
    // 1+0xa0 -- 1504*576
    // 1+0xb0 -- 2560*960
    // 1+0xc0 -- 1504*1920
    // 1+0xd0 -- 2048x1536
    // 1+0xe0 -- 2560*1920
    // 1+0xf0 -- 4096*2160
    // 0+0x20 -- 96*80
    // 0+0x50 -- 1280*720
    // 0+0x60 -- 1920*1080
    // }
    byte pad1_0;// 字节对齐
    byte pad1_1;
    int ulFrameNumber;// 帧号
    public boolean decode(byte[] buff, int offset) {
        // Rejects a buffer too short for the whole header: a 40-byte buffer with offset 5 needs 41
        // bytes, so decode returns false and every field keeps its previous value.
        if (buff.length < offset + 36) {
            return false;
        }
        // One 4-byte scratch array serves every int slot; each copy overwrites all four bytes, so
        // nothing carries over between fields.
        byte[] tt = new byte[4];
        System.arraycopy(buff, 0 + offset, tt, 0, 4);
        ulDataLen = BxsDemuxFilter.ByteArrayToint(tt);

        System.arraycopy(buff, 4 + offset, tt, 0, 4);
        ulFrameType = BxsDemuxFilter.ByteArrayToint(tt);

        System.arraycopy(buff, 8 + offset, tt, 0, 4);
        ulTimeSec = BxsDemuxFilter.ByteArrayToint(tt);

        System.arraycopy(buff, 12 + offset, tt, 0, 4);
        ulTimeUsec = BxsDemuxFilter.ByteArrayToint(tt);

        System.arraycopy(buff, 16 + offset, tt, 0, 4);
        ulFrameDataOffset = BxsDemuxFilter.ByteArrayToint(tt);

        // Bytes 20 to 23 are single-byte slots, so the next int starts at 24, back on a 4-byte
        // boundary.
        type = buff[20 + offset];
        pad0_0 = buff[21 + offset];
        pad0_1 = buff[22 + offset];
        pad0_2 = buff[23 + offset];

        System.arraycopy(buff, 24 + offset, tt, 0, 4);
        iChannel = BxsDemuxFilter.ByteArrayToint(tt);


        videoStandard = buff[28 + offset];
        imageSize = buff[29 + offset];
        pad1_0 = buff[30 + offset];
        pad1_1 = buff[31 + offset];

        System.arraycopy(buff, 32 + offset, tt, 0, 4);
        ulFrameNumber = BxsDemuxFilter.ByteArrayToint(tt);

        return true;
    }
}
