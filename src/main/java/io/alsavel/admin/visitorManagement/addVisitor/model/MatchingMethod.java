/*
 * Two constants, ANY and ALL, with no data or behaviour of their own.
 */
package io.alsavel.admin.visitorManagement.addVisitor.model;

public enum MatchingMethod {
    ANY,ALL;
}
