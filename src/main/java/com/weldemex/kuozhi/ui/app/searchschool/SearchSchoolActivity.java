/*
 * Binds the layout's views with ButterKnife. A search key in the text field sends the trimmed
 * keyword, URL encoded, to AppServiceImpl.searchSchools. The schools found fill mSchools, and
 * their names fill the list adapter in the same order, so a row's position indexes mSchools.
 * Picking a row fetches that school's site info from its url, saves it as the current site and in
 * the history, sets the app's host and opens DefaultPageActivity. The other controls close the
 * screen or open the QR scanner, the privacy policy page or a help toast.
 */
package com.weldemex.kuozhi.ui.app.searchschool;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.QiqiuyunSearchSiteResultBean;
import com.weldemex.kuozhi.bean.app.http.ApiResponse;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.school.SiteInfo;
import com.weldemex.kuozhi.module.app.service.AppServiceImpl;
import com.weldemex.kuozhi.module.school.service.ISchoolService;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.app.qrcode.CaptureActivity;
import com.weldemex.kuozhi.ui.widget.ESNewIconView;
import com.weldemex.kuozhi.util.core.CoreEngine;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import utils.ToastUtils;

/**
 * Finds a school by name in the cloud school directory; picking one makes it the current school,
 * so the app talks to that school's site from then on.
 */
public class SearchSchoolActivity extends AppCompatActivity {

    @BindView(R.id.back)
    ESNewIconView back;
    @BindView(R.id.qr_search_btn)
    View mQrSearchBtn;
    @BindView(R.id.search_layout)
    ViewGroup mSearchLayout;
    @BindView(R.id.search_all_layout)
    ViewGroup mSearchAllLayout;
    @BindView(R.id.search_tv)
    TextView mSearchTv;
    @BindView(R.id.tv_help)
    View mHelpTv;
    @BindView(R.id.tv_policy)
    View mPolicy;
    @BindView(R.id.background)
    View mBackground;
    @BindView(R.id.bottom_layout)
    ViewGroup mBottomLayout;
    @BindView(R.id.login_near_lv)
    ListView mLoginNearLv;
    @BindView(R.id.login_near_layout)
    ViewGroup mLoginNearLayout;

    /**
     * Kept in the same order as mAdapter's names, since the row click reads this list by position;
     * the two must always be refilled together.
     */
    private final List<QiqiuyunSearchSiteResultBean.Site> mSchools = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private final ISchoolService mSchoolService = new SchoolServiceImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_school);
        // Must follow setContentView, because ButterKnife looks the fields' views up in the layout
        // just set.
        ButterKnife.bind(this);
        back.setOnClickListener(v -> finish());
        mQrSearchBtn.setOnClickListener(v -> CaptureActivity.launch(this));
        mPolicy.setOnClickListener(v -> CoreEngine.create(this).runNormalPlugin("PrivacyPolicyActivity", this, null));
        mHelpTv.setOnClickListener(v -> ToastUtils.showShort(getString(R.string.search_school_help)));
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        mLoginNearLv.setAdapter(mAdapter);
        mLoginNearLv.setOnItemClickListener((parent, view, position, id) -> selectSchool(mSchools.get(position)));
        // The result list stays hidden until the first search answers.
        mLoginNearLayout.setVisibility(View.GONE);
        mSearchTv.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            // Only the search action runs a search, and returning true consumes it; other actions
            // fall through to the default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(v.getText().toString().trim());
                return true;
            }
            return false;
        });
    }

    /**
     * Looks the keyword up in the school directory and lists what it finds.
     */
    void search(String keyword) {
        // A keyword that is blank after trimming sends no request.
        if (keyword.isEmpty()) {
            return;
        }
        String encoded;
        try {
            // "a b" becomes "a+b". UTF-8 is a charset every Java runtime must support, so the raw
            // fallback below does not run in practice.
            encoded = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encoded = keyword;
        }
        new AppServiceImpl().searchSchools(encoded).subscribe(new SimpleSubscriber<ApiResponse<QiqiuyunSearchSiteResultBean>>() {
            @Override
            public void onNext(ApiResponse<QiqiuyunSearchSiteResultBean> response) {
                // Each answer replaces the previous results; a null response, data or schools list
                // leaves the list empty.
                mSchools.clear();
                if (response != null && response.data != null && response.data.schools != null) {
                    mSchools.addAll(response.data.schools);
                }
                List<String> names = new ArrayList<>();
                for (QiqiuyunSearchSiteResultBean.Site school : mSchools) {
                    names.add(school.name);
                }
                mAdapter.clear();
                mAdapter.addAll(names);
                mAdapter.notifyDataSetChanged();
                // The list is shown even when it is empty, and a toast then says nothing was
                // found.
                mLoginNearLayout.setVisibility(View.VISIBLE);
                if (mSchools.isEmpty()) {
                    ToastUtils.showShort(getString(R.string.search_school_none));
                }
            }

            @Override
            public void onError(ErrorResult.Error e) {
                ToastUtils.showShort(e.message);
            }
        });
    }

    /**
     * Reads the chosen school's site settings and makes it the current school.
     */
    private void selectSchool(QiqiuyunSearchSiteResultBean.Site school) {
        mSchoolService.getSchoolSite_v3(school.url).subscribe(new SimpleSubscriber<SiteInfo>() {
            @Override
            public void onNext(SiteInfo siteInfo) {
                // The site is stored as current and in the history before the host changes and the
                // default page opens.
                mSchoolService.saveCurrentSiteInfo(siteInfo);
                mSchoolService.saveSchoolHistory(siteInfo);
                WeldemexApp.app.host = siteInfo.host;
                // CLEAR_TOP together with finish() keeps this search screen from being left behind
                // the default page.
                CoreEngine.create(SearchSchoolActivity.this).runNormalPlugin("DefaultPageActivity",
                        SearchSchoolActivity.this, null, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                finish();
            }

            @Override
            public void onError(ErrorResult.Error e) {
                // On failure the current school stays unchanged and the list remains for another
                // pick.
                ToastUtils.showShort(e.message);
            }
        });
    }
}
