package com.welvevia.zeus.common.gui.tech;

import com.welvevia.util.PathIni;
import com.welvevia.zeus.common.model.tech.BundleManager;

import org.apache.log4j.Logger;

/**
 * Creates the dialog that copies one kind of file from the unpacked bundle into the customer
 * folders.
 */
public class LoadFileDialogFactory {
    private static final Logger logger = Logger.getLogger(LoadFileDialogFactory.class);

    private LoadFileDialogFactory() {
    }

    /**
     * @param index the FileSelectionTypes number of the kind of file
     * @return a dialog listing the bundle's files of that kind, to copy to its customer folder
     */
    public static LoadFilesDialog getLoadFileDialog(int index) {
        FileSelectionTableModel.FileSelectionTypes type = FileSelectionTableModel.FileSelectionTypes.fromNumber(index);
        String topPath = "";
        String custPath = "";
        try {
            topPath = PathIni.instance().getTopPath();
            custPath = PathIni.instance().getCustPath();
        } catch (Exception ex) {
            logger.error("Cannot read the paths for the bundle files", ex);
        }
        // Same place BundleManager unpacks the bundle to: the top path joined directly to the
        // temp dir name.
        String bundleDir = topPath + BundleManager.TEMP_DIR + BundleManager.FILE_SEP + BundleManager.CUST_1
                + BundleManager.FILE_SEP + type.getDir();
        return new LoadFilesDialog(type, bundleDir, custPath + type.getDir());
    }
}
