package io.alsavel.admin.activityLog.peltaLin.service;

/**
 * Same constants as PeltaLinService.SortBy; keep the two lists matching.
 */
public enum PeltaLinAdminApiInterface$SortBy {
    sign_in_date,
    sign_out_date,
    created_at,
    updated_at
}
