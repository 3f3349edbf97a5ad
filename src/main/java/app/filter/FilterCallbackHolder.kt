package app.filter

/**
 * Marks the activity-log host (AdminActivityLogFragment) that the log tabs (access, audit,
 * visitor log) are built with; it declares nothing the tabs call.
 */
interface FilterCallbackHolder
