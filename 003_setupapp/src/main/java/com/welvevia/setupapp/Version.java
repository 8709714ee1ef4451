/*
 * Holds the version text as a single public string constant.
 */
package com.welvevia.setupapp;

public class Version {
    public static final String LONG_VER = " 2.4.1";
}
