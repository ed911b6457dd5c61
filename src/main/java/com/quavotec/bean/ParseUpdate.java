/*
 * Parses an update description from an XML string with a SAX parser and exposes the version
 * number, download target and change log it finds. The constructor runs the whole parse, and the
 * getters only return what the inner handler stored. If parsing fails, the error is printed and
 * the fields keep whatever was set before the failure, 0 and null by default.
 */
package com.quavotec.bean;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ParseUpdate {
	
	private int versionCode;
	private String url;
	private String log;
	
	public ParseUpdate(String xml){
		
		try
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser saxParser = factory.newSAXParser();
			// getBytes uses the platform default charset to turn the string into bytes for the
			// parser.
			ByteArrayInputStream inputStream  = new ByteArrayInputStream(xml.getBytes());
			saxParser.parse(inputStream, new EventHandler());
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	public String getUrl()
	{
		return this.url;
	}
	
	public int getVersionCode()
	{	
		return this.versionCode;
	}
	
	public String getLog()
	{
		return this.log;
	}
	

	class EventHandler extends DefaultHandler
	{
		// external entities are never loaded
		@Override
		public InputSource resolveEntity(String publicId, String systemId) throws IOException, SAXException {
			return new InputSource(new StringReader(""));
		}

		@Override
		public void startElement(String uri, String localName, String qName,Attributes attributes) throws SAXException {
			
			if(localName.equalsIgnoreCase("version"))
			{
				// A missing or non-numeric value attribute throws here, aborting the parse with
				// versionCode unchanged.
				versionCode = Integer.parseInt(attributes.getValue("value"));	
			}
			else if(localName.equalsIgnoreCase("item"))
			{	
				url = attributes.getValue("target");
				// Turns each two-character backslash-n sequence into a real line break, so
				// log="a\nb" yields two lines; a missing log attribute throws and ends the parse.
				log = attributes.getValue("log").replace("\\n", "\n");
			}
			super.startElement(uri, localName, qName, attributes);
		 }
	}
	
}
