/*
 * Runs a 15-question graded questionnaire, one question per page of a ReaderViewPager. Each page
 * is a GradeQuestionFragment that reports the chosen score back through process(). The scores are
 * stored under their question number, and that count of answers decides whether Next and Complete
 * are shown. Complete sums the scores and returns the total to the caller under result code 22.
 */
package com.renmeren.eyehealth.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.hjq.toast.ToastUtils;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.device.activity.NotDeviceBaseActivity;
import com.renmeren.eyehealth.patient.bean.question.Question;
import com.renmeren.eyehealth.patient.bean.question.QuestionsReadUtil;
import com.renmeren.eyehealth.patient.fragment.GradeQuestionFragment;
import com.renmeren.eyehealth.patient.view.NoPreloadViewPager;
import com.renmeren.eyehealth.patient.view.ReaderViewPager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionGradeActivity extends NotDeviceBaseActivity implements GradeQuestionFragment.FragmentInteraction {
    private Button bt_pre, bt_next, bt_complete;
    private List<Question> questions;
    private ReaderViewPager readerViewPager;
    /**
     * Key is the 1-based page number as a string and value is the score. Re-answering a page
     * overwrites its entry, so size() counts distinct answered questions.
     */
    private Map<String, Integer> answer = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already inflated if the base class
        // looks up views during creation.
        setContentView(R.layout.activity_questionnaire);
        super.onCreate(savedInstanceState);
        questions = QuestionsReadUtil.readSubject4(this);
        Log.i("data.size=", questions.size() + "");
    }

    @Override
    protected void initView() {
        super.initView();
        bt_pre = findViewById(R.id.bt_pre);
        bt_next = findViewById(R.id.bt_next);
        bt_complete = findViewById(R.id.btn_complete);
        // Both navigation buttons start hidden, so the first question must be answered before Next
        // appears.
        bt_next.setVisibility(View.GONE);
        bt_pre.setVisibility(View.GONE);
        bt_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one page, for example from index 3 to 2. The page behind the current
                // one was already passed, so Next is always re-shown.
                int i = readerViewPager.getCurrentItem() - 1;
                if (i > questions.size() - 1) {
                    i = questions.size() - 1;
                }
                readerViewPager.setCurrentItem(i, true);
                bt_next.setVisibility(View.VISIBLE);
            }
        });
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = readerViewPager.getCurrentItem() + 1;
                if (i < 0) {
                    i = 0;
                }
                readerViewPager.setCurrentItem(i, true);
            }
        });
        bt_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a full set of 15 distinct answers is accepted. For example, 15 answers of 2
                // each give sum = 30, which is returned as the int extra "result".
                if (answer.size() == 15) {
                    int sum = 0;
                    Intent intent = new Intent();
                    for (Integer answer1 : answer.values()) {
                        sum = sum + answer1;
                    }
                    intent.putExtra("result", sum);
                    // Result code 22 is the value the launching screen must check to read the
                    // total.
                    setResult(22, intent);
                    finish();
                } else {
                    ToastUtils.show("您还有题没有答完，请去答题");
                }
            }
        });
        initReadViewPager();
    }

    /**
     * viewpager的初始化
     */
    private void initReadViewPager() {
        readerViewPager = findViewById(R.id.readerViewPager);
        readerViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return GradeQuestionFragment.newInstance(questions.get(i));
            }

            @Override
            public int getCount() {
                return questions.size();
            }
        });
        readerViewPager.setOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                System.out.println(position);
                // Next is shown only if the page after this one has been reached by answering.
                // With 3 answers, index 2 shows Next (2 < 3) but index 3 hides it until answered.
                if (position < answer.size()) {
                    bt_next.setVisibility(View.VISIBLE);
                } else {
                    bt_next.setVisibility(View.GONE);
                }
                if (position == 0) {
                    bt_pre.setVisibility(View.GONE);
                } else {
                    bt_pre.setVisibility(View.VISIBLE);
                }
                // Index 14 is the last of 15 pages, so Next is hidden there whatever the answer
                // count.
                if (position == 14) {
                    bt_next.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void process(String s) {
        // The current index plus 1 gives the key, so page 0 is stored as "1". Integer.parseInt
        // throws NumberFormatException if the fragment sends a non-numeric string.
        answer.put((readerViewPager.getCurrentItem() + 1) + "", Integer.parseInt(s));
        // Answering any page but the 15th unlocks Next at once.
        if (readerViewPager.getCurrentItem() + 1 != 15) {
            bt_next.setVisibility(View.VISIBLE);
        }
        // Complete is hidden again whenever fewer than 15 distinct pages have answers.
        if (answer.size() == 15) {
            bt_complete.setVisibility(View.VISIBLE);
        } else {
            bt_complete.setVisibility(View.GONE);
        }
    }
    @Override
    protected String getStringTitle() {
        return "问卷调查";
    }
}
