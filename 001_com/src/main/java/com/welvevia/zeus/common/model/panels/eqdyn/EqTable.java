/*
 * Lookup tables shared through one instance built at class initialization: 70 Q values stored as
 * Q×10, and 1832 frequencies indexed by the shorts used in EQ messages. EqModel turns wire indices
 * into values with getQ and getFreq when reading, and turns Q back into an index with getQIndex
 * when writing. getNearestFreq maps a requested frequency to an index inside a range the caller
 * gives. Both tables are filled once in the constructor and only read afterwards.
 */
package com.welvevia.zeus.common.model.panels.eqdyn;

import org.apache.log4j.Logger;

public class EqTable {

    private static final Logger logger = Logger.getLogger(EqTable.class);

    /**
     * Indices 0-7 hold 3, 8-15 hold 5, 16-22 hold 7, 23-30 hold 10, 31-38 hold 20, 39-46 hold 30,
     * 47-53 hold 50, 54-61 hold 70 and 62-69 hold 100. Many indices share a value, so an index
     * cannot be recovered exactly from its Q.
     */
    private int[]qTable;
    private int[] freqTable;

    private static final EqTable instance = new EqTable();


    private EqTable(){

        //Q x 10 in these values
        qTable = new int[]{3,3,3,3,3,3,3,3,
                5,5,5,5,5,5,5,5,
                7,7,7,7,7,7,7,
                10,10,10,10,10,10,10,10,
                20,20,20,20,20,20,20,20,
                30,30,30,30,30,30,30,30,
                50,50,50,50,50,50,50,
                70,70,70,70,70,70,70,70,
                100,100,100,100,100,100,100,100};
        freqTable = new int[1832];
        initTables();
    }

    /**
     * Fills five runs, each restarting lower and rising in steps that widen with frequency: 0-395
     * from 20 to 2400, 396-651 from 500 to 7500, 652-947 from 1000 to 20000, 948-1498 from 50 to
     * 16000, and 1499-1831 from 50 to 20000. Each loop adds its step before storing, so every
     * reset sits one step below the run's first entry; for example, 980 plus 20 gives 1000 at
     * index 652.
     */
    private void initTables(){

        int position;
        int value = 0;

        value = 30 - 11;
        for(position = 0; position <= 182; position++){
            value++;
            freqTable[position] = value;
        }

        for(position = 183; position <= 231; position++){
            value += 2;
            freqTable[position] = value;
        }


        for(position = 232; position <= 279; position++){
            value += 5;
            freqTable[position] = value;
        }


        for(position = 280; position <= 325; position++){
            value += 10;
            freqTable[position] = value;
        }


        for(position = 326; position <= 395; position++){
            value += 20;
            freqTable[position] = value;
        }

        value = 500 - 10 ;
        for(position = 396; position <= 446; position++){
            value += 10;
            freqTable[position] = value;
        }

        for(position = 447; position <= 571; position++){
            value += 20;
            freqTable[position] = value;
        }

        for(position = 572; position <= 651; position++){
            value += 50;
            freqTable[position] = value;
        }

        value = 1000 - 20;
        for(position = 652; position <= 682; position++){
            value += 20;
            freqTable[position] = value;
        }

        for(position = 683; position <= 844; position++){
            value += 50;
            freqTable[position] = value;
        }

        for(position = 845; position <= 947; position++){
            value += 100;
            freqTable[position] = value;
        }

        value = 50 - 1;
        for(position = 948; position <= 1100; position++){
            value += 1;
            freqTable[position] = value;
        }

        for(position = 1101; position <= 1149; position++){
            value += 2;
            freqTable[position] = value;
        }

        for(position = 1150; position <= 1197; position++){
            value += 5;
            freqTable[position] = value;
        }

        for(position = 1198; position <= 1243; position++){
            value += 10;
            freqTable[position] = value;
        }

        for(position = 1244; position <= 1273; position++){
            value += 20;
            freqTable[position] = value;
        }


        for(position = 1274; position <= 1435; position++){
            value += 50;
            freqTable[position] = value;
        }

        for(position = 1436; position <= 1498; position++){
            value += 100;
            freqTable[position] = value;
        }

        value = 50 - 2;
        for(position = 1499; position <= 1554; position++){
            value += 2;
            freqTable[position] = value;
        }

        for(position = 1555; position <= 1562; position++){
            value += 5;
            freqTable[position] = value;
        }

        for(position = 1563; position <= 1642; position++){
            value += 10;
            freqTable[position] = value;
        }

        for(position = 1643; position <= 1692; position++){
            value += 20;
            freqTable[position] = value;
        }

        for(position = 1693; position <= 1712; position++){
            value += 50;
            freqTable[position] = value;
        }

        for(position = 1713; position <= 1780; position++){
            value += 100;
            freqTable[position] = value;
        }

        for(position = 1781; position <= 1831; position++){
            value += 200;
            freqTable[position] = value;
        }

    }

    public static EqTable instance(){
        return instance;
    }

    /**
     * Truncates value×10 to an int and returns the first index holding it, so 1.0 gives 23 and 0.3
     * gives 0. When nothing matches, such as 1.5, the loop runs to its end and returns 70, the
     * table length.
     */
    public int getQIndex(double value){
        int qTableIndex = 0;
        int scaledValue = (int)(value * 10d);
        for(qTableIndex = 0; qTableIndex < qTable.length; qTableIndex++){

            int qValue = qTable[qTableIndex];
            if(qValue == scaledValue){
                break;
            }
        }

        return qTableIndex;

    }

    /**
     * Returns Q×10 for a wire index, so 23 gives 10 and callers divide by 10. An index outside
     * 0..69 is logged before the array is read.
     */
    public int getQ(int value){
        if(value >= qTable.length || value < 0){
            logger.error("cannot get Q " + value + " is outofbounds " + qTable.length);
        }
        return qTable[value];
    }

    /**
     * Indices below 0 give 20 and indices of 1832 or more give 20000, the table's smallest and
     * largest values.
     */
    public int getFreq(int value){
        int freq;
        if(value < 0){
            freq = 20;
        }else if(value >= freqTable.length){
            freq = 20000;
        }else{
            freq = freqTable[value];
        }
        return freq;
    }


    /**
     * prevIndex must lie within 0..1831. The search assumes values rise from minIndex to maxIndex,
     * which holds only inside one run. Above the value at prevIndex it walks up to the first value
     * at or above the target; otherwise it walks down to the first at or below it. A loop that
     * runs past its bound is clamped. From prevIndex 80 (100), a target of 103.5 gives index 84
     * (104), and 99.5 gives index 79 (99).
     */
    public int getNearestFreq(double value, int prevIndex, int minIndex, int maxIndex){

        int freqIndex = prevIndex;

        int oldValue = freqTable[prevIndex];
        if(value > oldValue){
            for(freqIndex = prevIndex; freqIndex <= maxIndex; freqIndex++){

            int newValue = freqTable[freqIndex];
            if(newValue >= value){
                break;
            }
            }

        if(freqIndex > maxIndex){
            freqIndex = maxIndex;
        }

        }
        else{
            for(freqIndex = prevIndex; freqIndex >= minIndex; freqIndex--){

            int newValue = freqTable[freqIndex];
            if(newValue <= value){
                break;
            }
            }

            if(freqIndex < minIndex){
                freqIndex = minIndex;
            }

        }
        return freqIndex;
    }


}

/* EOF */
