/*
 * Hosts My Page: the app bar and drawer menu from BaseActivity, a back button, and a "with ticket"
 * area. Swapping the visibility of those two marks whether a ticket detail is on top.
 * MypageFragment adds the detail to the back stack and shows the back button. onBackPressed pops
 * the detail and restores the area, or leaves the activity when nothing is stacked.
 * doDiscardTicket finds the ticket whose id equals the "_id" extra that MypageFragment stored on a
 * row tap. It removes that ticket from the fragment's list and the local database, refreshes the
 * list, then goes back.
 */
package com.dranoria.nationalmuseum.controller.mypage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caverock.androidsvg.SVGImageView;
import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseActivity;
import com.dranoria.nationalmuseum.base.BaseApplication;
import com.dranoria.nationalmuseum.controller.keypadtours.KeypadTourActivity;

import java.util.ArrayList;
import java.util.List;

public class MypageActivity extends BaseActivity implements View.OnClickListener{

    private ImageView topMenu;
    private View drawer_anim_layout;
    private Fragment navigationDrawer;
    private TextView tv_appbar_title;

    private SVGImageView btn_mypage_back;
    private LinearLayout btn_with_ticket;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mypage);

        tv_appbar_title = (TextView) findViewById(R.id.tv_appbar_title);
        tv_appbar_title.setText("MY PAGE");

        // Menu drawer setting
        setMenu(R.id.app_bar, (DrawerLayout) findViewById(R.id.drawer_layout));
        topMenu = (ImageView) findViewById(R.id.is_menu);
        topMenu.setOnClickListener(this);
        drawer_anim_layout = findViewById(R.id.drawer_anim_layout);
        setDrawerAnim(drawer_anim_layout);
        findViewById(R.id.drawer).setOnClickListener(this);
        findViewById(R.id.iv_work_audio).setOnClickListener(this);
        navigationDrawer = getSupportFragmentManager().findFragmentById(R.id.drawer);
        setNavigationDrawer(navigationDrawer);

        //History.
        btn_mypage_back=(SVGImageView)findViewById(R.id.btn_mypage_back);
        btn_with_ticket=(LinearLayout)findViewById(R.id.btn_with_ticket);
        // Only the back button gets a listener here; btn_with_ticket is only shown or hidden by
        // this class and MypageFragment.
        btn_mypage_back.setOnClickListener(this);

        Log.i("paymentExample","mypage here");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.is_menu) {
            doMenu(v);
        } else if (v.getId() == R.id.iv_work_audio) {
            // goto workaudio
            Intent intent = new Intent(this, KeypadTourActivity.class);
            intent.putExtra("audiofile", "");

            intent.setFlags(intent.FLAG_ACTIVITY_SINGLE_TOP | intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        else if(v.getId() == R.id.btn_mypage_back){
            // Goes through the overridden onBackPressed so an open detail is popped and the
            // buttons swap back.
            this.onBackPressed();
        }

    }

    public SVGImageView getBtn_mypage_back() {
        return btn_mypage_back;
    }

    public LinearLayout getBtn_with_ticket() {
        return btn_with_ticket;
    }

    /**
     * Has the public void (View) shape that a layout onClick handler needs; v itself is never
     * read.
     */
    public void doDiscardTicket(View v) {
        MyPageTicketItem item;
        List<Fragment> fragments = getSupportFragmentManager().getFragments();

        // Every fragment the manager holds is checked, and only MypageFragment instances are
        // searched.
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) instanceof MypageFragment) {
                MypageFragment frg = (MypageFragment) fragments.get(i);
                ArrayList<MyPageTicketItem> items = frg.getListItems();
                for (int j = 0; j < items.size(); j++) {
                    item = items.get(j);
                    Log.d("ticketbuystep","get_id=? "+item.get_id());
                    Log.d("ticketbuystep","intent string=? "+getIntent().getExtras());
                    // Requires the Intent to have extras, and the "_id" key is set by
                    // MypageFragment.onListItemClick; getInt gives 0 when the key is absent.
                    if (getIntent().getExtras().getInt("_id") == item.get_id()) { //if _id == _id , discard ticket.
                        items.remove(j);
                        //local DB ticket list delete.
                        ((BaseApplication) getApplicationContext()).getDbManagerR().delData(getIntent().getExtras().getInt("_id"));
                        ((MypageFragment.ListViewAdapter) frg.getListAdapter()).notifyDataSetChanged();
                        // Stops at the first match, so removing index j cannot shift a later item
                        // into an unchecked slot.
                        break;
                    }
                }
            }
        }
        // Runs even when nothing matched, closing the detail the same way the back button does.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // A count above zero means a ticket detail was added over the list with addToBackStack.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count > 0) {
            btn_mypage_back.setVisibility(View.GONE);
            btn_with_ticket.setVisibility(View.VISIBLE);
            getSupportFragmentManager().popBackStack();
        }else{
            super.onBackPressed();
        }

    }

}
