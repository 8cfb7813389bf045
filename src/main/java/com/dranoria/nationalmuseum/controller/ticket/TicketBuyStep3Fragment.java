/*
 * Builds the bill from the quantities chosen in step 2, starts the payment and records the
 * purchase once it succeeds. The four resource arrays loaded in onCreate and the views bound in
 * onCreateView must both exist before the activity calls updateBill. updateBill computes
 * ticketName, totalQuantity and totalPrice; the pay click and onActivityResult later read these,
 * and steps 4 and 5 read the copies put in the activity's intent extras. updateBill therefore has
 * to run before the pay button is pressed, or the payment goes out with an empty name and a total
 * of 0.
 */
package com.dranoria.nationalmuseum.controller.ticket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseApplication;
import com.dranoria.nationalmuseum.base.BaseFragment;
import com.dranoria.nationalmuseum.model.vo.PymntInfo;
import com.dranoria.payment.PaymentActivity;

/**
 * Third step: the bill of the chosen ticket types with the total, and the payment. A paid result
 * stores the ticket and lets the activity show step 5.
 */
public class TicketBuyStep3Fragment extends BaseFragment implements View.OnClickListener{

    /**
     * This code is matched in onActivityResult to pick out the payment result.
     */
    private static final int REQUEST_PAYMENT = 1;

    private ViewGroup mBillLayout;
    private TextView mTotalTV;
    private String CURRENCY;
    private String[] CUSTOMER_TYPES;
    private String[] CUSTOMER_PRICES;
    private String[] DELEGATE_CUSTOMER_TYPES;
    private String[] DELEGATE_CUSTOMER_PRICES;
    private String ticketName;
    private int totalQuantity;
    private int totalPrice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CURRENCY = getResources().getString(R.string.currency);
        // Types and prices are parallel arrays: prices[i] is the fee of types[i] and must parse as
        // an int. The delegate pair follows the same rule.
        CUSTOMER_TYPES = getResources().getStringArray(R.array.buy_ticket_individual_object_list);
        CUSTOMER_PRICES = getResources().getStringArray(R.array.buy_ticket_individual_fee_list);
        DELEGATE_CUSTOMER_TYPES = getResources().getStringArray(R.array.buy_ticket_delegate_object_list);
        DELEGATE_CUSTOMER_PRICES = getResources().getStringArray(R.array.buy_ticket_delegate_fee_list);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ticket_buy_step3, container, false);
        mBillLayout = (ViewGroup) v.findViewById(R.id.ll_ticket_st3_bill);
        mTotalTV = (TextView) v.findViewById(R.id.tv_ticket_st3_total);
        v.findViewById(R.id.btn_ticket_pay).setOnClickListener(this);
        return v;
    }

    /**
     * Lists every type with a quantity above zero under step 2's keys, shows the total and puts
     * "ticket name", "total quantity" and "total price" into the activity's intent extras.
     */
    public void updateBill(Bundle b) {
        // Everything is reset first, so calling updateBill again rebuilds the bill rather than
        // adding duplicate rows or doubling the totals.
        mBillLayout.removeAllViews();
        ticketName = "";
        totalQuantity = 0;
        totalPrice = 0;
        addBillRows(b, CUSTOMER_TYPES, CUSTOMER_PRICES, 0, "(I)");
        addBillRows(b, DELEGATE_CUSTOMER_TYPES, DELEGATE_CUSTOMER_PRICES, 1, "(D)");
        // "%,d" groups thousands by the default locale; for example, 12500 shows as 12,500 where
        // the separator is a comma.
        mTotalTV.setText(CURRENCY + " " + String.format("%,d", totalPrice));
        b.putString("ticket name", ticketName);
        b.putInt("total quantity", totalQuantity);
        b.putInt("total price", totalPrice);
        // putExtras merges b into the activity's intent. Steps 4 and 5 and onActivityResult then
        // read these same keys back from there.
        getActivity().getIntent().putExtras(b);
    }

    // keyOffset is 0 for individual rows and 1 for delegate rows, as in step 2's row ids.
    private void addBillRows(Bundle b, String[] types, String[] prices, int keyOffset, String mark) {
        for (int i = 0; i < types.length; i++){
            // The int addition runs before the string concatenation. If a type's hashCode were
            // 100, the individual key would be "100" and the delegate key "101". A missing key
            // reads as "0" and the type is skipped, while a non-numeric value throws
            // NumberFormatException.
            int quantity = Integer.parseInt(b.getString(types[i].hashCode() + keyOffset + "", "0"));
            if(quantity == 0){
                continue;
            }
            // The quantity times the per-type fee gives the row price; for example, 3 tickets at
            // "5000" give 15000. Large products can overflow an int.
            int price = quantity * Integer.parseInt(prices[i]);
            View cell = LayoutInflater.from(getActivity()).inflate(R.layout.cell_ticket_st3_bill, mBillLayout, false);
            ((TextView) cell.findViewById(R.id.tv_ticket_st3_bill_title)).setText(types[i] + mark);
            ((TextView) cell.findViewById(R.id.tv_ticket_st3_bill_quantity)).setText(quantity + "");
            ((TextView) cell.findViewById(R.id.tv_ticket_st3_bill_price)).setText(CURRENCY + " " + String.format("%,d", price));
            mBillLayout.addView(cell);
            // A separator is added only from the second name on, giving "A(I)" and then "A(I),
            // B(D)".
            ticketName += (ticketName.isEmpty() ? "" : ", ") + types[i] + mark;
            totalQuantity += quantity;
            totalPrice += price;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_ticket_pay:
                // PymntInfo only carries the name and the total into the PaymentActivity extras.
                PymntInfo pymntInfo = new PymntInfo();
                pymntInfo.setGood_name(ticketName);
                pymntInfo.setPymnt_value(totalPrice);
                Intent intent = new Intent(getActivity(), PaymentActivity.class);
                intent.putExtra(PaymentActivity.EXTRA_GOODS_NAME, pymntInfo.getGood_name());
                intent.putExtra(PaymentActivity.EXTRA_VALUE, pymntInfo.getPymnt_value());
                // Started from the activity, so its request code stays as is and the result reaches
                // this fragment once, through TicketBuyActivity.onActivityResult.
                getActivity().startActivityForResult(intent, REQUEST_PAYMENT);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed payment stores nothing and does not move past this step.
        if(requestCode == REQUEST_PAYMENT && resultCode == Activity.RESULT_OK){
            // The "selected date" and "hours" extras must already be in the activity's intent for
            // the stored record to carry them.
            Bundle b = getActivity().getIntent().getExtras();
            ((BaseApplication) getActivity().getApplication()).getDbManagerR().inserData(ticketName, b.getString("selected date"), b.getString("hours"), totalQuantity);
            ((TicketBuyActivity) getActivity()).paymentOK();
        }
    }
}
