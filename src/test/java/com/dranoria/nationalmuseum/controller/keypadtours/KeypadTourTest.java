/*
 * Covers the keypad tour's paywall, in-app purchase handling, keypad entry and paid history
 * screen, each reached through the start screen's toolbar audio icon. Unlocking is read from the
 * "user_purchased" default preference, which must become "true" only for a successful store result
 * naming the product. Once paid, the tour finishes and hands over to KeypadHistoryActivity, whose
 * list comes from the "object_history" JSON preference. Each screen is rebuilt from the intent the
 * previous one recorded, because Robolectric does not launch started activities on its own.
 */
package com.dranoria.nationalmuseum.controller.keypadtours;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.BuyActivity;
import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.TestSupport;
import com.dranoria.nationalmuseum.controller.MainActivity;
import com.dranoria.nationalmuseum.model.vo.AudioGuideHistoryItem;
import com.dranoria.nationalmuseum.util.Inventory;

import io.realm.Realm;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class KeypadTourTest {

    /** The toolbar audio icon of the start screen opens the keypad tour. */
    private static KeypadTourActivity openTour() throws Exception {
        TestSupport.startApi();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_work_audio).performClick();
        // Checks the recorded intent's target before building it, so a wrong destination fails
        // here rather than as a cast or view lookup error later.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(KeypadTourActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(KeypadTourActivity.class, intent).setup().get();
    }

    /**
     * Returns "" when nothing has been stored; the tests treat only "true" as unlocked.
     */
    private static String purchased(Activity activity) {
        return PreferenceManager.getDefaultSharedPreferences(activity).getString("user_purchased", "");
    }

    @Test
    public void paywallStaysAfterTheStoreAnswersUnpaidAndCancelCloses() throws Exception {
        KeypadTourActivity tour = openTour();
        View pay = tour.findViewById(R.id.btn_pay);
        assertTrue(pay.isShown());
        // Before payment the keypad display is hidden behind the pay view.
        assertFalse(tour.findViewById(R.id.tv_keypad_display).isShown());

        pay.performClick();
        Intent buy = shadowOf(tour).getNextStartedActivity();
        // Runs the store activity that the pay button started and passes its result code and data
        // back to the tour; whatever it answers, the tour must stay locked and open.
        Activity store = Robolectric.buildActivity(BuyActivity.class, buy).setup().get();
        shadowOf(tour).receiveResult(buy, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        assertEquals("", purchased(tour));
        assertFalse(tour.isFinishing());
        assertTrue(pay.isShown());
        // No other screen may be started after an unpaid answer.
        assertNull(shadowOf(tour).getNextStartedActivity());

        tour.findViewById(R.id.btn_pay_cancel).performClick();
        assertTrue(tour.isFinishing());
    }

    @Test
    public void inventoryHasThePriceAndNoPurchaseAndOnlyAPaidResultUnlocks() throws Exception {
        KeypadTourActivity tour = openTour();
        Inventory[] found = new Inventory[1];
        // The one-element array lets the callback hand the inventory out of the lambda; waitFor
        // then polls until it is set, because the query completes off the calling thread.
        tour.mHelper.queryInventoryAsync(true, Arrays.asList("8549678"), (result, inventory) -> {
            assertTrue(result.isSuccess());
            found[0] = inventory;
        });
        TestSupport.waitFor(() -> found[0] != null);
        // Price and purchase state are looked up by the same SKU string that was queried.
        assertEquals("Rp 25.000", found[0].getSkuDetails("8549678").getPrice());
        assertFalse(found[0].hasPurchase("8549678"));

        View pay = tour.findViewById(R.id.btn_pay);
        pay.performClick();
        Intent buy = shadowOf(tour).getNextStartedActivityForResult().intent;
        // RESULT_OK alone does not unlock: purchase data without a product id or RESPONSE_CODE
        // leaves the preference "" and the tour open.
        shadowOf(tour).receiveResult(buy, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", "{}"));
        assertEquals("", purchased(tour));
        assertFalse(tour.isFinishing());

        pay.performClick();
        buy = shadowOf(tour).getNextStartedActivityForResult().intent;
        // With RESPONSE_CODE 0 and purchase data naming product "8549678" and a token, the result
        // counts as paid: the preference becomes "true" and the tour finishes and opens the
        // history.
        shadowOf(tour).receiveResult(buy, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"8549678\",\"purchaseToken\":\"t\"}"));
        assertEquals("true", purchased(tour));
        assertTrue(tour.isFinishing());
        assertEquals(KeypadHistoryActivity.class.getName(),
                shadowOf(tour).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void keypadTakesSixDigitsDeletesAndPlaysTheNumberedGuide() throws Exception {
        KeypadTourActivity tour = openTour();
        TextView display = tour.findViewById(R.id.tv_keypad_display);
        // Trace: 4,5,8,7,5,1 fill six digits, delete drops the trailing 1 to give "45875", 4 makes
        // "458754", and the final 9 is ignored because the display already holds six digits.
        int[] keys = {R.id.tv_keypad_number_4, R.id.tv_keypad_number_5, R.id.tv_keypad_number_8, R.id.tv_keypad_number_7,
                R.id.tv_keypad_number_5, R.id.tv_keypad_number_1, R.id.ll_keypad_number_delete, R.id.tv_keypad_number_4,
                R.id.tv_keypad_number_9};
        for (int key : keys) {
            tour.findViewById(key).performClick();
        }
        assertEquals("458754", display.getText().toString());

        tour.findViewById(R.id.ll_keypad_number_audio).performClick();
        // Pressing the audio key saves exactly one history row in Realm for the entered guide
        // number before the guide opens.
        assertEquals(1, Realm.getInstance(tour).where(AudioGuideHistoryItem.class)
                .equalTo("guideNumber", "458754").findAll().size());
        Intent guide = shadowOf(tour).getNextStartedActivity();
        assertEquals(AudioGuideActivity.class.getName(), guide.getComponent().getClassName());
        // The guide receives the bundled raw sample audio's resource URI as "id" rather than a
        // network address.
        assertEquals("android.resource://com.dranoria.nationalmuseum/" + R.raw.sample_audio, guide.getStringExtra("id"));
    }

    @Test
    public void paidHistoryListsPlaysOpensTheGuideAndDeletesAfterConfirm() throws Exception {
        TestSupport.startApi();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Seeds a purchased state and two history entries; the second has an empty f_id, so its
        // row must fall back to floor and building.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("user_purchased", "true")
                .putString("object_history", "[{\"f_idx\":201,\"exhibition_name\":\"Celadon Bowl\",\"cat_name\":\"Ceramics\","
                        + "\"f_id\":\"A-1.03\",\"period\":\"12th century\",\"audio_url\":\"http://media.example/a.mp3\","
                        + "\"image_url\":\"http://media.example/201/1\"},{\"f_idx\":202,\"exhibition_name\":\"Keris\","
                        + "\"cat_name\":\"Weapons\",\"f_id\":\"\",\"floor_name\":\"Floor 2\",\"building_name\":\"Building B\","
                        + "\"audio_url\":\"http://media.example/b.mp3\",\"image_url\":\"http://media.example/202/1\"}]").commit();
        main.findViewById(R.id.iv_work_audio).performClick();
        KeypadTourActivity tour = Robolectric.buildActivity(KeypadTourActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Because the purchase flag is already set, the tour finishes during setup and starts the
        // history screen without showing the paywall.
        assertTrue(tour.isFinishing());
        Intent historyIntent = shadowOf(tour).getNextStartedActivity();
        KeypadHistoryActivity history = Robolectric.buildActivity(KeypadHistoryActivity.class, historyIntent).setup().get();

        ListView list = history.findViewById(android.R.id.list);
        // Each row shows name, category and either f_id or, when f_id is empty, "floor |
        // building".
        assertEquals(Arrays.asList("Celadon Bowl", "Ceramics", "A-1.03", "Keris", "Weapons", "Floor 2 | Building B"),
                TestSupport.texts(list));
        // The empty-history info panel stays hidden while there are entries.
        assertFalse(history.findViewById(R.id.ll_history_info).isShown());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent play = shadowOf(history).getNextStartedActivity();
        assertEquals(AudioGuideActivity.class.getName(), play.getComponent().getClassName());
        // A row click passes that entry's audio_url to the guide as "id".
        assertEquals("http://media.example/a.mp3", play.getStringExtra("id"));
        AudioGuideActivity guide = Robolectric.buildActivity(AudioGuideActivity.class, play).setup().get();
        assertTrue(TestSupport.texts(guide.findViewById(R.id.drawer_anim_layout)).contains("Celadon Bowl"));

        history.findViewById(R.id.svg_iv_delete_history).performClick();
        // The negative button cancels; the history screen stays open and its entries remain.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(history.isFinishing());
        history.findViewById(R.id.svg_iv_delete_history).performClick();
        // The positive button clears the history and closes the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(history.isFinishing());

        // Rebuilding from the same intent shows the cleared state: the info panel is visible, the
        // delete icon is hidden and the list has no rows.
        history = Robolectric.buildActivity(KeypadHistoryActivity.class, historyIntent).setup().get();
        assertTrue(history.findViewById(R.id.ll_history_info).isShown());
        assertFalse(history.findViewById(R.id.svg_iv_delete_history).isShown());
        assertEquals(0, ((ListView) history.findViewById(android.R.id.list)).getCount());
    }
}
