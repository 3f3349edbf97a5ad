package io.alsavel.admin.activityLog.peltaLin.service;

/**
 * Same lowercase constants as PeltaLinService.SortDirection.
 */
public enum PeltaLinAdminApiInterface$SortDirection {
    asc,
    desc
}
