/*
 * Fetches XML text with ServiceHandler's GET, parses it into a DOM Document, and reads the text of
 * named elements. Callers pass the string from getXmlFromUrl to getDomElement, then pass that
 * document's elements to getValue.
 */
package com.pelreria.king2020.ewallet;

import com.pelreria.king2020.funclube.ServiceHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public class XMLParser {

    public String getXmlFromUrl(String url) {
        // The second argument is not read by makeServiceCall. A failed request returns null.
        return new ServiceHandler().makeServiceCall(url, 1);
    }

    /** The parsed document, or null when the text is not XML. */
    public Document getDomElement(String xml) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml)));
        } catch (ParserConfigurationException | SAXException | IOException e) {
            return null;
        }
    }

    public String getValue(Element item, String str) {
        // getElementsByTagName matches descendants at any depth, so this takes the first match in
        // document order. When there is no match it returns "".
        Node node = item.getElementsByTagName(str).item(0);
        return node == null ? "" : node.getTextContent();
    }
}
