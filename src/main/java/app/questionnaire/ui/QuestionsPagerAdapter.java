/*
 * ViewPager2 adapter that creates one QuestionsFragment per question item. Each page receives the
 * full question list as JSON, its own index, the type string and the registration info as JSON.
 * The questionnaire host is handed to each fragment directly.
 */
package app.questionnaire.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import registration.ApiResponse.RegistrationInfo;
import questions.QuestionItem;

import com.google.gson.Gson;

import io.alsavel.safeWorkPlace.questionnaire.QuestionnaireHost;
import io.alsavel.safeWorkPlace.questionnaire.QuestionsFragment;

import java.util.ArrayList;

public final class QuestionsPagerAdapter extends FragmentStateAdapter {

    public final ArrayList<QuestionItem> items;
    public final String type;
    public final RegistrationInfo listener;
    public final QuestionnaireHost questionnaire;

    public QuestionsPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle, QuestionnaireHost questionnaire, ArrayList<QuestionItem> items, String type, RegistrationInfo listener) {
        super(fragmentManager, lifecycle);
        this.items = items;
        this.type = type;
        this.listener = listener;
        this.questionnaire = questionnaire;
    }

    @Override
    public final int getItemCount() {
        // The page count follows the list size at the moment of the call.
        return items.size();
    }

    /**
     * One QuestionsFragment per question, with the arguments its onAttach reads: all questions,
     * its position, the questionnaire uuid and the registration card (for the status screen).
     */
    @Override
    public final Fragment createFragment(int position) {
        Bundle arguments = new Bundle();
        // The whole list is serialized again for every page, so each fragment receives all
        // questions, not only its own.
        arguments.putString("checkin_questions", new Gson().toJson(items));
        arguments.putInt("checkin_question_position", position);
        // The adapter's type string is stored under this key.
        arguments.putString("checkin_questions_uuid", type);
        // The RegistrationInfo held in the listener field is serialized as JSON under this key.
        arguments.putString("checkin_reservation_date", new Gson().toJson(listener));
        QuestionsFragment fragment = new QuestionsFragment();
        fragment.setArguments(arguments);
        // The host is passed through a setter rather than the Bundle.
        fragment.setPager(questionnaire);
        return fragment;
    }

}
