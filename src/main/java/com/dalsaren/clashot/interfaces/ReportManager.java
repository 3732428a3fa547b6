package com.dalsaren.clashot.interfaces;

import com.dalsaren.clashot.net.models.Report;

/**
 * Интерфейс для классов, которые работают с репортом. В основном использовать в таких случаях, когда
 * данные объекта репорта, который нужно сохранить/получить находятся в разных класса.
 */
public interface ReportManager {
    /**
     * saveReport and getReport work as a pair, since one report's data may live in different
     * classes.
     */
    void saveReport(Report report);
    Report getReport();

    /**
     * Очищает активное хранилище отчетом об удалении всех изображений
     */
    void clearAllReports();

}
