/*
 * Fills the base pager with a single news list fragment built with type id 5635, under the title
 * that settitle returns.
 */
package cn.lorvaria.swordassist;

import android.support.v4.app.Fragment;

import cn.lorvaria.swordassist.fragment.TongYongNewPage;

import java.util.ArrayList;

public class NewsPage  extends BaseFragmentActivity {



    @Override
    public ArrayList<Fragment> setFragmentList() {

        ArrayList<Fragment> f=new ArrayList<>();

        f.add(new TongYongNewPage(5635));
        return f;
    }

    @Override
    public String settitle() {
        return "最新新闻";
    }
}
