/*
 * A checked exception that always carries one fixed message about uploading a report image.
 */
package com.dalsaren.clashot.core;

public class UploadingReportImageError extends Exception {

    private static final long serialVersionUID = 1380727555894722598L;

    public UploadingReportImageError() {
        super("Error uploading report image");
    }
}
