/*
 * A class with no state; an instance means nothing beyond its type.
 */
package com.dalsaren.clashot.events;

public class OnRefreshMessagesEvent {}
