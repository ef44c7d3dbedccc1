/*
 * Reads XML bundled in the assets into a DOM: openFile gives the stream, parseDocument reads and
 * closes it, and getElementValue pulls text out of elements.
 */
package com.zennolix.forklift.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XmlUtil {

    /**
     * Opens a file bundled in the app's assets.
     */
    public static InputStream openFile(Context context, String assetName) throws IOException {
        return context.getAssets().open(assetName);
    }

    /**
     * Parses and closes the stream; any parser failure is reported as an IOException.
     */
    public static Document parseDocument(InputStream in) throws IOException {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            // Parser setup errors and SAX errors are wrapped, so callers handle a single exception
            // type.
            throw new IOException(e);
        } finally {
            in.close();
        }
    }

    /**
     * Trimmed text of the first child element named tag, or null when there is none.
     */
    public static String getElementValue(Element parent, String tag) {
        // getElementsByTagName searches descendants at any depth in document order, so a
        // same-named element nested deeper but earlier is the one returned.
        NodeList nodes = parent.getElementsByTagName(tag);
        if (nodes.getLength() == 0) {
            return null;
        }
        // getTextContent joins the text of every node inside the element.
        return nodes.item(0).getTextContent().trim();
    }
}
