/*
 * Builds the launcher screen's app bar and drawer, then asks the API for the event list without
 * blocking onCreate. Each returned JSON object is mapped by Gson to a Museum, kept in museumList
 * and shown as one MuseumView appended to ll_museum_list. The response callback is the only place
 * rows are added, so the list stays empty until it arrives and whenever the call fails.
 */
package com.dranoria.nationalmuseum.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseActivity;
import com.dranoria.nationalmuseum.controller.keypadtours.KeypadTourActivity;
import com.dranoria.nationalmuseum.services.ApiUtils;
import com.google.gson.Gson;

import org.json.JSONArray;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher screen inside the drawer layout: lists the museum's events from the API, one
 * MuseumView row each.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Rows are appended here in the order the API returns them. The list is only filled from the
     * response callback.
     */
    private LinearLayout ll_museum_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ((TextView) findViewById(R.id.tv_appbar_title)).setText(getString(R.string.app_name));
        setMenu(R.id.app_bar, (DrawerLayout) findViewById(R.id.drawer_layout));
        ((ImageView) findViewById(R.id.is_menu)).setOnClickListener(this);
        setDrawerAnim(findViewById(R.id.drawer_anim_layout));

        findViewById(R.id.drawer).setOnClickListener(this);
        findViewById(R.id.iv_work_audio).setOnClickListener(this);

        Fragment navigationDrawer = getSupportFragmentManager().findFragmentById(R.id.drawer);
        setNavigationDrawer(navigationDrawer);

        ll_museum_list = (LinearLayout) findViewById(R.id.ll_museum_list);
        // The call is enqueued, so onCreate returns before any row exists. Retrofit on Android
        // delivers the callback on the main thread, which is what lets it add views directly.
        ApiUtils.getAPIService().getMuseumInfo("", "60000002").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Same shape as eventsView: an array whose first element is the array of rows.
                    JSONArray array = new JSONArray(response.body().string()).getJSONArray(0);
                    for (int i = 0; i < array.length(); i++) {
                        // Each object is turned back into JSON text so that Gson can map its keys
                        // onto Museum's field names.
                        Museum museum = new Gson().fromJson(array.getJSONObject(i).toString(), Museum.class);
                        museumList.add(museum);
                        MuseumView row = new MuseumView(MainActivity.this);
                        // The row receives its position i in the array along with its data.
                        row.updateData(museum, i);
                        ll_museum_list.addView(row);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "event list error !!", e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure is only logged, and no rows are shown.
                Log.e(TAG, "event list on failure !!", t);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.is_menu:
                doMenu(v);
                break;
            case R.id.drawer:
                // A tap on the drawer is caught and ignored.
                break;
            case R.id.iv_work_audio:
                Intent i = new Intent(this, KeypadTourActivity.class);
                i.putExtra("audiofile", "");
                // With CLEAR_TOP and SINGLE_TOP, an existing KeypadTourActivity in the task has
                // the activities above it closed and receives this intent instead of a new
                // instance being created.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
                break;
        }
    }
}
