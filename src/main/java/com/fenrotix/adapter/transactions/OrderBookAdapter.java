/*
 * Shows a list of GenOrder entries as expandable order-book rows and lets the user open an order's
 * details, open a modify form, or confirm a cancel. Callers fill the public lookup list, and each
 * row's expanded state lives in GenOrder.IsExpanded, so it survives view recycling. The detail and
 * modify actions replace content_frame through the activity's support FragmentManager, so the
 * constructor's context must be an AppCompatActivity. A cancel goes from deleteOrder to a
 * confirmation dialog and then to CancelOrder. CancelOrder leaves a failure message in _strCancel,
 * and the dialog shows it as a toast.
 */
package com.fenrotix.adapter.transactions;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.Constants;
import com.fenrotix.R;
import com.fenrotix.customfont.CustomText;
import com.fenrotix.customfont.CustomTextButton;
import com.fenrotix.fragments.NewOrderFragment;
import com.fenrotix.fragments.transactions.OrderDetailFragment;
import com.velvidex.exchangeprotocols.General.GenOrder;
import com.velvidex.exchangeprotocols.General.MessageSource;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.protocols.Enums;

import java.util.ArrayList;

public class OrderBookAdapter extends RecyclerView.Adapter<OrderBookAdapter.OrderBookHolder>{

    private Context context;
    /**
     * Rows are shown in list order and the adapter reads this list directly, so a caller that
     * changes it must notify the adapter itself.
     */
    public ArrayList<GenOrder> lookup = new ArrayList<>();
    /**
     * Holds the reason the last CancelOrder call failed. CancelOrder clears it at the start of
     * each call and the Yes handler in deleteOrder reads it straight after.
     */
    private String _strCancel = null;
    private GetPos getPos;
    private FragmentManager fragmentManager;

    public interface GetPos{
        void getPos(int pos);
    }

    public OrderBookAdapter(Context context, GetPos getPos){
        this.context = context;
        this.getPos = getPos;
        // The cast throws ClassCastException unless the context is an AppCompatActivity, and the
        // manager it yields is shared by every fragment transaction below.
        this.fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
    }

    class OrderBookHolder extends RecyclerView.ViewHolder{

        CustomText txt_symbol;
        CustomText txt_symbol2;
        CustomText txt_side;
        CustomText txt_status;
        CustomText txt_price;
        CustomText txt_book;
        CustomText txt_product;
        CustomText txt_qty;
        CustomText txt_bullet;

        CustomText txt_exchange_order_no;
        CustomText txt_qty_traded_today;

        LinearLayout linear_expand;
        CustomTextButton btn_modify;
        CustomTextButton btn_delete;
        CustomTextButton btn_detail;

        ImageView img_arrow;

        /**
         * Looks each child view up once per inflated row, so binding a recycled row does not
         * search the view tree again.
         */
        OrderBookHolder(@NonNull View itemView) {
            super(itemView);
            txt_symbol = itemView.findViewById(R.id.txt_symbol);
            txt_symbol2 = itemView.findViewById(R.id.txt_symbol2);
            txt_side = itemView.findViewById(R.id.txt_side);
            txt_status = itemView.findViewById(R.id.txt_status);
            txt_price = itemView.findViewById(R.id.txt_price);
            txt_book = itemView.findViewById(R.id.txt_book);
            txt_product = itemView.findViewById(R.id.txt_product);
            txt_qty = itemView.findViewById(R.id.txt_qty);
            txt_bullet = itemView.findViewById(R.id.txt_bullet);

            txt_exchange_order_no = itemView.findViewById(R.id.txt_exchange_order_no);
            txt_qty_traded_today = itemView.findViewById(R.id.txt_qty_traded);

            linear_expand = itemView.findViewById(R.id.linear_expand);
            btn_modify = itemView.findViewById(R.id.btn_modify);
            btn_delete = itemView.findViewById(R.id.btn_delete);
            btn_detail = itemView.findViewById(R.id.btn_detail);

            img_arrow = itemView.findViewById(R.id.img_arrow);
        }
    }

    @NonNull
    @Override
    public OrderBookHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_orderbook,parent,false);
        OrderBookHolder holder = new OrderBookHolder(view);
        return holder;
    }

    /**
     * Rewrites every field and both button visibilities, so a recycled holder keeps nothing from
     * the order it showed before.
     */
    private void updateOrder(@NonNull OrderBookHolder holder, GenOrder order){
        holder.txt_symbol.setText(order.Label1());
        holder.txt_side.setText(Enums.BuySell.toString(order.Order.BuySell()));
        holder.txt_status.setText(Enums.OrderStatus.toString(order.Header().Status()));
        // The order supplies its own format pattern: with a pattern of "%.2f" and a price of 101.5
        // the text would be "101.50".
        holder.txt_price.setText(String.format(order.Order.PriceFormat(),order.Order.Price()));
        holder.txt_symbol2.setText(order.Label2());
        holder.txt_book.setText(Enums.OrderBookType.toString(order.Order.OrderBookType()));
        holder.txt_product.setText(Enums.ProductType.toString(order.ProductType()));
        // Shows the volume still remaining, not the original order volume.
        holder.txt_qty.setText(Integer.toString(order.Order.TotalVolumeRemaining()));
        // The bullet is coloured by status and the quantity by side; both helpers are listed
        // below.
        holder.txt_bullet.setTextColor(getBulletColor(order));
        holder.txt_qty.setTextColor(getBuySellColor(order));
        if(order != null){
            holder.txt_qty_traded_today.setText("Qty Traded " + Integer.toString(order.Order.VolumeFilledToday()));
            holder.txt_exchange_order_no.setText("Ord No " + order.Order.StrExchangeOrderNumber());

            // Status 2 orders can be modified and cancelled, status 1 orders only cancelled
            switch(order.Header().Status()){
                case 2:
                    holder.btn_modify.setVisibility(View.VISIBLE);
                    holder.btn_delete.setVisibility(View.VISIBLE);

                    break;
                case 1:
                    holder.btn_modify.setVisibility(View.INVISIBLE);
                    holder.btn_delete.setVisibility(View.VISIBLE);

                    break;
                // Every other status hides both actions. INVISIBLE rather than GONE keeps the
                // buttons' space in the row.
                default:
                    holder.btn_modify.setVisibility(View.INVISIBLE);
                    holder.btn_delete.setVisibility(View.INVISIBLE);

                    break;

            }
        }
    }

    /**
     * A BuySell value of 1 takes the master buy colour and any other value takes the sell colour.
     * Black is returned only when there is no order.
     */
    private int getBuySellColor(GenOrder order){
        if(order == null){
            return Color.BLACK;
        }
        if(order.Order.BuySell() == 1){
            return Constants.master.BuyColor();
        }
        else{
            return Constants.master.SellColor();
        }
    }

    /**
     * Maps status values to colours: 1, 4 and 5 give yellow, 2 green, 6 dark gray, 7 and 10 red, 8
     * magenta, 11 blue, and any other value, such as 3 or 9, white.
     */
    private int getBulletColor(GenOrder order){
        if(order == null){
            return Color.WHITE;
        }

        switch (order.Header().Status()){
            case 1:
                return Color.YELLOW;
            case 2:
                return Color.GREEN;
            case 4:
            case 5:
                return Color.YELLOW;
            case 6:
                return Color.DKGRAY;
            case 7:
                return Color.RED;
            case 8:
                return Color.MAGENTA;
            case 10:
                return Color.RED;
            case 11:
                return Color.BLUE;
            default:
                return Color.WHITE;
        }
    }

    @Override
    public void onBindViewHolder(final OrderBookHolder holder, final int position) {
        // Expansion is restored from the model on every bind, because the holder may last have
        // shown a different, differently expanded order.
        updateOrder(holder,lookup.get(position));
        holder.linear_expand.setVisibility(lookup.get(position).IsExpanded ? View.VISIBLE : View.GONE);
        // A rotation of 180 flips the arrow for an open row, and 360 draws the same as 0 for a
        // closed row.
        holder.img_arrow.setRotation(lookup.get(position).IsExpanded ? 180 : 360);

        // The toggle updates the model flag and the views directly, without notifying the adapter,
        // so only this row changes.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(OrderBookAdapter.this.lookup.get(position).IsExpanded){
                    holder.linear_expand.setVisibility(View.GONE);
                    OrderBookAdapter.this.lookup.get(position).IsExpanded = false;
                    holder.img_arrow.setRotation(360);
                }
                else{
                    holder.linear_expand.setVisibility(View.VISIBLE);
                    OrderBookAdapter.this.lookup.get(position).IsExpanded = true;
                    holder.img_arrow.setRotation(180);
                }
            }
        });

        // Modify and delete look the order up in lookup when clicked rather than when bound.
        holder.btn_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyOrder(OrderBookAdapter.this.lookup.get(position));
            }
        });

        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteOrder(OrderBookAdapter.this.lookup.get(position));
            }
        });

        holder.btn_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetailFragment orderDetailFragment = OrderDetailFragment.newInstance();
                orderDetailFragment.order = OrderBookAdapter.this.lookup.get(position);
                // The fragment is added to the back stack, so Back returns to the list.
                // commitAllowingStateLoss lets the commit run even after the activity's state is
                // saved, though it may then be lost on recreation.
                fragmentManager.beginTransaction().replace(R.id.content_frame, orderDetailFragment).addToBackStack(orderDetailFragment.toString()).commitAllowingStateLoss();
            }
        });
    }

    /**
     * Only an order with status 2 can be modified. The order object itself is passed through the
     * static MyGlobal.orderToModify, while the Bundle carries only the token, the side and the
     * isNewOrder flag.
     */
    private void modifyOrder(GenOrder orderToModify){
        if(orderToModify == null)
            return;
        if(orderToModify.Header().Status() != 2)
            return;

        NewOrderFragment newOrderFragment = NewOrderFragment.newInstance();

        Bundle args = new Bundle();
        args.putBoolean("isNewOrder",false);
        args.putString("tokenID",orderToModify.TokenID());
        String buysell = "";
        // A BuySell value of 1 maps to "Buy" and any other value to "Sell".
        if(orderToModify.Order.BuySell() == 1)
            buysell = "Buy";
        else buysell = "Sell";

        MyGlobal.orderToModify = orderToModify;
        args.putString("side",buysell);

        newOrderFragment.setArguments(args);

        fragmentManager.beginTransaction().replace(R.id.content_frame, newOrderFragment).addToBackStack(newOrderFragment.toString()).commitAllowingStateLoss();
    }

    /**
     * Uses the same status guard as CancelOrder (1 or 2), so no dialog is offered for an order
     * that cannot be cancelled. setCancelable(false) means a back press or an outside tap does not
     * close the dialog; only Yes or No does.
     */
    private void deleteOrder(final GenOrder order){
        if(order == null){
            return;
        }
        if(order.Header().Status() != 2 &&
            order.Header().Status() != 1){
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("Confirm?")
                .setMessage("Cancel this order?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // A toast appears only on failure, showing the message that this
                        // CancelOrder call has just written to _strCancel.
                        if(!CancelOrder(order)){
                            MyGlobal.showToast(_strCancel,MessageSource.ORDER_CANCEL_MESSAGE,null);
                        }
                    }
                })
                .setNegativeButton("No",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Runs its checks in order: the status must be 1 or 2, the order's exchange must be connected,
     * and the order must not be IOC. The first check that fails stores its reason and returns
     * false. Otherwise the order goes to interactiveManager and the method returns true, meaning
     * only that the call returned without a RuntimeException.
     */
    public boolean CancelOrder(GenOrder order){
        // Clearing the field first stops an earlier failure's text from carrying over into this
        // call.
        _strCancel = null;
        if(order == null)
            return false;

        try{

            if(order.Header().Status() != 2 &&
                order.Header().Status() != 1){
                _strCancel = "Cannot cancel Order with Status: " + Enums.OrderStatus.toString(order.Header().Status());
                return false;
            }
            if(!MyGlobal.userDetails.IsConnected(order.Order.Exchange())){
                _strCancel = Enums.Exchange.toString(order.Exchange()) +
                        " Exchange is not connected. Cannot cancel order.";
                return false;
            }
            if(order.Order.IsIOC()){
                _strCancel = "IOC Cannot be cancelled by user.";
                return false;
            }
            switch(order.Order.Exchange()){
                case 4:
                    break;
                case 8:
                    break;
            }

            MyGlobal.interactiveManager.CancelOrder(order);
        }
        catch(RuntimeException ex){
            _strCancel = "Error cancelling order " + ex.getMessage();
            return false;
        }
        return true;
    }

    @Override
    public int getItemCount() {
        // The row count follows lookup directly, so it is zero while the list is empty.
        return this.lookup.size();
    }

}
