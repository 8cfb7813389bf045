/*
 * Detail page for one exhibition. Every button, the site area and each collection thumbnail share
 * the fragment's single onClick, which dispatches on the view id. Thumbnails are created without
 * ids, so they reach the default branch, which opens ExhibitionCollectionsDialogActivity at the
 * index stored in the thumbnail's tag. The like count lives only in its TextView. The description
 * is expanded or collapsed by animating its maxLines.
 */
package com.dranoria.nationalmuseum.controller.exhibitions;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseFragment;
import com.dranoria.nationalmuseum.controller.map.MuseumMapActivity;
import com.dranoria.nationalmuseum.controller.ticket.TicketBuyActivity;

public class ExhibitionIntroduceFragment extends BaseFragment implements View.OnClickListener{
    private ImageView btn_back, btn_expand_text;
    private TextView btn_buy_ticket, tv_like_count , tv_desc_exhibition;
    private RelativeLayout layout_site;
    private ImageView btn_share, btn_favorite, btn_site, btn_like, btn_unlike;
    private boolean tf_like = false;
    /**
     * Selects the direction of the next toggle. It flips as soon as an animation starts, not when
     * it ends.
     */
    private boolean isExpanded =false;
    private ViewGroup container_collections;
    /**
     * The tag index from this array becomes the dialog's page index, so it must match the dialog's
     * collections array in order and length.
     */
    private int[] collections = new int[]{
            R.drawable.img_collection_item_1_1,
            R.drawable.img_collection_item_1_2,
            R.drawable.img_collection_item_1_3,
            R.drawable.img_collection_item_2_3,
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_exhibition_introduce, container, false);
        btn_back = (ImageView)rootView.findViewById(R.id.btn_back);
        btn_share = (ImageView)rootView.findViewById(R.id.btn_share);
        btn_favorite = (ImageView)rootView.findViewById(R.id.btn_favorite);
        btn_site = (ImageView)rootView.findViewById(R.id.btn_site);
        btn_like = (ImageView)rootView.findViewById(R.id.btn_like);
        btn_unlike = (ImageView)rootView.findViewById(R.id.btn_unlike);
        tv_like_count = (TextView)rootView.findViewById(R.id.tv_like_count);
        layout_site = (RelativeLayout)rootView.findViewById(R.id.layout_site);
        layout_site.setOnClickListener(this);

        btn_back.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        btn_favorite.setOnClickListener(this);
        btn_site.setOnClickListener(this);
        btn_like.setOnClickListener(this);
        btn_unlike.setOnClickListener(this);

        btn_expand_text = (ImageView)rootView.findViewById(R.id.btn_expand_text);
        btn_expand_text.setOnClickListener(this);
        tv_desc_exhibition = (TextView)rootView.findViewById(R.id.tv_desc_exhibition);

        // Runs before the ticket button is bound, but the thumbnails are added later, on the UI
        // thread once the view is attached.
        addCollections(rootView,R.id.collections_space);

        btn_buy_ticket = (TextView)rootView.findViewById(R.id.btn_buy_ticket);
        btn_buy_ticket.setOnClickListener(this);

        return rootView;
    }

    /**
     * Looks up the strip container right away but adds the thumbnails in a posted Runnable. Every
     * thumbnail gets an 8dp left margin, and only the last also gets a right margin. With 4 items,
     * i=3 gets both, so the strip has equal gaps at its two ends.
     */
    public void addCollections(View view, int container_collections_id) {

        container_collections = (ViewGroup) view.findViewById(container_collections_id);

        view.post(new Runnable() {
            public void run() {
                if (collections == null) return;
                for (int i = 0; i < collections.length; i++) {
                    ImageView imageView = new ImageView(getActivity());
                    // the tag holds the index passed on to the collections dialog
                    imageView.setImageResource(collections[i]);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.size_8dp);
                    if(i == collections.length-1) {
                        layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.size_8dp);
                    }
                    imageView.setLayoutParams(layoutParams);
                    imageView.setTag(i);

                    // Sharing the fragment's listener routes thumbnail taps to onClick's default
                    // branch.
                    imageView.setOnClickListener(ExhibitionIntroduceFragment.this);

                    container_collections.addView(imageView);
                }
            }
        });

    }


    @Override
    public void onClick(View view) {

        // Only branches that launch a screen set this. It is started once after the switch, and
        // the other branches leave it null.
        Intent intent=null;

        switch (view.getId()){

            case R.id.btn_back:
                getActivity().onBackPressed();
                break;

            case R.id.btn_expand_text:
                toggleExpandText(view);
                break;
            case R.id.btn_buy_ticket:
                intent = new Intent(getActivity(), TicketBuyActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;
            // The site area and the site button both open the map.
            case R.id.layout_site:
            case R.id.btn_site:
                intent = new Intent(getActivity(), MuseumMapActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;
            case R.id.btn_favorite:
                Toast.makeText(getActivity(),"Touch favorite",Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_share:
                touchShare();
                break;
            case R.id.btn_like:
                // The count is parsed from the displayed text, so that text must hold an integer;
                // otherwise parseInt throws NumberFormatException. Swapping the visible button
                // makes like and unlike alternate, so the count moves by at most one from its
                // starting value.
                int like_cnt = Integer.parseInt(tv_like_count.getText().toString());
                like_cnt ++;
                tv_like_count.setText(Integer.toString(like_cnt));
                tf_like = true;
                btn_like.setVisibility(View.GONE);
                btn_unlike.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_unlike:
                like_cnt = Integer.parseInt(tv_like_count.getText().toString());
                like_cnt --;
                tv_like_count.setText(Integer.toString(like_cnt));
                tf_like = false;
                btn_like.setVisibility(View.VISIBLE);
                btn_unlike.setVisibility(View.GONE);
                break;
            // Thumbnails land here. Their tag is the Integer index set in addCollections, and it
            // is passed as the dialog's start page.
            default:

                Intent intent2 = new Intent(getActivity(), ExhibitionCollectionsDialogActivity.class);
                intent2.putExtra("selectedIndex", (Integer)view.getTag());
                intent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if(intent2!=null) {
                    startActivity(intent2);
                }
                break;
        }
        if(intent!=null) {
            startActivity(intent);
        }
    }

    /**
     * Expanding animates maxLines from its current value up to the full line count. Collapsing
     * animates it back to 4 lines over 150 ms. Each listener turns the arrow to 180 or 0 degrees
     * when its animation ends.
     */
    public void toggleExpandText(View view){

        if(!isExpanded) {
            ObjectAnimator animation = ObjectAnimator.ofInt(tv_desc_exhibition, "maxLines", tv_desc_exhibition.getLineCount());
            // Longer texts get longer animations, e.g. 10 lines gives 10*30-120 = 180 ms; 4 lines
            // or fewer give 0 ms.
            animation.setDuration(Math.max(0, tv_desc_exhibition.getLineCount() * 30 - 120));
            animation.start();
            animation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    btn_expand_text.setRotation(180);
                }

                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

        }else{
            ObjectAnimator animation = ObjectAnimator.ofInt(tv_desc_exhibition, "maxLines",4);
            animation.setDuration(150);
            animation.start();
            animation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    btn_expand_text.setRotation(0);
                }

                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
        // The flag flips at once, so a second tap during an animation starts the opposite
        // animation.
        isExpanded = !isExpanded;
    }
}
