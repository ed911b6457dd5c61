/*
 * Packs a command, a 200-byte name, two 10-byte password fields and two ports into one record and
 * reads them back; both directions use the same 232-byte layout.
 */
package com.Player.Source;

// 域名解析, 密码验证信息
final class NetRequest
{
	int cmd;//请求指令


	/**
	 * decode overwrites these arrays in place and encode copies a fixed count from each, so a
	 * shorter replacement array makes arraycopy throw.
	 */
	byte[] dvrName = new byte[200];
	byte[] SuperPassWord = new byte[10];
	byte[] NormalPassWord = new byte[10];

	int port1;//DVR的第一个端口
	int port2;//DVR的第二个端口


	public void decode(byte[] buff)
	{
		if (buff == null)
		{
			return;
		}
		// 232 is the layout's end (4 + 200 + 10 + 10 + 4 + 4); a null or shorter buffer leaves
		// every field unchanged, with no signal to the caller.
		if (buff.length < 232)
		{
			return;
		}
		byte[] tt = new byte[4];
		System.arraycopy(buff, 0, tt, 0, 4);
		cmd = BxsDemuxFilter.ByteArrayToint(tt);
		System.arraycopy(buff, 4, dvrName, 0, 200);
		System.arraycopy(buff, 4 + 200, SuperPassWord, 0, 10);
		System.arraycopy(buff, 4 + 200 + 10, NormalPassWord, 0, 10);

		System.arraycopy(buff, 4 + 200 + 10 + 10, tt, 0, 4);
		port1 = BxsDemuxFilter.ByteArrayToint(tt);

		System.arraycopy(buff, 4 + 200 + 10 + 10 + 4, tt, 0, 4);
		port2 = BxsDemuxFilter.ByteArrayToint(tt);
	}

	public byte[] encode() {
		// Only the first 232 of the 600 bytes are written; the rest stay zero, as Java arrays
		// start.
		byte[] buff = new byte[600];
		
		System.arraycopy(BxsDemuxFilter.BigEdition(cmd), 0, buff, 0, 4);
		System.arraycopy(dvrName, 0, buff, 4, 200);
		System.arraycopy(SuperPassWord, 0, buff, 4 + 200, 10);
		System.arraycopy(NormalPassWord, 0, buff, 4 + 200 + 10, 10);
		System.arraycopy(BxsDemuxFilter.BigEdition(port1), 0, buff, 4 + 200 + 10 + 10, 4);
		System.arraycopy(BxsDemuxFilter.BigEdition(port2), 0, buff, 4 + 200 + 10 + 10 + 4, 4);

		return buff;
	}
}
