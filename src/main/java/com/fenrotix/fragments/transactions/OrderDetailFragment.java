/*
 * Shows one GenOrder as a single-column detail list with Modify and Delete actions; the caller
 * assigns the public order field before the view is created. onViewCreated sets button visibility
 * from the header status code and binds OrderDetailAdapter. Delete asks for confirmation and then
 * calls CancelOrder, which stores the reason for any refusal in _strCancel for the toast. Modify
 * passes the order to NewOrderFragment through MyGlobal.orderToModify and bundle arguments. While
 * resumed, the fragment stays subscribed to OrderStore and redraws when an update concerns this
 * exact order object.
 */
package com.fenrotix.fragments.transactions;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.adapter.transactions.OrderDetailAdapter;
import com.fenrotix.customfont.CustomText;
import com.fenrotix.customfont.CustomTextButton;
import com.fenrotix.fragments.NewOrderFragment;
import com.velvidex.exchangeprotocols.General.FailedOrder;
import com.velvidex.exchangeprotocols.General.GenOrder;
import com.velvidex.exchangeprotocols.General.MessageSource;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.interactive.IOrderUpdateable;
import com.velvidex.exchangeprotocols.interactive.OrderStore;
import com.velvidex.exchangeprotocols.protocols.Enums;

import java.util.Objects;

public class OrderDetailFragment extends Fragment implements IOrderUpdateable, View.OnClickListener {

    ImageView imgBack;
    CustomText txtHeader, txtOrderNo;
    RelativeLayout relHeader;
    RecyclerView recyclerOrderdetail;
    OrderDetailAdapter adapter;
    CustomTextButton btnModify, btnDelete;
    LinearLayout linearBtn;
    AppCompatTextView txt_failed;
    /**
     * Read in onViewCreated for the header and buttons, so it must be set before the view is
     * created; a later assignment does not refresh them.
     */
    public GenOrder order;

    private FragmentManager fragmentManager;
    /**
     * Holds the refusal reason from the latest CancelOrder call; it is reset to null at the start
     * of each call and shown in the toast.
     */
    private String _strCancel = null;

    public static OrderDetailFragment newInstance() {
        OrderDetailFragment fragment = new OrderDetailFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Taken from the activity, so the replace and popBackStack calls in onClick act on the
        // activity's back stack.
        fragmentManager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();

        View view = inflater.inflate(R.layout.fragment_order_detail, container, false);
        imgBack = view.findViewById(R.id.img_back);
        txtHeader = view.findViewById(R.id.txt_header);
        txtOrderNo = view.findViewById(R.id.txt_order_number);
        relHeader = view.findViewById(R.id.rel_header);
        recyclerOrderdetail = view.findViewById(R.id.recycler_orderdetail);
        btnModify = view.findViewById(R.id.btn_modify);
        btnDelete = view.findViewById(R.id.btn_delete);
        linearBtn = view.findViewById(R.id.linear_btn);
        txt_failed=view.findViewById(R.id.txt_failed);

        imgBack.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnModify.setOnClickListener(this);

        return view;
    }

    @Override public void onViewCreated(final View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        GridLayoutManager gdlm = new GridLayoutManager(getActivity(), 1);
        recyclerOrderdetail.setLayoutManager(gdlm);

        if (order != null) {
            txt_failed.setText(order.FailedString);
            txtOrderNo.setText("Order No: " + order.Order.StrExchangeOrderNumber());
            // Status 2 shows both buttons, status 1 shows only Delete, and any other status hides
            // both. INVISIBLE keeps their layout space.
            if (order.Header().Status() == 2) {
                btnDelete.setVisibility(View.VISIBLE);
                btnModify.setVisibility(View.VISIBLE);
            } else if (order.Header().Status() == 1) {
                btnDelete.setVisibility(View.VISIBLE);
                btnModify.setVisibility(View.INVISIBLE);
            } else {
                btnDelete.setVisibility(View.INVISIBLE);
                btnModify.setVisibility(View.INVISIBLE);
            }
        }
        else {
            txt_failed.setText("");
            txtOrderNo.setText("");
        }

        // Built even when order is null, so the list always has an adapter.
        adapter = new OrderDetailAdapter(order);
        recyclerOrderdetail.setAdapter(adapter);
    }

    @Override public void onResume() {
        super.onResume();
        OrderStore.Subscribe(this);
    }

    @Override public void onPause() {
        super.onPause();
        OrderStore.Unsubscribe(this);
    }

    /**
     * Acts only on an order with status 2. Yes in the confirmation calls CancelOrder and toasts
     * _strCancel when it returns false; No does nothing.
     */
    private void deleteOrder() {
        if (order == null)
            return;

        if (order.Header().Status() != 2)
            return;

        DialogInterface.OnClickListener cancelConfirmClickListener = new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int btnClicked) {
                switch (btnClicked) {
                    case DialogInterface.BUTTON_POSITIVE: {
                        if (!CancelOrder(order)) {
                            MyGlobal.showToast(_strCancel, MessageSource.ORDER_CANCEL_MESSAGE, null);
                        }
                        break;
                    }
                    case DialogInterface.BUTTON_NEGATIVE: {
                        break;
                    }
                }
            }
        };
        new AlertDialog.Builder(getContext()).setMessage("Cancel this order?")
            .setTitle("Confirm")
            .setPositiveButton("Yes", cancelConfirmClickListener)
            .setNegativeButton("No", cancelConfirmClickListener)
            .show();
    }

    /**
     * Returns true only when the status is 2, the order's exchange is connected according to
     * userDetails, and the order is not IOC; the order is then handed to
     * interactiveManager.CancelOrder. Each refusal sets _strCancel. For example, an IOC order with
     * status 2 returns false with the IOC message. A RuntimeException is caught and its message
     * becomes the reason.
     */
    public boolean CancelOrder(GenOrder order) {
        _strCancel = null;
        if (order == null)
            return false;

        try {
            if (order.Header().Status() == 2) {
                if (MyGlobal.userDetails.IsConnected(order.Order.Exchange())) {

                    if (order.Order.IsIOC()) {
                        _strCancel = "IOC Cannot be cancelled by user.";
                        return false;
                    }
                    if (order.Order.Exchange() != 4 && order.Order.Exchange() != 8) {
                        order.Order.Exchange();
                    }

                    MyGlobal.interactiveManager.CancelOrder(order);
                    return true;
                }
                else {
                    _strCancel = Enums.Exchange.toString(order.Exchange()) + " Exchange is not connected. Cannot cancel order.";
                    return false;
                }
            } else {
                _strCancel ="Cannot cancel Order with Status: " + Enums.OrderStatus.toString(order.Header().Status());
                return false;
            }
        }
        catch (RuntimeException e) {
            _strCancel = "Error cancelling order " + e.getMessage();
            return false;
        }
    }

    public void UpdateFailedOrder(FailedOrder order) {

    }

    public void UpdateOrder(final GenOrder order, boolean isNewOrder) {

        // This is a reference comparison: only the same instance held in this.order triggers a
        // redraw, and an equal but distinct GenOrder is ignored.
        if (order != this.order)
            return;

        try {
            // Posted to the main looper so the adapter is notified on the UI thread; with no
            // context, requireNonNull throws and the update is skipped.
            new Handler(Objects.requireNonNull(getContext()).getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
        catch (Exception ignored) {
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_delete:
                deleteOrder();
                break;

            case R.id.btn_modify:

                if (order == null)
                    return;

                // Same status-2 rule as deleteOrder; for any other status the click does nothing.
                if (order.Header().Status() != 2)
                    return;

                NewOrderFragment fragment = NewOrderFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isNewOrder", false);
                bundle.putString("tokenID", order.TokenID());
                // A BuySell code of 1 maps to "Buy"; every other value maps to "Sell".
                String bysideType = (order.Order.BuySell() == 1)?"Buy":"Sell";
                // The order itself reaches NewOrderFragment through this global, which must be set
                // before the transaction runs; the bundle carries only the flags and the token.
                MyGlobal.orderToModify = order;
                bundle.putString("side", bysideType);
                fragment.setArguments(bundle);

                // Replaces content_frame and adds the transaction to the back stack, so Back
                // returns here; commitAllowingStateLoss lets the commit go ahead even after state
                // has been saved.
                fragmentManager.beginTransaction()
                    .replace(R.id.content_frame,fragment)
                    .addToBackStack(fragment.toString())
                    .commitAllowingStateLoss();

                break;

            case R.id.img_back:

                fragmentManager.popBackStack();
                break;
        }
    }
}
