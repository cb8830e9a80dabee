/*
 * Builds a screen with a back button, a title bar and a swipeable pager of fragments, taking the
 * title and the fragment list from the two abstract methods that a subclass implements. onCreate
 * inflates the layout, looks up the views and then wires them. The back button closes the
 * activity, and the title falls back to a fixed text when the subclass returns null. The pager
 * gets a zoom-in transition and, when the list is not null, an adapter over the fragments.
 */
package cn.lorvaria.swordassist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.swordassist.adapter.MyFragmentPagerAdapter;
import cn.lorvaria.swordassist.view.JazzyViewPager;

import java.util.ArrayList;

/**
 * Base activity showing a title bar and a pager of fragments supplied by subclasses.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {


    private ImageView btn_Back;

    private TextView txt_title;

    private JazzyViewPager viewPage;

    private ArrayList<Fragment> list;


    public abstract String settitle();

    public abstract ArrayList<Fragment> setFragmentList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basefragmentactivity);
        intView();
        intListen();
        setFragmentList();
    }


    /**
     * Must run before intListen, which uses all three views looked up here.
     */
    private void intView() {
        btn_Back = findViewById(R.id.btn_back);

        txt_title = findViewById(R.id.tv_title);

        viewPage = findViewById(R.id.guide_pager);
    }

    private void intListen() {

        btn_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (settitle() != null) {
            txt_title.setText(settitle());
        } else {

            txt_title.setText("未知标题");
        }


        viewPage.setTransitionEffect(JazzyViewPager.TransitionEffect.ZoomIn);

        list = setFragmentList();

        if (list != null) {

            viewPage.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), list));

        }
    }

}
