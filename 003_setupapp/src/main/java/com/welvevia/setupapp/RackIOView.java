package com.welvevia.setupapp;

/**
 * This view shows all I/O on specified rack one row per channel
 *
 */
public class RackIOView extends DefaultIOView implements ConsoleConstants {

    /**
     * Lists every non-empty port on the given rack, one row per channel; use selects the column
     * set.
     */
    public RackIOView( IODoc doc, PortsInterface portsPanel, int rack, int use) {
        super( portsPanel );
        ioDoc = doc;
        ports = doc.getDescs();
        io = use;
        // 0 = inputs, 1 = outputs, anything else = inserts
        if( io == INPUTS ) {
            columnNames = inputColNames;
        }
        else if( io == OUTPUTS ){
            columnNames = outputColNames;
        }
        else
            columnNames = insertColNames;
        for( int index = 0; index < ports.length; index++ ){
            /*
             * Reject all but selected rack
             */
            if( ( ports[ index ].getRack() == rack )
                && ( !ports[ index ].getType().equals( "Empty" ) ) ){
                int assoc = ports[ index ].getAssociation();
                /*
                 *  Reject secondary channels of stereo pairs
                 */
                if( assoc != PAIR_RIGHT ) {
                    data.add( Integer.valueOf( index ) );
                }
            }
        }
    }
}
