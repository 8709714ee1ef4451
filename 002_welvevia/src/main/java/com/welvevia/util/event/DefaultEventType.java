/*
 * An EventType with no members; each instance is a distinct key compared by identity.
 */
package com.welvevia.util.event;

public class DefaultEventType implements EventType {
}
