/*
 * Shows the details of one demat holding as a fixed list of twelve rows, each row pairing two
 * labelled values. The record and the holdings header are read from MyGlobal once, when the
 * adapter is built, so a holding selected later is not shown unless a new adapter is made. For
 * each bound position, getItemAt picks the two HoldingDetailItem keys for that row, getItemCore
 * turns them into label and value strings through getDetailItem, and updateRecord writes the four
 * strings into the row's text views.
 */
package com.fenrotix.adapter.drawerAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.customfont.CustomText;
import com.velvidex.exchangeprotocols.General.ClientHoldingHeader;
import com.velvidex.exchangeprotocols.General.ClientHoldingRecord4;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Packet;

public class HoldingDetailAdapter extends RecyclerView.Adapter<HoldingDetailAdapter.HoldingDetailHolder>{
    private Context mContext;
    /**
     * Captured at construction; when it is null getItemCount reports no rows, so getDetailItem is
     * never reached without a record.
     */
    private final ClientHoldingRecord4 record = MyGlobal.selectedHolding;
    /**
     * May be null; only the DP_ID and Benef values read it, and both fall back to an empty string
     * in that case.
     */
    public final ClientHoldingHeader header = MyGlobal.holdingsDispenser.header;

    public HoldingDetailAdapter(Context context) {
        mContext = context;
    }



    @Override
    public HoldingDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_order_detail, parent, false);
        return new HoldingDetailHolder(v);
    }

    /**
     * Fills the four columns in label, value, label, value order, matching the array layout built
     * by getItemCore.
     */
    private void updateRecord(HoldingDetailHolder holder, int pos){

        String item[] = getItemAt(pos);

        holder.txt1.setText(item[0]);
        holder.txt2.setText(item[1]);
        holder.txt3.setText(item[2]);
        holder.txt4.setText(item[3]);
    }

    /**
     * Returns a four-element array: each key's toString() as its label, followed by that key's
     * value text from getDetailItem.
     */
    private String[] getItemCore(Enums.HoldingDetailItem item1, Enums.HoldingDetailItem item2) {
        return new String[]{item1.toString(), getDetailItem(item1), item2.toString(), getDetailItem(item2) };
    }

    /**
     * Maps a row position to its fixed pair of keys; for example position 3 yields the TodaysBuy
     * label and buy quantity beside the LockFlag label and lock-flag text. Positions outside 0 to
     * 11 get four empty strings, so a row still binds without error.
     */
    private String[] getItemAt(int pos) {

        switch (pos){
            case 0:
                return getItemCore(Enums.HoldingDetailItem.Qty, Enums.HoldingDetailItem.DP_ID);
            case 1:
                return getItemCore(Enums.HoldingDetailItem.Value, Enums.HoldingDetailItem.Benef);
            case 2:
                return getItemCore(Enums.HoldingDetailItem.FreeQty, Enums.HoldingDetailItem.Type);
            case 3:
                return getItemCore(Enums.HoldingDetailItem.TodaysBuy, Enums.HoldingDetailItem.LockFlag);
            case 4:
                return getItemCore(Enums.HoldingDetailItem.ExternalQty, Enums.HoldingDetailItem.LockCode);
            case 5:
                return getItemCore(Enums.HoldingDetailItem.BlockedQty, Enums.HoldingDetailItem.ISIN);
            case 6:
                return getItemCore(Enums.HoldingDetailItem.Collat_Qty, Enums.HoldingDetailItem.NseName);
            case 7:
                return getItemCore(Enums.HoldingDetailItem.NseBTST, Enums.HoldingDetailItem.BseName);
            case 8:
                return getItemCore(Enums.HoldingDetailItem.BseBTST, Enums.HoldingDetailItem.BseLtp);
            case 9:
                return getItemCore(Enums.HoldingDetailItem.Collat_Price, Enums.HoldingDetailItem.NseLtp);
            case 10:
                return getItemCore(Enums.HoldingDetailItem.Haircut, Enums.HoldingDetailItem.NseValue);
            case 11:
                return getItemCore(Enums.HoldingDetailItem.Collat_Value, Enums.HoldingDetailItem.BseValue);
        }

        return new String[]{"", "","", "" };
    }

    /**
     * Formats prices, haircut and collateral price with the price format that Packet returns for
     * code 1, whatever exchange the holding belongs to.
     */
    private String fromFloat(float num) {
        return String.format(Packet.GetPriceFormat((short)1), num);
    }

    /**
     * Turns one field of the held record into display text. Quantity and value fields that are
     * cast to long lose any fractional part, so 1234.9 would show as 1234.
     */
    private String getDetailItem(Enums.HoldingDetailItem item) {
        switch (item){
            case Qty:
                return Long.toString((long)record.Qty());
            case Value:
                return Long.toString((long)record.Value());
            case FreeQty:
                return Integer.toString( record.FreeQty());
            case TodaysBuy:
                return Integer.toString( record.TradesBuyQty());
            case ExternalQty:
                return Integer.toString( record.ExternalQty);
            case BlockedQty:
                return Integer.toString( record.TodaysSoldQty());
            case Collat_Qty:
                return Integer.toString( record.CollateralQty());
            case NseBTST:
                return Integer.toString( record.NseBtst());
            case BseBTST:
                return Integer.toString( record.BseBtst());
            case Collat_Price:
                return fromFloat(record.CollateralPrice());
            case Haircut:
                return fromFloat(record.Haircut());
            case Collat_Value:
                return Long.toString((long)record.CollateralValue());
            case DP_ID:
                if(header == null) return "";
                return header.DpID();
            case Benef:
                if(header == null) return "";
                return header.BeneficiaryAccountNo();
            // The type column is fixed text rather than a field read from the record.
            case Type:
                return "Beneficiary";
            // Lock flag and lock code are held as codes and turned into text by the Enums helpers.
            case LockFlag:
                return Enums.DematLockFlag.toString(record.LockFlag());
            case LockCode:
                return Enums.DematLockCode.toString(record.LockCode());
            case ISIN:
                return record.ISIN();
            case NseName:
                return record.NseName();
            case BseName:
                return record.BseName();
            case NseLtp:
                return fromFloat( record.NseLtp());
            case BseLtp:
                return fromFloat(record.BseLtp());
            case NseValue:
                return Long.toString((long)record.NseValue());
            case BseValue:
                return Long.toString((long)record.BseValue());

            // Covers any key not listed above, so an unmapped item shows blank.
            default:
                return "";
        }
    }

    @Override
    public void onBindViewHolder(HoldingDetailHolder holder, final int position) {
        updateRecord(holder, position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // Twelve matches the positions handled in getItemAt; changing one means changing the
        // other.
        if(record == null ) return 0;
        return 12;
    }

    /**
     * Holds the four text views of one row, looked up once when the row view is inflated.
     */
    class HoldingDetailHolder extends  RecyclerView.ViewHolder{
        private CustomText txt1, txt2, txt3, txt4;

        HoldingDetailHolder(View view){
            super(view);

            txt1 = (CustomText)view.findViewById(R.id.txt1);
            txt2 = (CustomText)view.findViewById(R.id.txt2);
            txt3 = (CustomText)view.findViewById(R.id.txt3);
            txt4 = (CustomText)view.findViewById(R.id.txt4);
        }
    }
}
