/*
 * Empty package-private class with no fields, methods or behaviour.
 */
package com.welvevia.zeus.common.gui.panels.trimods;

class TriMod$1 {
}
