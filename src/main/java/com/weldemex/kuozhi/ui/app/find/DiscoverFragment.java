/*
 * Loads the discover page from the school service, stores the raw JSON, and turns it into the list
 * the adapter shows. View creation and pull-to-refresh both start loadData. A successful response
 * is cached before it is displayed, and a read or network failure falls back to the cached JSON.
 * parse then maps each section to a DiscoverItemRes by its type.
 */
package com.weldemex.kuozhi.ui.app.find;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.DiscoverItemRes;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.module.school.service.ISchoolService;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;
import com.weldemex.kuozhi.ui.app.find.adapter.DiscoverAdapter;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * The main page's discover tab: the school's discover page (banners, course, classroom and live
 * lists, coupons, posters, VIP levels, icon menu), one section per list item. The last page that
 * loaded is kept and shown when the school can't be reached.
 */
public class DiscoverFragment extends Fragment {

    private final ISchoolService mSchoolService = new SchoolServiceImpl();
    private DiscoverAdapter mAdapter;
    private SwipeRefreshLayout mRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discover, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.rv_discover);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new DiscoverAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);
        mRefreshLayout = view.findViewById(R.id.srl_discover);
        mRefreshLayout.setOnRefreshListener(this::loadData);
        loadData();
    }

    private void loadData() {
        mSchoolService.getDiscoverData().subscribe(new SimpleSubscriber<ResponseBody>(false) {
            @Override
            public void onNext(ResponseBody body) {
                String json;
                try {
                    // body.string() reads the whole response and can fail while reading. That case
                    // is treated like a network error and shows the cache.
                    json = body.string();
                } catch (IOException e) {
                    showCache();
                    return;
                }
                // Saved before showing, so the next failure can fall back to exactly this page.
                mSchoolService.saveDiscoverDataToCache(json);
                show(json);
            }

            @Override
            public void onError(ErrorResult.Error e) {
                showCache();
            }
        });
    }

    private void showCache() {
        String cache = mSchoolService.getDiscoverDataToCache();
        // With no cache the list keeps what it already had, and only the refresh spinner stops.
        if (cache != null && !cache.isEmpty()) {
            show(cache);
        } else {
            mRefreshLayout.setRefreshing(false);
        }
    }

    private void show(String json) {
        mRefreshLayout.setRefreshing(false);
        // The adapter is set in onViewCreated. This check covers a response that arrives while it
        // is not set.
        if (mAdapter != null) {
            mAdapter.replaceData(parse(json));
        }
    }

    /**
     * Reads the page: a list of {type, data} sections, data's shape depending on the type.
     * Sections of a type this app doesn't know are left out.
     */
    static List<DiscoverItemRes> parse(String json) {
        Gson gson = new Gson();
        List<DiscoverItemRes> items = new ArrayList<>();
        JsonElement root = JsonParser.parseString(json);
        // Accepts either a bare array or an object that holds the array under "data".
        JsonArray sections = root.isJsonArray() ? root.getAsJsonArray() : root.getAsJsonObject().getAsJsonArray("data");
        for (JsonElement element : sections) {
            JsonObject section = element.getAsJsonObject();
            DiscoverItemRes.Type type = DiscoverItemRes.Type.of(section.get("type").getAsString());
            JsonElement data = section.get("data");
            // A section whose data is absent or JSON null is skipped as well, since Gson would
            // turn JSON null into a null bean.
            if (type == null || data == null || data.isJsonNull()) {
                continue;
            }
            DiscoverItemRes item = new DiscoverItemRes();
            item.type = type;
            switch (type) {
                case slide_show:
                    item.mBanner = gson.fromJson(data, new TypeToken<List<DiscoverItemRes.SlideBean>>() {
                    }.getType());
                    break;
                case course_list:
                case classroom_list:
                case open_course_list:
                    item.mCourseClassRoom = gson.fromJson(data, DiscoverItemRes.CourseClassRoom.class);
                    // The three list types share one bean, so the type name, such as
                    // "classroom_list", is copied into it to tell them apart.
                    item.mCourseClassRoom.type = type.name();
                    break;
                case coupon:
                    item.mCoupon = gson.fromJson(data, DiscoverItemRes.Coupon.class);
                    break;
                case poster:
                    item.mPoster = gson.fromJson(data, DiscoverItemRes.PosterBean.class);
                    break;
                case vip:
                    item.mVip = gson.fromJson(data, DiscoverItemRes.Vip.class);
                    break;
                case graphic_navigation:
                    item.mImageTextMenuBeans = gson.fromJson(data, new TypeToken<List<DiscoverItemRes.ImageTextMenuBean>>() {
                    }.getType());
                    break;
                // A known type not listed above still adds an item that carries only its type.
                default:
            }
            items.add(item);
        }
        return items;
    }
}
