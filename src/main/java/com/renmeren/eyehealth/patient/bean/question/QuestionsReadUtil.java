/*
 * Holds the student questionnaire, the visual-fatigue questionnaire and colour plates 5 to 24 as
 * constant tables, and builds a new list of Question objects from a table on each call.
 * Questionnaire rows become pages with a title, four option texts and no type. Plate rows become
 * pages with a number, a type, four pattern codes and no title. Callers get a fresh list each
 * time, so changing it never touches the tables.
 */
package com.renmeren.eyehealth.patient.bean.question;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The questionnaires and colour plates the screens page through, shipped with the app.
 */
public class QuestionsReadUtil {

    /**
     * 学生用眼情况问卷: 16 questions, answered with the letter of the chosen option.
     */
    private static final String[][] SUBJECT1 = {
            {"您平时连续看书、写字或看屏幕多长时间休息一次？", "不到30分钟", "30分钟至1小时", "1至2小时", "2小时以上"},
            {"您每天使用手机、平板或电脑的总时间是？", "少于1小时", "1至2小时", "2至4小时", "4小时以上"},
            {"您每天在户外活动的时间是？", "2小时以上", "1至2小时", "半小时至1小时", "少于半小时"},
            {"您读书写字时眼睛离书本大约多远？", "33厘米以上", "20至33厘米", "20厘米以内", "不清楚"},
            {"您是否躺着或趴着看书、看屏幕？", "从不", "偶尔", "经常", "总是"},
            {"您是否在光线太暗或太强的地方看书、看屏幕？", "从不", "偶尔", "经常", "总是"},
            {"您是否在走路或乘车时看书、看手机？", "从不", "偶尔", "经常", "总是"},
            {"您每天的睡眠时间是？", "9小时以上", "8至9小时", "7至8小时", "少于7小时"},
            {"您是否做眼保健操？", "每天都做", "经常做", "偶尔做", "从不做"},
            {"看书或看屏幕后，您是否感到眼睛干涩？", "从不", "偶尔", "经常", "总是"},
            {"看书或看屏幕后，您是否感到眼睛酸胀或疼痛？", "从不", "偶尔", "经常", "总是"},
            {"您是否看东西模糊，需要眯眼才能看清？", "从不", "偶尔", "经常", "总是"},
            {"看近处后再看远处，您是否要过一会儿才能看清？", "从不", "偶尔", "经常", "总是"},
            {"您是否经常揉眼睛或频繁眨眼？", "从不", "偶尔", "经常", "总是"},
            {"用眼之后，您是否感到头痛或头晕？", "从不", "偶尔", "经常", "总是"},
            {"您现在是否戴眼镜？", "不戴眼镜", "戴框架眼镜", "戴角膜塑形镜（OK镜）", "戴其他隐形眼镜"},
    };

    /**
     * 视疲劳评分问卷: 15 symptoms of the last month, each scored by its option:
     * A 无 0, B 偶尔 1, C 经常 2, D 总是 3.
     */
    private static final String[] SUBJECT4 = {
            "最近一个月，您是否感到眼睛干涩？",
            "最近一个月，您是否感到眼睛酸胀？",
            "最近一个月，您是否感到眼睛疼痛？",
            "最近一个月，您是否出现眼睛发红？",
            "最近一个月，您是否经常流泪？",
            "最近一个月，您是否怕光、遇到强光睁不开眼？",
            "最近一个月，您是否感到眼睛发痒？",
            "最近一个月，您是否感到眼里有异物（沙子感）？",
            "最近一个月，您是否看东西模糊？",
            "最近一个月，您是否看东西有重影？",
            "最近一个月，您是否感到眼皮沉重、睁眼费力？",
            "最近一个月，您看近处后再看远处是否看不清？",
            "最近一个月，您用眼后是否头痛？",
            "最近一个月，您用眼后是否头晕或恶心？",
            "最近一个月，您是否难以长时间集中精力阅读？",
    };

    /**
     * The same four texts are offered for every SUBJECT4 question, and their order sets the score,
     * since the grade fragment reports the chosen option's index.
     */
    private static final String[] GRADE_OPTIONS = {"无", "偶尔", "经常", "总是"};

    /**
     * Colour plates 5 to 24 in page order: {number, type, A, B, C, D}. Plates 5-6 screen
     * blue-yellow, 7-10 red-green, 11-20 grade red-green and 21-24 grade blue-yellow; every plate
     * shows two patterns, so both answer slots are reported.
     */
    private static final String[][] COLOR = {
            {"5", "12", "1", "3", "2", "1"},
            {"6", "34", "2", "1", "3", "1"},
            {"7", "13", "3", "2", "1", "2"},
            {"8", "24", "1", "2", "3", "3"},
            {"9", "14", "2", "3", "1", "1"},
            {"10", "23", "1", "3", "2", "3"},
            {"11", "12", "3", "1", "2", "2"},
            {"12", "34", "1", "2", "1", "3"},
            {"13", "13", "2", "1", "3", "3"},
            {"14", "24", "3", "3", "1", "2"},
            {"15", "14", "1", "2", "2", "3"},
            {"16", "23", "2", "1", "3", "1"},
            {"17", "12", "2", "3", "1", "2"},
            {"18", "34", "3", "1", "2", "1"},
            {"19", "13", "1", "2", "1", "3"},
            {"20", "24", "2", "3", "3", "1"},
            {"21", "12", "3", "2", "1", "1"},
            {"22", "34", "1", "1", "2", "3"},
            {"23", "14", "2", "3", "3", "1"},
            {"24", "23", "3", "1", "2", "2"},
    };

    /**
     * Numbers each page by its row position plus one, so SUBJECT1[0] becomes question "1" and the
     * sixteenth row becomes question "16".
     */
    public static List<Question> readSubject1(Context context) {
        List<Question> questions = new ArrayList<>();
        for (int i = 0; i < SUBJECT1.length; i++) {
            String[] row = SUBJECT1[i];
            // Column 0 is the title and columns 1 to 4 are options A to D; type stays null because
            // only colour plates use it.
            questions.add(new Question(String.valueOf(i + 1), null, row[0], row[1], row[2], row[3], row[4]));
        }
        return questions;
    }

    /**
     * Builds one page per symptom, numbered "1" to "15", each with the symptom as its title and
     * GRADE_OPTIONS as options A to D.
     */
    public static List<Question> readSubject4(Context context) {
        List<Question> questions = new ArrayList<>();
        for (int i = 0; i < SUBJECT4.length; i++) {
            questions.add(new Question(String.valueOf(i + 1), null, SUBJECT4[i],
                    GRADE_OPTIONS[0], GRADE_OPTIONS[1], GRADE_OPTIONS[2], GRADE_OPTIONS[3]));
        }
        return questions;
    }

    /**
     * Plate numbers come from the table rather than the row position, so the first page is plate
     * "5". Title is null and A to D carry pattern codes; for example, the first row gives type
     * "12" with codes 1, 3, 2, 1.
     */
    public static List<Question> readColor(Context context) {
        List<Question> questions = new ArrayList<>();
        for (String[] row : COLOR) {
            questions.add(new Question(row[0], row[1], null, row[2], row[3], row[4], row[5]));
        }
        return questions;
    }
}
