package com.renmeren.eyehealth.patient.fragment;

import com.renmeren.eyehealth.patient.bean.question.Question;

/**
 * One question of the student questionnaire. A tap on an option reports its letter ("A" to "D")
 * through FragmentInteraction.process; the host activity must implement that interface.
 */
public class ReadFragment extends ChoiceQuestionFragment {

    /**
     * Public and argument-free, so the system can recreate the fragment from its arguments.
     */
    public ReadFragment() {
        super(FragmentInteraction.class);
    }

    public static ReadFragment newInstance(Question question) {
        return withQuestion(new ReadFragment(), question);
    }

    @Override
    String answerOf(int option) {
        // Option index 0 to 3 maps to "A" to "D".
        return LETTERS[option];
    }

    public interface FragmentInteraction extends Answer {
    }
}
