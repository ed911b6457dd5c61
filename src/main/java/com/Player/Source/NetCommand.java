/*
 * Maps a 20-byte command record to five int fields and back. decode reads them from offsets 0, 4,
 * 8, 12 and 16 through BxsDemuxFilter.ByteArrayToint, and encode writes them to the same offsets
 * from BxsDemuxFilter.BigEdition.
 */
package com.Player.Source;

final class NetCommand
	{
		static int size = 20;

		int command;//请求指令
		int length;//该请求的附加数据长度
		int page;//页号（查询录像时为页号，其他扩展使用）
		int play_fileId;//播放录像时的文件id
		int searchDate;//日历查询（按位表示日历上的哪几天有录像"1000000000b"表示1号有录像，"10b"表示30号有录像，以此类推）

		public boolean decode(byte[] buff)
		{
			byte[] tt = new byte[4];
			System.arraycopy(buff, 0, tt, 0, 4);
			command = BxsDemuxFilter.ByteArrayToint(tt);

			System.arraycopy(buff, 4, tt, 0, 4);
			length = BxsDemuxFilter.ByteArrayToint(tt);

			System.arraycopy(buff, 8, tt, 0, 4);
			page = BxsDemuxFilter.ByteArrayToint(tt);

			System.arraycopy(buff, 12, tt, 0, 4);
			play_fileId = BxsDemuxFilter.ByteArrayToint(tt);

			System.arraycopy(buff, 16, tt, 0, 4);
			searchDate = BxsDemuxFilter.ByteArrayToint(tt);

			return true;
		}
		
		public byte[] encode() {
			byte[] buff = new byte[20];
			
			System.arraycopy(BxsDemuxFilter.BigEdition(command), 0, buff, 0, 4);
			
			System.arraycopy(BxsDemuxFilter.BigEdition(length), 0, buff, 4, 4);
			
			System.arraycopy(BxsDemuxFilter.BigEdition(page), 0, buff, 8, 4);
			
			System.arraycopy(BxsDemuxFilter.BigEdition(play_fileId), 0, buff, 12, 4);
			
			System.arraycopy(BxsDemuxFilter.BigEdition(searchDate), 0, buff, 16, 4);
			
			return buff;
		}
	}
