/*
 * Shows the museum's categories as a list and narrows the activity's object list to one category.
 * On creation it requests defaultInfo and builds its adapter from the first inner array of the
 * reply, each row showing a cat_name and an image whose address is built from that name. Tapping a
 * row, or arriving with a nonempty categoryName extra, filters the activity's objectsList by exact
 * cat_name match and stores the result as objectsListCategory. It then relabels the depart
 * fragment and shows it, with the depart tab marked active.
 */
package com.dranoria.nationalmuseum.controller.collections;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dranoria.culturelib.util.ViewHolder;
import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseListFragment;
import com.dranoria.nationalmuseum.model.vo.CategoryItem;
import com.dranoria.nationalmuseum.services.ApiUtils;

import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CollectionCategoryFragment extends BaseListFragment implements AdapterView.OnItemClickListener {
   private List<CategoryItem> list;
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      getCategoriesList();

   }

   private void getCategoriesList() {
      // A failed request does nothing, so the list is left without an adapter.
      ApiUtils.getAPIService().defaultInfo().enqueue(new Callback<ResponseBody>() {
         @Override
         public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            try {
               JSONArray js = new JSONArray(response.body().string());
               Log.d("getCategoriesList", js.getJSONArray(0).toString());
               // Only element 0 of the reply, the category array, is used here.
               ListViewAdapter lva = new ListViewAdapter(getActivity(), js.getJSONArray(0));
               setListAdapter(lva);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

         @Override
         public void onFailure(Call<ResponseBody> call, Throwable t) {

         }
      });
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      getListView().setOnItemClickListener(this);
      // The activity adds this fragment only after its object list has arrived, so a preset
      // category is filtered against a loaded objectsList.
      String categoryName = ((CollectionActivity) getActivity()).getCategoryName() ;
      if (!categoryName.equals("")) {
         filterObjectByCategory(categoryName);
      }
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      getListView().setDivider(null);
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      Log.d("clicked","click");
      // The category is read from the row's title text because the adapter's getItem returns null.
      TextView tv = (TextView) view.findViewById(R.id.tv_lv_collection_title);
      filterObjectByCategory(tv.getText()+"");
   }

   /**
    * The match is exact and case-sensitive. For example, objects with cat_name A, B, A filtered by
    * "A" give two entries and the label "A (2)". An object without cat_name throws and ends the
    * loop, so only the matches found before it are kept.
    */
   private void filterObjectByCategory(String category) {
      JSONArray list  = new JSONArray();
      JSONArray objectsList = ((CollectionActivity) getActivity()).getObjectsList();
      try {
         for(int i = 0; i < objectsList.length(); i++) {
            JSONObject object = objectsList.getJSONObject(i);
            if (object.getString("cat_name").equals(category)) {
               list.put(object);
            }
         }
      } catch (Exception e) {

      }
      ((CollectionActivity) getActivity()).setObjectsListCategory(list);
      CollectionActivity activity = (CollectionActivity) getActivity();
      CollectionDepartFragment cdf = (CollectionDepartFragment)activity.getmDepartFragment();
      // The category name serves as both title and description.
      cdf.setCollectionTitle(category);
      cdf.setCollectionDesc(category);
      cdf.setListOfCollections(category + " (" + list.length() + ")");
      ((CollectionActivity)getActivity()).changeColorButton();
      FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
      transaction.hide(activity.getmDepartFragment()).hide(activity.getmCategoryFragment());
      // onResume rebuilds the grid from objectsListCategory, so it must come after
      // setObjectsListCategory above.
      cdf.onResume();
      transaction.show(cdf).commit();
   }

   /**
    * Rows are bound by position straight from the JSON array, so getItem and getItemId return
    * placeholders.
    */
   private class ListViewAdapter extends BaseAdapter {
      private JSONArray categories_list;
      public ListViewAdapter(Context context, JSONArray list){
         categories_list = list;
      }
      @Override
      public int getCount() {
         return categories_list.length();
      }

      @Override
      public Object getItem(int position) {
         return null;
      }

      @Override
      public long getItemId(int position) {
         return 0;
      }

      @Override
      public View getView(int position, View contentView, ViewGroup parent) {
         if (contentView == null) {
            // A new row is inflated only when there is no recycled view to reuse.
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.listview_collection_category, parent, false);
         }
         try {
            JSONObject js = categories_list.getJSONObject(position);
            TextView title = ViewHolder.get(contentView, R.id.tv_lv_collection_title);
            title.setText(js.getString("cat_name"));
            ImageView iv = ViewHolder.get(contentView, R.id.iv_lv_collection_title);
            // The image address is a fixed path plus the lowercased cat_name and ".png", so each
            // category needs an image with that exact name.
            String img_url = "http://www.collection-images.example/images/category/" + js.getString("cat_name").toLowerCase() + ".png";
            Log.d("imgurl", img_url + "," + js.getString("cat_name"));
            // Glide keeps the downloaded source on disk but skips the memory cache, and a JSON
            // error only logs, leaving the row partly filled.
            Glide.with(getContext()).load(img_url).crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .skipMemoryCache( true )
                    .into(iv);
         } catch (Exception e) {
            e.printStackTrace();
         }
         return contentView;
      }
   }
}
