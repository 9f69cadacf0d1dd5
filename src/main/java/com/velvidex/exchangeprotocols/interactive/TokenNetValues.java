/*
 * Holds buy and sell totals for one instrument: Fill hands this object to
 * NetStore.GetTotalsForToken, and qty and mtm derive values from bv, sv, bq and sq.
 */
package com.velvidex.exchangeprotocols.interactive;

import com.velvidex.exchangeprotocols.scrips.Instrument;

public class TokenNetValues{


    public float bv;


    public float sv;

    public Instrument inst;
    public int bq;
    public int sq;


    public TokenNetValues(Instrument i) {
        inst = i;
    }


    public void Fill() {
        NetStore.GetTotalsForToken(this);
    }


    public int qty() {
        return bq - sq;
    }

    /**
     * When bq equals sq the result is sv - bv. Otherwise the open quantity is valued at the tick's
     * ltp times the scrip's multiplier; for example, bv 1000, sv 1200, bq 10, sq 5, multiplier 1
     * and ltp 210 give 200 + 5 × 210 = 1250. With no instrument or no tick the result is 0.
     */
    public float mtm()
    {
        if(bq == sq) return (sv - bv);
        else
        {
            if(inst != null) {
                if (inst.Tick() == null)
                    return 0;
                else
                    return (sv - bv + (bq - sq) * inst.scrip.ValueMultiplier() *
                            inst.Tick().ltp());
            }
            else return 0;
        }
    }
}
