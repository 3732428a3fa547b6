package com.dalsaren.clashot.events.refactored;

/**
 * Description: Событие о прекращении быстрого создания репорта после выхода из приложения.
 */
public class OnDiscardFastReportEvent {
}
