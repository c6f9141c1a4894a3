/*
 * Shows one question at a time from a list passed in the arguments. Choice and true/false
 * questions get checkboxes, and every other type gets text fields; the option area is rebuilt each
 * time the question changes. Every edit the user makes is written into the question bean and also
 * sent to the host activity with its index. The fragment listens on EventBus from onCreate until
 * onDestroy, so a jump request can arrive before the views exist. A question that has a result is
 * shown read-only, with both answers and the analysis; any other question is shown as an editable
 * form.
 */
package com.weldemex.kuozhi.ui.study.tasks.homework.common;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWQuestionBean;
import com.weldemex.kuozhi.bean.study.tasks.testpaper.QuestionType;
import com.weldemex.kuozhi.ui.study.tasks.homework.HomeworkActivity;
import com.weldemex.kuozhi.util.core.MessageEngine;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the questions of a homework or exercise one at a time. Each answer change is sent to the
 * hosting screen as a CHANGE_ANSWER message (index, answers). Questions that carry a result
 * (a submitted sheet) are shown read-only with the user's answer, the right answer and the analysis.
 * EventBus MessageEvent type 42 (from the answer card) jumps to a question.
 */
public class HWQuestionFragment extends Fragment {

    /**
     * Event type whose body is the target index as an Integer. Other types, and bodies that are
     * not an Integer, are ignored.
     */
    public static final int JUMP_TO_QUESTION = 42;
    /**
     * Letters for choice indices 0 to 9. label() shows any later choice as a number instead, so
     * index 10 shows as "11".
     */
    private static final String[] CHOICE_LABELS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J"};

    private List<HWQuestionBean> mQuestionList = new ArrayList<>();
    /**
     * Index of the question on screen. The previous and next buttons step from it.
     */
    private int mCurrentIndex;

    private TextView tvIndex;
    private TextView tvStem;
    private LinearLayout llOptions;
    private TextView tvAnswer;
    private TextView tvAnalysis;
    private TextView tvPrev;
    private TextView tvNext;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without a "questionList" argument the list stays empty, and showQuestion returns at once
        // for every index.
        if (args != null && args.getSerializable("questionList") != null) {
            mQuestionList = (List<HWQuestionBean>) args.getSerializable("questionList");
        }
        // Registered here rather than in onCreateView, so events can arrive while no view exists.
        // showQuestion checks tvIndex for that case.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hw_fragment_question, container, false);
        tvIndex = view.findViewById(R.id.tv_hw_index);
        tvStem = view.findViewById(R.id.tv_hw_stem);
        llOptions = view.findViewById(R.id.ll_hw_options);
        tvAnswer = view.findViewById(R.id.tv_hw_answer);
        tvAnalysis = view.findViewById(R.id.tv_hw_analysis);
        tvPrev = view.findViewById(R.id.tv_hw_prev);
        tvNext = view.findViewById(R.id.tv_hw_next);
        tvPrev.setOnClickListener(v -> showQuestion(mCurrentIndex - 1));
        tvNext.setOnClickListener(v -> showQuestion(mCurrentIndex + 1));
        // Each newly created view starts at the first question, whatever was on screen before.
        showQuestion(0);
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(MessageEvent messageEvent) {
        if (messageEvent.getType() == JUMP_TO_QUESTION && messageEvent.getMessageBody() instanceof Integer) {
            showQuestion((Integer) messageEvent.getMessageBody());
        }
    }

    private void showQuestion(int index) {
        // Jumps that come before the view is built are ignored, and so is any index outside
        // 0..size-1. Because of this, previous on the first question and next on the last do
        // nothing.
        if (tvIndex == null || mQuestionList == null || index < 0 || index >= mQuestionList.size()) {
            return;
        }
        mCurrentIndex = index;
        HWQuestionBean question = mQuestionList.get(index);
        QuestionType type = QuestionType.value(question.getType());
        // For example, index 2 of 10 single-choice questions shows "3/10 单选题".
        tvIndex.setText(String.format("%d/%d %s", index + 1, mQuestionList.size(), typeName(type)));
        String stem = question.getStem() == null ? "" : question.getStem();
        // A child question shows its parent's stem above its own, joined by an HTML line break.
        if (question.getParent() != null && question.getParent().getStem() != null) {
            stem = question.getParent().getStem() + "<br/>" + stem;
        }
        // A result marks a submitted sheet. The stem keeps its [[...]] text, all inputs are
        // disabled, and the result's answer is shown instead of the editable one.
        boolean parse = question.getResult() != null;
        tvStem.setText(Html.fromHtml(parse ? stem : blanks(stem)));
        tvPrev.setEnabled(index > 0);
        tvNext.setEnabled(index < mQuestionList.size() - 1);

        List<String> userAnswer = parse ? question.getResult().answer : question.getAnswer();
        // Options are rebuilt from scratch for each question, dropping the previous question's
        // views and their listeners.
        llOptions.removeAllViews();
        if (type == QuestionType.single_choice || type == QuestionType.choice
                || type == QuestionType.uncertain_choice || type == QuestionType.determine) {
            List<String> choices = type == QuestionType.determine ? determineChoices()
                    : (question.getMetas() != null && question.getMetas().choices != null ? question.getMetas().choices : new ArrayList<>());
            List<CheckBox> boxes = new ArrayList<>();
            for (int i = 0; i < choices.size(); i++) {
                CheckBox box = new CheckBox(getContext());
                // Stored answer values: for true/false the first option is "1" and the second "0".
                // For choices the value is the zero-based index as text, so checking B and D gives
                // ["1", "3"].
                String value = type == QuestionType.determine ? (i == 0 ? "1" : "0") : String.valueOf(i);
                box.setTag(value);
                box.setText(type == QuestionType.determine ? choices.get(i) : label(i) + ". " + Html.fromHtml(choices.get(i)));
                // The saved answer is applied before any listener is attached, so restoring it
                // sends no CHANGE_ANSWER message.
                box.setChecked(userAnswer != null && userAnswer.contains(value));
                box.setEnabled(!parse);
                boxes.add(box);
                llOptions.addView(box);
            }
            boolean single = type == QuestionType.single_choice || type == QuestionType.determine;
            for (CheckBox box : boxes) {
                box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // For single-choice and true/false, checking one box unchecks the others.
                        // Unchecking the current box is still allowed and gives an empty answer.
                        if (single && isChecked) {
                            for (CheckBox other : boxes) {
                                if (other != buttonView && other.isChecked()) {
                                    // The listener is detached while unchecking. Otherwise that
                                    // box would fire its own callback and send a second,
                                    // intermediate answer.
                                    other.setOnCheckedChangeListener(null);
                                    other.setChecked(false);
                                    other.setOnCheckedChangeListener(this);
                                }
                            }
                        }
                        // The answer is rebuilt from all boxes in display order. It is therefore
                        // always sorted by option position, whatever order the boxes were clicked
                        // in.
                        ArrayList<String> answer = new ArrayList<>();
                        for (CheckBox b : boxes) {
                            if (b.isChecked()) {
                                answer.add((String) b.getTag());
                            }
                        }
                        changeAnswer(index, answer);
                    }
                });
            }
        } else {
            // A fill question gets one field per "[[" in its stem, with at least one field. Every
            // other non-choice type gets a single field. For "a [[x]] b [[y]]" that means two
            // fields.
            int blanks = type == QuestionType.fill ? Math.max(1, countBlanks(question.getStem())) : 1;
            List<EditText> edits = new ArrayList<>();
            for (int i = 0; i < blanks; i++) {
                EditText edit = new EditText(getContext());
                edit.setHint(type == QuestionType.fill ? "填空" + (i + 1) : "请输入答案");
                // Saved answers fill the fields by position. A missing entry leaves its field
                // empty, and extra entries are not shown.
                if (userAnswer != null && i < userAnswer.size()) {
                    edit.setText(userAnswer.get(i));
                }
                edit.setEnabled(!parse);
                edits.add(edit);
                llOptions.addView(edit);
            }
            // Watchers are added only after the initial text is set, for the same reason as the
            // checkbox listeners.
            for (EditText edit : edits) {
                edit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Sends every field's text each time, including empty strings, so the list
                        // length always equals the number of fields.
                        ArrayList<String> answer = new ArrayList<>();
                        for (EditText e : edits) {
                            answer.add(e.getText().toString());
                        }
                        changeAnswer(index, answer);
                    }
                });
            }
        }

        if (parse) {
            tvAnswer.setVisibility(View.VISIBLE);
            // Both answers go through formatAnswer, so choice indices appear as letters and a
            // missing answer appears as "未作答".
            tvAnswer.setText(String.format("你的答案：%s    正确答案：%s    %s",
                    formatAnswer(type, userAnswer), formatAnswer(type, question.getAnswer()), statusName(question.getResult().status)));
            tvAnalysis.setVisibility(View.VISIBLE);
            tvAnalysis.setText(Html.fromHtml("解析：" + (TextUtils.isEmpty(question.getAnalysis()) ? "无" : question.getAnalysis())));
        } else {
            tvAnswer.setVisibility(View.GONE);
            tvAnalysis.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the local copy and tells the hosting screen, which submits its list.
     */
    private void changeAnswer(int index, ArrayList<String> answer) {
        // The answer is stored in the bean first, so moving away and back shows the edited answer.
        mQuestionList.get(index).setAnswer(answer);
        Bundle data = new Bundle();
        data.putInt("index", index);
        data.putStringArrayList("data", answer);
        // requireActivity throws when the fragment is not attached. The message is addressed to
        // the hosting activity's class.
        MessageEngine.getInstance().sendMsgToTaget(HomeworkActivity.CHANGE_ANSWER, data, requireActivity().getClass());
    }

    private List<String> determineChoices() {
        List<String> list = new ArrayList<>();
        list.add("正确");
        list.add("错误");
        return list;
    }

    private static String label(int i) {
        return i < CHOICE_LABELS.length ? CHOICE_LABELS[i] : String.valueOf(i + 1);
    }

    /**
     * A fill-in stem as the student sees it: each [[answer]] becomes a numbered blank, "(1)____".
     */
    public static String blanks(String stem) {
        // The match is lazy, so "[[a]] and [[b]]" gives two blanks rather than one spanning both:
        // "(1)____ and (2)____".
        Matcher matcher = Pattern.compile("\\[\\[.*?]]").matcher(stem == null ? "" : stem);
        StringBuffer sb = new StringBuffer();
        for (int i = 1; matcher.find(); i++) {
            matcher.appendReplacement(sb, "(" + i + ")____");
        }
        return matcher.appendTail(sb).toString();
    }

    private static int countBlanks(String stem) {
        if (stem == null) {
            return 0;
        }
        int count = 0;
        int from = 0;
        // Counts only opening "[[". For example "[[a]] [[b]]" gives 2, and because the search
        // resumes past each match, "[[[[" also gives 2.
        while ((from = stem.indexOf("[[", from)) >= 0) {
            count++;
            from += 2;
        }
        return count;
    }

    public static String formatAnswer(QuestionType type, List<String> answer) {
        // A null answer and an empty answer both read as unanswered.
        if (answer == null || answer.isEmpty()) {
            return "未作答";
        }
        StringBuilder sb = new StringBuilder();
        for (String a : answer) {
            if (sb.length() > 0) {
                // Fill answers are joined with a full-width semicolon. All other answers are run
                // together, so choices ["0", "2"] give "AC".
                sb.append(type == QuestionType.fill ? "；" : "");
            }
            if (type == QuestionType.determine) {
                // Any value other than "1" shows as wrong, including "0" and unexpected text.
                sb.append("1".equals(a) ? "正确" : "错误");
            } else if (type == QuestionType.single_choice || type == QuestionType.choice || type == QuestionType.uncertain_choice) {
                int i;
                try {
                    i = Integer.parseInt(a);
                } catch (NumberFormatException e) {
                    i = -1;
                }
                // Text that is not a number, or is a negative number, is shown unchanged.
                sb.append(i >= 0 ? label(i) : a);
            } else {
                sb.append(a);
            }
        }
        return sb.toString();
    }

    public static String statusName(String status) {
        if ("right".equals(status)) {
            return "回答正确";
        } else if ("wrong".equals(status)) {
            return "回答错误";
        } else if ("partRight".equals(status)) {
            return "部分正确";
        } else if ("noAnswer".equals(status)) {
            return "未作答";
        }
        // Any other status, including null, reads as awaiting grading.
        return "待批阅";
    }

    private static String typeName(QuestionType type) {
        if (type == null) {
            return "";
        }
        switch (type) {
            case single_choice:
                return "单选题";
            case choice:
                return "多选题";
            case uncertain_choice:
                return "不定项选择题";
            case determine:
                return "判断题";
            case fill:
                return "填空题";
            case essay:
                return "问答题";
            // Every other type, including types this switch does not list, is labelled as a
            // material question.
            default:
                return "材料题";
        }
    }
}
