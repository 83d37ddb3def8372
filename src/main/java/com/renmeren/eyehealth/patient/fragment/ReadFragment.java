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
 * One question of the student questionnaire. A tap on an option reports its letter ("A" to "D")
 * through FragmentInteraction.process; the host activity must implement that interface.
 */
public class ReadFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";

    private static final String[] LETTERS = {"A", "B", "C", "D"};

    private Question question;

    private FragmentInteraction listener;

    public ReadFragment() {
        // Required empty public constructor
    }

    public static ReadFragment newInstance(Question question) {
        ReadFragment fragment = new ReadFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, question);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentInteraction) {
            listener = (FragmentInteraction) context;
        } else {
            throw new IllegalArgumentException("activity must implements FragmentInteraction");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
            if (TextUtils.isEmpty(options[i])) {
                rb.setVisibility(View.GONE);
                continue;
            }
            rb.setText(LETTERS[i] + ". " + options[i]);
            final String letter = LETTERS[i];
            // A click listener, not a checked-change one: restoring the page's saved state also
            // checks the button, and that must not count as an answer to the page on screen.
            rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.process(letter);
                    }
                }
            });
        }
        return view;
    }

    public interface FragmentInteraction {
        void process(String choose);
    }
}
