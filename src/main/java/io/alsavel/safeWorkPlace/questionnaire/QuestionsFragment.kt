/*
 * Shows one question of a check-in questionnaire as a pager page and submits its answer. Arguments
 * read in onAttach supply the question list as JSON, this page's index, the questionnaire uuid and
 * a reservation date. onActivityCreated, which runs after onCreateView has found the views, then
 * fills in the question text and the option list, marking earlier answers. Selecting options
 * enables submit, and the click sends the selected texts, handing the reply to
 * AnswerSubmitCallback; that callback reads this fragment's fields and calls the companion
 * helpers, which open a status screen and finish the current activity.
 */
package io.alsavel.safeWorkPlace.questionnaire

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

import io.alsavel.R
import io.alsavel.core.base.DetailBaseActivity
import io.alsavel.core.utils.ProgressHelper
import io.alsavel.core.widget.AlsavelButton
import io.alsavel.core.widget.AlsavelTextView
import io.alsavel.safeWorkPlace.checkInStatus.RegistrationStatus

import app.screens.PropertyFragment
import app.questionnaire.ui.OptionSelectListener
import app.questionnaire.ui.OptionsAdapter
import app.types.TypeCapture
import app.keychain2.ApiClient
import app.prefs.CryptoPreferenceManager
import checkinstatus.StatusFragment
import questions.QuestionItem
import app.questionnaire.model.OptionItem
import models.AnswerRequest

import java.util.ArrayList
import java.util.Collections
import java.util.Locale

class QuestionsFragment : PropertyFragment(), View.OnClickListener, OptionSelectListener {

    var questionView: AlsavelTextView? = null
    var submitButton: AlsavelButton? = null
    /**
     * Declared as QuestionnaireHost but cast to QuestionnaireFragment when paging, both here and
     * in the answer callback.
     */
    var pager: QuestionnaireHost? = null
    var optionsList: RecyclerView? = null

    var optionsAdapter: OptionsAdapter? = null

    var questions: ArrayList<QuestionItem> = arrayListOf()


    /**
     * Stays -1 until onAttach reads the index; if arguments exist but lack the key, getInt yields
     * 0.
     */
    var currentPosition = -1

    var questionsUuid: String? = null

    var reservationDate: String? = null

    /**
     * Created in onCreateView, shown before each request and dismissed by the callbacks.
     */
    var loadingDialog: ProgressHelper? = null

    override fun getSubtitle(): String {
        return "action_back"
    }

    override fun getTitle(): String {
        // Counts from one, so index 2 of 5 questions reads "3 of 5 questions".
        return String.format(Locale.getDefault(), "%d of %d questions", currentPosition + 1, questions.size)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let {
            val questionsJson = it.getString("checkin_questions")
            if (!questionsJson.isNullOrEmpty()) {
                // The anonymous TypeCapture subclass supplies the list type passed to Gson; with
                // null or empty JSON the list stays empty.
                questions = Gson().fromJson(questionsJson, object : TypeCapture<ArrayList<QuestionItem>>() {}.type)
            }
            currentPosition = it.getInt("checkin_question_position")
            questionsUuid = it.getString("checkin_questions_uuid")
            reservationDate = it.getString("checkin_reservation_date")
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Requires onAttach to have set a position inside the list; with an empty list or -1, this
        // indexing throws.
        questionView?.text = questions[currentPosition].questionText

        // A question without a selection gets no adapter, so only the submit listener is set.
        questions[currentPosition].selection?.let {
            val type = it.type
            val optionsList = questions[currentPosition].options
            val selectedValues = questions[currentPosition].selectedValues
            val optionItemList = ArrayList<OptionItem>()

            // Sorting happens in place on the question's own options, by their order field, before
            // the items are built, so the display follows that order.
            optionsList?.let { option ->
                Collections.sort(option) { first, second -> first.order.compareTo(second.order) }
                option.forEach {
                    val optionItem = OptionItem()
                    optionItem.text = it.value
                    optionItem.selected = false
                    optionItem.enabled = true
                    optionItemList.add(optionItem)
                }
                // Each option whose text matches any non-empty stored value, ignoring case, is
                // marked selected; a stored "yes" selects option "Yes".
                selectedValues?.let { selectedOptions ->
                    if (selectedOptions.isNotEmpty()) {
                        for (opt in optionItemList.indices) {
                            optionItemList[opt].enabled = true
                            for (selectedOption in selectedOptions.indices) {
                                if (!selectedOptions[selectedOption].isNullOrEmpty()
                                    && optionItemList[opt].text.equals(
                                        selectedOptions[selectedOption],
                                        ignoreCase = true
                                    )
                                ) {
                                    optionItemList[opt].selected = true
                                }
                            }
                        }
                    }
                }
            }

            // The fragment itself is the listener, so selection changes come back through
            // onOptionSelected.
            optionsAdapter = OptionsAdapter(requireActivity(), optionItemList, type, this)
            this.optionsList?.adapter = optionsAdapter
        }

        submitButton?.setOnClickListener(this)

    }

    override fun onOptionSelected(optionList: ArrayList<OptionItem>?) {
        if (!optionList.isNullOrEmpty()) {
            // Submit stays enabled while at least one option is selected; a null or empty list
            // disables it.
            submitButton?.isEnabled = optionList.any { it.selected }
        } else {
            submitButton?.isEnabled = false
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.questionarieSubmitButton -> {
                // Without a pager or options there is nothing to answer, so the click is ignored
                // before any dialog is shown.
                if (pager == null) {
                    return
                }
                val adapter = optionsAdapter ?: return
                if (adapter.options.isEmpty()) {
                    return
                }
                // AnswerSubmitCallback dismisses this dialog on both failure and response.
                loadingDialog?.showSafely()
                val api = ApiClient.questionApi()
                api.submitAnswer(
                    CryptoPreferenceManager.sharedPreferences.getString("user_token", null),
                    questions[currentPosition].questionUuid,
                    AnswerRequest().apply {
                        // The path argument above is this question's own uuid, while questionId
                        // carries the questionnaire uuid; answers holds the selected option texts
                        // in adapter order.
                        this.questionId = questionsUuid
                        this.answers = ArrayList<String>().apply {
                            adapter.options.forEach {
                                if (it.selected) {
                                    this.add(it.text)
                                }
                            }
                        }
                    }).enqueue(AnswerSubmitCallback(this))
            }
        }
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.questionnarie_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_questions, container, false)
        loadingDialog = ProgressHelper(activity)
        questionView = view.findViewById(R.id.questionsView)
        optionsList = view.findViewById(R.id.optionsRecyclerView)
        submitButton = view.findViewById(R.id.questionarieSubmitButton)

        // Needed for onCreateOptionsMenu to be called, so the close item and home handling below
        // take effect.
        setHasOptionsMenu(true)
        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            // Home steps the pager back one page, or closes the activity on the first question;
            // the close item always closes it.
            item.itemId == android.R.id.home -> {
                if(currentPosition>0){
                    (pager as QuestionnaireFragment).viewPager.setCurrentItem(currentPosition-1)
                }else{
                    requireActivity().finish()
                }

            }
            item.itemId == R.id.close_question -> {
                requireActivity().finish()
            }
        }

        return super.onOptionsItemSelected(item)
    }


    companion object {
        const val defaultIndex = 0

        /**
         * Does nothing when detached; otherwise it opens DetailBaseActivity hosting StatusFragment
         * with the screen type and reservation date, then finishes the current activity.
         * FLAG_ACTIVITY_FORWARD_RESULT passes any result the current activity was expected to
         * return on to the new one.
         */
        fun navigateToCapacityReached(fragment: QuestionsFragment) {

            if(fragment.activity==null){
                return
            }

            val intent = Intent(fragment.activity, DetailBaseActivity::class.java)
            intent.putExtra("fragment_name", StatusFragment::class.java.name)
            intent.putExtra("check_in_screen_type", RegistrationStatus.CAPACITY_REACHED.name)
            intent.putExtra("checkin_reservation_date", fragment.reservationDate)

            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            fragment.activity?.startActivity(intent)
            fragment.activity?.finish()

        }

        /**
         * Same steps as navigateToCapacityReached, with the DENIED screen type.
         */
        fun navigateToDenied(fragment: QuestionsFragment) {

            if(fragment.activity==null){
                return
            }

            val intent = Intent(fragment.activity, DetailBaseActivity::class.java)
            intent.putExtra("fragment_name", StatusFragment::class.java.name)
            intent.putExtra("check_in_screen_type", RegistrationStatus.DENIED.name)
            intent.putExtra("checkin_reservation_date", fragment.reservationDate)

            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            fragment.activity?.startActivity(intent)
            fragment.activity?.finish()

        }

        /**
         * Same steps as navigateToCapacityReached, with the APPROVED screen type.
         */
        fun navigateToApproved(fragment: QuestionsFragment) {

            if(fragment.activity==null){
                return
            }

            val intent = Intent(fragment.activity, DetailBaseActivity::class.java)
            intent.putExtra("fragment_name", StatusFragment::class.java.name)
            intent.putExtra("check_in_screen_type", RegistrationStatus.APPROVED.name)
            intent.putExtra("checkin_reservation_date", fragment.reservationDate)

            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            fragment.activity?.startActivity(intent)
            fragment.activity?.finish()

        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
    }

}
