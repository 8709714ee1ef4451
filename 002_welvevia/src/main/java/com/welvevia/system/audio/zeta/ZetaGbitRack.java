package com.welvevia.system.audio.zeta;

import com.welvevia.system.audio.common.cards.AudioCard;
import com.welvevia.system.audio.common.racks.GBITRack;
import com.welvevia.system.ini.ConfigIni;
import com.welvevia.util.inifile.IniFile;

import org.apache.log4j.Logger;

/**
 * A GBIT rack of a Zeta desk. As for the other racks fed from a main rack slot, the first ports of
 * the bulk card's slot come from the config ("SLOT n half INPUT/OUTPUT FIRST"); a card starts there
 * plus its place in the rack. -1 when the config read fails.
 */
public class ZetaGbitRack extends GBITRack {
    private static final Logger logger = Logger.getLogger(ZetaGbitRack.class);

    public ZetaGbitRack(int rackNum, int numCards) {
        super(rackNum, numCards);
    }

    public int getSystemFirstPortNumber(AudioCard card) {
        return 0;
    }

    public int getSystemFirstInputPortNumber(AudioCard card) {
        return getFirstPort(card, " INPUT");
    }

    public int getSystemFirstOutputPortNumber(AudioCard card) {
        return getFirstPort(card, " OUTPUT");
    }

    private int getFirstPort(AudioCard card, String direction) {
        int firstPortNum = -1;
        try {
            IniFile configIni = ConfigIni.instance().getIniFile();
            firstPortNum = configIni.getIntValue(ZetaMainRack.RACK_HEADING, ZetaMainRack.SLOT_ITEM
                    + (getBulkCard().getCardNumber() + 1) + " " + card.getCardSlotHalf() + direction
                    + ZetaMainRack.FIRST_ITEM) + getRackFirstPortNumber(card);
        } catch (Exception ex) {
            logger.warn(ex);
        }
        return firstPortNum;
    }
}
