package com.welvevia.zeus.common.gui.io;

/**
 * List view model with an extra column (MO).  Ie:
 *
 * TYPE	PATCH	RS_P	MO
 *
 */
public class DiagnosticLVModelNoMo extends DiagnosticIOListViewModel {


    /**
     * Width prototypes for the four columns, in heading order; each entry must line up with an
     * entry in HEADINGS.
     */
    private static final String[] PROTOTYPES = {"WWW", "WWWWWWWW", "WWWWWWWW", "WW"};

    {
        HEADINGS = new String[]{
                res.getString("Type"),
                res.getString("Patch"),
                res.getString("RS_P"),
            	res.getString("MO")
        };
    }


    public DiagnosticLVModelNoMo() {
        super(PROTOTYPES);

    }



}
