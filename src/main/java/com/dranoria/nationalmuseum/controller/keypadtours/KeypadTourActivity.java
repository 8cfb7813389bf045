/*
 * Runs the keypad tour screen behind a one-item in-app purchase. onCreate reads the launch extras,
 * starts IabHelper setup asynchronously and, once setup succeeds, queries the inventory for
 * SKU_ID. If the stored "user_purchased" value is "true", it jumps to KeypadHistoryActivity;
 * otherwise it adds both keypad fragments and shows only the pay fragment. A purchase found in the
 * inventory, or completed through touchPayButton, stores that flag, then either plays the guide
 * passed in or opens history, and consumes the purchase. Keypad taps go through doKeypadButton,
 * which edits the fragment's display and, on the audio key, records a Realm history entry before
 * opening AudioGuideActivity.
 */
package com.dranoria.nationalmuseum.controller.keypadtours;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseActivity;
import com.dranoria.nationalmuseum.model.vo.AudioGuideHistoryItem;
import com.dranoria.nationalmuseum.model.vo.AudioGuideItem;
import com.dranoria.nationalmuseum.util.IabHelper;
import com.dranoria.nationalmuseum.util.IabResult;
import com.dranoria.nationalmuseum.util.Inventory;
import com.dranoria.nationalmuseum.util.Purchase;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class KeypadTourActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_appbar_title;

    private ImageView iv_keypad_back;

    /**
     * Created in onCreate; doKeypadButton casts this one to KeypadTourFragment to read and edit
     * its display.
     */
    private Fragment mKeypadTourFragment;
    private Fragment mKeypadTourPayFragment;
    private Fragment navigationDrawer;
    private ImageView topMenu;
    private ImageView iv_work_audio;//음성작동
    private View drawer_anim_layout;

    /*결제 사용*/
    // The helper object
    IabHelper mHelper;

    // Identifiers for our products
    static final String SKU_ID = "8549678";

    // (arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 10001;
    /**
     * Filled from the launch extras in onCreate; when audiofile is empty after a purchase, the
     * listeners open the history screen instead of playing a guide.
     */
    private String audiofile = "";
    private String viewObject = "";     // 항목 이름 정보
    private String image_url = "";      // 이미지 정보

    static final String TAG = "Inappbilling";

    /**
     * SharedPreferences key whose value is the string "true" once a purchase has been recorded;
     * both purchase listeners and onCreate compare against that exact text.
     */
    public static String user_purchased = "user_purchased";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keypad_tour);
        Log.d("Inappbilling", "onCreate");
        // Missing extras do not stop the screen from opening, because any exception here is
        // swallowed and setup continues.
        try {
            audiofile = getIntent().getStringExtra("audiofile");
            viewObject = getIntent().getStringExtra("viewObject");  // 항목 이름 정보
            image_url = getIntent().getStringExtra("image_url");    // 이미지 정보

            Log.i("skull", "audiofile : " + audiofile);
            Log.i("skull", "viewObject : " + viewObject);
            Log.i("skull", "image_url : " + image_url);
        } catch (Exception e) {
        }

        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

        // Sanity check that the public key has been filled in
        if (base64EncodedPublicKey.contains("CONSTRUCT_YOUR")) {
            throw new RuntimeException("Please put your app's public key in MainActivity.java. See README.");
        }

        // Create the helper, passing it our context and the public key to verify signatures with
        mHelper = new IabHelper(this, base64EncodedPublicKey);

        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(true);

        // Start setup asynchronously; once it succeeds, query the inventory
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            // On a failed setup the inventory is never queried, so the stored flag alone decides
            // the screen. On success the query asks for SKU_ID, whose details the inventory
            // listener later reads.
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    return;
                }

                List<String> purchaseList = new ArrayList<String>();
                purchaseList.add(SKU_ID);
                Log.d(TAG, SKU_ID);

                mHelper.queryInventoryAsync(true, purchaseList, mGotInventoryListener);
            }
        });



        iv_work_audio = (ImageView) findViewById(R.id.iv_work_audio);
        iv_work_audio.setOnClickListener(this);

        tv_appbar_title = (TextView) findViewById(R.id.tv_appbar_title);
        tv_appbar_title.setText(R.string.keypad_for_tours);

        setMenu(R.id.app_bar, (DrawerLayout) findViewById(R.id.drawer_layout));
        topMenu = (ImageView) findViewById(R.id.is_menu);
        topMenu.setOnClickListener(this);

        drawer_anim_layout = findViewById(R.id.drawer_anim_layout);
        setDrawerAnim(drawer_anim_layout);

        // The drawer view gets this activity as its click listener, and its fragment is handed to
        // the base class.
        findViewById(R.id.drawer).setOnClickListener(this);
        navigationDrawer = getSupportFragmentManager().findFragmentById(R.id.drawer);
        setNavigationDrawer(navigationDrawer);

        iv_keypad_back = (ImageView) findViewById(R.id.iv_keypad_back);
        iv_keypad_back.setOnClickListener(this);
        //페이먼트 유무에 따른 결과물
        mKeypadTourFragment = new KeypadTourFragment();
        mKeypadTourPayFragment = new KeyPadTourPayFragment();

        /*유저 결제 유무 SharedPreferences에 저장*/
        if (getSharedPreferences(user_purchased, getBaseContext()).equals("true")) { //결제버전이라면을 표시하기 위해 저장한 스트링에 대한 값이 true와 같다면
            // Execution continues after finish(), so the next activity still starts and
            // makeGuideDB below still runs; the keypad fragments are never added on this path.
            finish();
            startActivity (new Intent(this, KeypadHistoryActivity.class));
        } else {
            //없으면 페이하게한다.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fl_space_fragment, mKeypadTourFragment)
                    .add(R.id.fl_space_fragment, mKeypadTourPayFragment)
                    .hide(mKeypadTourFragment)  // keypad화면 숨기기
                    .show(mKeypadTourPayFragment)   // 결제 화면 보여주기
                    .commit();
        }

        // Runs on both branches so that AudioGuideItem rows exist before the audio key is used;
        // doKeypadButton calls first() on that table and has nothing to return when it is empty.
        makeGuideDB();
    }


    @Override
    public void onClick(View v) {

        //메뉴클릭하면 메뉴 열리게하는거
        if (v.getId() == R.id.is_menu) {
            // Opens the side menu through the base class.
            doMenu(v);

        } else if (v.getId() == R.id.iv_work_audio) { //음성작동: 동작 없음

        } else if (v.getId() == R.id.iv_keypad_back) {  // 백버튼 클릭

            onBackPressed();
        }
    }

    /**
     * Dispatches on the tapped view's id: history, audio, delete, or a digit key from 0 to 9.
     */
    public void doKeypadButton(View v) {
        int buttonNumber = v.getId();

        switch (buttonNumber) {
            case R.id.ll_keypad_number_history:
                startActivity(new Intent(this, KeypadHistoryActivity.class));
                break;

            case R.id.ll_keypad_number_audio:

                // The typed guide number is whatever the fragment's display shows, at most six
                // digits.
                String guideNum = ((KeypadTourFragment) mKeypadTourFragment)
                        .getmDisplayTextView().getText().toString();

                if(!guideNum.equals("")){

                    // Maps any typed number to one of the two seeded guides by parity: "458754" is
                    // even and gives id 1, while "458755" or "7" are odd and give id 2. At most
                    // six digits always fit in an int.
                    int id = (Integer.parseInt(guideNum) % 2 == 0)? 1:2;

                    Realm realm = Realm.getInstance(getApplicationContext());
                    // History is keyed by the typed string, so each number is recorded once;
                    // typing it again only reopens the guide.
                    RealmResults historyResult = realm.where(AudioGuideHistoryItem.class).equalTo("guideNumber", guideNum)
                            .findAll();
                    AudioGuideItem guide = realm.where(AudioGuideItem.class).equalTo("id", id).findAll().first();
                    // A new entry copies its title and thumbnail from the chosen guide and is
                    // written in its own transaction.
                    if (historyResult.size() == 0) {
                        AudioGuideHistoryItem item = new AudioGuideHistoryItem();
                        item.setId(id);
                        item.setGuideNumber(guideNum);
                        item.setTitle(guide.getTitle());
                        item.setThumbnail(guide.getThumbnail());
                        realm.beginTransaction();
                        realm.copyToRealm(item);
                        realm.commitTransaction();
                    }
                    realm.close();

                    Intent intent = new Intent(this, AudioGuideActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // Passes the guide's raw audio resource as an android.resource URI made of
                    // this package name and the resource id.
                    intent.putExtra("id", "android.resource://" + getPackageName() + "/" + guide.getAudio());

                    startActivity(intent);

                }
                break;

            case R.id.ll_keypad_number_delete:
                ((KeypadTourFragment) mKeypadTourFragment).displayNumber(-1);
                break;

            case R.id.tv_keypad_number_0:
            case R.id.tv_keypad_number_1:
            case R.id.tv_keypad_number_2:
            case R.id.tv_keypad_number_3:
            case R.id.tv_keypad_number_4:
            case R.id.tv_keypad_number_5:
            case R.id.tv_keypad_number_6:
            case R.id.tv_keypad_number_7:
            case R.id.tv_keypad_number_8:
            case R.id.tv_keypad_number_9:
                // The digit comes from the pressed key's own label, so each key's text must be a
                // single digit.
                int digit = (Integer.parseInt(((TextView) v).getText().toString()));
                ((KeypadTourFragment) mKeypadTourFragment).displayNumber(digit);
                break;
        }
    }
    /*
    저장된 가이드가 없을 때 기본 값을 넣어주는것
     */
    private void makeGuideDB(){
        // Seeds only when the AudioGuideItem table is empty, so repeated calls from onCreate add
        // no duplicates. The two items store resource ids for their audio, texts and images, with
        // guide numbers "458754" and "458755".
        Realm realm = Realm.getInstance(getApplicationContext());
        RealmResults guideResult = realm.where(AudioGuideItem.class).findAll();

        if (guideResult.size() == 0) {
            AudioGuideItem item = new AudioGuideItem();
            item.setId(1);
            item.setGuideNumber("458754");
            item.setAudio(R.raw.sample_audio);
            item.setTitle(R.string.title7);
            item.setDesc(R.string.desc1);
            item.setArtist(R.string.collection_origin1);
            item.setYear(R.string.date1);
            item.setArt(R.drawable.img_collection_item_big_1_1);
            item.setThumbnail(R.drawable.img_collection_item_1_1);

            AudioGuideItem item2 = new AudioGuideItem();
            item2.setId(2);
            item2.setGuideNumber("458755");
            item2.setAudio(R.raw.audio_guide_mp3_sample);
            item2.setTitle(R.string.title6);
            item2.setDesc(R.string.desc2);
            item2.setArtist(R.string.collection_origin2);
            item2.setYear(R.string.date2);
            item2.setArt(R.drawable.img_collection_item_big_5_2);
            item2.setThumbnail(R.drawable.img_collection_item_5_2);

            // Both seed items are written in one transaction, so either both are stored or neither
            // is.
            realm.beginTransaction();
            realm.copyToRealm(item);
            realm.copyToRealm(item2);
            realm.commitTransaction();
        }
        realm.close();
    }

    public void touchPayButton() {
        try {
            // Starts the purchase for SKU_ID with an empty developer payload, and the result
            // arrives in mPurchaseFinishedListener via onActivityResult. An IllegalStateException
            // from the helper only shows a retry toast.
            mHelper.launchPurchaseFlow(this, SKU_ID, RC_REQUEST,
                    mPurchaseFinishedListener, "");

        } catch (IllegalStateException e) {
            Toast.makeText(this, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
        }
    }



    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // Runs after the startup query. On failure it only logs; on success it logs the price and
        // checks whether SKU_ID is owned.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d("Inappbilling", "Purchase is audio guide");

            if (result.isSuccess()) {
                Log.d("Inappbilling", "is result success ?" + result.isSuccess() + " / ");
                Log.d("Inappbilling", "is result success ?" + result.isFailure() + " / ");
                Log.d("Inappbilling", "Inventory yn = " + inventory.hasPurchase(SKU_ID) + " / ");
            }
            // Is it a failure?
            if (result.isFailure()) {
                Log.d("Inappbilling", "Query inventory failure." + result);
                Log.d("Inappbilling", "inventory = " + inventory);
                return;

            } else { // 검증
                // The price is read only for logging.
                String skuPrice = inventory.getSkuDetails(SKU_ID).getPrice();
                if (skuPrice != null) {
                    Log.d("Inappbilling", "skuPrice: " + skuPrice);
                }
                Purchase gasPurchase = inventory.getPurchase(SKU_ID);

                // verifyDeveloperPayload returns true, so any owned SKU_ID purchase counts as
                // paid.
                if (gasPurchase != null && verifyDeveloperPayload(gasPurchase)) {

                    // The stored flag limits the navigation to the first detection, while the
                    // consume below still runs every time an owned purchase is found.
                    if (!getSharedPreferences(user_purchased, getBaseContext()).equals("true")) {
                        saveSharedPreferences(user_purchased, "true", getBaseContext());

                        // Unlike the purchase listener, this path opens history without finishing
                        // this activity first.
                        if(!audiofile.equals("")){
                            playAudioGuide();
                        }else{
                            Intent intent = new Intent(KeypadTourActivity.this,
                                    KeypadHistoryActivity.class);
                            startActivity(intent);
                        }
                    }
                    // Consuming removes the item from the owned inventory, so the stored flag
                    // becomes the only record that the user paid.
                    mHelper.consumeAsync(inventory.getPurchase(SKU_ID), mConsumeFinishedListener);
                    return;
                }
            }
        }
    };



    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // The order matters: a disposed helper, a failed result or a rejected payload each return
        // before the flag is touched or anything is consumed.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d("Inappbilling", "Purchase finished: " + result + ", purchase: " + purchase + "/ " + mHelper);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) {
                Log.d("Inappbilling", "Purchase error: mHelper null");
                return;
            }
            if (result.isFailure()) {
                Log.d("Inappbilling", "Error purchasing: " + result);
                return;
            }
            if (!verifyDeveloperPayload(purchase)) {
                Log.d("Inappbilling", "Error purchasing. Authenticity verification failed.");
                return;
            }

            // Only SKU_ID purchases are recorded and consumed; any other SKU is ignored.
            if (purchase.getSku().equals(SKU_ID)) {
                Log.d("Inappbilling", "Purchase is gas. Starting gas consumption.");

                //쉐어드 프리퍼런스에서 결제 상태를 꺼내와 true가 아니면 결제한적이 없는것이니 저장한다
                if (!getSharedPreferences(user_purchased, getBaseContext()).equals("true")) {
                    saveSharedPreferences(user_purchased, "true", getBaseContext());

                    if (!audiofile.equals("")){
                        playAudioGuide();
                    }else {
                        // This activity is finished before history opens, so back does not return
                        // to the pay screen.
                        finish();

                        Intent intent = new Intent(KeypadTourActivity.this, KeypadHistoryActivity.class);
                        startActivity(intent);
                    }
                }

                mHelper.consumeAsync(purchase, mConsumeFinishedListener);

            }
        }
    };

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // The consume result is not acted on either way.
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            if (result.isSuccess()) {
                // nothing else to do after consumption
            }
        }
    };


    /**
     * Verifies the developer payload of a purchase. The payload is not checked,
     * so every purchase is accepted.
     */
    boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();


        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (mHelper == null) return;

        // Results the helper does not take are passed on to the default handling; a result it
        // takes reaches mPurchaseFinishedListener.
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d("Inappbilling", "onActivityResult handled by IABUtil.");
        }
    }

    /**
     * Shows a wait dialog, closes this screen and opens the audio guide.
     */
    public void playAudioGuide(){

        try {
            // Any failure while building or showing the dialog is swallowed, so navigation below
            // still happens.
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }catch(Exception e){}
        // Finishing before the start takes this screen off the back stack.
        finish();

        Intent intent = new Intent(getApplicationContext(), AudioGuideActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The guide to play comes from the audiofile extra this activity was launched with, and
        // image_url is passed through unchanged.
        intent.putExtra("id", audiofile);
        intent.putExtra("viewObject", audiofile);  // audio guide 넘버를 넣어야 함.
        intent.putExtra("image_url", image_url);    // 이미지 정보
        startActivity(intent);



    }




    @Override
    protected void onDestroy() {
        super.onDestroy();

        try { // 끝날때 핼퍼를 파기/Terminate configuration
            // The helper is disposed when the activity ends; an IllegalArgumentException here only
            // shows a toast.
            if (mHelper != null) mHelper.dispose();
        } catch (IllegalArgumentException e) {
            Toast.makeText(this, "Service not registered", Toast.LENGTH_SHORT).show();
        }
        // Once the helper is null, the purchase listener and onActivityResult both stop at their
        // null checks.
        mHelper = null;


    }

}
