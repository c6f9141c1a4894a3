/*
 * launch puts the fragment's class name and argument Bundle into the intent. On a fresh start,
 * onCreate builds a bare container, creates the fragment through the FragmentFactory and adds it.
 */
package com.weldemex.kuozhi.ui.base.clean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.weldemex.kuozhi.R;

/**
 * A screen that shows one fragment, named by its class name, with the given arguments.
 */
public class FragmentPageActivity extends AppCompatActivity {

    public static final String FRAGMENT = "fragment";
    public static final String FRAGMENT_DATA = "fragment_data";

    public static void launch(Activity activity, String fragmentName, Bundle bundle) {
        Intent intent = new Intent(activity, FragmentPageActivity.class);
        intent.putExtra(FRAGMENT, fragmentName);
        intent.putExtra(FRAGMENT_DATA, bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The container needs a fixed id so the fragment manager can find it again when it
        // restores the fragment.
        container.setId(R.id.fragment_page_container);
        setContentView(container);
        if (savedInstanceState != null) {
            // On recreation the fragment manager restores the fragment itself, and adding it again
            // would show two copies.
            return;
        }
        String fragmentName = getIntent().getStringExtra(FRAGMENT);
        Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), fragmentName);
        fragment.setArguments(getIntent().getBundleExtra(FRAGMENT_DATA));
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_page_container, fragment)
                .commit();
    }
}
