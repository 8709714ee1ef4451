/*
 * List view for outputs. It builds everything through AbstractListView, then adds an empty panel
 * at grid column 0, row 1, spanning two rows and stretching horizontally to fill the spare width
 * of that cell. CARDNAME is the fixed name string for this view.
 */
package com.welvevia.zeus.common.gui.opt.lists;

import com.welvevia.zeus.common.model.opt.FlashFileModel;
import com.welvevia.zeus.common.model.opt.lists.IOListModel;
import com.welvevia.zeus.common.model.opt.lists.PortListModel;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JPanel;

public class OutputListView extends AbstractListView {
    public static final String CARDNAME = "outputViewCard";

    public OutputListView(IOListModel ioListModel, PortListModel portListModel,
                          FlashFileModel flashModel) {
        super(ioListModel, portListModel, flashModel);
        add(new JPanel(),
            new GridBagConstraints(0, 1, 1, 2, 1.0, 0.0, GridBagConstraints.WEST,
                                   GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    }
}
