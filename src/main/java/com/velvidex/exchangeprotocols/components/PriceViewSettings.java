/*
 * Holds the price list display settings (column order, layout, colour-on-change mode,
 * exchange-name flag, text size and colours) and converts them to and from a pipe-separated
 * string. Defaults come from MyGlobal.ui, and fromString overwrites them from a stored string.
 * save writes toString to global parameter 8, together with the line border and spacing. setLayout
 * saves at once; setValues only marks _changed.
 */
package com.velvidex.exchangeprotocols.components;

import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.protocols.Enums;

import java.util.ArrayList;

public class PriceViewSettings {
    //version|ColumnOrder|Layout|ColorOnChange|ShowExch|FontSize|BackColor|FontColor[|extra columns]
    private static int version = 1;
    /**
     * Column codes in display order, taken from the UI. toString needs at least six entries and
     * writes entries 6 to 8 only when they exist.
     */
    private final int[] _contents;
    private int _layout;
    private int _colorOnChange2;
    private boolean _showExchangeName;
    private int _textSize;
    private boolean _changed = false;
    private int _backColor = 0;
    private int _foreColor = 0;

    public PriceViewSettings(){
        _contents = MyGlobal.ui.priceviewsettings_columnorder();
        _layout = MyGlobal.ui.priceviewsettings_layout();
        _colorOnChange2 = MyGlobal.ui.priceviewsettings_colorOnChange2();
        _showExchangeName = false;
        _textSize = 0;
    }

    @Override
    public String toString() {
        // Columns 0 to 5 are comma-separated in the second field, and columns 6 to 8 follow
        // foreColor as separate fields. The FontSize field holds _textSize.
        String ret = String.format("%d|%d,%d,%d,%d,%d,%d|%d|%d|%d|%d|%d|%d", version, _contents[0], _contents[1], _contents[2], _contents[3], _contents[4], _contents[5], _layout, _colorOnChange2, _showExchangeName ? 1 : 0, _textSize, _backColor, _foreColor);
        if(_contents.length > 6){
            ret += "|" + _contents[6];
        }
        if(_contents.length > 7){
            ret += "|" + _contents[7];
        }
        if(_contents.length > 8){
            ret += "|" + _contents[8];
        }
        return ret;
    }
    /**
     * Ignores strings with fewer than eight fields. A parse failure is caught and printed: fields
     * set before it keep their new values, and the rest keep their old ones. Example:
     * "1|0,1,2,3,4|0|1|1|12|0|0" sets the first five columns, gives column 5 the default 5 and
     * gives columns 6 to 8 the defaults 3, 7 and 8.
     */
    public void fromString(String str){
        try{
            String[] tokens = str.split("\\|");
            if(tokens.length > 7) {
                //the version must be numeric
                Integer.valueOf(tokens[0]);
                _layout = Integer.valueOf(tokens[2]);
                _colorOnChange2 = Integer.valueOf(tokens[3]);
                _showExchangeName = Integer.valueOf(tokens[4]) != 0;
                String[] columnOrder = tokens[1].split(",");
                // With fewer than five values, the first five columns keep their current codes.
                if(columnOrder.length > 4){
                    _contents[0] = Integer.valueOf(columnOrder[0]);
                    _contents[1] = Integer.valueOf(columnOrder[1]);
                    _contents[2] = Integer.valueOf(columnOrder[2]);
                    _contents[3] = Integer.valueOf(columnOrder[3]);
                    _contents[4] = Integer.valueOf(columnOrder[4]);
                }
                if(columnOrder.length >= 6){
                    _contents[5] = Integer.valueOf(columnOrder[5]);
                }else{
                    _contents[5] = 5;
                }
                // Trailing fields 8 to 10 fill the extra columns only when the array is long
                // enough; when those fields are missing, the columns fall back to 3, 7 and 8.
                if(_contents.length > 6) {
                    if (tokens.length > 8) {
                        _contents[6] = Integer.valueOf(tokens[8]);
                    } else {
                        _contents[6] = 3;
                    }
                }
                if(_contents.length > 7) {
                    if (tokens.length > 9) {
                        _contents[7] = Integer.valueOf(tokens[9]);
                    } else {
                        _contents[7] = 7;
                    }
                }
                if(_contents.length > 8) {
                    if (tokens.length > 10) {
                        _contents[8] = Integer.valueOf(tokens[10]);
                    } else {
                        _contents[8] = 8;
                    }
                }

                _textSize = Integer.valueOf(tokens[5]);
                _backColor = Integer.valueOf(tokens[6]);
                _foreColor = Integer.valueOf(tokens[7]);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    public int getLayout() {
        return _layout;
    }
    public int ColorOnChange2(){return _colorOnChange2;}
    public boolean isShowExchangeName() {
        return _showExchangeName;
    }

    public int getTextSize() {
        return _textSize;
    }
    /**
     * Returns the live array, so edits by the caller change these settings and what the next save
     * writes.
     */
    public int[] getContents(){return _contents;}

    public void setLayout(int layout) {
        _layout = layout;
        save();
    }
    /**
     * Records any difference in _changed but does not save. A settings array of a different length
     * is ignored for the columns, after the scalar fields have already been applied.
     */
    public void setValues(int layout, int colorOnChange, boolean doShowExchange, int textSize, int[] settings){
        if(layout != _layout){
            _layout = layout;
            _changed = true;
        }
        if(colorOnChange != _colorOnChange2){
            _colorOnChange2 = colorOnChange;
            _changed = true;
        }
        if(doShowExchange != _showExchangeName){
            _showExchangeName = doShowExchange;
            _changed = true;
        }
        if(textSize != _textSize){
            _textSize = textSize;
            _changed = true;
        }
        if(settings.length != _contents.length) return;
        for(int i=0;i<_contents.length;i++){
            if(settings[i] != _contents[i]){
                _contents[i] = settings[i];
                _changed = true;
            }
        }
    }

    public ArrayList<String> strContents(){
        ArrayList<String> ret = new ArrayList<>();
        for(int i=0;i<_contents.length;i++){
            ret.add(Enums.ColumnContent.toString(_contents[i]));
        }
        return ret;
    }

    public void save(){
        String contentNew = this.toString();
        // Each save writes the settings string together with the global line border and line
        // spacing values.
        MyGlobal.databaseHelper.replaceGlobalParameter(8, contentNew);
        MyGlobal.databaseHelper.replaceGlobalParameter(19, Integer.toString(MyGlobal.LineBorder));
        MyGlobal.databaseHelper.replaceGlobalParameter(18, Integer.toString(MyGlobal.LineSpacing));
    }
}
