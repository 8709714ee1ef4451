/*
 * Builds the table of desk IO port descriptions for one direction, inputs or outputs, from a
 * console ini configuration. The constructor fills 1408 placeholder entries and then dispatches on
 * desk type: the Zeta path reads the main rack slots and writes ports at configured start indexes
 * through IODescFatory, while the Alpha path walks the digital rack slots and appends fixed blocks
 * of 128 entries. Both paths advance the shared portNumber cursor while writing into ports.
 * Helpers for sorting label strings and checking whether a user label is already taken work over
 * the finished table.
 */
package com.welvevia.setupapp;

import com.welvevia.system.audio.common.cards.AbstractAESCard;
import com.welvevia.system.audio.common.cards.AbstractCard;
import com.welvevia.system.audio.common.cards.CardID;
import com.welvevia.system.audio.common.cards.CardsFactory;
import com.welvevia.system.audio.common.cards.EmptyAudioCard;
import com.welvevia.system.audio.common.cards.GBITBulkCard;
import com.welvevia.system.audio.common.cards.InputCard;
import com.welvevia.system.audio.common.cards.OutputCard;
import com.welvevia.system.audio.common.cards.WABBulkCard;
import com.welvevia.system.audio.common.cards.WabMadiCard;
import com.welvevia.system.kind.DeskType;
import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileHeadingException;
import com.welvevia.util.inifile.IniFileItemException;

public class IODoc implements ConsoleConstants {

    private static final int RACK_NUM_NOT_BULK = 1;
    private static final String EMPTY = "Empty";

    /**
     * Only created by the ini-file constructor; after the no-argument constructor it stays null
     * and isUniqueLabel would throw NullPointerException.
     */
    protected IODesc[] ports;
    protected int io; //Used to determine the Inputs and Outputs
    /**
     * Write cursor into ports shared by buildPorts and alphaView; buildPorts resets it to each
     * block's first index, alphaView keeps appending from wherever it stands.
     */
    protected int portNumber = 0;
    protected IODescFatory IOFactory;

    public IODesc[] getDescs() {return ports;}

    public IODoc() {
        IOFactory = new IODescFatory();
    }

    public IODoc(IniFile inifile, int io) throws IniFileItemException, IniFileHeadingException
    {
        IOFactory = new IODescFatory();
        // 1408 equals eleven Alpha slots of 128 entries; every index is pre-filled so slots the
        // configuration leaves unbuilt still hold an "Empty" entry.
        ports = new IODesc[1408];
        for (int i=0; i<ports.length; i++) {
            ports[i] = new IODesc(i,0,EMPTY);
        }
        this.io = io;
        if(DeskType.isZeta()) {
            zetaView(inifile, io);
        }
        else {
            alphaView(inifile, io);
        }
    }

//  Quick sort algorithm...
    void QuickSort(String[] a, int lo0, int hi0)
    {
      // Hoare-style quicksort in natural String order, partitioning around the middle element of
      // the range.
      int lo = lo0;
        int hi = hi0;
        String mid;

        if ( hi0 > lo0)
         {
         mid = a[ ( lo0 + hi0 ) / 2 ];

         // Moves lo right past elements below mid and hi left past elements above mid, swapping
         // the pair that is out of place until the pointers cross.
         while( lo <= hi )
           {
            while( ( lo < hi0 ) && ( a[lo].compareTo(mid) < 0 ) )
                  ++lo;

            while( ( hi > lo0 ) && ( a[hi].compareTo(mid) > 0 ) )
                  --hi;

            if( lo <= hi )
              {
               swap(a, lo, hi);
               ++lo;
               --hi;
              }
           }

         // Recurses only into sub-ranges of two or more elements, which ends the recursion.
         if( lo0 < hi )
               QuickSort( a, lo0, hi );

         if( lo < hi0 )
               QuickSort( a, lo, hi0 );

         }
    }

    private void swap(String[] a, int i, int j)
    {
        String T;
        T = a[i];
        a[i] = a[j];
        a[j] = T;

    }

    public void sort(String a[])
    {
      // An empty array gives hi0 = -1, so QuickSort returns without touching it.
      QuickSort(a, 0, a.length - 1);
    }


    public boolean isUniqueLabel(String v)
    {
        boolean isUnique = true;

        // Linear scan of all entries; v must be non-null since equals is called on it, while null
        // user labels in the table are simply unequal.
        for (int i=0;i<ports.length;i++)
        {
            String s = ports[i].getUserLabel();
            if (v.equals(s))
            {
                isUnique = false;
                break;
            }
        }
        return isUnique;
    }

    /**
     * Builds a list of IO ports based on a Zeta DeskTop configuration file.
     * @param config
     * @param io
     * @throws IniFileHeadingException
     * @throws IniFileItemException
     */
    private void zetaView(IniFile config, int io) throws IniFileItemException, IniFileHeadingException
    {
        // Zeta IO cards sit in main rack slots 11 to 20; each slot's card id is looked up in the
        // "ZETA MAIN RACK" section.
        int cardId = 0;
        int firstIOSlot = 11;
        int lastIOSlot = 20;
        int startPortNum = -1;
        AbstractCard cardOnPort = null;

        /*  IO Slots on the Zeta Main Rack can contain Bulk cards, AES cards or other audio cards.
         *  A Bulk slot has two halves, A and B, each of which can be in Redundant or Non Redundant mode;
         *  ports are only built for Non Redundant halves.
        */
        for (int port = firstIOSlot; port <= lastIOSlot; port++) {
            cardId = config.getIntValue("ZETA MAIN RACK", "SLOT " + port);

            cardOnPort = CardsFactory.getCard(cardId);

            if (cardOnPort instanceof EmptyAudioCard) {
                continue;   // leave this slot uninitialized, card isn't present
            }
            else if (cardOnPort instanceof WABBulkCard) {
                parseBulkSlot(io, config, port, " A");
                parseBulkSlot(io, config, port, " B");
                continue;
            }
            else if(cardOnPort instanceof AbstractAESCard) {
                parseAESCard(io, config, port, cardOnPort);

            }
            else {
                // Other cards take a fixed start index by slot, e.g. 16 and 19 start at 32; in
                // slots 11 to 14 it is the half A first port that the configuration gives.
                bullet:
                switch (port) {
                    case 15: case 18: startPortNum = 0; break bullet;
                    case 16: case 19: startPortNum = 32; break bullet;
                    case 17: case 20: startPortNum = 64; break bullet;
                    default: startPortNum = config.getIntValue("ZETA MAIN RACK",
                            "SLOT " + port + " A " + (io == INPUTS ? "INPUT" : "OUTPUT") + " FIRST");
                }
                // Sizes are passed as 0 because for these cards buildPorts takes the counts from
                // the card's own input and output port counts, and rack is fixed at 1.
                buildPorts(io, 1, port, 0, 0, startPortNum, startPortNum, " A", cardOnPort);
            }
        }
    }

    private void parseAESCard(int IOContext, IniFile config, int port, AbstractCard card)
        throws IniFileItemException, IniFileHeadingException
    {
        int inputSize = 0;
        int outputSize = 0;
        int firstInputPortNum = 0;
        int firstOutputPortNum = 0;
        // AES cards only use the half A keys of their slot, e.g. "SLOT 12 A INPUT SIZE".
        String itemName = "SLOT " + port + " " + "A" + " ";

        inputSize = config.getIntValue("ZETA MAIN RACK", itemName + "INPUT SIZE");
        outputSize = config.getIntValue("ZETA MAIN RACK", itemName + "OUTPUT SIZE");
        firstInputPortNum = config.getIntValue("ZETA MAIN RACK", itemName + "INPUT FIRST");
        firstOutputPortNum = config.getIntValue("ZETA MAIN RACK", itemName + "OUTPUT FIRST");

        // AES ports go on rack 1, the same rack that IODescFatory reports for AES cards.
        buildPorts(IOContext, RACK_NUM_NOT_BULK, port, inputSize, outputSize, firstInputPortNum, firstOutputPortNum, " A", card);
    }


    private void parseBulkSlot(int IOContext, IniFile config, int port, String half) throws IniFileItemException, IniFileHeadingException
    {
        int cardId = 0;
        int inputSize = 0;
        int outputSize = 0;
        int firstInputPortNum = 0;
        int firstOutputPortNum = 0;
        int rack = 0;
        AbstractCard bulkCardOnPort = null;
        boolean redundant = false;

        // Any non-zero REDUNDANT value marks the half as redundant and no ports are built for it.
        int redundanceMode = config.getIntValue("ZETA MAIN RACK", "SLOT " + port + half + " " + "REDUNDANT");
        if(redundanceMode != 0)
        {
            redundant = true;
        }

        if(redundant == false)     //Non Redundant
        {
            //See if card is present. Create array elements for non-empty cards.
            cardId = config.getIntValue("ZETA MAIN RACK", "SLOT " + port + half + " " + "MODE");
            bulkCardOnPort = CardsFactory.getCard(cardId);

            // A card id of 1000 for this half builds no ports, so its range keeps the placeholder
            // entries.
            if( bulkCardOnPort.getCardId().getID() == 1000)
            {
                return;
            }
            String itemName = "SLOT " + port + half + " ";
            inputSize = config.getIntValue("ZETA MAIN RACK", itemName + "INPUT SIZE");
            outputSize = config.getIntValue("ZETA MAIN RACK", itemName + "OUTPUT SIZE");
            firstInputPortNum = config.getIntValue("ZETA MAIN RACK", itemName + "INPUT FIRST");
            firstOutputPortNum = config.getIntValue("ZETA MAIN RACK", itemName + "OUTPUT FIRST");
            // Unlike AES and other cards, a bulk half takes its rack number from the
            // configuration.
            rack = config.getIntValue("ZETA MAIN RACK", itemName + "RACK");

            buildPorts(IOContext, rack, port, inputSize, outputSize, firstInputPortNum, firstOutputPortNum, half, bulkCardOnPort);
        }
    }


    private void buildPorts(int io, int rack, int cardSlot, int inputSize, int outputSize, int firstInPort, int firstOutPort, String half, AbstractCard card)
    {
        int numInputs = 0;
        int numOutputs = 0;

        // MADI, GBit and AES counts come from the configured sizes; any other card uses its own
        // port counts, and a card that is both an InputCard and an OutputCard sets both.
        if(card instanceof WabMadiCard || card instanceof GBITBulkCard)
        {
            numInputs = inputSize;
            numOutputs = outputSize;
        }
        else if(card instanceof AbstractAESCard)
        {
            numInputs = inputSize;
            numOutputs = outputSize;
        }
        else
        {
            if (card instanceof InputCard)
            {
                numInputs = ((InputCard)card).getInputPortCount();
            }
            if (card instanceof OutputCard)
            {
                numOutputs = ((OutputCard)card).getOutputPortCount();
            }
        }

        // Only the block for the requested direction is written; the other count is computed but
        // unused, and each index must stay below 1408 or the write throws
        // ArrayIndexOutOfBoundsException.
        if (io == INPUTS)
        {
            portNumber = firstInPort;

            if(card instanceof WabMadiCard)
            {
                int portNum = 1;
                for (int input = 1; input <= numInputs; input++)
                {
                    // portNum runs from 1 alongside input, so a 128-port MADI half sends ports 1
                    // to 128, which IODescFatory splits into two cards of 64.
                    ports[portNumber++] = IOFactory.getDeskPort(rack, cardSlot, half, portNum++, card);
                }
            }
            else
            {
                for (int input = 1; input <= numInputs; input++)
                {
                    ports[portNumber++] = IOFactory.getDeskPort(rack, cardSlot, half, (input), card);
                }
            }
        }

        if (io == OUTPUTS)
        {
            portNumber = firstOutPort;

            for (int output = 1; output <= numOutputs; output++)
            {
                // Outputs are numbered 1..numOutputs per block, e.g. firstOutPort 32 with 16
                // outputs fills indexes 32 to 47.
                ports[portNumber++] = IOFactory.getDeskPort(rack, cardSlot, half, output, card);
            }
        }
    }

    /**
     * Builds an array representing the IO ports based on an Alpha configuration.
     * Not all may actually be available in a given configuration; it depends on
     * the cards and how they are distributed within the racks.
     *
     * @param config
     * @param io
     * @throws IniFileHeadingException
     * @throws IniFileItemException
     */

    private void alphaView(IniFile config, int io) throws IniFileItemException, IniFileHeadingException
    {
        // Alpha racks are read from "Digital I/O Rack SLOT 10" to "SLOT 20"; portNumber starts at
        // 0 from field initialisation.
        int cardType = 0;
        int low = 10;
        int high = 20;
        int portNum = 1;

        // Each slot appends exactly 128 entries when io is INPUTS or OUTPUTS, so the eleven slots
        // fill all 1408 entries in slot order.
        for(int index = low;index<=high;index++)
        {
            cardType = config.getIntValue("RACKS","Digital I/O Rack SLOT " + index);

            // An AES32 card fills 32 "Digital" entries, then pads its block with 96 empty ones to
            // keep the 128-entry stride.
            if(cardType ==  CardID.DIGIOAES32.getID())
            {
                for (int jindex = 1 ; jindex <= 32;jindex++)
                {
                    ports[portNumber++] = new IODesc(index,jindex,"Digital");
                }
                for (int jIndex = 33 ; jIndex <= 128;jIndex++)
                {
                    ports[portNumber++] = new IODesc(index,jIndex,EMPTY);
                }
            }
            else if(cardType ==  CardID.AnalogueBulk.getID())
            {
                for (int kindex = 1 ; kindex <= 8;kindex++)
                {
                    if(io == INPUTS)
                    {
                        // Slot 10 maps to analogue rack 2, slot 11 to rack 3, and so on; each of
                        // the eight sub-slots holds 16 channels.
                        int analogueCard = config.getIntValue("RACKS","Analogue I/O Rack " + (index - low + 2)+ " Input Slot " + kindex);

                        if(analogueCard == 1)     //Mic Line
                        {
                            for(int lindex = 1;lindex <= 16;lindex++)
                            {
                                // Port numbers run across sub-slots, e.g. sub-slot 3 channel 5
                                // gives (3-1)*16+5 = 37.
                                ports[portNumber++] = new IODesc(index,(((kindex - 1)*16) + lindex),"Mic/Line");
                            }
                        }
                        else if(analogueCard == 2)     //Line
                        {
                            for(int lindex = 1;lindex <= 16;lindex++)
                            {
                                ports[portNumber++] = new IODesc(index,(((kindex - 1)*16) + lindex),"Line");
                            }
                        }
                        else
                        {
                            for(int lindex = 1;lindex <= 16;lindex++)
                            {
                                ports[portNumber++] = new IODesc(index,(((kindex - 1)*16) + lindex),EMPTY);
                            }
                        }
                    }
                    else if(io == OUTPUTS )
                    {
                        int analogueCard = config.getIntValue("RACKS","Analogue I/O Rack " + (index - low +2)+ " Output Slot " + kindex);

                        if(analogueCard == 1)     //Line
                        {
                            for(int lindex = 1;lindex <= 16;lindex++)
                            {
                                ports[portNumber++] = new IODesc(index,(((kindex - 1)*16) + lindex),"Line");
                            }
                        }
                        else
                        {
                            for(int lindex = 1;lindex <= 16;lindex++)
                            {
                                ports[portNumber++] = new IODesc(index,(((kindex - 1)*16) + lindex),EMPTY);
                            }
                        }
                    }
                }
            }
            else if(cardType == 3)    //0x3
            {
                // A slot whose card type is 3 is listed as 128 "Backup" entries.
                for (int kindex = 1 ; kindex <= 128;kindex++)
                {
                    ports[portNumber++] = new IODesc(index,kindex,"Backup");
                }
            }
            else if(cardType ==  CardID.Madi.getID())
            {
                // Resets the MADI numbering per slot so each MADI card counts from 1 to 128.
                portNum = 1;
                for (int kindex = 1 ; kindex <= 8;kindex++)
                {
                    if(io == INPUTS)
                    {
                        for(int lindex = 1;lindex <= 16;lindex++)
                        {
                            ports[portNumber++] = new IODesc(index,portNum++,"MADI");
                        }
                    }
                    else if(io == OUTPUTS )
                    {
                        for(int lindex = 1;lindex <= 16;lindex++)
                        {
                            ports[portNumber++] = new IODesc(index,(((kindex - 1)*16) + lindex),"MADI");
                        }
                    }
                }
            }
            else if(cardType == CardID.Gbit.getID())
            {
                for (int kindex = 1 ; kindex <= 128;kindex++)
                {
                    ports[portNumber++] = new IODesc(index,kindex,"GBit");
                }
            }
            else
            {
                // Any unrecognised card type still consumes 128 empty entries so later slots keep
                // their positions.
                for (int kindex = 1 ; kindex <= 128;kindex++)
                {
                    ports[portNumber++] = new IODesc(index,kindex,EMPTY);
                }
            }
        }
    }
}
