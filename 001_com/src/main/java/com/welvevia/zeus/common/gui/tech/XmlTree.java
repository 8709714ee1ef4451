package com.welvevia.zeus.common.gui.tech;

import java.util.ResourceBundle;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Tree view of a converted file. It takes the XML document (or any DOM node) the converter
 * produced, or a ready-made TreeNode; any other object is shown as a single node.
 */
public class XmlTree extends JTree {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.tech.Res");

    /**
     * Indexed by org.w3c.dom.Node.getNodeType(), 1 (element) to 12 (notation).
     */
    private static final String[] NODE_TYPE_KEYS = {"", "Element", "Attribute", "Text", "CData_section",
        "Entity_reference", "Entity", "Processing", "Comment", "Document", "Document_type",
        "Document_fragment", "Notation"};

    public XmlTree() {
        clearTree();
    }

    public void setTree(Object treeData) {
        TreeNode root;
        if (treeData instanceof TreeNode) {
            root = (TreeNode) treeData;
        } else if (treeData instanceof Node) {
            root = createNode((Node) treeData);
        } else {
            root = treeData == null ? null : new DefaultMutableTreeNode(treeData);
        }
        setModel(new DefaultTreeModel(root));
        // Opens the document and its top element.
        for (int row = 0; row < 2 && row < getRowCount(); row++) {
            expandRow(row);
        }
    }

    public void clearTree() {
        setModel(new DefaultTreeModel(null));
    }

    /**
     * Attributes come first as "[Attribute] --> name = value" nodes; text that is only layout
     * whitespace is left out, and an element holding just text shows it beside its name.
     */
    private static DefaultMutableTreeNode createNode(Node node) {
        NodeList children = node.getChildNodes();
        NamedNodeMap attributes = node.getAttributes();
        boolean textOnly = node.getNodeType() == Node.ELEMENT_NODE && children.getLength() == 1
                && children.item(0).getNodeType() == Node.TEXT_NODE;
        String label = textOnly ? node.getNodeName() + ": " + children.item(0).getNodeValue().trim() : getLabel(node);
        DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(label);
        for (int index = 0; attributes != null && index < attributes.getLength(); index++) {
            Node attribute = attributes.item(index);
            treeNode.add(new DefaultMutableTreeNode(res.getString("_Attribute_") + attribute.getNodeName()
                    + " = " + attribute.getNodeValue()));
        }
        for (int index = 0; !textOnly && index < children.getLength(); index++) {
            Node child = children.item(index);
            if (child.getNodeType() != Node.TEXT_NODE || child.getNodeValue().trim().length() > 0) {
                treeNode.add(createNode(child));
            }
        }
        return treeNode;
    }

    private static String getLabel(Node node) {
        String type = res.getString(NODE_TYPE_KEYS[node.getNodeType()]);
        switch (node.getNodeType()) {
            case Node.ELEMENT_NODE:
                return node.getNodeName();
            case Node.TEXT_NODE:
            case Node.CDATA_SECTION_NODE:
            case Node.COMMENT_NODE:
                return type + ": " + node.getNodeValue().trim();
            case Node.DOCUMENT_NODE:
                return type;
            default:
                return type + ": " + node.getNodeName();
        }
    }
}
