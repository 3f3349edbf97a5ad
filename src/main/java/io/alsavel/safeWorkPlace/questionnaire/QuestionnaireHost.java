/*
 * Empty interface with no members, implemented by QuestionnaireFragment.
 */
package io.alsavel.safeWorkPlace.questionnaire;

public interface QuestionnaireHost {
}
