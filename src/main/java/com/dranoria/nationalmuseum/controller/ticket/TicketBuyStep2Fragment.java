/*
 * Second step of buying tickets, where the user sets a quantity from 0 to 10 for each individual
 * and each delegate customer type. onCreate loads the type names, prices and currency from
 * resources. onCreateView builds one row per type with a title, a formatted price and a quantity
 * spinner. Each spinner choice is written into the hosting activity's intent extras under a key
 * derived from the row's type name, the same extras that step 1 fills with the date. On continue,
 * checkInput scans those keys; if any quantity is positive, the third fragment's bill is updated
 * from the extras and that fragment is shown.
 */
package com.dranoria.nationalmuseum.controller.ticket;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseFragment;

public class TicketBuyStep2Fragment extends BaseFragment implements View.OnClickListener{

    private ViewGroup mSelectTicketLayout, mSelectDelegateTicketLayout;
    private LinearLayout mTicketContinue;
    private String CURRENCY;
    /**
     * Spinner choices are kept as digit strings, so checkInput can read any stored value back with
     * Integer.parseInt.
     */
    private String[] QUANTITY;
    private String[] CUSTOMER_TYPES;
    /**
     * Parallel to CUSTOMER_TYPES: entry i is the price of type i, a whole-number string parsed
     * when the row is built.
     */
    private String[] CUSTOMER_PRICES;
    private String[] DELEGATE_CUSTOMER_TYPES;
    /**
     * Parallel to DELEGATE_CUSTOMER_TYPES in the same way as the individual prices.
     */
    private String[] DELEGATE_CUSTOMER_PRICES;
    /**
     * Result of checkInput kept as a field between calls; checkInput only changes it when it finds
     * a stored quantity.
     */
    private boolean checkTf;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CURRENCY = getResources().getString(R.string.currency);
        CUSTOMER_TYPES = getResources().getStringArray(R.array.buy_ticket_individual_object_list);
        CUSTOMER_PRICES = getResources().getStringArray(R.array.buy_ticket_individual_fee_list);
        DELEGATE_CUSTOMER_TYPES = getResources().getStringArray(R.array.buy_ticket_delegate_object_list);
        DELEGATE_CUSTOMER_PRICES = getResources().getStringArray(R.array.buy_ticket_delegate_fee_list);
        QUANTITY = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ticket_buy_step2, container, false);
        mTicketContinue = (LinearLayout) v.findViewById(R.id.ll_ticket_continue);
        mTicketContinue.setOnClickListener(this);

        mSelectTicketLayout = (ViewGroup) v.findViewById(R.id.ll_ticket_st2_select_ticket);
        mSelectDelegateTicketLayout = (ViewGroup) v.findViewById(R.id.ll_ticket_st2_select_delegate_ticket);

        // Rows alternate between two background colors by index parity, restarting at row 0 for
        // each table.
        int[] cellBGResource = {R.color.table_line_odd_color, R.color.table_line_even_color};
        for (int i = 0; i < CUSTOMER_TYPES.length; i++){
            final LinearLayout selectTicketCell = (LinearLayout) inflater.inflate(R.layout.cell_ticket_buy, null);
            // The row id is the type name's hashCode. Its decimal string is also the extras key
            // under which the spinner stores the quantity and checkInput reads it.
            selectTicketCell.setId(CUSTOMER_TYPES[i].hashCode());
            selectTicketCell.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            selectTicketCell.setBackgroundResource(cellBGResource[i % 2]);
            TextView titleTextView = (TextView) selectTicketCell.findViewById(R.id.tv_ticket_buy_title);
            TextView priceTextView = (TextView) selectTicketCell.findViewById(R.id.tv_ticket_buy_price);
            Spinner spinner = (Spinner) selectTicketCell.findViewById(R.id.sp_ticket_buy_quantity);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_view, QUANTITY);
            titleTextView.setText(CUSTOMER_TYPES[i]);
            // Example: a price string "15000" shows as the currency followed by "15,000" in a
            // locale that groups digits with commas.
            priceTextView.setText(CURRENCY + " " + String.format("%,d", Integer.parseInt(CUSTOMER_PRICES[i])));
            spinner.setAdapter(adapter);
            spinner.setSelection(0);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Bundle b = getActivity().getIntent().getExtras();
                    // Adds this row's chosen quantity to the extras and writes them back, so
                    // checkInput and the bill read the latest value.
                    b.putString(selectTicketCell.getId() + "", (String) parent.getItemAtPosition(position));
                    getActivity().getIntent().putExtras(b);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            mSelectTicketLayout.addView(selectTicketCell);
        }

        for (int i = 0; i < DELEGATE_CUSTOMER_TYPES.length; i++){
            final LinearLayout selectTicketCell = (LinearLayout) inflater.inflate(R.layout.cell_ticket_buy, null);
            // Adding one keeps a delegate row's id and key apart from an individual row whose type
            // has the same name; checkInput adds the same one when reading.
            selectTicketCell.setId(DELEGATE_CUSTOMER_TYPES[i].hashCode() + 1);
            selectTicketCell.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            selectTicketCell.setBackgroundResource(cellBGResource[i % 2]);
            TextView titleTextView = (TextView) selectTicketCell.findViewById(R.id.tv_ticket_buy_title);
            TextView priceTextView = (TextView) selectTicketCell.findViewById(R.id.tv_ticket_buy_price);
            Spinner spinner = (Spinner) selectTicketCell.findViewById(R.id.sp_ticket_buy_quantity);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_view, QUANTITY);
            titleTextView.setText(DELEGATE_CUSTOMER_TYPES[i]);
            priceTextView.setText(CURRENCY + " " + String.format("%,d", Integer.parseInt(DELEGATE_CUSTOMER_PRICES[i])));
            spinner.setAdapter(adapter);
            spinner.setSelection(0);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Bundle b = getActivity().getIntent().getExtras();
                    // Stores the delegate quantity under the id plus one key, in the same way as
                    // the individual rows.
                    b.putString(selectTicketCell.getId() + "", (String) parent.getItemAtPosition(position));
                    getActivity().getIntent().putExtras(b);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            mSelectDelegateTicketLayout.addView(selectTicketCell);
        }

        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_ticket_continue:
                // checkInput must pass first, so the bill is built only from extras that hold at
                // least one positive quantity.
                if(checkInput()){
                    TicketBuyActivity ac = (TicketBuyActivity) getActivity();
                    ((TicketBuyStep3Fragment) ac.getFragments()[2]).updateBill(getActivity().getIntent().getExtras());
                    // Shows only fragment index 2, step 3, after its bill was refreshed from the
                    // current extras just above.
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .hide(ac.getFragments()[0])
                            .hide(ac.getFragments()[1])
                            .show(ac.getFragments()[2])
                            .hide(ac.getFragments()[3])
                            .hide(ac.getFragments()[4])
                            .commit();
                    // Marks step 3 in the tabs; the next line then asks the activity to move its
                    // scroll view.
                    ac.activateTab(TicketBuyActivity.STEP_3);
                    ((TicketBuyActivity) getActivity()).moveScrollViewByX(true);
                    break;
                }else {
                    Toast.makeText(getActivity(), "Please select the quantity to purchase tickets", Toast.LENGTH_SHORT).show();
                    break;
                }
        }
    }

    /**
     * Returns true once any stored quantity above zero is found. Individual types are checked
     * first, and delegate types only if none was found.
     */
    private boolean checkInput() {
        Bundle b = getActivity().getIntent().getExtras();
        for (int i = 0; i < CUSTOMER_TYPES.length; i++){
            String q = b.getString(CUSTOMER_TYPES[i].hashCode() + "");
            // A null value means that row's spinner has not stored a choice, so the row is
            // skipped.
            if(q == null){
                continue;
            }
            if(Integer.parseInt(q) > 0){
                checkTf = true;
                break;
            }else
                checkTf = false;
        }
        if(!checkTf) {
            for (int i = 0; i < DELEGATE_CUSTOMER_TYPES.length; i++){
                // Example: with every individual quantity "0" and one delegate quantity "3", the
                // first loop leaves checkTf false and this loop sets it to true.
                String q = b.getString(DELEGATE_CUSTOMER_TYPES[i].hashCode() + 1 + "");
                if(q == null){
                    continue;
                }
                if(Integer.parseInt(q) > 0){
                    checkTf = true;
                    break;
                }else
                    checkTf = false;
            }
        }
        return checkTf;
    }
}
