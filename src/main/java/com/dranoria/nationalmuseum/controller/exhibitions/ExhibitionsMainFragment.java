/*
 * Hosts a three-page ViewPager with a matching tab strip, where each tab is a text label plus an
 * indicator view. Tab taps go through onClick, which jumps to a page without animation and
 * restyles the labels and indicators. Swiping goes through onPageScrolled, which restyles tabs
 * according to the page being scrolled. Both paths hide container_for_current and show the pager.
 * An intent extra read during view creation can open the upcoming tab directly, and two getters
 * expose the pager and the current-tab indicator.
 */
package com.dranoria.nationalmuseum.controller.exhibitions;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseFragment;

public class ExhibitionsMainFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Tab labels: the selected tab gets the tab_activate color and the others get tab_unactivate.
     */
    private TextView tab_current, tab_upcoming, tab_events;
    /**
     * One indicator per tab. The selected tab's indicator is VISIBLE and the others are INVISIBLE,
     * so they keep their layout space.
     */
    private View indicator_tab_current, indicator_tab_upcoming, indicator_tab_evnets;

    /**
     * Set to GONE on every tab tap and scroll frame, while the pager is made VISIBLE.
     */
    FrameLayout container_for_current;

    private ViewPager mPager;
    private ExhibitionsMainViewPagerAdapter mPagerAdapter;
    /**
     * Created anew for each instance of this fragment. The array order fixes the page indices 0, 1
     * and 2 that both tab handlers rely on.
     */
    Fragment[] fragments= {
            new ExhibitionsCurrentFragment(),
            new ExhibitionIntroduceFragment(),
            new ExhibitionsEventFragment()
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exhibitions_main, container, false);

        tab_current         = (TextView) view.findViewById(R.id.tab_current);
        tab_upcoming        = (TextView) view.findViewById(R.id.tab_upcoming);
        tab_events          = (TextView) view.findViewById(R.id.tab_events);
        indicator_tab_current   = view.findViewById(R.id.indicator_tab_current);
        indicator_tab_upcoming  = view.findViewById(R.id.indicator_tab_upcoming);
        indicator_tab_evnets    = view.findViewById(R.id.indicator_tab_events);

        tab_current.setOnClickListener(this);
        tab_upcoming.setOnClickListener(this);
        tab_events.setOnClickListener(this);

        container_for_current = (FrameLayout) view.findViewById(R.id.container_for_current);

        mPager = (ViewPager) view.findViewById(R.id.container);
        // The pages are held by the activity's support fragment manager, not by this fragment's
        // child manager.
        mPagerAdapter = new ExhibitionsMainViewPagerAdapter(getActivity().getSupportFragmentManager(), fragments);
        mPager.setAdapter(mPagerAdapter);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // This runs on every scroll frame, and position is the leftmost visible page.
                // Dragging from page 0 toward page 1 keeps reporting 0 until page 1 fully covers
                // the screen. Dragging from page 1 back toward page 0 reports 0 at once.
                switch (position) {
                    case 0:
                        container_for_current.setVisibility(View.GONE);
                        mPager.setVisibility(View.VISIBLE);
                        indicator_tab_upcoming.setVisibility(View.INVISIBLE);
                        tab_upcoming.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.tab_unactivate));
                        indicator_tab_current.setVisibility(View.VISIBLE);
                        tab_current.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.tab_activate));
                        break;
                    case 1:
                        container_for_current.setVisibility(View.GONE);
                        mPager.setVisibility(View.VISIBLE);
                        indicator_tab_current.setVisibility(View.INVISIBLE);
                        tab_current.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.tab_unactivate));
                        indicator_tab_evnets.setVisibility(View.INVISIBLE);
                        tab_events.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.tab_unactivate));
                        indicator_tab_upcoming.setVisibility(View.VISIBLE);
                        tab_upcoming.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.tab_activate));
                        break;
                    case 2:
                        container_for_current.setVisibility(View.GONE);
                        mPager.setVisibility(View.VISIBLE);

                        indicator_tab_upcoming.setVisibility(View.INVISIBLE);
                        tab_upcoming.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.tab_unactivate));
                        indicator_tab_evnets.setVisibility(View.VISIBLE);
                        tab_events.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.tab_activate));
                        break;
                }
            }

            // Left empty; tab styling during swipes is driven from onPageScrolled.
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // getIntExtra returns 0 when the extra is absent, so by default the pager stays on page 0.
        // Any nonzero value, such as 1 or 2, opens the upcoming tab. This runs after the adapter
        // is set, so page 1 already exists.
        if (getActivity().getIntent().getIntExtra("wantExPage", 0) != 0) {
            onClick(tab_upcoming);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id, so passing tab_upcoming directly, as onCreateView
        // does, behaves the same as a tap.
        switch (v.getId()) {
            case R.id.tab_current:
                // Passing false skips the smooth scroll and jumps straight to page 0.
                mPager.setCurrentItem(0,false);

                container_for_current.setVisibility(View.GONE);
                mPager.setVisibility(View.VISIBLE);
                indicator_tab_upcoming.setVisibility(View.INVISIBLE);
                tab_upcoming.setTextColor(ContextCompat.getColor(getActivity(), R.color.tab_unactivate));
                indicator_tab_evnets.setVisibility(View.INVISIBLE);
                tab_events.setTextColor(ContextCompat.getColor(getActivity(), R.color.tab_unactivate));
                indicator_tab_current.setVisibility(View.VISIBLE);
                tab_current.setTextColor(ContextCompat.getColor(getActivity(), R.color.tab_activate));
                break;

            // Selects page 1 and makes the upcoming label and indicator the only active ones.
            case R.id.tab_upcoming:
                container_for_current.setVisibility(View.GONE);
                mPager.setVisibility(View.VISIBLE);
                mPager.setCurrentItem(1,false);
                indicator_tab_current.setVisibility(View.INVISIBLE);
                tab_current.setTextColor(ContextCompat.getColor(getActivity(), R.color.tab_unactivate));
                indicator_tab_evnets.setVisibility(View.INVISIBLE);
                tab_events.setTextColor(ContextCompat.getColor(getActivity(), R.color.tab_unactivate));
                indicator_tab_upcoming.setVisibility(View.VISIBLE);
                tab_upcoming.setTextColor(ContextCompat.getColor(getActivity(), R.color.tab_activate));
                break;

            // Selects page 2 and makes the events label and indicator the only active ones.
            case  R.id.tab_events:
                container_for_current.setVisibility(View.GONE);
                mPager.setVisibility(View.VISIBLE);
                mPager.setCurrentItem(2,false);
                indicator_tab_current.setVisibility(View.INVISIBLE);
                tab_current.setTextColor(ContextCompat.getColor(getActivity(), R.color.tab_unactivate));
                indicator_tab_upcoming.setVisibility(View.INVISIBLE);
                tab_upcoming.setTextColor(ContextCompat.getColor(getActivity(), R.color.tab_unactivate));
                indicator_tab_evnets.setVisibility(View.VISIBLE);
                tab_events.setTextColor(ContextCompat.getColor(getActivity(), R.color.tab_activate));
                break;
        }
    }

    /**
     * Returns null until onCreateView has run.
     */
    public ViewPager getmPager() {
        return mPager;
    }

    /**
     * Also null until onCreateView has run.
     */
    public View getIndicator_tab_current() {
        return indicator_tab_current;
    }
}
