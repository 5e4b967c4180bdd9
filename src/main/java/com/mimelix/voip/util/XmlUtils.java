/*
 * Parses an XML string into a DOM Document through a default DocumentBuilderFactory, which is not
 * namespace-aware, and reads a node's text.
 */
package com.mimelix.voip.util;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

public final class XmlUtils {
    private XmlUtils() {
    }

    public static Document parse(String xml) throws Exception {
        // A new factory and builder on every call; malformed XML throws, as does any parser setup
        // failure.
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    /** The node's text, or null for no node. */
    public static String getText(Node node) {
        return node != null ? node.getTextContent() : null;
    }
}
