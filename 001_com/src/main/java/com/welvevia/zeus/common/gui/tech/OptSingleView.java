package com.welvevia.zeus.common.gui.tech;

import com.welvevia.babbage.ADA;
import com.welvevia.babbage.converters.BinToXml;
import com.welvevia.babbage.converters.BinToXmlFactory;
import com.welvevia.babbage.converters.ConversionException;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.ResourceBundle;

/**
 * Implementation of the options single view gui. Extends SingleView and adds
 * conversion code for options from binary to unmarshalled xml for display.
 */
public class OptSingleView extends SingleView {

    static ResourceBundle res = ResourceBundle
            .getBundle("com.welvevia.zeus.common.gui.tech.Res");

    private DateFormat dfshort = DateFormat.getDateTimeInstance(
            DateFormat.SHORT, DateFormat.SHORT);

    /**
     * Method for instiating binary file to xml unmarshaller for the options.
     *
     * @param binFile
     *            File that is to be converted to xml.
     *
     */
    @Override
    public void setFile(File binFile) {
        // first check the file does exist, is a file and can be read
        if(!binFile.exists() || !binFile.isFile() || !binFile.canRead() ) {
            logger.warn(binFile + " does not exist, is not a file or cannot be read");
            setLoadError(binFile + res.getString("does_not_exist_is_not"));
            return;
        }

        try {
            // run the ADA options conversion on the file first
            ADA.convertOptions(binFile);
            BinToXml binToXml = BinToXmlFactory.getOptionHandler(binFile);
            logger.warn("got " + binToXml.getClass().getName());
            binToXml.loadFileToXML(binFile);
            setTreeData(binToXml.getMarshalledFile());
            setFileName(binFile.getAbsolutePath());
            // File modification time shown in the locale's short date and time format.
            setLastModified(dfshort.format(new Date(binFile.lastModified())));
        } catch(ConversionException cvsEx) {
            logger.error("A conversion exception occurred", cvsEx);
            setLoadError(res.getString("Aconversion_exception"));
        }
    }

}
