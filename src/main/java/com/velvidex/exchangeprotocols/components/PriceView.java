/*
 * Keeps one named watch list of price rows: an ordered list sets display order, while a map keyed
 * by token ID rejects duplicates and finds rows. Index rows (series "IX" or flagged as index
 * instruments) are kept at the top: add places them there, and both sort methods move them back
 * after ordering. The bulk loaders push scrips through MyGlobal.addToPriceView and skip tokens
 * already present. addToSubscriptions gathers the view's tokens, and only swap and delete set
 * _hasChanges.
 */
package com.velvidex.exchangeprotocols.components;

import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.scrips.IndexDetail;
import com.velvidex.exchangeprotocols.scrips.Scrip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.TreeMap;

public class PriceView {
    public static final String HOLDINGS = "HOLDINGS";
    private ArrayList<PriceDisplayItem> _items = new ArrayList<>();
    /**
     * Must hold exactly the rows in _items, one per token. add puts a row into both; delete
     * removes from both only if the caller's position and TokenID name the same row.
     */
    private TreeMap<String, PriceDisplayItem> _tokens = new TreeMap<>();//TokenID is the key
    /**
     * Set by swap and delete only; nothing in this class clears it.
     */
    public boolean _hasChanges = false;
    private String _name;

    public PriceView(String name){
        _name = name;
    }
    public String Name(){return _name;}

    @Override
    public String toString(){
        return _name;
    }
    @Override
    public boolean equals(Object obj){
        if(!(obj instanceof PriceView)){
            return false;
        }
        if(((PriceView)obj).Name().equals(_name)){
            return true;
        }else{
            return false;
        }
    }
    /**
     * Returns false and changes nothing when the token is already present. Otherwise the row is
     * placed by kind: index rows go to position 0, so the newest index comes first; with addAtPos,
     * other rows go just below the index block; without it, they append. For example, with [IX1,
     * IX2, A], a non-index B added with addAtPos lands at 2, giving [IX1, IX2, B, A].
     */
    public boolean add(PriceDisplayItem item, boolean addAtPos){
        if(_tokens.containsKey(item.instrument.scrip.TokenID())){
            return false;
        }
        else if(item.instrument.scrip.Series().equals("IX") || item.instrument.scrip.IsIndexInstrument()){
            // Inserting at 0 puts the new index row ahead of earlier index rows.
            _items.add(0, item);
        }
        else if(addAtPos){
            int topPos = getTopMostScripPosition();
            if(topPos > _items.size()){
                topPos = _items.size();
            }
            _items.add(topPos, item);
        }else{
            _items.add(item);
        }
        // Registered only after the insert succeeds, so the map and the list stay in step.
        _tokens.put(item.instrument.scrip.TokenID(), item);
        return true;
    }
    /**
     * Returns the position of the first row that is not an index row, which is the length of the
     * leading index block when index rows sit at the top. An empty or all-index list yields
     * size(). For [IX, IX, A, B] it returns 2.
     */
    public int getTopMostScripPosition(){
        for(int i=0;i<_items.size();i++){
            PriceDisplayItem pd = _items.get(i);
            if(!pd.instrument.scrip.Series().equals("IX") && !pd.instrument.scrip.IsIndexInstrument()){
                return i;
            }
        }
        return _items.size();
    }
    /**
     * Adds the index's own scrip first (flags true, true), then each constituent the scrip master
     * lists for indexToken (flags false, true), skipping constituents whose token is already in
     * the view. A null detail, or a detail without a scrip, skips only the first step.
     */
    public void addIndexScrips(long indexToken, IndexDetail id){
        if(id != null && id.Scrip() != null){
            MyGlobal.addToPriceView(id.Scrip(), this, true, true);
        }
        for(Scrip scp : MyGlobal.scripMaster.findScripsInIndex(indexToken)){
            if(!_tokens.containsKey(scp.TokenID())){
                MyGlobal.addToPriceView(scp, this, false, true);
            }
        }
    }
    /**
     * Adds each futures scrip the scrip master returns for the exchange code, skipping tokens
     * already present; the insert itself goes through MyGlobal.addToPriceView.
     */
    public void addCurrentFuturesScrips(short exch){
        for(Scrip scp : MyGlobal.scripMaster.findFutScripsForExchange(exch)){
            if(!_tokens.containsKey(scp.TokenID())){
                MyGlobal.addToPriceView(scp, this, false, true);
            }
        }
    }
    public boolean tokenExists(String TokenID){
        return _tokens.containsKey(TokenID);
    }
    /**
     * Looks the row up by token, then scans the list with indexOf, so the cost grows with the
     * list; -1 means the token is not in the view.
     */
    public int positionOfToken(String TokenID){
        if(_tokens.containsKey(TokenID)){
            return _items.indexOf(_tokens.get(TokenID));
        }else{
            return -1;
        }
    }
    /**
     * Returns null instead of throwing for any position outside 0 to size()-1.
     */
    public PriceDisplayItem get(int pos){
        if(pos < 0){
            return null;
        }else if(pos >= _items.size()){
            return null;
        }else {
            return _items.get(pos);
        }
    }
    public int size(){
        return _items.size();
    }
    /**
     * Adds into the caller's set, so gathering several views into one set yields each token once.
     */
    public void addToSubscriptions(HashSet<String> subscriptions){
        for(PriceDisplayItem item : _items){
            subscriptions.add(item.instrument.scrip.TokenID());
        }
    }
    /**
     * Collections.swap throws IndexOutOfBoundsException if either position is outside the list.
     * The token map needs no change, because rows only change place.
     */
    public void swap(int position, int newPosition){
        Collections.swap(_items, position, newPosition);
        _hasChanges = true;
    }
    /**
     * The caller must pass the TokenID of the row at this position; a mismatch would leave the
     * list and the map out of step.
     */
    public void delete(int position, String TokenID){
        _items.remove(position);
        _tokens.remove(TokenID);
        _hasChanges = true;
    }
    /**
     * Returns the live list, so changes made by the caller bypass the token map and _hasChanges.
     */
    public ArrayList<PriceDisplayItem> get_items(){
        return _items;
    }
    /**
     * Orders rows by each row's index field, ascending. Rows with equal index keep their current
     * relative order, because Collections.sort is stable.
     */
    public void reorderRows(){
        Collections.sort(_items, new Comparator<PriceDisplayItem>() {
            @Override
            public int compare(PriceDisplayItem o1, PriceDisplayItem o2) {
                return Integer.compare(o1.index, o2.index);
            }
        });
    }
    /**
     * Sorts ascending by the named column, reverses the list for descending, then lifts index rows
     * to the top. An unknown name returns at once with no change. Because the reverse follows a
     * stable sort, rows with equal keys end in reversed relative order when isDesc is set.
     */
    public void sort(String str, boolean isDesc){
        switch (str){
            case "Symbol":
                Collections.sort(_items, new Comparator<PriceDisplayItem>() {
                    @Override
                    public int compare(PriceDisplayItem o1, PriceDisplayItem o2) {
                        return o1.instrument.scrip.Label0().compareTo(o2.instrument.scrip.Label0());
                    }
                });
                break;
            case "LTP":
                Collections.sort(_items, new Comparator<PriceDisplayItem>() {
                    @Override
                    public int compare(PriceDisplayItem o1, PriceDisplayItem o2) {
                        return Float.compare(o1.instrument.Tick().ltp(), o2.instrument.Tick().ltp());
                    }
                });
                break;
            case "LTQ":
                Collections.sort(_items, new Comparator<PriceDisplayItem>() {
                    @Override
                    public int compare(PriceDisplayItem o1, PriceDisplayItem o2) {
                        return Float.compare(o1.instrument.Tick().ltq(), o2.instrument.Tick().ltq());
                    }
                });
                break;
            case "Bid":
                Collections.sort(_items, new Comparator<PriceDisplayItem>() {
                    @Override
                    public int compare(PriceDisplayItem o1, PriceDisplayItem o2) {
                        return Float.compare(o1.instrument.Tick().bid1(), o2.instrument.Tick().bid1());
                    }
                });
                break;
            case "Ask":
                Collections.sort(_items, new Comparator<PriceDisplayItem>() {
                    @Override
                    public int compare(PriceDisplayItem o1, PriceDisplayItem o2) {
                        return Float.compare(o1.instrument.Tick().ask1(), o2.instrument.Tick().ask1());
                    }
                });
                break;
            case "Change":
                Collections.sort(_items, new Comparator<PriceDisplayItem>() {
                    @Override
                    public int compare(PriceDisplayItem o1, PriceDisplayItem o2) {
                        return Float.compare(o1.instrument.Tick().change(), o2.instrument.Tick().change());
                    }
                });
                break;
            case "%":
                Collections.sort(_items, new Comparator<PriceDisplayItem>() {
                    @Override
                    public int compare(PriceDisplayItem o1, PriceDisplayItem o2) {
                        return Float.compare(o1.instrument.Tick().percent(), o2.instrument.Tick().percent());
                    }
                });
                break;
            case "Volume":
                Collections.sort(_items, new Comparator<PriceDisplayItem>() {
                    @Override
                    public int compare(PriceDisplayItem o1, PriceDisplayItem o2) {
                        return Integer.compare(o1.instrument.Tick().volume(), o2.instrument.Tick().volume());
                    }
                });
                break;
            case "Value":
                Collections.sort(_items, new Comparator<PriceDisplayItem>() {
                    @Override
                    public int compare(PriceDisplayItem o1, PriceDisplayItem o2) {
                        return Float.compare(o1.instrument.Tick().value(), o2.instrument.Tick().value());
                    }
                });
                break;
            case "Exch":
                Collections.sort(_items, new Comparator<PriceDisplayItem>() {
                    @Override
                    public int compare(PriceDisplayItem o1, PriceDisplayItem o2) {
                        return o1.instrument.scrip.strExchange().compareTo(o2.instrument.scrip.strExchange());
                    }
                });
                break;
            // Each %C key passes its own fixed code to getFixedValuePriceChange; the numeric sort
            // reuses codes 50 and 54 for columns 7 and 8.
            case "%C-1Y":
                Collections.sort(_items, new Comparator<PriceDisplayItem>() {
                    @Override
                    public int compare(PriceDisplayItem o1, PriceDisplayItem o2) {
                        return Float.compare(o1.instrument.getFixedValuePriceChange((short) 56), o2.instrument.getFixedValuePriceChange((short) 56));
                    }
                });
                break;
            case "%C-6M":
                Collections.sort(_items, new Comparator<PriceDisplayItem>() {
                    @Override
                    public int compare(PriceDisplayItem o1, PriceDisplayItem o2) {
                        return Float.compare(o1.instrument.getFixedValuePriceChange((short) 54), o2.instrument.getFixedValuePriceChange((short) 54));
                    }
                });
                break;
            case "%C-3M":
                Collections.sort(_items, new Comparator<PriceDisplayItem>() {
                    @Override
                    public int compare(PriceDisplayItem o1, PriceDisplayItem o2) {
                        return Float.compare(o1.instrument.getFixedValuePriceChange((short) 52), o2.instrument.getFixedValuePriceChange((short) 52));
                    }
                });
                break;
            case "%C-1M":
                Collections.sort(_items, new Comparator<PriceDisplayItem>() {
                    @Override
                    public int compare(PriceDisplayItem o1, PriceDisplayItem o2) {
                        return Float.compare(o1.instrument.getFixedValuePriceChange((short) 50), o2.instrument.getFixedValuePriceChange((short) 50));
                    }
                });
                break;
            default:
                return;
        }
        if(isDesc) {
            Collections.reverse(_items);
        }
        // Index rows are collected in their sorted order, and each is then moved to position 0, so
        // they finish at the top in the reverse of that order. For [A, I1, B, I2] the result is
        // [I2, I1, A, B].
        ArrayList<PriceDisplayItem> toMoveToTop = new ArrayList<>();
        for(PriceDisplayItem pd : _items){
            if(pd.instrument.scrip.Series().equals("IX") || pd.instrument.scrip.IsIndexInstrument()){
                toMoveToTop.add(pd);
            }
        }
        for(PriceDisplayItem pd : toMoveToTop){
            _items.remove(pd);
            _items.add(0, pd);
        }
    }
    /**
     * Runs the same three steps as the named sort, keyed by column number: -1 symbol, 0 ltp, 1
     * bid, 2 ask, 3 and 9 change, 4 volume, 5 exchange, 6 percent, 7 and 8 fixed-code price
     * change. Unlike the named sort, an unknown column keeps the current order but is still
     * reversed for isDesc, and its index rows are still lifted.
     */
    public void sort(int column, boolean isDesc){
        switch (column){
            case -1:
                Collections.sort(_items, new Comparator<PriceDisplayItem>() {
                    @Override
                    public int compare(PriceDisplayItem o1, PriceDisplayItem o2) {
                        return o1.instrument.scrip.Label0().compareTo(o2.instrument.scrip.Label0());
                    }
                });
                break;
            case 0:
                Collections.sort(_items, new Comparator<PriceDisplayItem>() {
                    @Override
                    public int compare(PriceDisplayItem o1, PriceDisplayItem o2) {
                        return Float.compare(o1.instrument.Tick().ltp(), o2.instrument.Tick().ltp());
                    }
                });
                break;
            case 1:
                Collections.sort(_items, new Comparator<PriceDisplayItem>() {
                    @Override
                    public int compare(PriceDisplayItem o1, PriceDisplayItem o2) {
                        return Float.compare(o1.instrument.Tick().bid1(), o2.instrument.Tick().bid1());
                    }
                });
                break;
            case 2:
                Collections.sort(_items, new Comparator<PriceDisplayItem>() {
                    @Override
                    public int compare(PriceDisplayItem o1, PriceDisplayItem o2) {
                        return Float.compare(o1.instrument.Tick().ask1(), o2.instrument.Tick().ask1());
                    }
                });
                break;
            case 3:
            case 9:
                Collections.sort(_items, new Comparator<PriceDisplayItem>() {
                    @Override
                    public int compare(PriceDisplayItem o1, PriceDisplayItem o2) {
                        return Float.compare(o1.instrument.Tick().change(), o2.instrument.Tick().change());
                    }
                });
                break;
            case 4:
                Collections.sort(_items, new Comparator<PriceDisplayItem>() {
                    @Override
                    public int compare(PriceDisplayItem o1, PriceDisplayItem o2) {
                        return Integer.compare(o1.instrument.Tick().volume(), o2.instrument.Tick().volume());
                    }
                });
                break;
            case 5:
                Collections.sort(_items, new Comparator<PriceDisplayItem>() {
                    @Override
                    public int compare(PriceDisplayItem o1, PriceDisplayItem o2) {
                        return o1.instrument.scrip.strExchange().compareTo(o2.instrument.scrip.strExchange());
                    }
                });
                break;
            case 6:
                Collections.sort(_items, new Comparator<PriceDisplayItem>() {
                    @Override
                    public int compare(PriceDisplayItem o1, PriceDisplayItem o2) {
                        return Float.compare(o1.instrument.Tick().percent(), o2.instrument.Tick().percent());
                    }
                });
                break;
            case 7:
                Collections.sort(_items, new Comparator<PriceDisplayItem>() {
                    @Override
                    public int compare(PriceDisplayItem o1, PriceDisplayItem o2) {
                        return Float.compare(o1.instrument.getFixedValuePriceChange((short) 50), o2.instrument.getFixedValuePriceChange((short) 50));
                    }
                });
                break;
            case 8:
                Collections.sort(_items, new Comparator<PriceDisplayItem>() {
                    @Override
                    public int compare(PriceDisplayItem o1, PriceDisplayItem o2) {
                        return Float.compare(o1.instrument.getFixedValuePriceChange((short) 54), o2.instrument.getFixedValuePriceChange((short) 54));
                    }
                });
                break;
            default:
                break;
        }
        // Reversing the whole list turns the ascending sort into a descending one before index
        // rows are lifted.
        if(isDesc) {
            Collections.reverse(_items);
        }
        ArrayList<PriceDisplayItem> toMoveToTop = new ArrayList<>();
        for(PriceDisplayItem pd : _items){
            if(pd.instrument.scrip.Series().equals("IX") || pd.instrument.scrip.IsIndexInstrument()){
                toMoveToTop.add(pd);
            }
        }
        for(PriceDisplayItem pd : toMoveToTop){
            _items.remove(pd);
            _items.add(0, pd);
        }
    }

}
