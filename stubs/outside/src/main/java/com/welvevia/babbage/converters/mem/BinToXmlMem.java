// Replaces the absent babbage converter library (stand-in): a memory file's headers read into an XML tree.
package com.welvevia.babbage.converters.mem;

import com.welvevia.babbage.converters.BinToXml;
import com.welvevia.babbage.converters.ConversionException;
import com.welvevia.util.mem.CoreMemoryHeader;
import com.welvevia.util.mem.MemoryHeader;

import java.io.File;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Reads a memory file (big endian, as on disk). The tree holds both headers and the state memory
 * sections they list; the records themselves need the version's record tables (State_Memory).
 */
public class BinToXmlMem extends BinToXml {
    private MemoryFile memFile;

    public void loadFileToXML(File binFile) throws ConversionException {
        memFile = new MemoryFile(binFile, false);
        MemoryHeader pc = memFile.pcHeader;
        CoreMemoryHeader core = memFile.coreHeader;
        Element root = newTree("memory");
        Element header = add(root, "header", null);
        add(header, "frontEndType", pc.getFrontEndType());
        add(header, "frontEndVersion", pc.getReleaseVer());
        add(header, "deskType", pc.getDeskType());
        add(header, "deskId", pc.getDeskId());
        add(header, "deskLabel", pc.getDeskLabel());
        add(header, "channelPack", pc.getChanPack());
        add(header, "stereoChannels", pc.getNumStereoChans());
        add(header, "monoChannels", pc.getNumMonoChans());
        add(header, "memoryNumber", pc.getMemoryNumber());
        add(header, "memoryVersion", pc.getMemoryVersion());
        add(header, "checksum", pc.getCheckSum());
        Element coreEl = add(root, "coreHeader", null);
        add(coreEl, "version", core.getSavedHeaderVersion());
        add(coreEl, "numberOfPaths", core.getSavedNumberOfPaths());
        add(coreEl, "memoryNumber", core.getMemoryNumber());
        add(coreEl, "shortLabel", core.getShortDesc());
        add(coreEl, "longLabel", core.getLongDesc());
        List offsets = core.getoffsetList();
        int end = memFile.coreHeaderSize + memFile.body.length;
        for (int i = 0; i < offsets.size(); i++) {
            int offset = (Integer) offsets.get(i);
            int next = i + 1 < offsets.size() ? (Integer) offsets.get(i + 1) : end;
            Element section = add(coreEl, "section", new String(core.getShortLabel(i)).replace('\0', ' ').trim());
            section.setAttribute("offset", String.valueOf(offset));
            section.setAttribute("length", String.valueOf(next - offset));
        }
    }

    protected int getVersion() throws ConversionException {
        if (memFile == null) {
            throw new ConversionException("No file has been loaded");
        }
        return memFile.pcHeader.getMemoryVersion();
    }

    /**
     * @return the version's State_Memory; its record tables are not in this build, so that refuses
     */
    public Object getMarshalledFile() throws ConversionException {
        int version = getVersion();
        if (version == 200) {
            return new com.welvevia.babbage.readers.mem.version200.State_Memory();
        }
        if (version == 202) {
            return new com.welvevia.babbage.readers.mem.version202.State_Memory();
        }
        throw new ConversionException("No record tables for memory version " + version);
    }

    public CoreMemoryHeader getCoreMemoyHeader() {
        return memFile.coreHeader;
    }

    public MemoryHeader getMemoryHeader() {
        return memFile.pcHeader;
    }
}
