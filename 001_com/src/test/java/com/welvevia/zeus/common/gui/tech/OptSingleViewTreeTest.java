/*
 * Writes a small options file to a temporary folder, hands it to an OptSingleView, and reaches the
 * view's XmlTree by searching its component hierarchy. It then checks the tree model node by node
 * and confirms that the same tree has no root once the view is deactivated. The find helper
 * searches depth first and returns the first XmlTree it meets, so the assertions depend on the
 * wanted tree being the first one found.
 */
package com.welvevia.zeus.common.gui.tech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.tree.TreeModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Viewing an options file shows the converted file as a tree: the document, its elements, their
 * attributes and their text; closing the view empties the tree.
 */
public class OptSingleViewTreeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void optionsFileIsShownAsXmlTree() throws Exception {
        // writeUTF stores each string as a two-byte length followed by its modified UTF-8 bytes.
        // The three raw bytes after the two strings are what the tree later reports as length = 3
        // and as the row 01 02 AB.
        File options = tmp.newFile("options.bin");
        DataOutputStream out = new DataOutputStream(new FileOutputStream(options));
        out.writeUTF("options");
        out.writeUTF("5.0.5");
        out.write(new byte[] {1, 2, (byte) 0xAB});
        out.close();

        OptSingleView view = new OptSingleView();
        view.setFile(options);
        XmlTree tree = find(view);
        assertNotNull(tree);
        TreeModel model = tree.getModel();
        Object root = model.getRoot();
        assertEquals("Document", root.toString());
        Object optionsNode = model.getChild(root, 0);
        assertEquals("options", optionsNode.toString());
        assertEquals("version: 5.0.5", model.getChild(optionsNode, 0).toString());
        Object data = model.getChild(optionsNode, 1);
        assertEquals("[Attribute] --> length = 3", model.getChild(data, 0).toString());
        Object row = model.getChild(data, 1);
        assertEquals("row: 01 02 AB", row.toString());
        // The only data row begins at offset 0, which the node prints padded to eight digits.
        assertEquals("[Attribute] --> offset = 00000000", model.getChild(row, 0).toString());

        // The XmlTree reference found earlier is checked again, so this tests that the component
        // the view showed is emptied, not a fresh lookup.
        view.deactivate();
        assertEquals(null, tree.getModel().getRoot());
    }

    private static XmlTree find(Container parent) {
        for (Component c : parent.getComponents()) {
            if (c instanceof XmlTree) {
                return (XmlTree) c;
            }
            // Components that are not containers are skipped. A container is searched fully before
            // the loop moves on to its next sibling.
            XmlTree found = c instanceof Container ? find((Container) c) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
