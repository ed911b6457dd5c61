/*
 * Holds server and account settings read from an XML file: getXml loads the file into a String,
 * parseXml walks it with a pull parser, and startElement copies the attributes of each Item
 * element into the public fields. The fields start as empty strings and false and keep those, or
 * earlier values, for any attribute that is absent or when parsing fails. writerIntoFile instead
 * polls PlayerClient in an endless loop and answers each order it returns.
 */
package com.quavotec.bean;

import android.util.Log;
import android.util.Xml;

import com.quavotec.PlayerClient;
import com.quavotec.source.TFileOpOrder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;

import org.xmlpull.v1.XmlPullParser;

public class ConfigXml {
	public String server = "";
	public String port = "";
	public String username = "";
	public String password = "";
	public String domain="";
	public String imsi="";
	public String information="";
	/**
	 * Name of the most recent start tag; characters resets it to null.
	 */
	private String key=null;
	public boolean rememberPassword = false;
	/**
	 * Builds one order with this file name and id 1 and reuses it for every poll; the loop has no
	 * exit, so the calling thread stays blocked.
	 */
	void writerIntoFile(String sFileName){
    	PlayerClient PlayerClient = new PlayerClient();
    	TFileOpOrder tFileOpOrder=new TFileOpOrder();
		tFileOpOrder.sFileName=sFileName;
		tFileOpOrder.iOrderId=1;
    	while(true){
    		if (PlayerClient.PlayerClient_SFIGetOpFileOrder(tFileOpOrder, 100)!=null){
    			int result=0;// 操作结果
    			// Each returned order is answered with result 0 and the iRequId and sFileName held
    			// in tFileOpOrder.
    			PlayerClient.PlayerClient_SFIReturnWriteFileResp(result, tFileOpOrder.iRequId, tFileOpOrder.sFileName);
    		}
    	}    
    }
	public String getXml(String sFileName) throws IOException{
		String path = sFileName;
		String res = null;
		File file = null;
		FileInputStream is=null;
		try {
			file = new File(path);
			is = new FileInputStream(file);
			// One read of at most 10240 bytes: longer files are cut, and read may return fewer; an
			// empty file makes read return -1, the negative array size throws, and the catch
			// leaves res null.
			int lenght = 10240;
			ByteBuffer buffer = ByteBuffer.allocate(lenght); 
			buffer.position(0); 
			lenght = is.read(buffer.array(), buffer.position(), lenght);
			buffer.position(0); 
			byte[] bytes = new byte[lenght];  
			buffer.get(bytes, 0, lenght);
			// Bytes are decoded with the platform default charset.
			res = new String(bytes);
	    }catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return res;
	}
	public void parseXml(String xml){
		// getBytes runs before the try, so a null xml, as getXml returns on failure, throws
		// NullPointerException to the caller.
		ByteArrayInputStream stream = new ByteArrayInputStream(xml.getBytes()); 
		try {
			InputStreamReader inputStreamReader = new InputStreamReader(stream);
			XmlPullParser parse= Xml.newPullParser();
			parse.setInput(inputStreamReader);
		
			// done turns false only at END_DOCUMENT; any parser exception leaves the loop through
			// the empty catch, keeping fields already set.
			boolean done=true;
			while(done){
				int eventType = parse.next()	;					
				switch(eventType){
				case XmlPullParser.START_DOCUMENT:
					Log.d("KXmlParser","起始节点："+parse.getName());
					break;
				case XmlPullParser.START_TAG:
					startElement(parse);
					break;
				case XmlPullParser.END_TAG:
					break;
				case XmlPullParser.TEXT:
					characters(parse);
					break;
				case XmlPullParser.END_DOCUMENT:
					done = false;//解析完成 跳出循环
					break;
				default:
					break;							
				}				
			}		
		} catch (Exception e) {
		}
		
	}

	public void startElement(XmlPullParser parse) throws Exception {
			key = parse.getName();
			// Only Item elements carry settings; if several appear, later attribute values
			// overwrite earlier ones.
			if(key.equals("Item")){
				int count;
				count=parse.getAttributeCount();
				Log.d("KXmlParser","count"+count);
				for (int i = 0; i < count; i++) {							
					String getName = parse.getAttributeName(i);
					if (getName.equals("server")) {
						this.server = parse.getAttributeValue(i);						
					}else if (getName.equals("port")) {
						this.port = parse.getAttributeValue(i);						
					}else if (getName.equals("username")) {
						this.username = parse.getAttributeValue(i);						
					}else if (getName.equals("password")) {
						this.password = parse.getAttributeValue(i);						
					}else if (getName.equals("domain")) {
						this.domain = parse.getAttributeValue(i);						
					}else if (getName.equals("imsi")) {
						this.imsi = parse.getAttributeValue(i);						
					}else if (getName.equals("information")) {
						this.information = parse.getAttributeValue(i);						
					}else if (getName.equals("remember")) {
						// Any value other than true, in any letter case, counts as false.
						this.rememberPassword = parse.getAttributeValue(i).equalsIgnoreCase("true");					
					}
				}				
		}		
	}
	

	public void characters(XmlPullParser parse) {
		Log.d("ConfigXml",parse.getText());
		key = null;
	}

	public void endElement(XmlPullParser parse) {
		}
}
