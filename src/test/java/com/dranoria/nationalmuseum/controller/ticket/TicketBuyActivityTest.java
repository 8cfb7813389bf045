/*
 * Robolectric tests of the five-step ticket purchase: date, quantities per ticket type in the
 * individual and delegate lists, bill, payment and a final page. The helpers open the purchase
 * from the exhibitions page's buy button and idle the main looper after each action so that posted
 * work runs. They read the shown step from which of the activity's five fragment views is visible,
 * and they set quantity spinners by row. The tests cover a cancelled and then accepted payment
 * with the stored ticket, input checks and back navigation, state kept across recreation, and a
 * bill rebuilt after a quantity change.
 */
package com.dranoria.nationalmuseum.controller.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.TestSupport;
import com.dranoria.nationalmuseum.base.BaseApplication;
import com.dranoria.nationalmuseum.controller.exhibitions.ExhibitionsActivity;
import com.dranoria.nationalmuseum.model.vo.TicketItem;
import com.dranoria.payment.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TicketBuyActivityTest {

    /** Opens the purchase from the exhibition introduce page's buy-ticket button, as the app does. */
    private static TicketBuyActivity open() {
        ExhibitionsActivity ex = Robolectric.buildActivity(ExhibitionsActivity.class).setup().get();
        ex.findViewById(R.id.tab_upcoming).performClick();
        idle();
        ex.findViewById(R.id.btn_buy_ticket).performClick();
        // The intent started by the buy button is passed on, so TicketBuyActivity receives the
        // same extras as in the app.
        Intent intent = shadowOf(ex).getNextStartedActivity();
        return Robolectric.buildActivity(TicketBuyActivity.class, intent).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The step (1-5) whose page is shown. */
    private static int step(TicketBuyActivity a) {
        idle();
        // Views are checked in order, index 0 to 4, and the first visible one gives the step, from
        // 1 to 5. If none is visible, the result is 0.
        for (int i = 0; i < 5; i++) {
            if (a.getFragments()[i].getView().getVisibility() == View.VISIBLE) {
                return i + 1;
            }
        }
        return 0;
    }

    /** Sets the quantity spinner of row i of the individual (delegate = false) or delegate list. */
    private static void choose(TicketBuyActivity a, boolean delegate, int row, int quantity) {
        // The row index counts children of the chosen list layout. The quantity is a spinner
        // position, which the assertions treat as the ticket count: position 2 means 2 tickets.
        ViewGroup rows = a.findViewById(delegate ? R.id.ll_ticket_st2_select_delegate_ticket : R.id.ll_ticket_st2_select_ticket);
        ((Spinner) rows.getChildAt(row).findViewById(R.id.sp_ticket_buy_quantity)).setSelection(quantity);
        idle();
    }

    private static void tap(TicketBuyActivity a, int stepIndex, int id) {
        a.getFragments()[stepIndex].getView().findViewById(id).performClick();
        idle();
    }

    private static List<TicketItem> tickets(Activity a) {
        return ((BaseApplication) a.getApplication()).getDbManagerR().selectAllMyTicket();
    }

    @Test
    public void buysTicketUnpaidThenPaidInTest() {
        TicketBuyActivity a = open();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives a 0-based index into the
        // hours array.
        String hours = a.getResources().getStringArray(R.array.museum_open_hours)[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
        assertEquals("Hours: " + hours, ((TextView) a.findViewById(R.id.tv_ticket_today_date_hours)).getText().toString());
        String date = ((TextView) a.findViewById(R.id.tv_ticket_today_date)).getText().toString();

        tap(a, 0, R.id.rb_ticket_st1_today);
        tap(a, 0, R.id.ll_ticket_continue);
        assertEquals(2, step(a));
        // This sets 2 individual adults in row 0 and 1 delegate child in row 1, 3 tickets in all.
        // The bill test prices Adults(I) at 5,000, so the expected 11,000 is 2 × 5,000 plus 1,000
        // for the one Children(D).
        choose(a, false, 0, 2);
        choose(a, true, 1, 1);
        tap(a, 1, R.id.ll_ticket_continue);
        assertEquals(3, step(a));

        tap(a, 2, R.id.btn_ticket_pay);
        Intent pay = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("Adults(I), Children(D)", pay.getStringExtra(PaymentActivity.EXTRA_GOODS_NAME));
        assertEquals(11000, pay.getIntExtra(PaymentActivity.EXTRA_VALUE, 0));
        // The PaymentActivity here finishes at once with RESULT_CANCELED. Its result is then
        // handed back by hand through receiveResult, and a cancel must store nothing and stay on
        // step 3.
        Activity payment = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
        assertTrue(payment.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(payment).getResultCode());
        shadowOf(a).receiveResult(pay, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        assertEquals(0, tickets(a).size());
        assertEquals(3, step(a));

        // RESULT_OK with null data is enough to reach step 5 and store exactly one ticket.
        shadowOf(a).receiveResult(pay, Activity.RESULT_OK, null);
        assertEquals(5, step(a));
        List<TicketItem> stored = tickets(a);
        assertEquals(1, stored.size());
        // The quantity is turned into a string by prepending "", so all four fields can be
        // compared in one list.
        assertEquals(Arrays.asList("Adults(I), Children(D)", date, hours, "3"), Arrays.asList(stored.get(0).getticket_name(),
                stored.get(0).getSelected_date(), stored.get(0).getHours(), "" + stored.get(0).getticketQuantity()));
        assertEquals(Arrays.asList(date, hours, "3 tickets"), TestSupport.texts(a.getFragments()[4].getView()));

        // Back from step 5 goes to step 1 with a toast, not to step 4.
        a.onBackPressed();
        assertEquals("Payment is completed, return to the Step 1 ", ShadowToast.getTextOfLatestToast());
        assertEquals(1, step(a));
    }

    @Test
    public void stepChecksAndBackRules() {
        TicketBuyActivity a = open();
        // Continuing without a chosen date shows a toast and keeps step 1.
        tap(a, 0, R.id.ll_ticket_continue);
        assertEquals("Choose a date to purchase tickets", ShadowToast.getTextOfLatestToast());
        assertEquals(1, step(a));

        tap(a, 0, R.id.rb_ticket_st1_pick_day);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // 17 January 2024 is a Wednesday, so the picked-date view must show that weekday and its
        // opening hours.
        picker.updateDate(2024, Calendar.JANUARY, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("Wednesday, January 17, 2024", "Hours: 08:00 - 16:00"), TestSupport.texts(a.findViewById(R.id.ll_pick_date)));
        tap(a, 0, R.id.ll_ticket_continue);
        assertEquals(2, step(a));

        // With every quantity at 0, continuing is refused. One delegate ticket in row 2 is then
        // enough to pass.
        tap(a, 1, R.id.ll_ticket_continue);
        assertEquals("Please select the quantity to purchase tickets", ShadowToast.getTextOfLatestToast());
        assertEquals(2, step(a));
        choose(a, true, 2, 1);
        tap(a, 1, R.id.ll_ticket_continue);
        assertEquals(3, step(a));

        // From step 3, each back press goes down one step, and a back press on step 1 finishes the
        // activity.
        a.onBackPressed();
        assertEquals(2, step(a));
        a.onBackPressed();
        assertEquals(1, step(a));
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void rotationKeepsTheFiveStepsAndTheShownOne() {
        // The activity is built without the exhibitions intent. After recreate, the container must
        // still hold exactly five step pages, with step 2 shown.
        ActivityController<TicketBuyActivity> c = Robolectric.buildActivity(TicketBuyActivity.class).setup();
        tap(c.get(), 0, R.id.rb_ticket_st1_today);
        tap(c.get(), 0, R.id.ll_ticket_continue);
        TicketBuyActivity a = c.recreate().get();
        assertEquals(5, ((ViewGroup) a.findViewById(R.id.replacing_space_exhibitions)).getChildCount());
        assertEquals(2, step(a));
        a.onBackPressed();
        assertEquals(1, step(a));
    }

    @Test
    public void billListsChosenTypesAndTotalAndIsRebuilt() {
        TicketBuyActivity a = open();
        tap(a, 0, R.id.rb_ticket_st1_tomorrow);
        tap(a, 0, R.id.ll_ticket_continue);
        choose(a, false, 0, 1);
        // Spinner position 10 means 10 Tourist(I) tickets at 10,000 each.
        choose(a, false, 2, 10);
        choose(a, true, 2, 2);
        tap(a, 1, R.id.ll_ticket_continue);
        // Only types with a non-zero quantity appear, each as name, count and price. The total is
        // 5,000 + 100,000 + 15,000 = 120,000.
        assertEquals(Arrays.asList("Adults(I)", "1", "IDR 5,000", "Tourist(I)", "10", "IDR 100,000", "Tourist(D)", "2", "IDR 15,000"),
                TestSupport.texts(a.findViewById(R.id.ll_ticket_st3_bill)));
        assertEquals("IDR 120,000", ((TextView) a.findViewById(R.id.tv_ticket_st3_total)).getText().toString());

        a.onBackPressed();
        // Back on step 2, Tourist(I) is set to 0. Continuing again must rebuild the bill without
        // that row, for a total of 5,000 + 15,000 = 20,000.
        choose(a, false, 2, 0);
        tap(a, 1, R.id.ll_ticket_continue);
        assertEquals(Arrays.asList("Adults(I)", "1", "IDR 5,000", "Tourist(D)", "2", "IDR 15,000"),
                TestSupport.texts(a.findViewById(R.id.ll_ticket_st3_bill)));
        assertEquals("IDR 20,000", ((TextView) a.findViewById(R.id.tv_ticket_st3_total)).getText().toString());
        // The "total quantity" extra is rewritten on the activity's intent as 1 + 2 = 3.
        assertEquals(3, a.getIntent().getIntExtra("total quantity", 0));
    }
}
