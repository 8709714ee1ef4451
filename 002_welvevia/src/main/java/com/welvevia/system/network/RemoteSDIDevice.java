package com.welvevia.system.network;

import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.ini.DefaultIniFile;
import com.welvevia.util.inifile.IniFile;

import java.io.File;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Extends the basic remote device, allowing a remote SDI device to be created.
 *
 */
public class RemoteSDIDevice extends BasicRemoteSDIBDevice {
    /** The number of decoders per node */
    public static final int DECODERS_PER_NODE = 8;
   
    private static final Logger logger = Logger.getLogger(RemoteDevice.class);

    /** The 4 input SDI Box value */
    public static final String SDI_BOX_TYPE_NAME_V15566  = "VI56-- (4 Input SDI)";
    /**
     * Index in this list is the decoder number used by the slot accessors and by
     * labelPostDecoderPorts.
     */
    final List<DolbyEDecoder> decoders;

    /** The number of pre decoder ports */
    public static final int NUMBER_OF_PREDECODER_PORTS = 64;

    /**
     * Constructor that passes ip port 1 and 2 and a friendly name for the ip address to the super class BasicRemoteSDIBDevice.
     * Also creates a new array list for the decoders on the device.
     * 
     * @param ipPort1 first ip port
     * @param ipPort2 second ip port
     * @param ipFriendlyName the friendly name of the ip
     */
    public RemoteSDIDevice(Integer ipPort1, Integer ipPort2, String ipFriendlyName) {
        super(ipPort1, ipPort2, ipFriendlyName);
        decoders = new ArrayList<DolbyEDecoder>();
    }
    
    /**
     * Constructor that passes the copied device to the super class BasicRemoteSDIBDevice.
     *
     * @param deviceToCopy the device we want to copy
     */
    public RemoteSDIDevice(RemoteSDIDevice deviceToCopy) {
        super(deviceToCopy);
        // The copy shares the same decoder list and decoder objects with the original, so changes
        // through one are seen by the other.
        decoders = deviceToCopy.decoders;

    }

    /**
     * Returns the number of decoders on the device, present or not
     */
    public int getMaxDecoders() {
        return decoders.size();
    }
    
    /**
     * Sets up the decoders 
     * 
     * @param numberOfDecoders the number of decoders
     * @param decodersSet the bit set of decoders
     */
    public void setupDecoders(int numberOfDecoders, BitSet decodersSet) {
        // Decoders are appended, so calling this twice doubles the list rather than replacing it.
        for (int index=0; index< numberOfDecoders; index++) {
            DolbyEDecoder newDecoder = new DolbyEDecoder(this);
            // Bits beyond the set's length read as false, so those decoders are created as not
            // present.
            newDecoder.setIsPresent(decodersSet.get(index));
            decoders.add(newDecoder);
        }
    }
   
    /**
     * Returns the decoders patched to the given port
     *
     * @param patchedTo the port the decoders are patched to
     *
     * @return A list of decoders whose requested patched port is the given port
     */
    public List<DolbyEDecoder> getPatchedDecoders(Port patchedTo) {
    	List<DolbyEDecoder> inList = new ArrayList<DolbyEDecoder>();
		for(DolbyEDecoder decoder : decoders) {
			// A decoder with no requested port gives null here, which equals() rejects, so it is
			// never matched.
			Port decoderPort = (Port) decoder.getRequestedPatchedPort();
			if (patchedTo.equals(decoderPort)) {
				inList.add(decoder);
			}
		}
		return inList;
	}

    /**
     * Gets the number of configured decoders and returns them. If a decoder is configured but not present we dont add
     * it to the number of configured decoders
     *
     * @return the configured number
     */
    public final int getNumberOfConfiguredDecoders() {
        int populated = 0;

        for (DolbyEDecoder decoder : decoders) {
            if (decoder.isPresent()) {
                populated++;
            }
        }

        return populated;
    }

    /**
     * Determines if the decoder at the specified index is populated.
     *
     * @param decoderNumber the decoder number
     *
     * @return true if it is populated
     */
    public final boolean isDecoderSlotPopulated(int decoderNumber) {
        // Throws IndexOutOfBoundsException for an index outside the list, unlike getDecoder which
        // returns null.
        return decoders.get(decoderNumber).isPresent();
    }

    /**
     * Sets whether the decoder slot is populated.
     *
     * @param popped true if the slot is populated
     * @param decoderNumber the decoder number
     */
    public final void setIsDecoderSlotPopulated(boolean popped, int decoderNumber) {
        decoders.get(decoderNumber).setIsPresent(popped);
    }

    /**
     * Returns a decoder for the appropriate index. If the index is not valid then null is returned.
     *
     * @param index the index of the decoder
     *
     * @return the appropriate decoder
     */
    public final DolbyEDecoder getDecoder(int index) {
        DolbyEDecoder decoder = null;

        if ((index >= 0) && (index < decoders.size())) {
            decoder = decoders.get(index);
        }
        return decoder;
    }
    
    /**
     * Method will load the ini file, pulling information from the file and setting the box character and the decoders 
     * appropriately.
     * 
     * @param file - ini file to load
     */
    @Override
    public void loadFile(File file) {
        super.loadFile(file);
        try {
            DefaultIniFile deviceIni = new DefaultIniFile(file);
            IniFile inifile = deviceIni.getIniFile();

            setBoxCharacter(SDINumberToLabelConverter.fetchBoxLabel(inifile.getIntValue("DEVICE", "Box Number")));

            String tokenstring = inifile.getValue("DEVICE", "Decoders Avail");
            if (tokenstring != null) {
                StringTokenizer decodersPresent = new StringTokenizer(tokenstring, ",");

                int count = 0;
                BitSet decoderBitSet = new BitSet();

                while (decodersPresent.hasMoreTokens()) {
                    String decoder = decodersPresent.nextToken();
                    // Any token other than the exact text "0" marks a decoder present, for example
                    // "1,0,1" gives three decoders with the middle one absent; spaces around a
                    // token count as present.
                    decoderBitSet.set(count++, !decoder.equals("0"));
                }

                // Only runs when the "Decoders Avail" key exists; without it the list stays empty
                // and getMaxDecoders returns 0.
                setupDecoders(count, decoderBitSet);
            }
        } catch (Exception ex) {
            logger.error("reading configuration " + file, ex);
        }
    }
    
    /**
     * Labels post decoder ports for a given decoder
     *
     * @param decoderNumber the decoder number
     * @param prePort the pre port
     */
    void labelPostDecoderPorts(int decoderNumber, AssignableSetupEntity prePort) {
        // Post decoder ports start after the 64 pre decoder ports, eight per decoder; decoder 2
        // covers ports 80 to 87.
        int firstPort = 64 + (decoderNumber * 8);

        for (int index = 0; index < 8; index++) {
            Port port = (Port) getAllInputPorts().get(firstPort + index);
           
            if (port != null) {
                char decoderLetter = 'A';
                // Decoder 0 gives letter A and decoder 1 gives B.
                decoderLetter += decoderNumber;

                StringBuffer label;

                if (prePort != null) {
                    // This throws if no decoder exists at decoderNumber, because getDecoder
                    // returns null for an out of range index.
                    label = new StringBuffer(getDecoder(decoderNumber).getName());
                } else {
                    label = new StringBuffer(getBoxCharacter() + "S" + "--");
                }

                label.append(decoderLetter);                
                // Each pair of ports shares a number, so the eight ports are numbered
                // 1,1,2,2,3,3,4,4.
                label.append((index/2) + 1);
                
                port.setShortLabel(label.toString());
                port.setUserLabel(label.toString());
                
                logger.info("DEBUG: Setting Ports(" + port + ") label to " + label);
            }
        }
    }

    
}
