// Replaces the absent babbage converter library (stand-in): a binary file read into an XML tree.
package com.welvevia.babbage.converters;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Holds what loadFileToXML read as an XML document; getMarshalledFile hands it to the viewer and
 * writeXml saves it beside the binary file.
 */
public abstract class BinToXml {
    protected Document xml;

    public abstract void loadFileToXML(File binFile) throws ConversionException;

    /**
     * @return the org.w3c.dom.Document of what was read
     */
    public Object getMarshalledFile() throws ConversionException {
        return tree();
    }

    private Document tree() throws ConversionException {
        if (xml == null) {
            throw new ConversionException("No file has been loaded");
        }
        return xml;
    }

    /**
     * Writes the tree to the given binary file's path with its extension replaced by ".xml".
     */
    public void writeXml(String binPath) throws ConversionException {
        File xmlFile = new File(binPath.replaceFirst("\\.[^./\\\\]*$", "") + ".xml");
        try {
            Transformer out = TransformerFactory.newInstance().newTransformer();
            out.setOutputProperty(OutputKeys.INDENT, "yes");
            out.transform(new DOMSource(tree()), new StreamResult(xmlFile));
        } catch (Exception ex) {
            throw new ConversionException("Cannot write " + xmlFile, ex);
        }
    }

    protected Element newTree(String rootName) throws ConversionException {
        try {
            xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (Exception ex) {
            throw new ConversionException("Cannot create an XML document", ex);
        }
        return (Element) xml.appendChild(xml.createElement(rootName));
    }

    protected static Element add(Element parent, String name, Object value) {
        Element child = (Element) parent.appendChild(parent.getOwnerDocument().createElement(name));
        if (value != null) {
            child.setTextContent(String.valueOf(value));
        }
        return child;
    }
}
