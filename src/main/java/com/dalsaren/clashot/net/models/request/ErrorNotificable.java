package com.dalsaren.clashot.net.models.request;

/**
 * Marker interface for requests which should receive error notification
 */
public interface ErrorNotificable {
}
