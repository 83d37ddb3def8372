/*
 * Runs a 16-question questionnaire, one question per page of a ReaderViewPager. Each page is a
 * ReadFragment that reports the chosen option as a string through process(). The choices are
 * stored under their question number, and that count of answers controls Next and Complete.
 * Complete hands the whole answer map back to the caller under result code 11.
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
import com.renmeren.eyehealth.patient.fragment.ReadFragment;
import com.renmeren.eyehealth.patient.view.NoPreloadViewPager;
import com.renmeren.eyehealth.patient.view.ReaderViewPager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionStudentActivity extends NotDeviceBaseActivity implements ReadFragment.FragmentInteraction {
    private Button bt_pre, bt_next, bt_complete;
    private List<Question> questions;
    private ReaderViewPager readerViewPager;
    /**
     * Key is the 1-based question number as a string and value is the chosen option text.
     * Re-answering overwrites, so size() equals the distinct answered questions.
     */
    private Map<String, String> answer = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_questionnaire_item);
        super.onCreate(savedInstanceState);
        questions = QuestionsReadUtil.readSubject1(this);
        Log.i("data.size=", questions.size() + "");
    }

    @Override
    protected void initView() {
        super.initView();
        bt_pre = findViewById(R.id.bt_pre);
        bt_next = findViewById(R.id.bt_next);
        bt_complete = findViewById(R.id.btn_complete);
        bt_next.setVisibility(View.GONE);
        bt_pre.setVisibility(View.GONE);
        bt_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back one page, for example from index 5 to 4, always re-shows Next, since
                // that earlier page was already passed.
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
                // Requires all 16 distinct answers before returning.
                if (answer.size() == 16) {
                    Intent intent = new Intent();
                    // The HashMap is passed as a Serializable extra under "result", and result
                    // code 11 tells the caller to read it.
                    intent.putExtra("result",(Serializable)answer);
                    setResult(11,intent);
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
        readerViewPager = findViewById(R.id.readerViewPager_read);
        // An offscreen limit of 0 asks the pager to keep no neighbouring pages alive beyond the
        // visible one.
        readerViewPager.setOffscreenPageLimit(0);
        readerViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return ReadFragment.newInstance(questions.get(i));
            }

            @Override
            public int getCount() {
                return questions.size();
            }
        });
        readerViewPager.setOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Next appears only where the answer count exceeds the index. With 4 answers,
                // index 3 shows Next (3 < 4) and index 4 hides it.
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
                // Index 15 is the last of 16 pages, so Next stays hidden there.
                if (position == 15) {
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
    public void process(String choose) {
        // The current index plus 1 gives the key, so index 0 is stored as "1".
        answer.put((readerViewPager.getCurrentItem() + 1) + "",choose);
        // Answering any page but the 16th makes Next visible at once.
        if (readerViewPager.getCurrentItem() + 1 != 16) {
            bt_next.setVisibility(View.VISIBLE);
        }
        // Complete tracks the answer count, visible only when all 16 keys are present.
        if (answer.size() == 16) {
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
