package com.renmeren.eyehealth.patient.fragment;

import com.renmeren.eyehealth.patient.bean.question.Question;

/**
 * One scored question of the visual-fatigue questionnaire. A tap on an option reports its score,
 * the option's index as text (A "0", B "1", C "2", D "3"), through FragmentInteraction.process;
 * the host activity must implement that interface.
 */
public class GradeQuestionFragment extends ChoiceQuestionFragment {

    /**
     * Public and argument-free, so the system can recreate the fragment. The question comes back
     * from its arguments.
     */
    public GradeQuestionFragment() {
        super(FragmentInteraction.class);
    }

    public static GradeQuestionFragment newInstance(Question question) {
        return withQuestion(new GradeQuestionFragment(), question);
    }

    @Override
    String answerOf(int option) {
        // The score equals the option index, for example "2" for C.
        return String.valueOf(option);
    }

    public interface FragmentInteraction extends Answer {
    }
}
