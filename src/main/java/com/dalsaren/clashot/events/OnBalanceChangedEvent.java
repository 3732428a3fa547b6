/*
 * An empty event class; its type alone is the whole message.
 */
package com.dalsaren.clashot.events;

public class OnBalanceChangedEvent {
}
