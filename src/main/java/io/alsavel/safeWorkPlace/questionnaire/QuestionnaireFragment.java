/*
 * Shows a check-in questionnaire as horizontal pages. onAttach reads the registration info from
 * the checkin_questions JSON in the activity's intent. onCreateView inflates the pager and
 * progress bar. onActivityCreated then builds the pager, or, when there are no questions, opens
 * the approved status screen and finishes the activity. Questions are sorted by their order field,
 * and the pager opens at the first unanswered one. currentPage and maxPageReached are shared with
 * QuestionnairePageListener, which reads and updates them on each page change.
 */
package io.alsavel.safeWorkPlace.questionnaire;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;

import io.alsavel.R;
import io.alsavel.core.base.DetailBaseActivity;
import io.alsavel.safeWorkPlace.checkInStatus.RegistrationStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

import app.questionnaire.ui.QuestionsPagerAdapter;
import questions.QuestionItem;
import registration.ApiResponse;
import app.screens.PropertyFragment;
import checkinstatus.StatusFragment;

public class QuestionnaireFragment extends PropertyFragment implements QuestionnaireHost {

    public static final int START_PAGE = 0;
    /**
     * Furthest page the listener lets the user select; it is set to the first unanswered index
     * before the pager moves there.
     */
    public int currentPage;
    /**
     * Highest page index selected so far; it drives the progress bar, so going back does not lower
     * the progress shown.
     */
    public int maxPageReached = 0;

    public ViewPager2 viewPager;
    public ProgressBar progressBar;

    public String questionnaireUuid;
    public ArrayList<QuestionItem> questions = new ArrayList<>();

    public ApiResponse.RegistrationInfo checkInQuestions;

    // Index of the first question without an answer, or the last index if all are answered
    public static int findFirstUnanswered(ArrayList<QuestionItem> questions) {
        int i_ = 0;

        for (Iterator iterator = questions.iterator(); iterator.hasNext(); i_++) {
            QuestionItem answer = (QuestionItem) iterator.next();
            if (answer.getAnswer() == null) {
                return i_;
            }
        }

        // With an empty list this returns -1; onActivityCreated only calls it when the list is not
        // empty.
        return questions.size() - 1;
    }

    @Override
    public final String getTitle() {
        return null;
    }

    @Override
    public final String getSubtitle() {
        return null;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ArrayList<QuestionItem> this_ = questions;
        // With nothing to answer, the status screen is opened as APPROVED, and the registration
        // info is serialized back to JSON under checkin_reservation_date.
        if (this_.isEmpty()) {
            if (getActivity() != null && checkInQuestions != null) {
                Intent intent = new Intent(getActivity(), DetailBaseActivity.class);
                intent.putExtra("fragment_name", StatusFragment.class.getName());
                intent.putExtra("check_in_screen_type", RegistrationStatus.APPROVED.name());
                intent.putExtra("checkin_reservation_date", new Gson().toJson(checkInQuestions));
                getActivity().startActivity(intent);
                getActivity().finish();
            }
        } else {
            // Sorting in place also reorders the list in the questions field, which both the pager
            // adapter and the page listener read.
            Collections.sort(this_, (first, second) -> Integer.compare(first.getOrder(), second.getOrder()));
            QuestionsPagerAdapter adapter = new QuestionsPagerAdapter(getChildFragmentManager(),
                    getLifecycle(), this, this_, questionnaireUuid, checkInQuestions);

            viewPager.setAdapter(adapter);
            viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
            int firstUnanswered = findFirstUnanswered(this_);
            currentPage = firstUnanswered;
            // The listener is registered before setCurrentItem, so it sees the jump. currentPage
            // already equals the target, so the jump is allowed. For example, with 4 questions of
            // which the first two are answered, the target is index 2 and the progress is 100 * 3
            // / 4 = 75.
            viewPager.registerOnPageChangeCallback(new QuestionnairePageListener(this));
            viewPager.setUserInputEnabled(true);
            viewPager.setCurrentItem(currentPage = findFirstUnanswered(this_));
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() != null && getActivity().getIntent() != null) {
            Intent intent = requireActivity().getIntent();
            // The checkin_questions extra must hold RegistrationInfo JSON; both the question list
            // and the questionnaire UUID are taken from it.
            String json = intent.getStringExtra("checkin_questions");
            checkInQuestions = new com.google.gson.GsonBuilder().create().fromJson(json,
                    ApiResponse.RegistrationInfo.class);
            questions = checkInQuestions.getQuestions();
            questionnaireUuid = checkInQuestions.getRegistrationQuestionnaireUuid();
        }
    }

    @Override
    public final View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View v_ = inflater.inflate(R.layout.fragment_questionnaire_container, container, false);
        // These views are used later by onActivityCreated and by the page listener.
        viewPager = (ViewPager2) v_.findViewById(R.id.questionarieViewPager);
        progressBar = (ProgressBar) v_.findViewById(R.id.questionarieProgressBar);
        return v_;
    }
}
