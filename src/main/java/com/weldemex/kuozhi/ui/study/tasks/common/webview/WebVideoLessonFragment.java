/*
 * onCreateView builds a web view with JavaScript enabled. onViewCreated then reads the
 * "course_task", "course_project", "is_member" and "url" arguments, titles the activity with the
 * task, starts the finish helper for members, and loads the URL. The web view lives only as long
 * as the fragment's view and is destroyed with it.
 */
package com.weldemex.kuozhi.ui.study.tasks.common.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.ui.study.common.helper.TaskFinishActionHelper;
import com.weldemex.kuozhi.ui.study.common.helper.TaskFinishHelper;

/**
 * A video task hosted elsewhere (youku or any media URI): the page of "url" in a web view. Learning
 * time of members is reported while it is shown.
 */
public class WebVideoLessonFragment extends Fragment {

    private WebView mWebView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mWebView = new WebView(requireContext());
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Lets the page's player start media without a tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        // A plain WebViewClient keeps link navigation inside this web view instead of handing it
        // to a browser app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());
        return mWebView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireArguments throws when no arguments were set, so the fragment must always be
        // created with a bundle.
        Bundle args = requireArguments();
        CourseTaskBean task = (CourseTaskBean) args.getSerializable("course_task");
        CourseProject project = (CourseProject) args.getSerializable("course_project");
        if (task != null) {
            requireActivity().setTitle(task.title);
        }
        // The helper runs only for members with both beans present and an AppCompatActivity host;
        // otherwise the page still loads, but no helper is started.
        if (args.getBoolean("is_member") && task != null && project != null && getActivity() instanceof AppCompatActivity) {
            new TaskFinishHelper.Builder()
                    .setCourseId(project.id)
                    .setCourseTask(task)
                    .setEnableFinish(project.enableFinish)
                    .setActionListener(new TaskFinishActionHelper())
                    .build(getActivity())
                    .onInvoke((AppCompatActivity) getActivity());
        }
        // The URL is loaded after the helper has been invoked.
        mWebView.loadUrl(args.getString("url"));
    }

    @Override
    public void onDestroyView() {
        // The web view is destroyed before super so its resources go with the view. mWebView is
        // not cleared, so it must not be used after this.
        mWebView.destroy();
        super.onDestroyView();
    }
}
