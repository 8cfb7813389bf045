/*
 * Builds the three-tab museum info page (intro, visit, news) over a ViewPager. onCreateView
 * inflates the layout and calls getData, which copies the Museum list and news position from the
 * arguments and then calls init to find the tab views and attach the pager adapter. Tab taps jump
 * the pager and repaint the tab highlights; page scrolling repaints them too. onResume asks the
 * hosting MuseumInfoActivity which tab is wanted and replays a tap on it, so the fragment only
 * works inside that activity.
 */
package com.dranoria.nationalmuseum.controller.info;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseFragment;
import com.dranoria.nationalmuseum.controller.Museum;

import java.util.ArrayList;

public class MuseumInfoMainFragment extends BaseFragment implements View.OnClickListener {

    private ViewPager mPager;
    private MuseumInfoMainViewPagerAdapter mPagerAdapter;
    private TextView tab_intro, tab_visit, tab_news;
    private View indicator_tab_intro, indicator_tab_visit, indicator_tab_news;

    /**
     * Root view from onCreateView; init looks up every child through it, so it must be set before
     * getData runs.
     */
    private View view = null;

    private ArrayList<Museum> museumList = new ArrayList<Museum>();
    /**
     * News position from the "news_position" argument; stays -1 when that key is absent.
     */
    private int position = -1;

    Fragment[] fragments = new Fragment[] {new IntroFragment(), new VisitUsFragment(), new NewsFragment()};




    /**
     * Any exception here, such as a bad argument cast, is logged and init is skipped, leaving the
     * tab fields null.
     */
    public void getData() {
        try {
            // The key is the simple class name of Museum, matching the extras the activity
            // forwards unchanged as arguments.
            if( (this.getArguments() != null) && (this.getArguments().containsKey(Museum.class.getSimpleName()))) {
                this.museumList = this.getArguments().getParcelableArrayList(Museum.class.getSimpleName());
            }
            if( (this.getArguments() != null) && (this.getArguments().containsKey("news_position"))) {
                this.position = this.getArguments().getInt("news_position",-1);
            }
            init();
        } catch(Exception e) {
            Log.e("", "get data error !!", e);
        }
    }

    @Override
    public void onResume() {
        // The null checks cover init having failed. A wantMainPage of 1, for example, sends
        // tab_visit through onClick, which moves the pager to page 1 and highlights that tab.
        if(((MuseumInfoActivity) getActivity()).getWantMainPage() == 0){
            if(null != tab_intro) {
                onClick(tab_intro);
            }
        }else if(((MuseumInfoActivity) getActivity()).getWantMainPage() == 1){
            if(null != tab_visit) {
                onClick(tab_visit);
            }
        }else if(((MuseumInfoActivity) getActivity()).getWantMainPage() == 2){
            if(null != tab_news) {
                onClick(tab_news);
            }
        }
        super.onResume();
    }

    /**
     * Creates new page instances on each call. Only NewsFragment gets arguments, and only when the
     * list is non-empty; position is passed as is, so -1 reaches it when no "news_position" was
     * given.
     */
    private Fragment[] getFragments() {
        IntroFragment introFragment = new IntroFragment();

        VisitUsFragment visitUsFragment = new VisitUsFragment();

        Fragment newsFragment = new NewsFragment();
        if(! this.museumList.isEmpty()) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList(Museum.class.getSimpleName(), this.museumList);
            bundle.putInt("news_position", position);
            newsFragment.setArguments(bundle);
        }

        return new Fragment[] {introFragment, visitUsFragment, newsFragment};
    }

    private void init() {
        try {
            tab_intro= (TextView) view.findViewById(R.id.tab_intro);
            tab_visit= (TextView) view.findViewById(R.id.tab_visit);
            tab_news= (TextView) view.findViewById(R.id.tab_news);
            indicator_tab_intro= view.findViewById(R.id.indicator_tab_intro);
            indicator_tab_visit= view.findViewById(R.id.indicator_tab_visit);
            indicator_tab_news= view.findViewById(R.id.indicator_tab_news);

            tab_intro.setOnClickListener(this);
            tab_visit.setOnClickListener(this);
            tab_news.setOnClickListener(this);

            mPager = (ViewPager) view.findViewById(R.id.container);
            // The child fragment manager keeps the pages nested in this fragment, so they are
            // managed with its lifecycle.
            mPagerAdapter = new MuseumInfoMainViewPagerAdapter(getChildFragmentManager(), getFragments());
            mPager.setAdapter(mPagerAdapter);
            mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // tab highlighting follows the page being scrolled
                    switch (position) {
                        case 0: // intro tab
                            indicator_tab_visit.setVisibility(View.INVISIBLE);
                            tab_visit.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.tab_unactivate));
                            indicator_tab_intro.setVisibility(View.VISIBLE);
                            tab_intro.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.tab_activate));
                            break;
                        case 1: // visit tab
                            indicator_tab_intro.setVisibility(View.INVISIBLE);
                            tab_intro.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.tab_unactivate));
                            indicator_tab_news.setVisibility(View.INVISIBLE);
                            tab_news.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.tab_unactivate));
                            indicator_tab_visit.setVisibility(View.VISIBLE);
                            tab_visit.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.tab_activate));
                            break;
                        case 2: // news tab
                            indicator_tab_visit.setVisibility(View.INVISIBLE);
                            tab_visit.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.tab_unactivate));
                            indicator_tab_news.setVisibility(View.VISIBLE);
                            tab_news.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.tab_activate));
                            break;
                    }
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } catch(Exception e) {
            Log.e("", "init error !!", e);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view must be stored before getData, because init finds its children through this
        // field.
        view = inflater.inflate(R.layout.fragment_museum_info_main, container, false);
        getData();
        return view;
    }

    @Override
    public void onClick(View v) {
        // Each case jumps without animation, then sets all three tabs explicitly so the result
        // does not depend on which tab was lit. Exceptions are swallowed: if init failed, mPager
        // is null, setCurrentItem throws, and nothing changes.
        switch(v.getId()) {
            case R.id.tab_intro: // intro tab
                try {
                    mPager.setCurrentItem(0, false);
                    indicator_tab_visit.setVisibility(View.INVISIBLE);
                    tab_visit.setTextColor(ContextCompat.getColor(getActivity(), R.color.tab_unactivate));
                    indicator_tab_news.setVisibility(View.INVISIBLE);
                    tab_news.setTextColor(ContextCompat.getColor(getActivity(), R.color.tab_unactivate));
                    indicator_tab_intro.setVisibility(View.VISIBLE);
                    tab_intro.setTextColor(ContextCompat.getColor(getActivity(), R.color.tab_activate));
                } catch(Exception e) {
                }
                break;
            case R.id.tab_visit: // visit tab
                try {
                    mPager.setCurrentItem(1, false);
                    indicator_tab_intro.setVisibility(View.INVISIBLE);
                    // getActivity() supplies the context for the colour lookup here, while the
                    // scroll listener uses the application context; both resolve the same colour
                    // resources.
                    tab_intro.setTextColor(ContextCompat.getColor(getActivity(), R.color.tab_unactivate));
                    indicator_tab_news.setVisibility(View.INVISIBLE);
                    tab_news.setTextColor(ContextCompat.getColor(getActivity(), R.color.tab_unactivate));
                    indicator_tab_visit.setVisibility(View.VISIBLE);
                    tab_visit.setTextColor(ContextCompat.getColor(getActivity(), R.color.tab_activate));
                } catch(Exception e) {
                }
                break;
            case R.id.tab_news: // news tab
                try {
                    mPager.setCurrentItem(2, false);
                    // News is the last page, so both other tabs are cleared and only the news
                    // indicator and text are set active.
                    indicator_tab_intro.setVisibility(View.INVISIBLE);
                    tab_intro.setTextColor(ContextCompat.getColor(getActivity(), R.color.tab_unactivate));
                    indicator_tab_visit.setVisibility(View.INVISIBLE);
                    tab_visit.setTextColor(ContextCompat.getColor(getActivity(), R.color.tab_unactivate));
                    indicator_tab_news.setVisibility(View.VISIBLE);
                    tab_news.setTextColor(ContextCompat.getColor(getActivity(), R.color.tab_activate));
                } catch(Exception e) {
                }
                break;
        }
    }
}
