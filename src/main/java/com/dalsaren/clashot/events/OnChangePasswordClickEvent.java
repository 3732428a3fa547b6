/*
 * An empty event class; it carries no data beyond its type.
 */
package com.dalsaren.clashot.events;

public class OnChangePasswordClickEvent {
}
