/*
 * Hosts one fragment under a title bar. The title comes from the title extra, and the fragment is
 * built from the Class in the fragment extra through its no-argument constructor, then added to
 * fl_fragment_content. For a PasscardFragment it hides the fragment's own title, since this screen
 * already shows one.
 */
package com.dalderen.arbp.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.function.maintab.fragment.PasscardFragment;

/**
 * 带标题的页面，内容为传入的Fragment（extra "title"、"fragment"）
 */
public class FragmentLayoutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_layout);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.img_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishiCurrentActivity();
            }
        });
        // On re-creation the fragment manager restores the fragment by itself; adding another one
        // here would stack a second copy.
        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment;
        try {
            // Any of these ends in a RuntimeException that stops the activity: a missing extra, a
            // class that is not a Fragment, or a class without a public no-argument constructor.
            fragment = ((Class<? extends Fragment>) getIntent().getSerializableExtra("fragment")).newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        if (fragment instanceof PasscardFragment) {
            //标题由本页面显示，隐藏通行证自己的标题
            final PasscardFragment passcardFragment = (PasscardFragment) fragment;
            passcardFragment.setListener(new PasscardFragment.OnFragmentCreateViewListener() {
                @Override
                public void onCreateView() {
                    passcardFragment.setTitleGone();
                }
            });
        }
        getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment_content, fragment).commit();
    }
}
