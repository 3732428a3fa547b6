/*
 * A class with no fields; receivers can react only to its type.
 */
package com.dalsaren.clashot.events;

public class CloseAllOpenedItemsEvent {
}
