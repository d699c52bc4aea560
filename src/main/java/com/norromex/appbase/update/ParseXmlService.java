/*
 * Reads a flat XML document into a map from each direct child tag of the root to its trimmed text,
 * so <update><version> 2 </version></update> gives version=2.
 */
package com.norromex.appbase.update;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

public class ParseXmlService {
	/**
	 * The root element's child elements, tag to trimmed text.
	 */
	public HashMap<String, String> parseXml(InputStream inStream) throws Exception {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inStream).getDocumentElement();
		NodeList children = root.getChildNodes();
		for (int i = 0; i < children.getLength(); ++i) {
			Node child = children.item(i);
			// Whitespace text between elements is skipped, and a repeated tag keeps its last
			// value.
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				hashMap.put(child.getNodeName(), child.getTextContent().trim());
			}
		}
		return hashMap;
	}
}
