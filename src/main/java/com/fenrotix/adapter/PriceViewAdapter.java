/*
 * Shows a live, reorderable price watch list whose rows come from observer.priceView. Rows are
 * split into index rows and scrip rows by series "IX" or the index flag. onCreateViewHolder picks
 * the scrip layout from the global layout setting, and PriceViewHolder maps the configured column
 * contents onto that layout's views. On each bind, updateScrip fills every cell from
 * PriceDisplayItem.valueAt and then colours the mapped views by tick movement or by sign, while
 * updateIndex writes symbol, last price and change directly. A swipe deletes the row from memory
 * and the database, and a drag swaps rows and saves the whole view.
 */
package com.fenrotix.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.customfont.CustomText;
import com.fenrotix.globals.MyUIGlobals;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.components.HtmlHolder;
import com.velvidex.exchangeprotocols.components.PriceDisplayItem;
import com.velvidex.exchangeprotocols.protocols.Utility;

public class PriceViewAdapter extends RecyclerView.Adapter<PriceViewAdapter.PriceViewHolder>
        implements ItemTouchHelperAdapter {
// ----------------------------------------------------------------------------------------------------------
   public interface Listener { void OnClick(PriceDisplayItem item); }// simple events
// ----------------------------------------------------------------------------------------------------------
    private final int ITEM_TYPE_SCRIP = 0;
    /**
     * Returned by getItemViewType and passed to onCreateViewHolder as viewType; any value other
     * than ITEM_TYPE_SCRIP gets the index layout.
     */
    private final int ITEM_TYPE_INDEX = 1;

    /**
     * Every data access reads observer.priceView, so swapping the observer through
     * set_priceViewObserver changes the rows shown, but nothing here notifies RecyclerView of it.
     */
    private PriceViewObserver observer = null;
    private Listener _listener;

    /**
     * One scratch object shared by all setText calls: valueAt fills it, and setText reads isHtml
     * and value straight after, before the next cell overwrites them.
     */
    HtmlHolder htmlHolder =  new HtmlHolder();

    public PriceViewAdapter(PriceViewObserver observer){
        this.observer = observer;
    }
    public void set_priceViewObserver(PriceViewObserver observer){
        this.observer = observer;
    }
    public void setListener(Listener listener) {_listener = listener;}

    // Index rows (series "IX" or index instruments) use their own view type and layout.
    @Override public int getItemViewType(int position) {
        PriceDisplayItem item = observer.priceView.get(position);
        // A missing item falls back to the scrip type rather than failing.
        if (item == null) return ITEM_TYPE_SCRIP;
        if (item.instrument.scrip.Series().equals("IX") || item.instrument.scrip.IsIndexInstrument())
            return ITEM_TYPE_INDEX;
        return ITEM_TYPE_SCRIP;
    }
    @Override
    public PriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Boolean bScrip = viewType == ITEM_TYPE_SCRIP;

        int layout;
        // Settings 1 to 5 select the 2x2, 3x1, 3x2, 1x2 and 1x1 scrip layouts, and 0 or any other
        // number gives 2x1; index rows use priceview_index2 in every case.
        switch (MyGlobal.priceViewSettings.getLayout()) {
            case 1:
                layout = bScrip ? R.layout.priceview2x2 : R.layout.priceview_index2;
                break;
            case 2:
                layout = bScrip ? R.layout.priceview3x1 : R.layout.priceview_index2;
                break;
            case 3:
                layout = bScrip ? R.layout.priceview3x2 : R.layout.priceview_index2;
                break;
            case 4:
                layout = bScrip ? R.layout.priceview1x2 : R.layout.priceview_index2;
                break;
            case 5:
                layout = bScrip ? R.layout.priceview1x1 : R.layout.priceview_index2;
                break;
            default:
                layout = bScrip ? R.layout.priceview2x1 : R.layout.priceview_index2;
                break;
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false); // note false on this line
        PriceViewHolder pvh = new PriceViewHolder(view);
        return pvh;
    }
// ---------------------------------------
    private void setText(CustomText textView, int index, int column, PriceDisplayItem item){
        // Not every layout contains every view, so findViewById may have left this null.
        if(textView == null) return;
        // index selects the row of the cell (0 is the symbol line) and column selects 1 or 2;
        // valueAt also sets htmlHolder.isHtml as a side effect.
        String value = item.valueAt(index, column, htmlHolder);
        // Text is replaced only when it differs from what is shown, so repeated ticks with the
        // same value do not reset the view; the HTML branch compares htmlHolder.value with the
        // shown text but sets the parsed markup.
        if (htmlHolder.isHtml){
            if(!textView.getText().toString().equals(htmlHolder.value)) { textView.setText(Html.fromHtml(value)); }
        }else {
            if(!textView.getText().toString().equals(value)) {  textView.setText(value); }
        }
    }

    /**
     * Colours by last traded price against the previous tick: ColorOnChange2 0 turns colouring
     * off, 1 sets a buy or sell background with white text, and any other value sets only the text
     * colour. A previous price of 0 counts as no previous tick, and equal prices keep the current
     * colours; for example, 100.5 to 101.0 with mode 1 gives a buy background.
     */
    private void setLtpColor(CustomText textView, PriceDisplayItem item){
        if(textView == null) return;
        if (MyGlobal.priceViewSettings.ColorOnChange2() == 0) return;
        float oldv = item.instrument.PreviousTick().ltp();
        if (oldv == 0.0f) return;
        float newv = item.instrument.Tick().ltp();
        if (newv > oldv) {
            if (MyGlobal.priceViewSettings.ColorOnChange2()== 1) { setBackColor(textView, MyUIGlobals.buyColor); setTextColor(textView, MyUIGlobals.whiteColor); }
            else { setTextColor(textView, MyUIGlobals.buyColor); }
        }
        else if (newv < oldv){
            if (MyGlobal.priceViewSettings.ColorOnChange2()== 1) { setBackColor(textView, MyUIGlobals.sellColor); setTextColor(textView, MyUIGlobals.whiteColor);}
            else { setTextColor(textView, MyUIGlobals.sellColor); }
        }
    }
    /**
     * Colours by the sign of the text already shown, so it must run after setText; "-1.25%" loses
     * its % sign, parses as -1.25 and gets the sell colour, while zero or empty text leaves the
     * colour unchanged.
     */
    private void setTextColor(CustomText textView){
        if(textView == null) return;
        if (MyGlobal.priceViewSettings.ColorOnChange2() == 0) return;
        String value = textView.getText().toString();
        if(value.isEmpty()) return;
        if (value.endsWith("%")) value = value.replace("%", "");
        float newv = Utility.toFloat(value);
        if (newv > 0) { setTextColor(textView, MyUIGlobals.buyColor);}
        else if (newv < 0) { setTextColor(textView, MyUIGlobals.sellColor);}
    }
    private void setBackColor(CustomText textView, int color){
        // Expects the view's background to be null or a ColorDrawable; the early return skips
        // redundant repaints.
        ColorDrawable background = (ColorDrawable) textView.getBackground();
        if (background!=null && background.getColor() == color) return;
        textView.setBackgroundColor(color);
    }
    private void setTextColor(CustomText view, int color) {
        // Skips setTextColor when the colour is already applied, which avoids a redraw on every
        // tick.
        if (view.getCurrentTextColor() == color) return;
        view.setTextColor(color);
    }

    /**
     * Same rules as setLtpColor, compared on the best bid of the current and previous tick.
     */
    private void setBidColor(CustomText textView, PriceDisplayItem item){
        if(textView == null) return;
        if (MyGlobal.priceViewSettings.ColorOnChange2() == 0) return;
        float oldv = item.instrument.PreviousTick().bid1();
        if (oldv == 0.0f) return;
        float newv = item.instrument.Tick().bid1();
        if (newv > oldv) {
            if (MyGlobal.priceViewSettings.ColorOnChange2()== 1) { setBackColor(textView, MyUIGlobals.buyColor); setTextColor(textView, MyUIGlobals.whiteColor); }
            else { setTextColor(textView, MyUIGlobals.buyColor); }
        }
        else if (newv < oldv){
            if (MyGlobal.priceViewSettings.ColorOnChange2()== 1) { setBackColor(textView, MyUIGlobals.sellColor); setTextColor(textView, MyUIGlobals.whiteColor);}
            else { setTextColor(textView, MyUIGlobals.sellColor); }
        }
    }
    /**
     * Same rules as setLtpColor, compared on the best ask of the current and previous tick.
     */
    private void setAskColor(CustomText textView, PriceDisplayItem item){
        if(textView == null) return;
        if (MyGlobal.priceViewSettings.ColorOnChange2() == 0) return;
        float oldv = item.instrument.PreviousTick().ask1();
        if (oldv == 0.0f) return;
        float newv = item.instrument.Tick().ask1();
        if (newv > oldv) {
            if (MyGlobal.priceViewSettings.ColorOnChange2()== 1) { setBackColor(textView, MyUIGlobals.buyColor); setTextColor(textView, MyUIGlobals.whiteColor); }
            else { setTextColor(textView, MyUIGlobals.buyColor); }
        }
        else if (newv < oldv){
            if (MyGlobal.priceViewSettings.ColorOnChange2()== 1) { setBackColor(textView, MyUIGlobals.sellColor); setTextColor(textView, MyUIGlobals.whiteColor);}
            else { setTextColor(textView, MyUIGlobals.sellColor); }
        }
    }
    /**
     * Unlike the text-sign version, a change of exactly zero counts as a rise and gets the buy
     * colour; the mode only switches it on or off.
     */
    private void setChangeAndPercentColor(CustomText textView, PriceDisplayItem item){
        if(textView == null) return;
        if (MyGlobal.priceViewSettings.ColorOnChange2() == 0) return;
        float newv = item.instrument.Tick().change();
        if (newv >= 0) { setTextColor(textView, MyUIGlobals.buyColor); }
        else { setTextColor(textView, MyUIGlobals.sellColor); }
    }

// -------------------------------------------------------------------------------------
    private void updateScrip(PriceViewHolder holder, PriceDisplayItem item){

        // The first block fills column 1 (symbol, then rows 1 to 3) and the second fills column 2,
        // and both run before the colouring calls because setTextColor(CustomText) parses the text
        // just written.
        setText(holder.txtSymbol, 0, 1 , item);
        setText(holder.txt1, 1, 1, item);
        setText(holder.txt2, 2, 1, item);

        setText(holder.txtSymbol2, 0, 2, item);
        setText(holder.txt3, 3, 1, item);
        setText(holder.txt12, 1, 2, item);
        setText(holder.txt22, 2, 2, item);
        setText(holder.txt32, 3, 2, item);

        // Each of these is a no-op when the holder's mapping left that view null, so only the
        // columns configured in the settings are coloured.
        setLtpColor(holder.txtLtp, item);
        setBidColor(holder.txtBid, item);
        setAskColor(holder.txtAsk, item);
        setTextColor(holder.txtPercent);
        setTextColor(holder.txtChange);
        setTextColor(holder.txtMTD);
        setTextColor(holder.txtM3TD);
        setTextColor(holder.txtM6TD);
        setTextColor(holder.txtYTD);
        setChangeAndPercentColor(holder.txtChangeAndPercent, item);
    }

    private void updateIndex(PriceViewHolder holder, PriceDisplayItem item){
        boolean just3Items = holder.txt3 != null;
        // Index rows write without null checks, so the index layout must contain txtSymbol, txt1
        // and txt2.
        holder.txtSymbol.setText(item.instrument.scrip.Symbol());
        holder.txt1.setText(item.fromFloat(item.instrument.Tick().ltp()));

        float changex = item.instrument.Tick().change();
        if (just3Items)
            holder.txt2.setText(" (" + item.fromFloat(changex) + ")");
        else
            holder.txt2.setText(" (" + item.fromFloat(changex) + ")");

        // A change of exactly zero leaves whatever colours the recycled view already had.
        if (changex > 0){
            holder.txt1.setTextColor(MyUIGlobals.buyColor);
            holder.txt2.setTextColor(MyUIGlobals.buyColor);
        }
        else if (changex < 0){
            holder.txt1.setTextColor(MyUIGlobals.sellColor);
            holder.txt2.setTextColor(MyUIGlobals.sellColor);
        }
    }

    @Override
    public void onBindViewHolder(PriceViewHolder holder, int position) {
        final View _itemView = holder._itemView;
        final PriceDisplayItem d = observer.priceView.get(position);
        // Uses the same test as getItemViewType, so the holder always has the layout kind that
        // this update expects.
        if(d.instrument.scrip.Series().equals("IX") || d.instrument.scrip.IsIndexInstrument()) {
            updateIndex(holder, d);
        }else{
            updateScrip(holder, d);

        }
        // The listener is replaced on every bind so a tap reports the item now in this row, and
        // _listener is read at tap time so a later setListener still applies.
        _itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (_listener != null) _listener.OnClick(d);
            } });
    }


// --------------------------------------------------------------------------------
    @Override public void onItemSwiped(int pos, int _direction) {
        if (observer.priceView != null) {
            // The item is fetched before deletion so its token and the position can be passed to
            // both the in-memory and the database removal, and RecyclerView is notified only after
            // both.
            PriceDisplayItem x = observer.priceView.get(pos);
            observer.priceView.delete(pos, x.instrument.scrip.TokenID());
            MyGlobal.databaseHelper.deletePriceViewItem(x, observer.priceView, pos);
            notifyItemRemoved(pos);
        }
    }
    @Override public boolean onItemMove(int fromPosition, int toPosition) {
        if (observer.priceView != null) {
            // The in-memory order is swapped and shown first, and then the whole view is saved;
            // the method returns true even when there is no view to change.
            observer.priceView.swap(fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
            MyGlobal.savePriceView(observer.priceView);
        }
        return true;
    }
// --------------------------------------------------------------------------------
    @Override public int getItemCount() { return observer.priceView != null ? observer.priceView.size() : 0; }
// --------------------------------------------------------------------------------
    public static class PriceViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        /**
         * Kept for onBindViewHolder to attach the click listener.
         */
        private View _itemView;
        CustomText txtSymbol, txtSymbol2;
        public CustomText txt1, txt2, txt3, txt12, txt22, txt32;
        /**
         * Each role field stays null unless the column mapping below assigns it a view, and the
         * colouring methods skip null views.
         */
        CustomText txtLtp = null, txtBid = null, txtAsk = null, txtChange = null;
        CustomText txtPercent, txtMTD, txtM3TD,txtChangeAndPercent;
        CustomText txtYTD, txtM6TD;

        LinearLayout group1, group2, group3;

        PriceViewHolder(View itemView) {
            super(itemView);
            _itemView = itemView;

            txtSymbol = (CustomText) itemView.findViewById(R.id.txtSymbol);
            txt1 = (CustomText) _itemView.findViewById(R.id.infoitem_txt1);
            txt2 = (CustomText) _itemView.findViewById(R.id.infoitem_txt2);
            txt3 = (CustomText) _itemView.findViewById(R.id.infoitem_txt3);

            txtSymbol2 = (CustomText) _itemView.findViewById(R.id.txtSymbol2);
            txt12 = (CustomText) _itemView.findViewById(R.id.txt12);
            txt22 = (CustomText) _itemView.findViewById(R.id.txt22);
            txt32 = (CustomText) _itemView.findViewById(R.id.txt32);

            group1 = (LinearLayout)_itemView.findViewById(R.id.group1);
            group2 = (LinearLayout)_itemView.findViewById(R.id.group2);
            group3 = (LinearLayout)_itemView.findViewById(R.id.group3);

            // Map each configured column content to the view that displays it
            int[] columnContents = MyGlobal.priceViewSettings.getContents();
            // Each of the first three configured contents assigns txt1, txt2 or txt3 to a role;
            // codes 7 and 8 also claim the column-2 view of the same row, and codes not listed
            // (such as 4 and 5) get no colouring. For example, contents {1, 2, 0} make txt1 the
            // bid, txt2 the ask and txt3 the last price. The array needs at least three entries,
            // and because the mapping runs once per holder, a settings change only reaches holders
            // created afterwards.
            switch (columnContents[0]){
                // With layout 4, a last-price first column also makes txt12 show change-sign
                // colouring.
                case 0 : txtLtp = txt1; if (MyGlobal.priceViewSettings.getLayout() == 4) {txtChangeAndPercent = txt12;} break;
                case 1 : txtBid = txt1; break;
                case 2 : txtAsk = txt1; break;
                case 3 : txtChange = txt1; break;
                case 6 : txtPercent = txt1; break;
                case 7: txtMTD = txt1; txtM3TD = txt12; break;
                case 8: txtM6TD = txt1; txtYTD = txt12; break;
                case 9: txtChangeAndPercent = txt1; break;
            }
            switch (columnContents[1]){
                case 0 : txtLtp = txt2; break;
                case 1 : txtBid = txt2; break;
                case 2 : txtAsk = txt2; break;
                case 3 : txtChange = txt2; break;
                case 6 : txtPercent = txt2; break;
                case 7: txtMTD = txt2; txtM3TD = txt22; break;
                case 8: txtM6TD = txt2; txtYTD = txt22; break;
                case 9: txtChangeAndPercent = txt2; break;
            }
            switch (columnContents[2]){
                case 0 : txtLtp = txt3; break;
                case 1 : txtBid = txt3; break;
                case 2 : txtAsk = txt3; break;
                case 3 : txtChange = txt3; break;
                case 6 : txtPercent = txt3; break;
                case 7: txtMTD = txt3; txtM3TD = txt32; break;
                case 8: txtM6TD = txt3; txtYTD = txt32; break;
                case 9: txtChangeAndPercent = txt3; break;
            }
        }
        /**
         * Grey highlight while the row is being dragged or swiped; onItemClear resets the
         * background to 0, which is transparent.
         */
        @Override public void onItemSelected() { itemView.setBackgroundColor(Color.LTGRAY); }
        @Override public void onItemClear() {  itemView.setBackgroundColor(0); }
    }
    // ---------------------------------------------------------
}
