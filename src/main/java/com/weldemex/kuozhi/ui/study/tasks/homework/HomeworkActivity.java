/*
 * Shows a homework as a fragment of questions, records the learner's answers and submits them
 * through the presenter. onCreate reads the intent extras and wires the task-finish helper and
 * toolbar. It then asks the presenter for either a fresh homework or, when isParse() is true, a
 * stored result. The presenter calls back setHomework, which flattens the questions into
 * mHomeWorkQuestionList and hands that list to HWQuestionFragment. Answer changes arrive as
 * CHANGE_ANSWER messages and are written into the same list, which the answer card dialog both
 * shows and submits.
 */
package com.weldemex.kuozhi.ui.study.tasks.homework;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWBean;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWQuestionBean;
import com.weldemex.kuozhi.bean.study.tasks.testpaper.QuestionType;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.clean.ToolbarBaseActivity;
import com.weldemex.kuozhi.ui.study.common.helper.TaskFinishActionHelper;
import com.weldemex.kuozhi.ui.study.common.helper.TaskFinishHelper;
import com.weldemex.kuozhi.ui.study.tasks.homework.common.HWQuestionFragment;
import com.weldemex.kuozhi.ui.study.tasks.homework.common.widget.dialog.HWCardDialog;
import com.weldemex.kuozhi.ui.widget.ESNewIconView;
import com.weldemex.kuozhi.util.core.MessageEngine;
import com.weldemex.kuozhi.util.core.MessageType;
import com.weldemex.kuozhi.util.core.WidgetMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import utils.ToastUtils;

public class HomeworkActivity extends ToolbarBaseActivity<HomeworkContract.Presenter> implements MessageEngine.MessageCallback,
        HomeworkContract.View {

    /**
     * Message code this activity registers for in getMsgTypes; invoke acts only on messages
     * carrying it.
     */
    public static final int CHANGE_ANSWER = 0x40;
    /**
     * Result code handed back to the caller by postResultSuccess just before the activity
     * finishes.
     */
    public static final int RESULT_DO = 0xc0;

    private ESNewIconView ivBack;
    protected FrameLayout mLoading;
    private TextView tvTitle;
    private ImageView ivCard;

    protected CourseProject mCourse;
    protected CourseTaskBean mCourseTask;
    /**
     * Flat list of answerable questions rebuilt by coverQuestionList. The same list object is
     * passed to the card dialog and to the presenter on submit, and it is indexed by the position
     * carried in CHANGE_ANSWER messages.
     */
    protected List<HWQuestionBean> mHomeWorkQuestionList = new ArrayList<>();
    protected int mHomeWorkId;
    /**
     * In the parse subclass this is read from the intent; in normal mode it comes from the loaded
     * homework in setHomework. In both cases it is sent back on submit.
     */
    protected int mResultId;
    /**
     * Last position the learner picked on the answer card.
     */
    protected int mCurrentQuestionIndex;
    protected String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hw_activity_question);
        // Registers this activity as a message receiver; the accepted types come from getMsgTypes
        // and deliveries arrive in invoke.
        WeldemexApp.app.registMsgSource(this);
        // The presenter keeps this activity as its view and later calls setHomework,
        // setHomeworkError or the post callbacks on it.
        mPresenter = new HomeworkPresenter(this);
        // Must run before initTaskFinishHelper, which dereferences mCourse and mCourseTask filled
        // from the extras.
        initIntentData();
        initTaskFinishHelper();
        initView();
        // Parse mode loads a submitted result by homework id and result id; normal mode loads the
        // homework for this course task.
        if (isParse()) {
            mPresenter.getHomeworkResult(mHomeWorkId, mResultId);
        } else {
            mPresenter.getHomework(mHomeWorkId, mCourseTask.id);
        }
    }

    @Override
    protected View getCustomToolbar(ViewGroup viewGroup) {
        return LayoutInflater.from(this).inflate(R.layout.hw_toolbar_menu_card, viewGroup, false);
    }

    /**
     * Builds a finish helper from the course id, this task and the course's enableFinish flag, and
     * invokes it on this activity.
     */
    private void initTaskFinishHelper() {
        new TaskFinishHelper.Builder()
                .setCourseId(mCourse.id)
                .setCourseTask(mCourseTask)
                .setEnableFinish(mCourse.enableFinish)
                .setActionListener(new TaskFinishActionHelper())
                .build(this)
                .onInvoke(this);
    }

    /**
     * Copies extras into fields and returns the intent so subclasses can read more extras from it.
     * A null intent shows a toast and then throws, aborting onCreate. A missing mediaId leaves the
     * homework id at 0.
     */
    protected Intent initIntentData() {
        Intent intent = getIntent();
        if (intent == null) {
            ToastUtils.showLong(getString(R.string.hw_get_homework_error));
            throw new RuntimeException(getString(R.string.hw_get_homework_error));
        }
        mHomeWorkId = intent.getIntExtra("mediaId", 0);
        mType = intent.getStringExtra("type");
        mCourse = (CourseProject) intent.getSerializableExtra("course_project");
        mCourseTask = (CourseTaskBean) intent.getSerializableExtra("course_task");
        return intent;
    }

    protected void initView() {
        tvTitle = findViewById(R.id.tv_title);
        ivBack = findViewById(R.id.iv_back);
        ivCard = findViewById(R.id.iv_card);
        mLoading = findViewById(R.id.load_layout);

        tvTitle.setText(getString(R.string.hw_homework));

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHomeWorkCard();
            }
        });
    }

    /**
     * Besides the base dialog, hides the inline loading layout. The presenter calls this when
     * either load request terminates, whether it succeeded or failed.
     */
    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        mLoading.setVisibility(View.GONE);
    }

    /**
     * Keeps the response's result id for the later submit, rebuilds the question list and shows it
     * in a new fragment.
     */
    @Override
    public void setHomework(HWBean homework) {
        mResultId = homework.getResultId();
        coverQuestionList(homework);
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.hw_homework_question));
        loadFragment(bundle);
    }

    @Override
    public void setHomeworkError() {
        ToastUtils.showShort(getString(R.string.hw_get_homework_error));
        finish();
    }

    /**
     * The caller only receives RESULT_DO; the returned id is not passed on.
     */
    @Override
    public void postResultSuccess(String homeworkId) {
        setResult(RESULT_DO);
        finish();
    }

    @Override
    public void postResultError() {
        ToastUtils.showShort(getString(R.string.hw_post_result_error));
    }

    /**
     * Material questions are replaced by their child items, each linked back through setParent;
     * every other question is kept as it is. For example, items [single, material with 2 children,
     * essay] give four entries. The list is cleared first, so a repeated load does not append.
     */
    protected void coverQuestionList(HWBean homework) {
        mHomeWorkQuestionList.clear();
        for (HWQuestionBean question : homework.getItems()) {
            QuestionType type = QuestionType.value(question.getType());
            if (QuestionType.material == type) {
                for (HWQuestionBean childList : question.getItems()) {
                    childList.setParent(question);
                    mHomeWorkQuestionList.add(childList);
                }
            } else {
                mHomeWorkQuestionList.add(question);
            }
        }
    }

    /**
     * Replaces whatever fl_content holds with a new question fragment, adding the mode type and
     * the question list to the caller's bundle. The cast works because the field is initialised as
     * an ArrayList, which is Serializable.
     */
    protected void loadFragment(Bundle bundle) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        HWQuestionFragment fragment = new HWQuestionFragment();

        bundle.putString("type", mType);
        bundle.putSerializable("questionList", (Serializable) mHomeWorkQuestionList);
        fragment.setArguments(bundle);
        transaction.replace(R.id.fl_content, fragment);
        transaction.commit();
    }

    /**
     * Opens the answer card over the current list. Submitting posts every answer with the current
     * homework and result ids. Tapping a position stores it and broadcasts a jump over EventBus.
     */
    protected void showHomeWorkCard() {
        HWCardDialog hwCardDialog = new HWCardDialog();
        hwCardDialog.setTitle(getString(R.string.hw_answer_card));
        hwCardDialog.isParse(isParse());
        hwCardDialog.setQuestionList(mHomeWorkQuestionList);
        hwCardDialog.setOnClickSubmitListener(new HWCardDialog.OnClickSubmitListener() {
            @Override
            public void onSubmit() {
                mPresenter.postHomeworkResult(mHomeWorkId, mResultId, mHomeWorkQuestionList);
            }

            @Override
            public void onClickPosition(int position) {
                mCurrentQuestionIndex = position;
                // Tells the question view to jump to the chosen index.
                EventBus.getDefault().post(new MessageEvent<>(position, HWQuestionFragment.JUMP_TO_QUESTION));
            }
        });
        hwCardDialog.show(getSupportFragmentManager(), "cardDialog");
    }

    /**
     * The bundle's index selects the question, and its string list becomes that question's answer.
     * The index defaults to 0 when absent; an index outside the list makes get throw.
     */
    @Override
    public void invoke(WidgetMessage message) {
        if (message.type.code == CHANGE_ANSWER) {
            Bundle data = message.data;
            int position = data.getInt("index", 0);
            ArrayList<String> items = data.getStringArrayList("data");
            mHomeWorkQuestionList.get(position).setAnswer(items);
        }
    }

    /**
     * Uses the runtime class's simple name as the subtype, so the parse subclass registers under
     * its own name.
     */
    @Override
    public MessageType[] getMsgTypes() {
        String msgSubType = getClass().getSimpleName();
        return new MessageType[]{
                new MessageType(CHANGE_ANSWER, msgSubType),
        };
    }

    /**
     * Only the first fragment in the manager receives the result, and it gets it before the
     * default handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (getSupportFragmentManager().getFragments().size() > 0) {
            // forward the result to the question fragment
            getSupportFragmentManager().getFragments().get(0).onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getMode() {
        return 0;
    }

    /**
     * The parse subclass returns true here; the value picks the load call in onCreate and the card
     * dialog's mode.
     */
    protected boolean isParse() {
        return false;
    }
}
