/*
 * Reacts to page selections in the questionnaire pager. Selecting a page beyond the fragment's
 * currentPage is undone by snapping back. Any other selection updates the progress bar and the
 * furthest page reached. Scroll callbacks are ignored.
 */
package io.alsavel.safeWorkPlace.questionnaire;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class QuestionnairePageListener extends ViewPager2.OnPageChangeCallback {
    public final QuestionnaireFragment fragment;

    public QuestionnairePageListener(QuestionnaireFragment f_) {
        this.fragment = f_;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int pos, float f, int i) {
    }

    @Override
    public final void onPageSelected(int pos) {
        int prev_ = fragment.currentPage;
        // Paging past the first unanswered question is not allowed
        if (pos > prev_) {
            fragment.currentPage = prev_;
            // setCurrentItem fires onPageSelected again with prev_, and that call takes the else
            // branch.
            fragment.viewPager.setCurrentItem(prev_);
        } else {
            if (!fragment.questions.isEmpty()) {
                // Scaled before dividing, so the last page shows 100 for any question count.
                int questionCount = fragment.questions.size();
                int currProgress = Math.max(pos, fragment.maxPageReached);
                // With 4 questions and maxPageReached 2, selecting page 1 gives 100 * 3 / 4 = 75;
                // the last page gives 100 * 4 / 4 = 100.
                int progress_ = 100 * (currProgress + 1) / questionCount;
                if (progress_ <= 0) {
                    fragment.progressBar.setVisibility(View.GONE);
                } else {
                    fragment.progressBar.setVisibility(View.VISIBLE);
                    fragment.progressBar.setProgress(progress_);
                }
            } else {
                fragment.progressBar.setVisibility(View.GONE);
            }
            fragment.maxPageReached = Math.max(pos, fragment.maxPageReached);
        }
    }

}
