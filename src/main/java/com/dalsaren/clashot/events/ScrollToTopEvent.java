package com.dalsaren.clashot.events;

/*
This event requests to scroll to the top of the current tab
 */
public class ScrollToTopEvent {
}
