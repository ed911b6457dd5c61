/*
 * Runs a DVR client session over TCP and feeds the received video into a PlayerCore. Play either
 * connects straight to the DVR or first asks a relay on port 10088, whose listen thread connects
 * to the host and port named in a command-107 reply. On both paths the command thread is started
 * before the login packet is sent. That thread appends socket bytes to myPlayerCore.mQueue, parses
 * 20-byte command headers, answers a successful login with channel requests and moves video frames
 * into myPlayerCore.mPacket. Progress and failures are reported as integer codes in CurStatu, and
 * Stop clears ThreadisTrue so both loops end.
 */
package com.Player.Source;

import android.util.Log;

import com.Player.Core.PlayerCore;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;

public class BxsNetworkFilter {
	public static final int LoginRequest = 1;
	public static final int ChannelRequest = 2;
	private BxsDemuxFilter mDemuxFilter = new BxsDemuxFilter();
	private DataOutputStream doscmd = null;
	private DataInputStream discmd = null;
	private DataOutputStream dosSvr = null;
	private DataInputStream disSvr = null;
	public ByteBuffer pInBuffer264 = ByteBuffer.allocate(65536);
	public Socket socketcmd = null;
	public Socket socketSvrlisten = null;

	public boolean SocketIserr = false;
	public boolean IsSupperuser=true;
	/**
	 * Counts consecutive empty polls of the relay socket. At 30 ms per poll, more than 300 means
	 * roughly nine seconds without a reply.
	 */
	public int checkconnection = 0;
	public int cmdcheckconnection = 0;

	public Thread dataRecivethread = null;
	public int HeartBeatIndex = 0;
	public Thread Svelistenthread = null;
	public Thread cmdthread = null;
	public int CurChanelIndex = 0;
	/**
	 * Channel count taken from the login reply; it stays 4 until that reply arrives.
	 */
	public int ChanelToalNum=4;
	private int CurStatu = 0;
	public String Address = null;
	public int Port = 0;
	public String Username = null;
	public String Password = null;
	private boolean Ihavelogin = false;
	private boolean ThreadisTrue = false;//将网络接收数据线程管理开关
	public  PlayerCore myPlayerCore;

	public BxsNetworkFilter(PlayerCore thisClass){
		myPlayerCore=thisClass;
		mDemuxFilter.SetParam(this);
	}
	/**
	 * Polls the relay stream until at least 232 bytes are available, then decodes one NetRequest
	 * from all of them. Only command 107 continues the session: its dvrName field is used as the
	 * host and port1 as the port of the command socket. Any other reply, more than 300 empty polls
	 * or an exception sets state 3. Every path leaves the loop after one reply.
	 */
	public void SvelistenThreadProcessing() throws InterruptedException {

		try {
			while (ThreadisTrue) {

				byte[] inBuffer2641 = new byte[disSvr.available()];
				Log.d("SvelistenThreadProcessing", "data length:"+inBuffer2641.length);
				if (inBuffer2641.length >=232) {
					checkconnection = 0;
					disSvr.read(inBuffer2641, 0, inBuffer2641.length);
					NetRequest tcmd = new NetRequest();
					tcmd.decode(inBuffer2641);
					if (tcmd.cmd == 107) {
						String name;
						Log.d("SvelistenThreadProcessing", "cmd:"+tcmd.cmd);
						name=new  String(tcmd.dvrName).trim();
						Log.d("SvelistenThreadProcessing", "dvrName:"+name);
						Log.d("SvelistenThreadProcessing", "port1:"+tcmd.port1);
						socketcmd = new Socket();
						socketcmd.connect(new InetSocketAddress(name, tcmd.port1), 10000);
						doscmd = new DataOutputStream(socketcmd.getOutputStream());
						discmd = new DataInputStream(socketcmd.getInputStream());
					
				    	Thread.sleep(500);//加延时
				    	// Play created cmdthread without starting it. It must run before the login
				    	// is sent so that the reply gets read.
				    	cmdthread.start();
				    	SetSourceState(5);
				    	
						Log.d("TCP", "connecten!!!!");
						Network_Send(LoginRequest, CurChanelIndex);
						break;
						
					} else if (tcmd.cmd == -1010) {

						SetSourceState(3);
						break;
					} else {
						SetSourceState(3);
						break;
					}

				} else {
					checkconnection++;
					if (checkconnection > 300) {
						SetSourceState(3);
						checkconnection = 0;
						break;
					}
					Thread.sleep(30);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			SetSourceState(3);
		}
	}
	/**
	 * Reads the command socket into the shared byte queue and parses it packet by packet. Each
	 * packet begins with a 20-byte header decoded by NetCommand, and a frame packet then carries a
	 * FrameHeaderInfo and its payload. If a header arrives without enough bytes behind it,
	 * GotoBack rewinds the queue and parsing waits for the next read, so a packet is only consumed
	 * whole.
	 */
	public void CmdThreadProcessing() throws InterruptedException {
		try {
			
			 
			byte[] dequeueData= null;
			byte[] inBuffer2641 = null;
			byte[] dequeueBuffer = null;
			int free_queueSize=0;
			FrameHeaderInfo frameHeader=null;
			testframe test=null;
			inBuffer2641=new byte[8196];
			int bytes = 0;
			free_queueSize = myPlayerCore.mQueue.size - myPlayerCore.mQueue.length();
			while (ThreadisTrue) {
				
				// Reads only when the queue has room for a full 8196-byte buffer. While the queue
				// is too full, the poll takes the else branch and counts as idle toward the
				// timeout, just like an empty socket.
				if ((discmd.available() > 0)&&(free_queueSize>inBuffer2641.length)) {
					cmdcheckconnection = 0;
					bytes = discmd.read(inBuffer2641, 0, inBuffer2641.length);//将流里面的数据读到自定义字节数组中
					
					//放入队列当中
					if(bytes>0) myPlayerCore.mQueue.enqueue(inBuffer2641, bytes);
					//重计算队列的空闲空间
					free_queueSize = myPlayerCore.mQueue.size - myPlayerCore.mQueue.length();
					myPlayerCore.mQueue.length();
					do{
						
						NetCommand command=new NetCommand();
						//拿出命令头进行处理
						dequeueData=myPlayerCore.mQueue.dequeue(20);
						command.decode(dequeueData);
						
						// Command 10 sets state -6 and stops parsing this batch; the read loop
						// keeps running.
						if (command.command == 10) {
							SetSourceState(-6);
							break;
						}else if (command.command == 18){ //登陆命令
							// A length of -2 marks a refused login. The thread returns, and no
							// channel request is sent.
							if (command.length == -2) {
								if (command.page == 2) {
									SetSourceState(-16);
								} else if (command.page == 3) {
									SetSourceState(-2);
								} else {
									SetSourceState(-16);
								}
								return;
							}else{
								// On an accepted login the parameter and live-view requests go out
								// for the current channel before the reply's other fields are
								// read.
								Network_Send(ChannelRequest, CurChanelIndex);
								if (command.page==2){
									IsSupperuser=true;
								}else {
									IsSupperuser=false;
								}
								
								// The channel count is the last two decimal digits of searchDate,
								// so 116 gives 16. A current channel at or beyond that count sets
								// state -13.
								ChanelToalNum=command.searchDate%100;
								if (CurChanelIndex>=ChanelToalNum)
									SetSourceState(-13);
								Log.d("CmdThreadProcessing", "CurChanelIndex is:"+CurChanelIndex+"dvrInfo.iDvrChannel:"+ChanelToalNum);
							}
						}else if (command.command == 0x02) {
							
							frameHeader=new FrameHeaderInfo();
							test=new testframe();
						
							// The test uses <=, so a frame header that exactly fills the queue is
							// also rewound. Going back 20 bytes undoes the command header.
							if(myPlayerCore.mQueue.length()<=frameHeader.size){
								myPlayerCore.mQueue.GotoBack(20);//数据不够回到原来位置，等待数据
								break;
							}
								
							dequeueData=myPlayerCore.mQueue.dequeue(frameHeader.size);
							frameHeader.decode(dequeueData,0);
							if(frameHeader.ulDataLen>(myPlayerCore.mQueue.length())){									
								// Rewinds both headers so the whole packet is parsed again once
								// its payload has arrived.
								myPlayerCore.mQueue.GotoBack(20+frameHeader.size);//数据不够回到原来位置，等待数据
								break;//数据不够 重新接收数据
							}
							if (frameHeader.type == 0x56) {
								
								TSourceFrame framepkt = new TSourceFrame();//数据包
								// Zero timestamps mark a bundle. Its payload holds ulFrameNumber
								// sub-frames, each with its own FrameHeaderInfo, and the same
								// header object is reused to decode them.
								if (frameHeader.ulTimeSec == 0 && frameHeader.ulTimeUsec == 0){ 
									
									int offset = 0;								
									
									dequeueBuffer = myPlayerCore.mQueue.dequeue(frameHeader.ulDataLen);
									
									int ulFrameNumber = frameHeader.ulFrameNumber;

									for (int i = 0; i < ulFrameNumber; i++) {

										// Stops at a negative offset or at a sub-header that would
										// run past the payload.
										if (offset < 0 || offset > dequeueBuffer.length - frameHeader.size) {
											break;
										}
										frameHeader.decode(dequeueBuffer, offset);
										
										offset += frameHeader.size;
										// Stops at a negative or oversized sub-frame length so the
										// copy stays inside the payload.
										if (frameHeader.ulDataLen < 0 || frameHeader.ulDataLen > dequeueBuffer.length - offset) {
											break;
										}
										framepkt = new TSourceFrame();
										framepkt.iData = new byte[frameHeader.ulDataLen];
										System.arraycopy(dequeueBuffer, offset, framepkt.iData, 0, frameHeader.ulDataLen);

										framepkt.iLen = frameHeader.ulDataLen;
										framepkt.iPTS = frameHeader.ulFrameNumber;
										framepkt.Framekind = 1;

										// State 1 is set once for every frame handed to the
										// player.
										SetSourceState(1);
										
										//如果是I帧的话，就盲目去除myPacket集合里面的内容模拟丢帧
										if(frameHeader.ulFrameType == 1 && myPlayerCore.mPacket.size() >= 35){
											 
											 myPlayerCore.mPacket.clear();												
											 
										}
										
										// Backpressure: this thread blocks while 128 or more
										// packets wait for the player, which also pauses socket
										// reads. Stop ends the wait by clearing ThreadisTrue.
										while ((myPlayerCore.mPacket.size() >= 128) && (ThreadisTrue)) {
											Thread.sleep(20);
										}

										myPlayerCore.mPacket.enQueue(framepkt);
										// The next sub-header starts after this payload, rounded
										// up to a multiple of 4 by the line below: an end offset
										// of 37 becomes 40, and 40 stays 40.
										offset += frameHeader.ulDataLen;
										// sub-frames are aligned to 4 bytes
										offset = ((offset + 3) / 4) * 4;
									}

								} else {
									
									// Timestamped frame: the header describes one frame, and the
									// whole payload is its data.
									framepkt.iData=myPlayerCore.mQueue.dequeue(frameHeader.ulDataLen);
									framepkt.iLen = frameHeader.ulDataLen;
									framepkt.iPTS = frameHeader.ulFrameNumber;
									framepkt.Framekind = 1;
									
									Log.e("ReciveData",": iChannel "+frameHeader.iChannel + " ulFrameNumber " + frameHeader.ulFrameNumber+
											" ulDataLen "+frameHeader.ulDataLen);

									SetSourceState(1);

									//如果是I帧的话，就盲目去除myPacket集合里面的内容模拟丢帧
									if(frameHeader.ulFrameType == 1 && myPlayerCore.mPacket.size() >= 35){
										
										 myPlayerCore.mPacket.clear();											 
										 
									}
									
									while ((myPlayerCore.mPacket.size() >= 128)&&(ThreadisTrue)) {
										Thread.sleep(20);
									}

									myPlayerCore.mPacket.enQueue(framepkt);

								}
							}
						}			
					}while((myPlayerCore.mQueue.length()>=20)&&(ThreadisTrue));//队列中存在数据时继续
					// Recomputes free space after parsing, since the dequeues released room.
					free_queueSize = myPlayerCore.mQueue.size - myPlayerCore.mQueue.length();
					
					
					
				} else {
					// More than 300 idle polls at 30 ms each, about nine seconds, set state -10
					// and end the thread.
					cmdcheckconnection++;
					if (cmdcheckconnection > 300) {
						SetSourceState(-10);
						cmdcheckconnection = 0;
						break;
					}
				} 
				Thread.sleep(30);
			}

		} catch (Exception e) {
			// Any socket or parse exception sets state -9 and ends the thread.
			e.printStackTrace();
			SetSourceState(-9);
		}
		
	}

	/**
	 * Starts a session from the Address set by SetDvrInfo. The Port field is not read here; the
	 * port comes from the text after ':' in Address. Returns false, with state 3 set, if the first
	 * connection fails.
	 */
	public synchronized boolean Play() {
		
		ThreadisTrue=true;
		Log.d("TCP", "connecting......");
		SetSourceState(4);
		URLParserEx urlpe = new URLParserEx(Address);
		// A port part longer than five characters is taken as a DVR name and sent through the
		// relay: "host:12345" connects directly, while "host:abcdef" goes to the relay at port
		// 10088. Without ':' the default "10088" is five characters, so the direct path uses port
		// 10088.
		if (urlpe.getPort().length()>5) {
			try {
			
				socketSvrlisten = new Socket();
				socketSvrlisten.connect(new InetSocketAddress(urlpe.getAddress(), 10088), 10000);
				dosSvr = new DataOutputStream(socketSvrlisten.getOutputStream());
				disSvr = new DataInputStream(socketSvrlisten.getInputStream());
				
				byte[] inBuffer2641 = mDemuxFilter.GetSVRLISTEN(urlpe.getPort());
				int inBytes = inBuffer2641.length;
				dosSvr.write(inBuffer2641, 0, inBytes);
				dosSvr.flush();
				
				Thread.sleep(500);//加延时
				
				cmdthread=null;
				// Created here but started by the listen thread once the relay names the DVR.
				cmdthread = new Thread(null, doCmdThreadProcessing, "CmdThread");//把命令线程实例化
				
				Svelistenthread=null;
				Svelistenthread = new Thread(null, doSvelistenThreadProcessing, "SvelistenThread");
				Svelistenthread.start();
				
				

			} catch (Exception e) {
				e.printStackTrace();
				SetSourceState(3);
				return false;

			}
		}
		else
		{
			try {
				
				socketcmd = new Socket();
				// parseInt throws on a non-numeric port. That lands in the catch and sets state 3.
				socketcmd.connect(new InetSocketAddress(urlpe.getAddress(), Integer.parseInt(urlpe.getPort())), 10000);
				doscmd = new DataOutputStream(socketcmd.getOutputStream());
				discmd = new DataInputStream(socketcmd.getInputStream());
				
				Thread.sleep(500);//加延时
				cmdthread=null;
				cmdthread = new Thread(null, doCmdThreadProcessing, "CmdThread");//把命令线程实例化
				
		    	cmdthread.start();
		    	SetSourceState(5);
				Log.d("TCP", "connecten!!!!");
				Network_Send(LoginRequest, CurChanelIndex);
			} catch (Exception e) {
				e.printStackTrace();
				SetSourceState(3);
				return false;

			}
		}
	
		return true;
	}

	/**
	 * Splits an address at its first ':' into host and port text. The port stays "10088" when no
	 * ':' is present, and both getters trim whitespace.
	 */
	protected class URLParserEx {

		public URLParserEx(String addr) {

			int idx = 0;

			idx = addr.indexOf(':');

			if (idx == -1) { // port not specified, using defaults
				this.addr = addr;
				
				return;
			}

			this.addr = addr.substring(0, idx);

			this.port = addr.substring(idx + 1, addr.length());
		}

		String addr;
		String res;
		String port = new String("10088");
		boolean lock = false;

		public String getAddress() {
			return addr.trim();
		}

	
		public String getPort() {
			return port.trim();
		}

	}

	/**
	 * Parses host[:port][/resource], defaulting to port 80 and resource "/": "cam:8080/live" gives
	 * host "cam", port 8080 and resource "/live".
	 */
	protected static class URLParser {

		public URLParser(String addr) {
			int idx = 0;
			int idx2 = 0;

			idx = addr.indexOf(':');
			idx2 = addr.indexOf('/');

			if (idx == -1) { // port not specified, using defaults

				port = 80;
				if (idx2 == -1) { // resource not specified either
					res = "/";
					this.addr = addr;
				} else { // resource specified, use it
					res = addr.substring(idx2);
					this.addr = addr.substring(0, idx2);
				}
				return;
			}

			this.addr = addr.substring(0, idx);

			idx = idx + 1; // skip ':'
			if (idx2 == -1) { // no resource specified, but port is

				port = Integer.parseInt(addr.substring(idx));
				res = "/";
			} else { // everything's here: port and resource

				port = Integer.parseInt(addr.substring(idx, idx2));
				res = addr.substring(idx2);
			}
		}

		String addr;
		String res;
		int port;
		boolean lock = false;

		public String getAddress() {
			return addr;
		}

		public String getResource() {
			return res;
		}

		public int getPort() {
			return port;
		}
	}

	/**
	 * Sends the login or channel-request packets on the command socket. A null packet from the
	 * builders, or a failed write, is caught and sets state -9.
	 */
	public void Network_Send(int status, int Channel) {

		try {

			switch (status) {

			case LoginRequest: {
				byte[] inBuffer2641 = mDemuxFilter.doRequestLogin(Username,
						Password);
				Log.d("TCP", "send LoginRequest");
				int inBytes = inBuffer2641.length;
				doscmd.write(inBuffer2641, 0, inBytes);
				doscmd.flush();
				break;
			}
			case ChannelRequest: {

				// The parameter query for count 3 is sent before the live-view packet for Channel.
				byte[] inBuffer2641 = mDemuxFilter
						.Getparamsrequest(3);
				int inBytes = inBuffer2641.length;
				doscmd.write(inBuffer2641, 0, inBytes);
				doscmd.flush();

				byte[] inBuffer2642 = mDemuxFilter.GetlocalViewcmd(Channel);
				int inBytes1 = inBuffer2642.length;
				doscmd.write(inBuffer2642, 0, inBytes1);
				doscmd.flush();
				break;
			}

			}

		} catch (Exception ex) {

			ex.printStackTrace();
			SetSourceState(-9);
		}

	}

	/**
	 * Code 0x64 re-sends the channel requests for the current channel instead of a PTZ command.
	 * Other codes go through GetptzcontrolEx, with the three parameters used as preset, group and
	 * scan. A null packet is skipped silently.
	 */
	public void SetPtz(byte ptzCode, int param1, int param2, int param3)
	{
		try {
			
			if (ptzCode==0x64)
			{
				Network_Send(ChannelRequest, CurChanelIndex);
				return;
			}
			byte[] buf =mDemuxFilter.GetptzcontrolEx(ptzCode, CurChanelIndex, param1, param2, param3);
			
			if(buf==null)
				return ;
			
			int inBytes = buf.length;
			doscmd.write(buf, 0, inBytes);
			doscmd.flush();

		} catch (Exception e) {
			e.printStackTrace();
			SetSourceState(-9);
		}
	}
	public int GetChanelnum()
	{
		return ChanelToalNum;
	}

	/**
	 * Clearing ThreadisTrue lets both loops exit at their next check, and the 100 ms pause gives
	 * them time to do so before the sockets close. State 2 is set first, but a loop still running
	 * may set another state afterwards.
	 */
	public void Stop() {
		
		try {
			ThreadisTrue=false;
			Ihavelogin = false;
			
			SetSourceState(2);
			Thread.sleep(100);
		    
			Log.d("TCP", "disconnect");
			CloseConn();
			checkconnection = 0;
			cmdcheckconnection=0;

		} catch (Exception e) {
			e.printStackTrace();
			
		}

	}
	/**
	 * Closes only the sockets that report connected, then drops both references so a later Play
	 * creates new ones.
	 */
	private void CloseConn() {

		try {
			if (socketcmd != null)
				if (socketcmd.isConnected())
					socketcmd.close();
			
			if (socketSvrlisten != null)
				if (socketSvrlisten.isConnected())
					socketSvrlisten.close();

			socketcmd = null;
			socketSvrlisten = null;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void SetCurChanel(int channel){
		
		CurChanelIndex = channel;
	}
	public int GetSourceState(){
		return CurStatu;
	}
	/**
	 * Called from Play, Stop, Network_Send, SetPtz and both worker threads; the last write wins.
	 */
	public void SetSourceState(int State)
	{
		CurStatu = State;
	}
	public static int ByteArrayToint(byte[] arr) {
		int targets = 0;
		for (int i = 3; i >= 0; i--) {
			targets = (targets << 8) | (arr[i] & 0xff);
		}
		return targets;
	}
	public void SetDvrInfo(String inAddress,int inPort,String inUsername,String inPassword)
	{
		Address=inAddress;
		Port=inPort;
		Username=inUsername;
		Password=inPassword;
	}

	/**
	 * Opens a listener on port 12345 and connects outward once to learn which local address the
	 * device uses. It then connects to its own listener on that address and logs both ends.
	 */
	public void test() throws Exception
	{
		Socket testsockst = null;
		Socket testsockst2 = null;
		ServerSocket testefsss = null;
		 
		try {
			testefsss=new ServerSocket(12345);
			testsockst = new Socket();
			testsockst.connect(new InetSocketAddress("dvr-host.example", 9191), 10000);
			String localTestIp =testsockst.getLocalAddress().getHostAddress();
			
			if (testsockst.isConnected())
				testsockst.close();
			testsockst2=new Socket();
			testsockst2.connect(new InetSocketAddress(localTestIp,12345), 10000);
			Log.d("socketServer", testefsss.getLocalSocketAddress().toString());
			Log.d("socketClient", localTestIp);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (testsockst2 != null)
				testsockst2.close();
			if (testefsss != null)
				testefsss.close();
		}
	
	}
	/**
	 * Wraps the relay loop for a Thread; an InterruptedException is only printed.
	 */
	public Runnable doSvelistenThreadProcessing = new Runnable() {
		public void run() {
		
			try {
				SvelistenThreadProcessing();
				} catch (InterruptedException e) {
				
				e.printStackTrace();
			}

		}

	};
	/**
	 * Wraps the command loop for a Thread; an InterruptedException is only printed.
	 */
	public Runnable doCmdThreadProcessing = new Runnable() {
		public void run() {
		
			try {
				CmdThreadProcessing();
				} catch (InterruptedException e) {
				
				e.printStackTrace();
			}

		}

	};
	

}
