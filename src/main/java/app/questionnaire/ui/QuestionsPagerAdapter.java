package app.questionnaire.ui;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import registration.ApiResponse.RegistrationInfo;
import questions.QuestionItem;

import io.alsavel.safeWorkPlace.questionnaire.QuestionnaireHost;

import java.util.ArrayList;

/**
 * Pager with one page per question item.
 */
public final class QuestionsPagerAdapter extends FragmentStateAdapter {

    public final ArrayList<QuestionItem> items;
    public final String type;
    public final RegistrationInfo listener;
    public final QuestionnaireHost questionnaire;

    public QuestionsPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle, QuestionnaireHost questionnaire, ArrayList<QuestionItem> items, String type, RegistrationInfo listener) {
        super(fragmentManager, lifecycle);
        // Stores the caller's list, not a copy, so the page count follows later changes to it.
        this.items = items;
        this.type = type;
        this.listener = listener;
        this.questionnaire = questionnaire;
    }

    @Override
    public final int getItemCount() {
        // An empty list gives a pager with no pages.
        return items.size();
    }

}
