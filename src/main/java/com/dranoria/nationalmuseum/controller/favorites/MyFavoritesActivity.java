/*
 * Shows the favourites table for the chosen language in a ListView and deletes a favourite on long
 * press. onCreate wires the app bar, the drawer, the DBManagerR and the long-press listener.
 * onResume loads list and attaches the adapter. The list field is shared by the adapter and the
 * listener: onResume always runs after onCreate and before the user can interact, so list is set
 * before either reads it. A deletion changes both the in-memory list and the database, so the two
 * stay in step without a reload.
 */
package com.dranoria.nationalmuseum.controller.favorites;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranoria.culturelib.util.ViewHolder;
import com.dranoria.nationalmuseum.DBManagerR;
import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseActivity;
import com.dranoria.nationalmuseum.base.BaseApplication;
import com.dranoria.nationalmuseum.model.vo.Content;

import java.util.List;

/**
 * Lists the favourite collections in the chosen language, newest first. A long press on a row
 * removes that favourite.
 */
public class MyFavoritesActivity extends BaseActivity implements View.OnClickListener {
    private DBManagerR dbManagerR;
    private List<Content> list;
    private ListView lv_my_favorites;
    /**
     * Created once per activity, the adapter reads the list field on every call, so the list
     * replaced in onResume is what it shows.
     */
    private BaseAdapter adapter = new FavoritesAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favorites);

        ((TextView) findViewById(R.id.tv_appbar_title)).setText("MY FAVORITES");
        setMenu(R.id.app_bar_back, (DrawerLayout) findViewById(R.id.drawer_layout));
        findViewById(R.id.is_menu).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.drawer).setOnClickListener(this);
        setDrawerAnim(findViewById(R.id.drawer_anim_layout));
        setNavigationDrawer(getSupportFragmentManager().findFragmentById(R.id.drawer));

        dbManagerR = ((BaseApplication) getApplication()).getDbManagerR();
        lv_my_favorites = (ListView) findViewById(R.id.lv_my_favorites);
        lv_my_favorites.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // remove returns the Content it took out, and that item's id is what is deleted
                // from the database, so memory and storage lose the same entry. The position
                // matches the list index because the ListView has no headers here.
                dbManagerR.deleteMyFavoriteCollectionByCollectionId(list.remove(position).get_id());
                adapter.notifyDataSetChanged();
                // Returning true consumes the long press, so no ordinary item click follows it.
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, since favourites may be added on other screens meanwhile.
        if (((BaseApplication) getApplication()).getChooseLanguage().equals("English"))
            list = dbManagerR.selectAllMyFavoriteCollectionsEN();
        else
            list = dbManagerR.selectAllMyFavoriteCollectionsIN();
        // Setting the adapter again makes the ListView rebuild from the newly loaded list.
        lv_my_favorites.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.is_menu) {
            doMenu(v);
        } else if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    private class FavoritesAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so it changes when an earlier row is removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when the ListView offers no recycled one.
            if (convertView == null)
                convertView = LayoutInflater.from(MyFavoritesActivity.this).inflate(R.layout.cell_search_result_collections, parent, false);
            // ViewHolder keeps the child views in the row's tag, so a recycled row skips
            // findViewById.
            TextView title = ViewHolder.get(convertView, R.id.title);
            title.setText(list.get(position).getExhibitName());
            ImageView image = ViewHolder.get(convertView, R.id.image);
            image.setImageBitmap(list.get(position).getBitmapPhoto());
            return convertView;
        }
    }
}
