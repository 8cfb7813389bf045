/*
 * Shows museum news in an expandable list, where each group row is a headline with a date and its
 * single child holds a picture and the body text. onCreateView reads an optional museum list and
 * expand position from the arguments, then setListView takes one of two paths. With no museums it
 * fills DummyNewsListViewAdapter from the four built-in demo arrays. Otherwise it sends one detail
 * request per museum and installs NewsListViewAdapter once the shared count field shows that every
 * answer has arrived. The fragment also listens for group expansion, so only one group stays open,
 * and for share clicks, which write a picture to storage and open a share chooser.
 */
package com.dranoria.nationalmuseum.controller.info;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.caverock.androidsvg.SVGImageView;
import com.dranoria.culturelib.util.ViewHolder;
import com.dranoria.culturelib.widget.CTTextView;
import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseFragment;
import com.dranoria.nationalmuseum.controller.Museum;
import com.dranoria.nationalmuseum.controller.MuseumDetail;
import com.dranoria.nationalmuseum.model.vo.NewsItem;
import com.dranoria.nationalmuseum.services.ApiUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 美術館info/news畫面Fragment, UI將內容放在expandableListView中, 並和list view一樣, 需設定adapter給expandable listview呈現
 */
public class NewsFragment extends BaseFragment implements ExpandableListView.OnGroupExpandListener, View.OnClickListener {

    /**
     * Bound in onCreateView before setListView runs, because both branches of setListView set its
     * adapter and expand a group.
     */
    private ExpandableListView listview_expand_news;
    /**
     * Index of the group expanded last, starting at 0. onGroupExpand reads it to collapse the
     * previously opened group.
     */
    private int mLastClickedGroup = 0;
    /** 樹型清單cell顯示內容 */
    private ArrayList<Museum> museumList = null;
    /**
     * One slot per museum at the same index as museumList. A slot stays null until a usable detail
     * answer fills it.
     */
    private ArrayList<MuseumDetail> museumDetailList = null;
    /** Position of expand */
    private int position = -1;
    /**
     * One count per fragment, so a load counts only the answers to its own requests.
     */
    private int count = 0;

    /**
     * The four demo arrays are read together at the same index i in setListView, so each must hold
     * at least four entries. demoImage[0] is also the picture that touchShare sends.
     */
    int[] demoImage = new int[]{
            R.drawable.img_m_notice_1,
            R.drawable.img_m_notice_2,
            R.drawable.img_m_notice_3,
            R.drawable.img_m_notice_4,
    };

    /**
     * Headlines shown in the group rows of the demo list.
     */
    String[] demoTitle = new String[]{
            "ARI REDA AKAN TAMPIL DI MUSEUM",
            "PEMBUKAAN PEKAN KEBUDAYAAN SAUDI ARABIA",
            "AYO MENARI DI MUSEUM NASIONAL!",
            "TRAVEL TALK DAN PELATIHAN KEPARIWISATAAN"
    };

    /**
     * Shown unchanged as the date text of each demo group row.
     */
    String[] demoDate = new String[]{
            "04/14/2016",
            "03/27/2016",
            "03/07/2016",
            "02/23/2016"
    };

    /**
     * Body text shown in the expanded child of each demo item.
     */
    String[] demoData = new String[]{
            "Bayangkan, lantun jernih suara perempuan. Halus, namun kuat menembus perasaan. Bayangkan, suara malaikat itu ditingkahi denting gitar yang mengisi tiap larik. Bayangkan, mereka berdua menyanyikan puisi di bawah langit berkawan gemintang. Di antara arca, di antara desau angin dan pelukan pilar gedung berusia ratusan tahun.",
            "Pekan Kebudayaan Saudi Arabia di Museum Nasional dibuka malam ini oleh Menteri Pendidikan dan Kebudayaan Anies Baswedan. Pembukaan Pekan Kebudayaaan ini juga dihadiri oleh Duta Besar Saudi Arabia untuk Indonesia Mustafa bin Ibrahim Al Mubarak dan Wakil Ketua Majelis Permusyawaratan Rakyat Hidayat Nur Wahid.",
            "Kelas tari tradisional Prajnaparamita diselenggarakan di depan Ruang Pameran Temporer Gedung B, Museum Nasional. Wayan Darma selaku instruktur kelas tari pada hari perdana ini mengajarkan tari Pendet kepada para peserta. Antusiasme terlihat dari jumlah peserta yang mencapai lebih dari 320 anak-anak maupun dewasa. Mereka berasal dari berbagai wilayah di Jakarta hingga Bodetabek.",
            "Himpunan Peramuwisata Indonesia (HPI) dan Disparbud DKI Jakarta menggelar Travel Talk bersama Rudi Santoso yang bertema \"Jakarta A Living Heritage\". Diskusi ini menghadirkan stakeholder yang bergerak di bidang usaha perjalanan wisata, komunitas, dan Disparbud DKI Jakarta sebagai perwakilan dari Pemerintah Daerah DKI. Turut hadir dalam diskusi tersebut Kepala Museum Bahari, Kepala Museum Bank Indonesia, dan Ketua Indonesia Travel Consultant Club.",
    };


    /**
     * Both arguments are optional. The museum list is keyed by the Museum class's simple name and
     * the zero-based group to open by "news_position". A missing key leaves museumList null or
     * position at -1.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_news, container, false);
        if (getArguments() != null && getArguments().containsKey(Museum.class.getSimpleName())) {
            museumList = getArguments().getParcelableArrayList(Museum.class.getSimpleName());
        }
        if (getArguments() != null && getArguments().containsKey("news_position")) {
            position = getArguments().getInt("news_position");
        }
        listview_expand_news = (ExpandableListView) v.findViewById(R.id.listview_expand_news);
        setListView();
        return v;
    }

    /**
     * Builds the list synchronously for the demo path. For the museum path it only starts
     * requests, and the adapter is set later from a callback.
     */
    private void setListView() {
        // A missing or empty museum list falls back to the built-in demo content.
        if (museumList == null || museumList.isEmpty()) {
            ArrayList<NewsItem> groupList = new ArrayList<>(4);
            ArrayList<NewsItem> childList = new ArrayList<>(4);
            NewsItem group;
            NewsItem child;

            // The loop bound is fixed at 4 to match the demo arrays, not taken from their lengths.
            for (int i = 0; i < 4; i++) {
                group = new NewsItem();
                group.setResourceImg(demoImage[i]);
                group.setTitle(demoTitle[i]);
                group.setwDate(demoDate[i]);
                group.setContent(demoData[i]);
                group.setImageUrl(null);

                groupList.add(group);
                // The child is the very same object as the group, so the expanded view shows the
                // image and content of the item whose title the header shows.
                child = group;
                childList.add(child);
            }
            listview_expand_news.setAdapter(new DummyNewsListViewAdapter(getActivity(), groupList, childList));
            listview_expand_news.setOnGroupExpandListener(this);
            // The host must be MuseumInfoActivity or the cast throws. Its wanted position is
            // one-based with 0 meaning none: a value of 3 expands group 2, and 0 expands group 0.
            if (((MuseumInfoActivity) this.getActivity()).getWantExpandPosition() != 0) {
                listview_expand_news.expandGroup(((MuseumInfoActivity) this.getActivity()).getWantExpandPosition() - 1);
            } else {
                listview_expand_news.expandGroup(0);
            }
        } else {
                // nCopies gives the list its full size filled with nulls, so set(index, ...) works
                // for any index in whatever order answers come. A list with only a capacity would
                // throw on set.
                museumDetailList = new ArrayList<>(Collections.nCopies(museumList.size(), (MuseumDetail) null));
                for (int i = 0; i < museumList.size(); i++) {

                    // A facility index of "0" is replaced by the fixed default used below, and the
                    // museum's e_idx goes to the same request.
                    String facilityIdx = String.valueOf(museumList.get(i).getFx_idx());
                    if (facilityIdx.equals("0") || TextUtils.isEmpty(facilityIdx)) {
                        facilityIdx = "60000002";
                    }
                    String e_idx = String.valueOf(museumList.get(i).getE_idx());
                    // A final copy of the loop index, so the callback can tell which slot it
                    // fills.
                    final int index = i;
                    // There is one asynchronous request per museum. Each detail is stored at its
                    // museum's index, whatever order the responses arrive in.
                    ApiUtils.getGsonAPIService().getMuseumDetailInfo(facilityIdx, e_idx).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                if (!response.isSuccessful()) {
                                    return;
                                }
                                // The body is a JSON array whose first element is itself an array
                                // of detail objects. Each of those objects is mapped to
                                // MuseumDetail by Gson.
                                JSONArray array = new JSONArray(response.body().string());
                                array = array.getJSONArray(0);
                                // Every object in the inner array writes the same slot, so the
                                // last one wins. An empty inner array leaves the slot null.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    final MuseumDetail museumDetail = new Gson().fromJson(object.toString(), MuseumDetail.class);
                                    // Returning here still counts the answer in the finally below.
                                    if (museumDetail == null) {
                                        return;
                                    }
                                    museumDetailList.set(index, museumDetail);
                                }
                            } catch (Exception e) {
                                // Errors are only logged; the answer still counts below.
                                Log.e("", "detail response error !!", e);
                            } finally {
                                // Every answer counts, failed ones too (a missing detail shows
                                // empty): the list is shown once the last museum's answer has
                                // arrived. The list's own context stays valid if the fragment has
                                // gone meanwhile.
                                if (count == museumList.size() -1) {
                                    // Example with three museums: the first two answers see count
                                    // at 0 and 1 and only increment it. The third sees 2, which
                                    // equals size - 1, so it installs the adapter, sets count to
                                    // -1, and the increment below leaves 0.
                                    listview_expand_news.setAdapter(new NewsListViewAdapter(listview_expand_news.getContext(), museumList, museumDetailList));
                                    // Written as NewsFragment.this because plain this here is the
                                    // anonymous Callback.
                                    listview_expand_news.setOnGroupExpandListener(NewsFragment.this);
                                    // Unlike the demo branch, this argument is already zero-based
                                    // and is used as given.
                                    if (position != -1) {
                                        listview_expand_news.expandGroup(position);
                                    } else {
                                        listview_expand_news.expandGroup(0);
                                    }
                                    // count++ below brings it back to 0 for the next load.
                                    count = -1;
                                }

                                count++;

                            }

                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // Network failures run through the same path as server errors, so the
                            // answer is still counted.
                            Log.e("", "detail response on failure !!", t);
                            // Counts as an unsuccessful answer.
                            onResponse(call, Response.<ResponseBody>error(503, ResponseBody.create(null, "")));
                        }
                    });
                }
            }
    }


    /**
     * Example: with group 0 open, expanding group 2 collapses group 0 and records 2. Re-expanding
     * the recorded group collapses nothing.
     */
    @Override
    public void onGroupExpand(int groupPosition) {
        if (groupPosition != mLastClickedGroup) {
            listview_expand_news.collapseGroup(mLastClickedGroup);
        }
        mLastClickedGroup = groupPosition;
    }



    /**
     * Each click sends the same share, whichever view raised it. Only the share buttons register
     * this listener, and both adapters hide them.
     */
    @Override
    public void onClick(View v) {
        touchShare();
    }

    /**
     * Always shares demoImage[0], whichever item is open. The bitmap is written at JPEG quality
     * 100 to one fixed file in the public pictures directory, so each share overwrites it. A write
     * failure is only printed, and the chooser still opens with that file's URI and the fixed news
     * link as text.
     */
    @Override
    public void touchShare() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), demoImage[0]);
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + "image" + ".jpg";
        File file = new File(path);
        try (OutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Uri bmpUri = Uri.parse("file://" + file.getPath());
        Intent shareTalk = new Intent();
        shareTalk.setAction(Intent.ACTION_SEND);
        shareTalk.putExtra(Intent.EXTRA_TEXT, "http://www.museum.example/news/" + 1321 + ".html");     // 要分享的text
        shareTalk.putExtra(Intent.EXTRA_STREAM, bmpUri);                                                            // 要分享的image
        shareTalk.setType("image/*");
        startActivity(Intent.createChooser(shareTalk, "Share to"));     // 顯示跳頁
    }

    /**
     * Adapter for the demo path. Each group has exactly one child, taken from mChildList at the
     * group's own position.
     */
    private class DummyNewsListViewAdapter extends BaseExpandableListAdapter {

        private ArrayList<NewsItem> mGroupList;
        private ArrayList<NewsItem> mChildList;
        private LayoutInflater mInflater;

        public DummyNewsListViewAdapter(Context context, ArrayList<NewsItem> groupList, ArrayList<NewsItem> childList) {
            mGroupList = groupList;
            mChildList = childList;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getGroupCount() {
            return mGroupList.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mGroupList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // childPosition is ignored because every group has a single child.
            return mChildList.get(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, which hasStableIds declares stable.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return 1;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Reuses a recycled row when given one. Expanded rows get a bold, selected title and an
         * arrow at 0 degrees; collapsed rows get the regular font and the arrow flipped 180
         * degrees on the X axis.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.cell_expand_news_parent, null);
            }

            NewsItem cell = (NewsItem) getGroup(groupPosition);

            CTTextView tv_news_title = ViewHolder.get(convertView, R.id.tv_news_title);
            tv_news_title.setText(cell.getTitle());

            TextView tv_news_date = ViewHolder.get(convertView, R.id.tv_news_date);
            tv_news_date.setText(cell.getwDate());

            SVGImageView iv_up_and_down = ViewHolder.get(convertView, R.id.iv_up_and_down);

            if (isExpanded) {
                tv_news_title.setCustomFontType(getActivity(), getString(R.string.font_roboto_bold));
                tv_news_title.setSelected(true);

                iv_up_and_down.setRotationX(0f);
            } else {
                tv_news_title.setCustomFontType(getActivity(), getString(R.string.font_roboto));

                iv_up_and_down.setRotationX(180f);
            }

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            // An OutOfMemoryError during inflation is caught, and only a toast reports it.
            if (convertView == null) {
                try {
                    convertView = mInflater.inflate(R.layout.cell_expand_news_child, null);

                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Occure out of memory error. finish this activity!", Toast.LENGTH_SHORT).show();
                }
            }

            ImageView iv_notice = ViewHolder.get(convertView, R.id.iv_notice);
            iv_notice.setImageResource(((NewsItem) getChild(groupPosition, childPosition)).getResourceImg());

            TextView tv_news_desc = ViewHolder.get(convertView, R.id.tv_news_desc);
            tv_news_desc.setText(((NewsItem) getChild(groupPosition, childPosition)).getContent());

            final ImageView share = (ImageView) convertView.findViewById(R.id.btn_share);
            // The share button is hidden, yet its listener is still set to the fragment.
            share.setVisibility(View.GONE);
            share.setOnClickListener(NewsFragment.this);

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    } // DummyNewsListViewAdapter

    /**
     * Adapter for the museum path. Group rows show a Museum's title and date. The one child shows
     * a photo and the MuseumDetail at the same index, which may be null when its answer failed.
     */
    private class NewsListViewAdapter extends BaseExpandableListAdapter {

        private ArrayList<Museum> mGroupList = new ArrayList<>();
        private ArrayList<MuseumDetail> mChildList;
        private LayoutInflater mInflater;

        /**
         * Keeps references to the fragment's lists rather than copies, so later writes to
         * museumDetailList show on the next bind.
         */
        public NewsListViewAdapter(Context context, ArrayList<Museum> groupList, ArrayList<MuseumDetail> childList) {
            mGroupList = groupList;
            mChildList = new ArrayList<>();
            mChildList = childList;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getGroupCount() {
            return mGroupList.size();
        }

        @Override
        public Museum getGroup(int groupPosition) {
            return mGroupList.get(groupPosition);
        }

        @Override
        public MuseumDetail getChild(int groupPosition, int childPosition) {

            // An index past the detail list falls back to the first detail. setListView sizes both
            // lists alike, so the fallback only applies if that changes.
            try {
                return mChildList.get(groupPosition);
            } catch (Exception e) {
                return mChildList.get(0);
            }

        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return 1;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.cell_expand_news_parent, null);
            }

            Museum cell = getGroup(groupPosition);

            CTTextView tv_news_title = ViewHolder.get(convertView, R.id.tv_news_title);
            tv_news_title.setText(cell.getE_title());

            TextView tv_news_date = ViewHolder.get(convertView, R.id.tv_news_date);
            tv_news_date.setText(cell.getWdate());

            SVGImageView iv_up_and_down = ViewHolder.get(convertView, R.id.iv_up_and_down);

            if (isExpanded) {
                tv_news_title.setCustomFontType(getActivity(), getString(R.string.font_roboto_bold));
                tv_news_title.setSelected(true);

                iv_up_and_down.setRotationX(0f);
            } else {
                tv_news_title.setCustomFontType(getActivity(), getString(R.string.font_roboto));

                iv_up_and_down.setRotationX(180f);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            try {

                if (convertView == null) {

                    convertView = mInflater.inflate(R.layout.cell_expand_news_child, null);
                }

                final ImageView iv_notice = ViewHolder.get(convertView, R.id.iv_notice);
                // The photo path joins a fixed base, the fixed facility value, the museum's e_idx
                // and its photoID. The fixed facility value is used even when the museum carries
                // its own fx_idx.
                final String photoUrl = "http://www.photos.example/events/photo/down/en/Museums/Jakarta/"
                        + "60000002" + "/" + getGroup(groupPosition).getE_idx()
                        + "/1/" + getGroup(groupPosition).getPhotoID();
                Log.d("image_url", photoUrl);
                // Glide decodes the photo as a center-cropped bitmap and caches it on disk. It
                // skips the memory cache, so every bind reloads from disk or network.
                Glide.with(getContext()).load(photoUrl)
                        .asBitmap()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true)
                        .into(iv_notice);

                TextView tv_news_desc = ViewHolder.get(convertView, R.id.tv_news_desc);
                // A museum whose detail did not arrive shows no description.
                tv_news_desc.setText(getChild(groupPosition, childPosition) == null ? null : getChild(groupPosition, childPosition).getE_content());

                final ImageView share = (ImageView) convertView.findViewById(R.id.btn_share);
                share.setVisibility(View.GONE);
                share.setOnClickListener(NewsFragment.this);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Occure out of memory error. finish this activity!", Toast.LENGTH_SHORT).show();
            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    } // NewsListViewAdapter

}
