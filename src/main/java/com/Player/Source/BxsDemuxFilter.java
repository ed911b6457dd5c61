/*
 * Builds the binary request packets a DVR client sends over TCP: login, parameter query, live-view
 * selection, relay listen and PTZ control. The login, parameter and live-view packets are written
 * field by field through a DataOutputStream. Every integer in them comes from BigEdition, which
 * emits the low byte first, so 18 becomes {18,0,0,0}. The relay and PTZ packets are filled into
 * NetRequest and NetCommand objects and serialised by their encode methods. Each builder catches
 * its own exceptions and returns null, so callers must check the result before writing it.
 */
package com.Player.Source;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class BxsDemuxFilter {

	static boolean FormatInfoExist = false;
	public static int SChannel=0;
	public static int count=0;
	/**
	 * Static, so the filter passed to the most recent SetParam call is shared by every instance of
	 * this class.
	 */
	static BxsNetworkFilter mNetworkFilter;
	boolean isExit;
	Thread thread = null;
	boolean loginFlag;
	boolean CamFlag;
	private boolean iBlnFirstTicket = true;
	static boolean IFrameExist = false;

	public void SetParam(BxsNetworkFilter lpNeworkfilter)
	 {
		mNetworkFilter= lpNeworkfilter;
	 }
	
	/**
	 * Builds a PTZ packet with command 16 and the channel in page. Any cmd outside the mapped set
	 * is sent unchanged as the control code, so cmd 3 goes out as 3. Returns null if encoding
	 * throws.
	 */
	public byte[] Getptzcontrol(int cmd, int channel) {
		NetCommand cmdtest = new NetCommand();
		cmdtest.command = 16;
		cmdtest.length = cmd;
		cmdtest.page = channel;
		cmdtest.play_fileId = 2;
		// Fixed value 2 + 512 = 514.
		cmdtest.searchDate = 2 + (2 << 8);
		try {

			// map the requested PTZ action to the device's control code
			if (cmd == 9) {
				cmdtest.length = 9;
			} else if (cmd == 10) {
				cmdtest.length = 13;
			} else if (cmd == 11) {
				cmdtest.length = 15;
			} else if (cmd == 12) {
				cmdtest.length = 11;
			} else if (cmd == 6) {
				cmdtest.length = 22;
			} else if (cmd == 5) {
				cmdtest.length = 21;
			} else if (cmd == 7) {
				cmdtest.length = 20;
			} else if (cmd == 8) {
				cmdtest.length = 19;
			} else if (cmd == 13) {
				cmdtest.length = 18;
			} else if (cmd == 14) {
				cmdtest.length = 17;
			}
			
			byte[] response = cmdtest.encode();
			return response;
		} catch (Exception e) {
			System.err.println(e.getMessage());
			return null;
		}

	}
	/**
	 * Extended PTZ builder that adds codes for cmd 15 to 18 and packs extra arguments into decimal
	 * fields: preset 3 with group 2 gives play_fileId 3002.
	 */
	public byte[] GetptzcontrolEx(int cmd, int channel,int preset,int group,int scan) {
		NetCommand cmdtest = new NetCommand();
		
		cmdtest.command = 16;
		cmdtest.length = cmd;
		cmdtest.page = channel;
		cmdtest.play_fileId = preset*1000+group;
		cmdtest.searchDate = 2 + (2 << 8);
		try {

			// map the requested PTZ action to the device's control code
			if (cmd == 9) {
				cmdtest.length = 9;
			} else if (cmd == 10) {
				cmdtest.length = 13;
			} else if (cmd == 11) {
				cmdtest.length = 15;
			} else if (cmd == 12) {
				cmdtest.length = 11;
			} else if (cmd == 6) {
				cmdtest.length = 22;
			} else if (cmd == 5) {
				cmdtest.length = 21;
			} else if (cmd == 7) {
				cmdtest.length = 20;
			} else if (cmd == 8) {
				cmdtest.length = 19;
			} else if (cmd == 13) {
				cmdtest.length = 18;
			} else if (cmd == 14) {
				cmdtest.length = 17;
			}
			else if (cmd == 15) {
				cmdtest.length = 48;
			}
			else if (cmd == 16) {
				cmdtest.length = 49;
			}
			else if (cmd == 17) {
				cmdtest.length = 23;
			}
			else if (cmd == 18) {
				cmdtest.length = 12;
			}
			// Scan occupies the thousands of the control code, so cmd 15 with scan 1 gives 48 +
			// 1000 = 1048. The mapping above must run before this addition.
			cmdtest.length+=scan*1000;
			byte[] response = cmdtest.encode();
			return response;
		} catch (Exception e) {
			System.err.println(e.getMessage());
			return null;
		}

	}
	
	/**
	 * Builds the command-101 request sent to the relay port, carrying the DVR name and a fixed
	 * super password. A name longer than the dvrName array makes arraycopy throw, and null is
	 * returned.
	 */
	public byte[] GetSVRLISTEN(String dvrName)
	{
		try {
			NetRequest cmdtest = new NetRequest();
			cmdtest.cmd = 101;
			
			byte[] name = dvrName.getBytes("US-ASCII");
			System.arraycopy(name, 0, cmdtest.dvrName, 0, name.length);
			byte[] pass = "pc".getBytes("US-ASCII");
			System.arraycopy(pass, 0, cmdtest.SuperPassWord, 0, pass.length);
			cmdtest.port1 = 0;
			cmdtest.port2 = 0;

			return cmdtest.encode();
		} catch (Exception e) {
			System.err.println(e.getMessage());
			return null;
		}
	
	}

	/**
	 * Builds a 40-byte login packet: code 18, the value 20, twelve zero bytes, then the user name
	 * and the password, each zero-padded to 10 ASCII bytes. A name or password over 10 bytes
	 * throws in arraycopy and yields null.
	 */
	public byte[] doRequestLogin(String username, String passwd) {
		ByteArrayOutputStream bis = null;
		byte[] response = null;
		
		try {
			bis = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bis);
			
			dos.write(BigEdition(18));
			
			
			dos.write(BigEdition(20));
			byte[] ts = { 0, 0, 0, 0, };
			dos.write(ts);
			dos.write(ts);
			dos.write(ts);

			byte[] byteuserName = new byte[10];
			byte[] byteUsername = username.getBytes("US-ASCII");
			System.arraycopy(byteUsername, 0, byteuserName, 0,byteUsername.length);
			dos.write(byteuserName);

			byte[] byteUserPassword = new byte[10];
			byte[] bytePassword = passwd.getBytes("US-ASCII");
			System.arraycopy(bytePassword, 0, byteUserPassword, 0,bytePassword.length);
			dos.write(byteUserPassword);
			

			response = bis.toByteArray();
		} catch (Exception e) {
			System.out.println(e.toString());
			response = null;
		}
		return response;
	}

	/**
	 * Builds a 20-byte parameter query: code 15, then 20 × count, then count, then eight zero
	 * bytes. For count 3 the second and third fields are 60 and 3.
	 */
	public byte[] Getparamsrequest(int count)

	{
		ByteArrayOutputStream bis = null;
		byte[] response = null;
		
		try {
			bis = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bis);
			
			dos.write(BigEdition(15));
	
			dos.write(BigEdition(20 * count));
			dos.write(BigEdition(count));
		
			byte[] ts = { 0, 0, 0,0,0,0,0, 0,};
			dos.write(ts);

			

			response = bis.toByteArray();
		} catch (Exception e) {
			response = null;
		} 
		return response;
	}

	/**
	 * Builds a 20-byte live-view packet: code 11, eight zero bytes, a channel bit mask and four
	 * zero bytes. Channel 2 gives mask 1 << 2 = 4. Java masks the shift count to 5 bits, so
	 * channel 32 yields mask 1 again.
	 */
	public byte[] GetlocalViewcmd(int channel) {
		ByteArrayOutputStream bis = null;
		byte[] response = null;
		
		try {
			bis = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bis);
			byte[] ts = { 0, 0, 0, 0, 0, 0, 0, 0 };
			
			dos.write(BigEdition(11));
		
			dos.write(ts);
			dos.write(BigEdition(1 << channel));
			ts = new byte[4];
			dos.write(ts);
			response = bis.toByteArray();
		} catch (Exception e) {
			response = null;
		} 
		return response;

	}

	private static char decodeChar(byte[] buf, int i, int length) {
		char data;
		data = (char) buf[i];
		return data;
	}

	/**
	 * Assembles length bytes starting at i, least significant first, so {0x34,0x12} gives 0x1234.
	 * The sum is truncated to 16 bits.
	 */
	private static short decodeShort(byte[] buf, int i, int length) {
		short data = 0;
		int cnt = 0;
		for (int ix = i; ix < (i + length); ix++) {
			data = (short) (data + ((buf[ix] & 0xff) << ((cnt++) * 8)));
		}
		return data;
	}

	private static int decodeInt(byte[] buf, int i, int length) {
		int data = 0;
		int cnt = 0;
		for (int ix = i; ix < (i + length); ix++) {
			data = data + ((buf[ix] & 0xff) << ((cnt++) * 8));
		}
		return data;
	}

	/**
	 * Widens each byte to a char without masking the sign. Bytes above 0x7F therefore become chars
	 * from 0xFF80 to 0xFFFF.
	 */
	private static char[] decodeArray(byte[] buf, int i, int length) {

		int cnt = 0;
		char[] data = new char[length];
		for (int ix = i; ix < (i + length); ix++) {
			data[cnt++] = (char) buf[ix];
		}
		return data;
	}

	/**
	 * Emits the most significant byte first, the opposite order to BigEdition: 0x01020304 gives
	 * {1,2,3,4}.
	 */
	private static byte[] htonl(int value) {
		byte[] buf = new byte[4];
		buf[0] = (byte) ((value & 0xFF000000) >> 24);
		buf[1] = (byte) ((value & 0x00FF0000) >> 16);
		buf[2] = (byte) ((value & 0x0000FF00) >> 8);
		buf[3] = (byte) (value & 0x000000FF);
		return buf;
	}
	/**
	 * Reads the first four bytes low byte first, which inverts BigEdition(int): {1,0,0,0} gives 1.
	 */
	public static int ByteArrayToint(byte[] arr) {
		int targets = 0;
		for (int i = 3; i >= 0; i--) {
			targets = (targets << 8) | (arr[i] & 0xff);
		}
		return targets;
	}

	/**
	 * The result is least significant byte first, so 0x01020304 gives {4,3,2,1}. Every integer
	 * field of the stream-built packets above is written in this order.
	 */
	public static byte[] BigEdition(int value) {
		// 由高位到低位
		byte[] src = new byte[4];
		byte[] tar = new byte[4];
		src[0] = (byte) ((value & 0xFF000000) >> 24);
		src[1] = (byte) ((value & 0x00FF0000) >> 16);
		src[2] = (byte) ((value & 0x0000FF00) >> 8);
		src[3] = (byte) (value & 0x000000FF);
		tar[0] = src[3];
		tar[1] = src[2];
		tar[2] = src[1];
		tar[3] = src[0];
		return tar;
	}

	/**
	 * Two-byte form of the same order: 0x1234 gives {0x34,0x12}.
	 */
	private static byte[] BigEdition(short value) {
		// 由高位到低位
		byte[] src = new byte[2];
		byte[] tar = new byte[2];
		src[0] = (byte) ((value & 0xFF00) >> 8);
		src[1] = (byte) (value & 0x00FF);
		tar[0] = src[1];
		tar[1] = src[0];
		return tar;
	}
	
}
