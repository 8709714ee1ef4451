package com.welvevia.gui.oas;

/**
 * <p>TextUtils class.</p>
 */
public class TextUtils {

    private TextUtils() {
    };

    private static final String HTML = "<html>";
    private static final String FONT = "font";
    public static final String DEFAULT_FONT = "<font face=\"Dialog\">";

    /**
     * Adds the default font to HTML text that doesn't set a font.
     * Other text is returned unchanged.
     *
     * @param text
     *            a {@link java.lang.String} object.
     * @return a {@link java.lang.String} object.
     */
    public static String convert(String text) {
        String newText;
        // The font check searches the whole text, so any occurrence of "font" blocks the default
        // font, and a leading "<HTML>" in other case is not recognised.
        if (text.startsWith(HTML) & text.indexOf(FONT) == -1) {
            // "<html>Hi" becomes "<html><font face=\"Dialog\">Hi".
            newText = HTML + DEFAULT_FONT + text.substring(HTML.length());
        } else {
            newText = text;
        }
        return newText;
    }
}
