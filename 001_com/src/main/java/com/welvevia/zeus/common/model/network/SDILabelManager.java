package com.welvevia.zeus.common.model.network;

import java.util.ArrayList;
import java.util.List;

public class SDILabelManager {

    //Little Utility class for getting hold of the required SDI labels for the drop down.
    //The sequence is
    // 1-9
    //A to Z with no I and O

    private static List<String> sdiLabelValues;
    public static final int NUMBER_SDI_LBLS = 33;
    private static final int NUMBER_SDI_NUMBERS = 9;
    private static final int NUMBER_LETTERS = 26;

    /**
     * Character codes of '1', 'A', 'I' and 'O'.
     */
    private static final int ONE_CHAR_NUM = 49;
    private static final int A_CHAR_NUM = 65;
    private static final int I_CHAR_NUM = 73;
    private static final int O_CHAR_NUM = 79;

    //used to ensure values are only created and made once.
    private static boolean created = false;

    private static void createValues() {
        sdiLabelValues = new ArrayList<String>(NUMBER_SDI_LBLS);
        for (int i = 0; i < NUMBER_SDI_NUMBERS; i++) {
            char character = (char) (ONE_CHAR_NUM + i);     //asciiChar for 1
            String label = String.valueOf(character);
            sdiLabelValues.add(label);
        }

        for (int i = 0; i < NUMBER_LETTERS; i++) {
            int assciNum = A_CHAR_NUM + i;
            if (assciNum != I_CHAR_NUM && assciNum != O_CHAR_NUM) {
                char character = (char) (A_CHAR_NUM + i);
                String label = String.valueOf(character);
                sdiLabelValues.add(label);
            }
        }
    }

    public static String getSDILabel(int index) {
        // The lazy build is not synchronized.
        if (!created) {
            createValues();
            created = true;
        }
        // Throws IndexOutOfBoundsException outside 0 to 32.
        return sdiLabelValues.get(index);
    }

    public static int getLabelIndex(String label) {
        if (!created) {
            createValues();
            created = true;
        }
        // Returns -1 for an unknown label, after printing it.
        int index = sdiLabelValues.indexOf(label);
        if (index == -1) {
            System.out.println("LABEL " + label);
        }

        return index;
    }


}
