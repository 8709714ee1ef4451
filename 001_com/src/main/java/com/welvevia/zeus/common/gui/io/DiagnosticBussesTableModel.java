/*
 * A four-column diagnostic bus table model whose column 3 shows the patch name that the shared
 * OutputsModel holds for each row's port key, in place of the superclass's MO value. It replaces
 * the inherited headings and the patchable set so that only column 3 is patchable.
 */
package com.welvevia.zeus.common.gui.io;

import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.zeus.common.model.io.OutputsModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;

public class DiagnosticBussesTableModel extends DiagnosticIOListViewModel {

    static ResourceBundle res = ResourceBundle
            .getBundle("com.welvevia.zeus.common.gui.io.IORes");

    public static final int PORT1 = 3;

    public DiagnosticBussesTableModel() {
        super(new String[] { "WWWW", "WWWWWWWWW", "WWWWWWW",
                "WWWWWWWWWWWWWWWW" });
        HEADINGS = new String[] { res.getString("Type"), res.getString("Port"),
                res.getString("RS_P"), res.getString("patch") };

        ArrayList list = new ArrayList();

        list.add((new Integer(PORT1)));

        Set set = new TreeSet(list);
        PATCH_COLS = Collections.unmodifiableSet(set);
    }

    public Object getValueAt(int row, int col) {
        String retVal;
        // Other columns go to the superclass, so its column 1 label now appears under the Port
        // heading.
        if (col == PORT1) {
            AssignableSetupEntity ase = getASE(row, col);
            OutputsModel model = OutputsModel.getOutputsModel();
            retVal = model.getPatchName(ase.getPortKey());
        } else {
            retVal = (String) super.getValueAt(row, col);
        }

        return retVal;
    }
}
