package com.welvevia.setupapp;

import java.util.ArrayList;

public class InsertDoc extends IODoc implements ConsoleConstants {
    public InsertDoc() {
        super();
        // 192 ports give 96 insert pairs, which matches the maxPort of 192 used when io is 2.
        this.ports = new InsertDesc[192];
        io = INSERTS;
        for (int i = 0; i < ports.length; i++) {
            ports[i] = new InsertDesc(i + 1);
        }
        // Every port starts in list 0, so all first ports of the pairs are indexed together.
        updateAllListIndices();
    }

    public void updateAllListIndices() {
        ArrayList[] portNumbers;
        ArrayList[] portLabels;

        // io 0 and 1 allow 12 lists; inserts (io 2) allow only 4, so a list number of 4 or more on
        // an insert would index past the array.
        if (this.io == INPUTS || this.io == OUTPUTS) {
            portNumbers = new ArrayList[12];
            portLabels = new ArrayList[12];
        } else {
            portNumbers = new ArrayList[4];
            portLabels = new ArrayList[4];
        }

        for (int i=0; i<portNumbers.length; i++) {
            portNumbers[i] = new ArrayList<Integer>();
            portLabels[i] = new ArrayList<String>();
        }

        int maxPort;
        if (this.io == INSERTS) {
            maxPort = 192;
        } else {
            maxPort = 1408;
        }
        int listNum = 0;
        for (int i = 0; i < maxPort; i++) {
            listNum = ((InsertDesc)ports[i]).getListNumber();
            // Second ports of a pair are skipped here; they take their index from the first port
            // below.
            if ((listNum < 0) || (ports[i].getAssociation() == PAIR_RIGHT)) {
                continue;
            }
            portNumbers[listNum].add(i);
            portLabels[listNum].add(ports[i].getUserLabel());
        }
        for (int i=0; i < portLabels.length; i++) {
            if (portLabels[i].isEmpty()) continue;
            String sorted[] = new String[portLabels[i].size()];
            for (int j=0; j < portLabels[i].size(); j++) {
                sorted[j] = (String) portLabels[i].get(j);
            }
            sort(sorted);
            for (int j=0; j < sorted.length; j++) {
                // indexOf returns the first match, so duplicate labels in one list map to the same
                // port and get the last index assigned to it.
                int index = portLabels[i].indexOf(sorted[j]);
                int portNum = (Integer) portNumbers[i].get(index);
                ((InsertDesc)this.ports[portNum]).setListIndex(j);
                if (this.ports[portNum].getAssociation() == PAIR_LEFT) {
                    ((InsertDesc)this.ports[portNum + 1]).setListIndex(j);
                }
            }
        }
    }

    @Override
    void QuickSort(String[] a, int lo0, int hi0) {
        int lo = lo0;
        int hi = hi0;
        if (hi0 > lo0) {
            // Arbitrarily establishing partition element as the midpoint of the array.
            String mid = a[(lo0 + hi0) / 2];
            // loop through the array until indices cross
            while (lo <= hi) {
                // find the first element that is greater than or equal to the partition
                // element starting from the left Index.
                while ((lo < hi0) && (a[lo].compareTo(mid) < 0))
                    ++lo;
                // find an element that is smaller than or equal to the partition
                // element starting from the right Index.
                while ((hi > lo0) && (a[hi].compareTo(mid) > 0))
                    --hi;
                // if the indexes have not crossed, swap
                if (lo <= hi) {
                    swap(a, lo, hi);
                    ++lo;
                    --hi;
                }
            }
            // If the right index has not reached the left side of array
            // must now sort the left partition.
            if (lo0 < hi)
                QuickSort(a, lo0, hi);
            // If the left index has not reached the right side of array
            // must now sort the right partition.
            if (lo < hi0)
                QuickSort(a, lo, hi0);
        }
    }

    private void swap(String[] a, int i, int j) {
        String T = a[i];
        a[i] = a[j];
        a[j] = T;
    }

    @Override
    public void sort(String[] a) {
        // An empty array passes hi0 = -1, and the hi0 > lo0 test makes that a no-op.
        QuickSort(a, 0, a.length - 1);
    }
}
