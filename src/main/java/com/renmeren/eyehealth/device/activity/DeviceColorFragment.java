/*
 * Shows one color-vision card from a Question and reports the user's choices to the host activity.
 * The question arrives as a Serializable argument. Each of its four pattern codes A–D picks the
 * background of one checkbox, and its type string picks which checkboxes stay visible and which
 * are wired. Results leave only through FragmentInteraction.process(card number, slot, 0 or 1),
 * which the host must implement before the fragment attaches. For every slot a type uses, 0 is
 * reported as soon as the view is built; after that, each check sends 0 and each uncheck sends 1.
 */
package com.renmeren.eyehealth.device.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.patient.bean.question.Question;

public class DeviceColorFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the Question and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";

    /**
     * Card being shown; set in onCreate from the arguments and read throughout initView, including
     * inside the checkbox callbacks.
     */
    private Question subDataBean;
    /**
     * Root of the inflated layout, kept so initView can find the title and checkboxes under it.
     */
    private View view;

    /**
     * Host activity cast to the callback interface; it is non-null only between onAttach and
     * onDetach, a span that includes onCreateView.
     */
    private FragmentInteraction listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement FragmentInteraction fails at attach time with
        // IllegalArgumentException instead of later at the first process call.
        if (activity instanceof FragmentInteraction) {
            listener = (FragmentInteraction) activity;
        } else {
            throw new IllegalArgumentException("activity must implements FragmentInteraction");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment keeps no reference to the activity after detaching.
        listener = null;
    }

    public DeviceColorFragment() {
        // Required empty public constructor
    }

    /**
     * Intended way to create the fragment: the card goes into the arguments bundle, which the
     * framework keeps when it recreates the fragment through the empty constructor.
     */
    public static DeviceColorFragment newInstance(Question subDataBean) {
        DeviceColorFragment fragment = new DeviceColorFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, subDataBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments subDataBean stays null, and initView reads it without a check, so the
        // fragment is expected to be built through newInstance.
        if (getArguments() != null) {
            subDataBean = (Question) getArguments().getSerializable(ARG_PARAM1);
        }
    }

    /**
     * The four pattern checkboxes, in A, B, C, D order; the type blocks below decide which of them
     * are shown and listened to.
     */
    private CheckBox cb1, cb2, cb3, cb4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned view itself.
        view = inflater.inflate(R.layout.fragment_devicecolor, container, false);
        initView();
        return view;
    }

    private void initView() {
        TextView tvtitle = (TextView) view.findViewById(R.id.tv_devicecolor_title);
        // The card number is both the title prefix and, through Integer.parseInt, the index passed
        // to process. It must therefore be a decimal integer string, or the first process call
        // throws NumberFormatException.
        tvtitle.setText(subDataBean.getNumber() + "号色卡（请选择无法识别的图案）");
        cb1 = (CheckBox) view.findViewById(R.id.cb_colorvision1);
        cb2 = (CheckBox) view.findViewById(R.id.cb_colorvision2);
        cb3 = (CheckBox) view.findViewById(R.id.cb_colorvision3);
        cb4 = (CheckBox) view.findViewById(R.id.cb_colorvision4);

        // Each of the codes A–D maps "1", "2" or "3" to the renmeren_cb_circle, renmeren_cb_xtu or
        // renmeren_cb_angle drawable for its checkbox. Any other value, including null, keeps the
        // layout's own background, since equals is called on the literal.
        if ("1".equals(subDataBean.getA())) {// 1 圆圈 2叉图 3尖角图
            cb1.setBackgroundResource(R.drawable.renmeren_cb_circle);
        } else if ("2".equals(subDataBean.getA())) {
            cb1.setBackgroundResource(R.drawable.renmeren_cb_xtu);
        } else if ("3".equals(subDataBean.getA())) {
            cb1.setBackgroundResource(R.drawable.renmeren_cb_angle);
        }
        if ("1".equals(subDataBean.getB())) {// 1 圆圈 2叉图 3尖角图
            cb2.setBackgroundResource(R.drawable.renmeren_cb_circle);
        } else if ("2".equals(subDataBean.getB())) {
            cb2.setBackgroundResource(R.drawable.renmeren_cb_xtu);
        } else if ("3".equals(subDataBean.getB())) {
            cb2.setBackgroundResource(R.drawable.renmeren_cb_angle);
        }
        if ("1".equals(subDataBean.getC())) {// 1 圆圈 2叉图 3尖角图
            cb3.setBackgroundResource(R.drawable.renmeren_cb_circle);
        } else if ("2".equals(subDataBean.getC())) {
            cb3.setBackgroundResource(R.drawable.renmeren_cb_xtu);
        } else if ("3".equals(subDataBean.getC())) {
            cb3.setBackgroundResource(R.drawable.renmeren_cb_angle);
        }
        if ("1".equals(subDataBean.getD())) {// 1 圆圈 2叉图 3尖角图
            cb4.setBackgroundResource(R.drawable.renmeren_cb_circle);
        } else if ("2".equals(subDataBean.getD())) {
            cb4.setBackgroundResource(R.drawable.renmeren_cb_xtu);
        } else if ("3".equals(subDataBean.getD())) {
            cb4.setBackgroundResource(R.drawable.renmeren_cb_angle);
        }

        // The type picks the answer layout. A one-digit type "1" to "4" keeps only that box and
        // uses slot 1. A two-digit type such as "13" keeps the two named boxes: the lower-numbered
        // one reports slot 1 and the higher one slot 2. The blocks are separate ifs, but their
        // literals differ, so at most one runs. A type matching none leaves all four boxes
        // visible, with no listeners, and sends nothing to the host.
        String topic_type = subDataBean.getType();

        // Slot 1 is reported as 0 before any tap, so the card already counts as 0 if cb1 is never
        // touched.
        if ("1".equals(topic_type)) {// 正确答案为A。 0正确 1错误
            cb2.setVisibility(View.GONE);
            cb3.setVisibility(View.GONE);
            cb4.setVisibility(View.GONE);
            listener.process(Integer.parseInt(subDataBean.getNumber()), 1, 0);
            // The listener fires only when the state changes. The first tap checks the box and
            // repeats the 0 already sent, so only an uncheck ever reports 1. Example with number
            // "3": check then uncheck sends process(3, 1, 0), then process(3, 1, 1).
            cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {// 选择了a 正确
                        listener.process(Integer.parseInt(subDataBean.getNumber()), 1, 0);
                    } else {// 取消选择 错误
                        listener.process(Integer.parseInt(subDataBean.getNumber()), 1, 1);
                    }
                }
            });
        }

        // Same pattern as type "1", with cb2 as the only box; the others are GONE, which removes
        // them from the layout.
        if ("2".equals(topic_type)) {// 正确答案为B。
            cb1.setVisibility(View.GONE);
            cb3.setVisibility(View.GONE);
            cb4.setVisibility(View.GONE);
            listener.process(Integer.parseInt(subDataBean.getNumber()), 1, 0);
            cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {// 选择正确
                        listener.process(Integer.parseInt(subDataBean.getNumber()), 1, 0);
                    } else {// 取消选择 错误
                        listener.process(Integer.parseInt(subDataBean.getNumber()), 1, 1);
                    }
                }
            });
        }

        // Same pattern again, with cb3 as the only box reporting slot 1.
        if ("3".equals(topic_type)) {// 正确答案为C。
            cb1.setVisibility(View.GONE);
            cb2.setVisibility(View.GONE);
            cb4.setVisibility(View.GONE);
            listener.process(Integer.parseInt(subDataBean.getNumber()), 1, 0);
            cb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {// 选择正确
                        listener.process(Integer.parseInt(subDataBean.getNumber()), 1, 0);
                    } else {// 取消选择 错误
                        listener.process(Integer.parseInt(subDataBean.getNumber()), 1, 1);
                    }
                }
            });
        }

        // Unlike types "1" to "3", the other boxes are made INVISIBLE, which keeps their space in
        // the layout while cb4 alone reports slot 1.
        if ("4".equals(topic_type)) {// 四个按钮都不选择
            cb1.setVisibility(View.INVISIBLE);
            cb2.setVisibility(View.INVISIBLE);
            cb3.setVisibility(View.INVISIBLE);
            listener.process(Integer.parseInt(subDataBean.getNumber()), 1, 0);
            cb4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {// 选择正确
                        listener.process(Integer.parseInt(subDataBean.getNumber()), 1, 0);
                    } else {// 取消选择 错误
                        listener.process(Integer.parseInt(subDataBean.getNumber()), 1, 1);
                    }
                }
            });
        }

        // Two-slot type: both slots start as 0, cb1 drives slot 1 and cb2 drives slot 2. Example
        // with card number "7": checking cb2 sends process(7, 2, 0), unchecking it sends
        // process(7, 2, 1), and nothing is sent for slot 1.
        if ("12".equals(topic_type)) {// 1 12
            cb3.setVisibility(View.GONE);
            cb4.setVisibility(View.GONE);
            listener.process(Integer.parseInt(subDataBean.getNumber()), 1, 0);
            listener.process(Integer.parseInt(subDataBean.getNumber()), 2, 0);
            cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {// a正确
                        listener.process(Integer.parseInt(subDataBean.getNumber()), 1, 0);
                    } else {// a错误
                        listener.process(Integer.parseInt(subDataBean.getNumber()), 1, 1);
                    }
                }
            });
            cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {// b正确
                        listener.process(Integer.parseInt(subDataBean.getNumber()), 2, 0);
                    } else {// b错误
                        listener.process(Integer.parseInt(subDataBean.getNumber()), 2, 1);
                    }
                }
            });
        }

        // cb1 reports slot 1 and cb3 reports slot 2; cb2 and cb4 are GONE.
        if ("13".equals(topic_type)) {// 1 13
            cb2.setVisibility(View.GONE);
            cb4.setVisibility(View.GONE);
            listener.process(Integer.parseInt(subDataBean.getNumber()), 1, 0);
            listener.process(Integer.parseInt(subDataBean.getNumber()), 2, 0);
            cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {// a正确
                        listener.process(Integer.parseInt(subDataBean.getNumber()), 1, 0);
                    } else {// a错误
                        listener.process(Integer.parseInt(subDataBean.getNumber()), 1, 1);
                    }
                }
            });
            cb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {// c正确
                        listener.process(Integer.parseInt(subDataBean.getNumber()), 2, 0);
                    } else {// c错误
                        listener.process(Integer.parseInt(subDataBean.getNumber()), 2, 1);
                    }
                }
            });
        }

        // cb1 reports slot 1 and cb4 reports slot 2; cb2 and cb3 are GONE.
        if ("14".equals(topic_type)) {// 1 14
            cb2.setVisibility(View.GONE);
            cb3.setVisibility(View.GONE);
            listener.process(Integer.parseInt(subDataBean.getNumber()), 1, 0);
            listener.process(Integer.parseInt(subDataBean.getNumber()), 2, 0);
            cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {// a正确
                        listener.process(Integer.parseInt(subDataBean.getNumber()), 1, 0);
                    } else {// a错误
                        listener.process(Integer.parseInt(subDataBean.getNumber()), 1, 1);
                    }
                }
            });
            cb4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {// d正确
                        listener.process(Integer.parseInt(subDataBean.getNumber()), 2, 0);
                    } else {// d错误
                        listener.process(Integer.parseInt(subDataBean.getNumber()), 2, 1);
                    }
                }
            });
        }

        // The unused boxes are INVISIBLE here, so cb2 and cb3 keep their places; cb2 reports slot
        // 1 and cb3 slot 2.
        if ("23".equals(topic_type)) {// 2 23
            cb1.setVisibility(View.INVISIBLE);
            cb4.setVisibility(View.INVISIBLE);
            listener.process(Integer.parseInt(subDataBean.getNumber()), 1, 0);
            listener.process(Integer.parseInt(subDataBean.getNumber()), 2, 0);
            cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {// b正确
                        listener.process(Integer.parseInt(subDataBean.getNumber()), 1, 0);
                    } else {// b错误
                        listener.process(Integer.parseInt(subDataBean.getNumber()), 1, 1);
                    }
                }
            });
            cb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {// c正确
                        listener.process(Integer.parseInt(subDataBean.getNumber()), 2, 0);
                    } else {// c错误
                        listener.process(Integer.parseInt(subDataBean.getNumber()), 2, 1);
                    }
                }
            });
        }

        // cb2 reports slot 1 and cb4 slot 2, with cb1 and cb3 GONE.
        if ("24".equals(topic_type)) {// 2 24
            cb1.setVisibility(View.GONE);
            cb3.setVisibility(View.GONE);
            listener.process(Integer.parseInt(subDataBean.getNumber()), 1, 0);
            listener.process(Integer.parseInt(subDataBean.getNumber()), 2, 0);
            cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {// b正确
                        listener.process(Integer.parseInt(subDataBean.getNumber()), 1, 0);
                    } else {// b错误
                        listener.process(Integer.parseInt(subDataBean.getNumber()), 1, 1);
                    }
                }
            });
            cb4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {// d正确
                        listener.process(Integer.parseInt(subDataBean.getNumber()), 2, 0);
                    } else {// d错误
                        listener.process(Integer.parseInt(subDataBean.getNumber()), 2, 1);
                    }
                }
            });
        }

        // cb3 reports slot 1 and cb4 slot 2; cb1 and cb2 are INVISIBLE, keeping their space.
        if ("34".equals(topic_type)) {// 3 34
            cb1.setVisibility(View.INVISIBLE);
            cb2.setVisibility(View.INVISIBLE);
            listener.process(Integer.parseInt(subDataBean.getNumber()), 1, 0);
            listener.process(Integer.parseInt(subDataBean.getNumber()), 2, 0);
            cb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {// c正确
                        listener.process(Integer.parseInt(subDataBean.getNumber()), 1, 0);
                    } else {// c错误
                        listener.process(Integer.parseInt(subDataBean.getNumber()), 1, 1);
                    }
                }
            });
            cb4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {// d正确
                        listener.process(Integer.parseInt(subDataBean.getNumber()), 2, 0);
                    } else {// d错误
                        listener.process(Integer.parseInt(subDataBean.getNumber()), 2, 1);
                    }
                }
            });
        }
    }

    /**
     * Callback the host implements. index is the card number, type is the slot (this fragment
     * sends only 1 or 2), and wrongOrRight is 0 when a box is checked or at start, and 1 when a
     * box is unchecked.
     */
    public interface FragmentInteraction {
        void process(int index, int type, int wrongOrRight);// wrongOrRight 0 右  1 错误
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
