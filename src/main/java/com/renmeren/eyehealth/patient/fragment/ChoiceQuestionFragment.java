package com.renmeren.eyehealth.patient.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.patient.bean.question.Question;

/**
 * One question of a questionnaire with options A to D (an empty option is hidden). A tap on an
 * option reports answerOf(its index) through process of the subclass's FragmentInteraction, which
 * the host activity must implement.
 */
public abstract class ChoiceQuestionFragment extends Fragment {
    /**
     * Key under which withQuestion stores the Question and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";

    /**
     * Same order as the option buttons, so a button's index picks its letter.
     */
    static final String[] LETTERS = {"A", "B", "C", "D"};

    private final Class<? extends Answer> hostType;

    private Question question;

    private Answer listener;

    /**
     * Subclasses need a public no-argument constructor, because the system recreates fragments
     * that way. The question therefore travels in the arguments.
     */
    ChoiceQuestionFragment(Class<? extends Answer> hostType) {
        this.hostType = hostType;
    }

    /**
     * The question goes in the arguments rather than a field, so it survives the fragment being
     * recreated.
     */
    static <F extends ChoiceQuestionFragment> F withQuestion(F fragment, Question question) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, question);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * What process reports for the option at this index (0 for A).
     */
    abstract String answerOf(int option);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The check uses the subclass's own interface, not Answer, so a host that only serves the
        // other questionnaire is rejected.
        if (hostType.isInstance(context)) {
            listener = (Answer) context;
        } else {
            throw new IllegalArgumentException("activity must implements FragmentInteraction");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a click arriving after detach reports nothing.
        listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the question stays null, so fragments must be made through
        // newInstance.
        if (getArguments() != null) {
            question = (Question) getArguments().getSerializable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.question_fragment_choice, container, false);
        TextView tvTitle = view.findViewById(R.id.question_title_tv);
        tvTitle.setText(question.getNumber() + ". " + question.getTitle());
        String[] options = {question.getA(), question.getB(), question.getC(), question.getD()};
        int[] ids = {R.id.question_option_a, R.id.question_option_b, R.id.question_option_c, R.id.question_option_d};
        for (int i = 0; i < ids.length; i++) {
            RadioButton rb = view.findViewById(ids[i]);
            // A null or empty option hides its button. The other buttons keep their indices, so
            // their letters and scores do not shift.
            if (TextUtils.isEmpty(options[i])) {
                rb.setVisibility(View.GONE);
                continue;
            }
            rb.setText(LETTERS[i] + ". " + options[i]);
            // The reported value is fixed per button when the view is built.
            final String answer = answerOf(i);
            // A click listener, not a checked-change one: restoring the page's saved state also
            // checks the button, and that must not count as an answer to the page on screen.
            rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.process(answer);
                    }
                }
            });
        }
        return view;
    }

    /**
     * The subclasses' FragmentInteraction extend this.
     */
    public interface Answer {
        void process(String answer);
    }
}
