/*
 * Twelve card status constants covering activation, download, expiry, deletion and loss.
 */
package io.alsavel.admin.cardList.model;

public enum CardStatus {
    ACTIVE,
    PENDING_ACTIVATION,
    PENDING_DOWNLOAD,
    DOWNLOADING,
    DOWNLOAD_FAILED,
    NOT_SUPPORTED,
    EXPIRED,
    DELETED,
    DELETE_INITIATED,
    DELETING,
    DELETE_FAILED,
    LOST
}
