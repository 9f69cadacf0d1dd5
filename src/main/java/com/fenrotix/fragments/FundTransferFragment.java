/*
 * Runs a funds transfer screen where the user picks a gateway, then either sends an ATOM payment
 * request or opens a YES BANK page in a browser. onCreateView fills the spinners and the
 * bankdetails and yesMaster maps, which the selection listeners and payment methods read later, so
 * it must run before any of them. The gateway listener swaps which inputs are visible, the bank
 * listener copies the chosen account number into the read-only field, and the pay button routes
 * through makePayment to the gateway-specific method.
 */
package com.fenrotix.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenrotix.Constants;
import com.fenrotix.R;
import com.fenrotix.activities.MainActivity;
import com.fenrotix.activities.MainActivityCore;
import com.fenrotix.customfont.CustomEditText;
import com.fenrotix.customfont.CustomText;
import com.fenrotix.customfont.CustomTextButton;
import com.velvidex.exchangeprotocols.General.AtomRequest;
import com.velvidex.exchangeprotocols.General.BankDetail;
import com.velvidex.exchangeprotocols.General.MessageSource;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.components.Gateways;
import com.velvidex.exchangeprotocols.components.YesBankMaster;
import com.velvidex.exchangeprotocols.protocols.Packet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.Set;

public class FundTransferFragment extends Fragment implements View.OnClickListener
{
    CustomTextButton btnPay,btnDelete;
    LinearLayout linearButton;
    Spinner spnBanks,spnYesBanks,spnGateways,spnProducts;
    CustomEditText txtAccount,txtAmount;
    ImageView imgBack;
    CustomText txtHeader,txt_payment_account_label,txt_payment_amount_label,spnProductsLabel;
    RelativeLayout relHeader;
    View spnProductsSeperator, txt_payment_account_seperator,txt_payment_amount_seperator;
    private FragmentManager fragmentManager;
    /**
     * Bank details keyed by the names listed in spnBanks; onCreateView replaces this empty map,
     * and the bank listener and makeAtomPayment look names up in it.
     */
    HashMap<String,BankDetail> bankdetails = new HashMap<String, BankDetail>();
    /**
     * YES BANK entries keyed by the names listed in spnYesBanks; null until onCreateView assigns
     * it, then read by makeYesPayment.
     */
    HashMap<String,YesBankMaster> yesMaster;

    /**
     * Creates the fragment with an empty arguments bundle; this class reads no arguments from it.
     */
    public static FundTransferFragment newInstance()
    {
        FundTransferFragment fragment = new FundTransferFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Keeps, in their original order, only the gateway display names that Constants.master allows
     * as ATOM products; for example, if DisplayNames gives three names and only the second is
     * allowed, a one-element array results. An empty result leaves spnProducts with no selection,
     * which makeAtomPayment reports as an invalid product.
     */
    private String[] GetProducts()
    {
        String[] alls = Gateways.DisplayNames();
        ArrayList<String> allowed = new ArrayList<>();
        for(String t : alls)
        {
            if(Constants.master.AtomProductAllowed(t))
                allowed.add(t);
        }
        return allowed.toArray(new String[allowed.size()]);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Makes the window resize rather than pan when the soft keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Kept for popBackStack in onClick; requireNonNull fails at once if the fragment has no
        // activity.
        fragmentManager=  Objects.requireNonNull(getActivity()).getSupportFragmentManager();
        View view = inflater.inflate(R.layout.fragment_fundtransfer, container, false);
        btnPay = (CustomTextButton) view.findViewById(R.id.btn_pay);
        btnDelete = (CustomTextButton) view.findViewById(R.id.btn_delete);
        linearButton = (LinearLayout)view.findViewById(R.id.linear_button);
        imgBack = (ImageView) view.findViewById(R.id.img_back);
        txtHeader = (CustomText) view.findViewById(R.id.txt_header);
        relHeader = (RelativeLayout) view.findViewById(R.id.rel_header);
        imgBack.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnPay.setOnClickListener(this);

        spnBanks =  view.findViewById(R.id.spnBanks);
        spnYesBanks =  view.findViewById(R.id.spnYesBanks);

        spnGateways = view.findViewById(R.id.spnGateway);

        spnProductsLabel = view.findViewById(R.id.spnProductsLabel);
        txt_payment_account_label = view.findViewById(R.id.txt_payment_account_label);
        txt_payment_amount_label = view.findViewById(R.id.txt_payment_amount_label);

        spnProductsSeperator = view.findViewById(R.id.spnProductsSeperator);
        txt_payment_account_seperator = view.findViewById(R.id.txt_payment_account_seperator);
        txt_payment_amount_seperator = view.findViewById(R.id.txt_payment_amount_seperator);


        // The spinner lists the map's keys in HashMap iteration order, which is unspecified, so
        // the on-screen bank order is not guaranteed.
        bankdetails = Gateways.GetBanksAndAccounts(MyGlobal.userID);
        Set<String> keys = bankdetails.keySet();
        String[] list = keys.toArray(new String[keys.size()]);
        ArrayAdapter<String> aa1 = new ArrayAdapter<>(Objects.requireNonNull(getContext()), R.layout.spinner_layout, R.id.txtAction, list);
        spnBanks.setAdapter(aa1);
        spnBanks.setOnItemSelectedListener(spnBankSelected);

        // YES BANK entries are fetched with MyGlobal.userDetails.UserID, while the bank details
        // above use MyGlobal.userID.
        yesMaster = Gateways.GetYesBanks(MyGlobal.userDetails.UserID);
        Set<String> yesKeys = yesMaster.keySet();
        String[] yesList = yesKeys.toArray(new String[yesKeys.size()]);
        ArrayAdapter<String> yesAdapter = new ArrayAdapter<>(Objects.requireNonNull(getContext()), R.layout.spinner_layout, R.id.txtAction, yesList);
        spnYesBanks.setAdapter(yesAdapter);

        // Each gateway selection runs spnGatewaySelected, which decides which form rows are
        // visible.
        String[] gatewayList = Gateways.getAllGateways();
        ArrayAdapter<String> aaGates = new ArrayAdapter<>(Objects.requireNonNull(getContext()), R.layout.spinner_layout, R.id.txtAction, gatewayList);
        spnGateways.setAdapter(aaGates);
        spnGateways.setOnItemSelectedListener(spnGatewaySelected);

        spnProducts  = (Spinner) view.findViewById(R.id.spnProducts);
        String[] prodList = GetProducts();
        ArrayAdapter<String> prodAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_layout, R.id.txtAction, prodList);
        spnProducts.setAdapter(prodAdapter);

       // The account field cannot be edited: only the bank listener writes it, and makeAtomPayment
       // rejects the payment if it no longer matches the selected bank's number.
       txtAccount = view.findViewById(R.id.txt_payment_account);txtAccount.setEnabled(false);
       txtAmount = view.findViewById(R.id.txt_payment_amount);
        // The tab bar is hidden while this screen shows and made visible again by the back and
        // delete buttons in onClick.
        MainActivity.tab_layout.setVisibility(View.GONE);
        return view;
    }

    /**
     * Maps the selected gateway label to a layout: exactly "ATOM" shows the bank, product, account
     * and amount rows, exactly "YES BANK" shows only the YES BANK list, and anything else,
     * including null or a differently cased label, hides them all.
     */
    AdapterView.OnItemSelectedListener spnGatewaySelected = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1,
                                   int position, long id) {
            String gateway = (String) spnGateways.getSelectedItem();
            if(gateway == null) showNone();
            else if(gateway.equals("ATOM")) showAtom();
            else if(gateway.equals("YES BANK")) showYesBank();
            else showNone();

        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
            showNone();
        }
    };
    /**
     * Copies the selected bank's customer account number into txtAccount, or clears it when
     * nothing is selected or the name has no entry in bankdetails.
     */
    AdapterView.OnItemSelectedListener spnBankSelected = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1,
                                   int position, long id) {
            String bankName = (String) spnBanks.getSelectedItem();
            if(bankName == null) txtAccount.setText("");
            else
            {
                BankDetail bank = bankdetails.get(bankName);
                if(bank == null) txtAccount.setText("");
                else txtAccount.setText(bank.CustomerAccountNo());
            }
        }

        // Losing the selection leaves the last account number in place.
        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every resume, so also after returning from the browser that makeYesPayment
        // opens.
        MyGlobal.tryToAutoconnect(true,false,false,"Funds Trasfer Fragment");
    }
    /**
     * showAtom, showYesBank and showNone each set the same eleven views, so switching gateways
     * never leaves a row from the previous layout visible.
     */
    private void showAtom()
    {
        spnProductsLabel.setVisibility(View.VISIBLE);
        spnProducts.setVisibility(View.VISIBLE);
        spnProductsSeperator.setVisibility(View.VISIBLE);
        spnBanks.setVisibility(View.VISIBLE);
        spnYesBanks.setVisibility(View.GONE);
        txt_payment_account_label.setVisibility(View.VISIBLE);
        txtAccount.setVisibility(View.VISIBLE);
        txt_payment_account_seperator.setVisibility(View.VISIBLE);
        txt_payment_amount_label.setVisibility(View.VISIBLE);
        txtAmount.setVisibility(View.VISIBLE);
        txt_payment_amount_seperator.setVisibility(View.VISIBLE);
    }
    /**
     * Only the YES BANK list remains, since makeYesPayment needs nothing but the selected bank's
     * URL.
     */
    private void showYesBank()
    {
        spnProductsLabel.setVisibility(View.GONE);
        spnProducts.setVisibility(View.GONE);
        spnProductsSeperator.setVisibility(View.GONE);
        spnBanks.setVisibility(View.GONE);
        spnYesBanks.setVisibility(View.VISIBLE);
        txt_payment_account_label.setVisibility(View.GONE);
        txtAccount.setVisibility(View.GONE);
        txt_payment_account_seperator.setVisibility(View.GONE);
         txt_payment_amount_label.setVisibility(View.GONE);
         txtAmount.setVisibility(View.GONE);
        txt_payment_amount_seperator.setVisibility(View.GONE);
    }
    private void showNone()
    {
        spnProductsLabel.setVisibility(View.GONE);
        spnProducts.setVisibility(View.GONE);
        spnProductsSeperator.setVisibility(View.GONE);
        spnBanks.setVisibility(View.GONE);
        spnYesBanks.setVisibility(View.GONE);
        txt_payment_account_label.setVisibility(View.GONE);
        txtAccount.setVisibility(View.GONE);
        txt_payment_account_seperator.setVisibility(View.GONE);
        txt_payment_amount_label.setVisibility(View.GONE);
        txtAmount.setVisibility(View.GONE);
        txt_payment_amount_seperator.setVisibility(View.GONE);
    }

    /**
     * Dispatches on the same labels as spnGatewaySelected; a null or unrecognised gateway returns
     * without any message.
     */
    private void makePayment()
    {
        String gatewayName = (String) spnGateways.getSelectedItem();
        if(gatewayName == null) return;
        else if(gatewayName.equals("ATOM")) makeAtomPayment();
        else if(gatewayName.equals("YES BANK")) makeYesPayment();
    }

    /**
     * Looks up the selected name in yesMaster and opens its Url with an ACTION_VIEW intent in the
     * BROWSABLE category; a missing selection or entry returns silently. Failures such as no app
     * able to handle the URI surface as a toast.
     */
    private void makeYesPayment()
    {
        try {
            String bankName = (String) spnYesBanks.getSelectedItem();
            if (bankName == null) return ;
            YesBankMaster bank = yesMaster.get(bankName);
            if (bank == null) return ;
            Intent defaultIntent = new Intent();
            defaultIntent.setAction(Intent.ACTION_VIEW);
            defaultIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            defaultIntent.setData(Uri.parse(bank.Url));
            startActivity(defaultIntent);
        }
        catch(Exception ex)
        {
            MyGlobal.showToast("Funds Transfer Failed: "+ex.getMessage(),MessageSource.FUNDS,null);
        }
    }

    /**
     * Validates in a fixed order (product, bank, amount range, bank entry, account match) and
     * stops at the first failure with a toast; only when all pass does it build and send an
     * AtomRequest.
     */
    private void makeAtomPayment()
    {
        try{
            String product = (String) spnProducts.getSelectedItem();
            if (product == null) {
                String component = "Invalid product type";
                String error = "Funds Transfer Failed: " + component;
                MyGlobal.showToast(error, MessageSource.FUNDS, null);
                return;
            }
            String bankName = (String) spnBanks.getSelectedItem();
            if (bankName == null) {
                String component = "Invalid bank";
                String error = "Funds Transfer Failed: " + component;
                MyGlobal.showToast(error, MessageSource.FUNDS, null);
                return;
            }
            // parseDouble throws on blank or non-numeric text such as "12a", which the catch below
            // turns into a Funds Transfer Failed toast.
            String amountText = txtAmount.getText().toString();
            double f = Double.parseDouble(amountText);
            // The limit is exclusive: 50 is rejected and 50.01 passes; 50.0f widens exactly to
            // 50.0.
            if (f <= 50.0f) {
                String component = "Invalid Amount (should be greater than Rs.50)";
                String error = "Funds Transfer Failed: " + component;
                MyGlobal.showToast(error, MessageSource.FUNDS, null);
                return;
            }
            // amount in paise must fit into an int
            if ((100.0 * f) > 2147483647.0) {
                // For example, 30000000 rupees is 3,000,000,000 paise, above the int maximum, so
                // it stops here and the later int cast cannot wrap.
                String component = "Invalid Amount";
                String error = "Funds Transfer Failed: " + component;
                MyGlobal.showToast(error, MessageSource.FUNDS, null);
                return;
            }
            // A selected name without a map entry is rejected here; the bank listener only clears
            // txtAccount in that case.
            BankDetail bank = bankdetails.get(bankName);
            if (bank == null) {
                String component = "Invalid bank";
                String error = "Funds Transfer Failed: " + component;
                MyGlobal.showToast(error, MessageSource.FUNDS, null);
                return;
            }
            String bankAcc = txtAccount.getText().toString();
            // The field text must equal the stored account number exactly; the request then uses
            // the stored value.
            if (!bank.CustomerAccountNo().equals(bankAcc)) {
                String component = "Invalid account no";
                String error = "Funds Transfer Failed: " + component;
                MyGlobal.showToast(error, MessageSource.FUNDS, null);
                return;
            }

            AtomRequest req = new AtomRequest();
            req.setClientID(MyGlobal.userID);
            req.setUserID(MyGlobal.userID);
            req.setModuleName((byte) 12);
            req.setDisplayProduct(product);
            // Rupees to paise, rounded to nearest: 123.456 becomes 12345.6 and then 12346; the
            // range check above keeps the long from Math.round within int.
            req.setAmount((int) Math.round(f * 100));
            req.setTransactionCharge(0);
            req.setBankID(bank.BankID());
            req.setCustomerAccountNumber(bank.CustomerAccountNo());
            req.setintRequestTime(Packet.nowAsSecondsSince1980());
            req.setUserPaymentNo(Gateways.getNextUserPaymentNo());
            req.setErrorCode((short) 0);
            req.setErrorText("");
            req.setMerchantTransactionID(0);

            // The request is sent first and logged through Gateways afterwards, so a send that
            // throws skips the log and reaches the catch.
            MyGlobal.sendToOps(req.getBytes());
            Gateways.LogRequest(req);
            // Pay and amount stay disabled after a send so this screen cannot submit a second
            // request; nothing in this class enables them again.
            btnPay.setEnabled(false);
            txtAmount.setEnabled(false);
            String message = "Your payment request is being processed. Please wait..";
            MyGlobal.showToast(message, MessageSource.FUNDS, null);
        }
        catch(Exception e)
        {
            // Any exception in validation or sending, including a bad amount string, ends here
            // with its message appended.
            String error = "Funds Transfer Failed: "+e.getMessage();
            MyGlobal.showToast(error,MessageSource.FUNDS,null);
        }
    }

    /**
     * Pay runs makePayment; delete and back behave identically, restoring the tab bar hidden in
     * onCreateView, closing the keyboard for this view's window and popping the top back stack
     * entry.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.btn_pay:
                makePayment();
                break;

            case R.id.btn_delete:
            {
                MainActivityCore.tab_layout.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                fragmentManager.popBackStack();
                break;
            }
            case R.id.img_back:
            {
                MainActivityCore.tab_layout.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                fragmentManager.popBackStack();
                break;
            }
        }
    }

}
