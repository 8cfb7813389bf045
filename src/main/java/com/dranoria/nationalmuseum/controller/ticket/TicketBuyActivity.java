/*
 * Runs a five-step ticket purchase in one activity. All five step fragments are added to
 * R.id.replacing_space_exhibitions once, then shown one at a time through hide/show transactions
 * while a horizontal tab strip marks the current step. The public methods getFragments,
 * activateTab, moveScrollViewByX and paymentOK let other code move through the steps, and
 * onBackPressed walks back through them. The strip's position is kept in currentScrollX and
 * changed in moveX steps measured in onWindowFocusChanged. Every activity result is passed on to
 * the step 3 fragment.
 */
package com.dranoria.nationalmuseum.controller.ticket;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dranoria.nationalmuseum.DisableScrollHorizontalScrollView;
import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseActivity;
import com.dranoria.nationalmuseum.controller.keypadtours.KeypadTourActivity;

public class TicketBuyActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "paypalTest";
    //APP BAR
    private TextView tv_appbar_title;
    private Fragment navigationDrawer;
    //tabStepTextView
    private TextView tab_step_1;
    private TextView tab_step_2;
    private TextView tab_step_3;
    private TextView tab_step_4;
    private TextView tab_step_5;
    //tab activate item
    private View indicator_tab_step_1;
    private View indicator_tab_step_2;
    private View indicator_tab_step_3;
    private View indicator_tab_step_4;
    private View indicator_tab_step_5;
    //step sequence replacing space
    private Fragment[] fragments
            = new Fragment[]{
            new TicketBuyStep1Fragment(),
            new TicketBuyStep2Fragment(),
            new TicketBuyStep3Fragment(),
            new TicketBuyStep4Fragment(),
            new TicketBuyStep5Fragment()
    };
    //animation screen left right
    private View drawer_anim_layout;
    //menu
    private ImageView topMenu;
    //horizontal scroll to show indicator
    private DisableScrollHorizontalScrollView tab_space;
    //position x to move
    private int moveX;
    /**
     * This is the offset the tab strip is asked to reach. It starts at 0 for step 1 and changes
     * only by plus or minus moveX in moveScrollViewByX, so every forward move needs a matching
     * backward move to return to 0.
     */
    private int currentScrollX = 0;
    //ACTIVITY TAB STEP STATIC
    public static final int STEP_1 = 1;
    public static final int STEP_2 = 2;
    public static final int STEP_3 = 3;
    public static final int STEP_4 = 4;
    public static final int STEP_5 = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_buy);
        //PUT DATA
        Bundle b = new Bundle();
        getIntent().putExtras(b);

        // APP BAR
        // title
        tv_appbar_title = (TextView) findViewById(R.id.tv_appbar_title);
        tv_appbar_title.setText(R.string.buy_ticket);
        // menu top on appbar
        setMenu(R.id.app_bar, (DrawerLayout) findViewById(R.id.drawer_layout));
        topMenu = (ImageView) findViewById(R.id.is_menu);
        topMenu.setOnClickListener(this);
        // drawer slide animation
        drawer_anim_layout = findViewById(R.id.drawer_anim_layout);
        setDrawerAnim(drawer_anim_layout);
        // Gives the drawer view a listener so taps on it are consumed; onClick ignores them.
        findViewById(R.id.drawer).setOnClickListener(this);

        // set onclick audio button to go keypad page
        findViewById(R.id.iv_work_audio).setOnClickListener(this);

        // NAVIGATION DRAWER ON ALL PAGE
        navigationDrawer = getSupportFragmentManager().findFragmentById(R.id.drawer);
        // setup include drawer layout to navigation menu.
        setNavigationDrawer(navigationDrawer);

        //////////////////////////////////////////////////////////////
        //TAB STEP 1 2 3 4 5
        tab_step_1 = (TextView) findViewById(R.id.tab_step_1);
        tab_step_2 = (TextView) findViewById(R.id.tab_step_2);
        tab_step_3 = (TextView) findViewById(R.id.tab_step_3);
        tab_step_4 = (TextView) findViewById(R.id.tab_step_4);
        tab_step_5 = (TextView) findViewById(R.id.tab_step_5);

        //TAB INDICATOR
        indicator_tab_step_1 = findViewById(R.id.indicator_tab_step_1);
        indicator_tab_step_2 = findViewById(R.id.indicator_tab_step_2);
        indicator_tab_step_3 = findViewById(R.id.indicator_tab_step_3);
        indicator_tab_step_4 = findViewById(R.id.indicator_tab_step_4);
        indicator_tab_step_5 = findViewById(R.id.indicator_tab_step_5);

        tab_step_1.setOnClickListener(this);
        tab_step_2.setOnClickListener(this);
        tab_step_3.setOnClickListener(this);
        tab_step_4.setOnClickListener(this);
        tab_step_5.setOnClickListener(this);

        // horizontal scroll
        tab_space = (DisableScrollHorizontalScrollView) findViewById(R.id.tab_space);
        // Scrolling is switched off on the strip through setScrollingEnabled(false); the code
        // moves it through smoothScrollTo in moveScrollViewByX.
        tab_space.setScrollingEnabled(false);
        tab_space.isSmoothScrollingEnabled();

        if (savedInstanceState != null) {
            // After a restart the restored steps, in the order they were added, stand in for the new ones.
            int step = 0;
            // Only fragments whose container is R.id.replacing_space_exhibitions are taken. This
            // leaves out the navigation drawer fragment found under R.id.drawer.
            for (Fragment restored : getSupportFragmentManager().getFragments())
                if (restored.getId() == R.id.replacing_space_exhibitions)
                    fragments[step++] = restored;
            // Returning here skips both transactions below, so the restored steps keep the
            // visibility they were saved with. On a first start, those two commits run in order,
            // so the second one hides steps 2 to 5 only after all five have been added.
            return;
        }
        //초기프레그먼트를 추가해준다.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.replacing_space_exhibitions, fragments[0])
                .add(R.id.replacing_space_exhibitions, fragments[1])
                .add(R.id.replacing_space_exhibitions, fragments[2])
                .add(R.id.replacing_space_exhibitions, fragments[3])
                .add(R.id.replacing_space_exhibitions, fragments[4])
                .commit();
        //step1 프레그먼트만 보이게 한다.
        getSupportFragmentManager().beginTransaction().show(fragments[0]).hide(fragments[1]).hide(fragments[2]).hide(fragments[3]).hide(fragments[4]).commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These are diagnostic logs only: the request code, the meaning of the two result codes,
        // and the hidden state of the five steps in order.
        Log.i("paypalTest", "activity");
        Log.i("paypalTest", requestCode + "vs1");
        Log.i("paypalTest", "RESULT_OK = -1 / RESULT_CANCELED = 0");
        Log.i("paypalTest", fragments[0].isHidden() + "/" +
                fragments[1].isHidden() + "/" +
                fragments[2].isHidden() + "/" +
                fragments[3].isHidden() + "/" +
                fragments[4].isHidden());
        // Every result goes to fragments[2], the step 3 fragment, whatever the requestCode or the
        // visible step.
        fragments[2].onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Recomputes moveX, the distance the strip travels per step, each time the window gains or
     * loses focus. Example: a 1080 px wide display, a 16dp margin of 48 px and a 200 px tab label
     * give (1080 - 96) / 2 - 100 = 392 px.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // This is the width of the whole display in pixels, not of the tab strip.
        int width = displayMetrics.widthPixels;
        Resources rs = getResources();

        // text width
        int textWidth = tab_step_1.getWidth();
        // page margin
        int pageMargin = rs.getDimensionPixelOffset(R.dimen.size_16dp);

        // (screen width - padding) / 2 - half of the tab text width
        moveX = (width - (pageMargin * 2)) / 2 - (textWidth / 2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.is_menu:
                doMenu(v);
                break;
            case R.id.drawer:
                break;
            case R.id.iv_work_audio:
                // Opens the keypad tour with an empty "audiofile" extra. CLEAR_TOP with SINGLE_TOP
                // returns to a KeypadTourActivity already in the task, closing the activities
                // above it, instead of starting a new one.
                Intent intent = new Intent(this, KeypadTourActivity.class);
                intent.putExtra("audiofile", "");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setPackage("com.dranoria.museumnasional");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    //현재 프레그먼트들을 제공해주기 위한 겟터
    public Fragment[] getFragments() {
        // Returns the live array, not a copy, so callers index the same fragments this activity
        // shows and hides: indexes 0 to 4 for steps 1 to 5.
        return fragments;
    }

    @Override
    public void onBackPressed() {
        // Steps are checked from 2 to 5, and the first one not hidden decides the move. When only
        // step 1 is visible, the call falls through to the default Back handling.
        if (!(fragments[1].isHidden())) {
            //현재 표시되고 있는 화면이 step2 일 경우에, 다른 모든 화면을 감추고 step1만 보인다.
            getSupportFragmentManager().beginTransaction()
                    .show(fragments[0])
                    .hide(fragments[1])
                    .hide(fragments[2])
                    .hide(fragments[3])
                    .hide(fragments[4])
                    .commit();
            // No scroll move is made between steps 2 and 1, unlike the other backward moves.
            activateTab(STEP_1);
        } else if (!(fragments[2].isHidden())) {
            //현재 표시되고 있는 화면이 step3 일 경우에, 다른 모든 화면을 감추고 step2만 보인다.
            moveScrollViewByX(false);
            getSupportFragmentManager().beginTransaction()
                    .hide(fragments[0])
                    .show(fragments[1])
                    .hide(fragments[2])
                    .hide(fragments[3])
                    .hide(fragments[4])
                    .commit();
            activateTab(STEP_2);
        } else if (!(fragments[3].isHidden())) {
            //현재 표시되고 있는 화면이 step4 일 경우에, 다른 모든 화면을 감추고 step3만 보인다.
            moveScrollViewByX(false);
            getSupportFragmentManager().beginTransaction()
                    .hide(fragments[0])
                    .hide(fragments[1])
                    .show(fragments[2])
                    .hide(fragments[3])
                    .hide(fragments[4])
                    .commit();
            activateTab(STEP_3);
        } else if (!(fragments[4].isHidden())) {
            //현재 표시되고 있는 화면이 step5 일 경우에, 다른 모든 화면을 감추고 step1만 보인다.
            Toast.makeText(this, "Payment is completed, return to the Step 1 ", Toast.LENGTH_LONG).show();
            // With moveX at 392 px, currentScrollX goes from 784 to 392 to 0, matching the step 1
            // starting offset.
            moveScrollViewByX(false);
            moveScrollViewByX(false);
            getSupportFragmentManager().beginTransaction()
                    .show(fragments[0])
                    .hide(fragments[1])
                    .hide(fragments[2])
                    .hide(fragments[3])
                    .hide(fragments[4])
                    .commit();
            activateTab(STEP_1);
        } else {
            super.onBackPressed();
        }
    }

    //화면에 보여지는 Tab indicator 컨트롤하기
    public void activateTab(int step) {
        // Each case marks one tab: its indicator is VISIBLE and its label uses tab_activate, while
        // the other four indicators are INVISIBLE, still taking their space, with labels in
        // tab_unactivate. A step outside 1 to 5 matches no case and leaves the tabs unchanged.
        switch (step) {
            case STEP_1:
                indicator_tab_step_1.setVisibility(View.VISIBLE);
                tab_step_1.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.tab_activate));
                indicator_tab_step_2.setVisibility(View.INVISIBLE);
                tab_step_2.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.tab_unactivate));
                indicator_tab_step_3.setVisibility(View.INVISIBLE);
                tab_step_3.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.tab_unactivate));
                indicator_tab_step_4.setVisibility(View.INVISIBLE);
                tab_step_4.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.tab_unactivate));
                indicator_tab_step_5.setVisibility(View.INVISIBLE);
                tab_step_5.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.tab_unactivate));
                break;
            case STEP_2:
                indicator_tab_step_1.setVisibility(View.INVISIBLE);
                tab_step_1.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.tab_unactivate));
                indicator_tab_step_2.setVisibility(View.VISIBLE);
                tab_step_2.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.tab_activate));
                indicator_tab_step_3.setVisibility(View.INVISIBLE);
                tab_step_3.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.tab_unactivate));
                indicator_tab_step_4.setVisibility(View.INVISIBLE);
                tab_step_4.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.tab_unactivate));
                indicator_tab_step_5.setVisibility(View.INVISIBLE);
                tab_step_5.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.tab_unactivate));
                break;
            case STEP_3:
                indicator_tab_step_1.setVisibility(View.INVISIBLE);
                tab_step_1.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.tab_unactivate));
                indicator_tab_step_2.setVisibility(View.INVISIBLE);
                tab_step_2.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.tab_unactivate));
                indicator_tab_step_3.setVisibility(View.VISIBLE);
                tab_step_3.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.tab_activate));
                indicator_tab_step_4.setVisibility(View.INVISIBLE);
                tab_step_4.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.tab_unactivate));
                indicator_tab_step_5.setVisibility(View.INVISIBLE);
                tab_step_5.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.tab_unactivate));
                break;
            case STEP_4:
                indicator_tab_step_1.setVisibility(View.INVISIBLE);
                tab_step_1.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.tab_unactivate));
                indicator_tab_step_2.setVisibility(View.INVISIBLE);
                tab_step_2.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.tab_unactivate));
                indicator_tab_step_3.setVisibility(View.INVISIBLE);
                tab_step_3.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.tab_unactivate));
                indicator_tab_step_4.setVisibility(View.VISIBLE);
                tab_step_4.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.tab_activate));
                indicator_tab_step_5.setVisibility(View.INVISIBLE);
                tab_step_5.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.tab_unactivate));
                break;
            case STEP_5:
                indicator_tab_step_1.setVisibility(View.INVISIBLE);
                tab_step_1.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.tab_unactivate));
                indicator_tab_step_2.setVisibility(View.INVISIBLE);
                tab_step_2.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.tab_unactivate));
                indicator_tab_step_3.setVisibility(View.INVISIBLE);
                tab_step_3.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.tab_unactivate));
                indicator_tab_step_4.setVisibility(View.INVISIBLE);
                tab_step_4.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.tab_unactivate));
                indicator_tab_step_5.setVisibility(View.VISIBLE);
                tab_step_5.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.tab_activate));
                break;
        }
    }

    //Tab step 의 인디케이터를 옮겨주기 위해, moveX 만큼 scrollView 를 이동한다.
    public void moveScrollViewByX(boolean forward) {
        // true => moveTo right indicator
        // false => moveTo left indicator
        if (forward == true) {
            // Example with moveX at 392: two forward calls give 392, then 784, and one backward
            // call returns to 392.
            currentScrollX += moveX;
        } else {
            currentScrollX -= moveX;
        }
        // smoothScrollTo animates to the offset instead of jumping, and HorizontalScrollView keeps
        // the target within its scrollable range.
        tab_space.smoothScrollTo(currentScrollX, 0);
    }


    /**
     * step4, step5 프레그먼트의 데이터를 세팅해 주고 step5로 화면의 전환을 일으킨다.
     */
    public void paymentOK() {
        //결재후 프레그먼트 초기화를 해준다.
        ((TicketBuyStep4Fragment) getFragments()[3]).setDataBeforeShow();
        ((TicketBuyStep5Fragment) getFragments()[4]).setDataBeforeShow();

        // Shows step 5 one tab scroll move past step 3, so the two moves back in onBackPressed return to 0.
        moveScrollViewByX(true);
        getSupportFragmentManager().beginTransaction()
                .hide(getFragments()[0])
                .hide(getFragments()[1])
                .hide(getFragments()[2])
                .hide(getFragments()[3])
                .show(getFragments()[4])
                .commit();
        // Showing a fragment does not change the tab colours or indicators, so activateTab has to
        // be called separately.
        activateTab(STEP_5);
    }
}
