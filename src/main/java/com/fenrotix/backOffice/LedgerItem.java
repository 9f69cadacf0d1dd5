/*
 * Holds one ledger row as strings, plus a running balance and a flag for whether the row is
 * expanded in a list. The constructor normalises the date to dd-MM-yyyy, and net gives credit
 * minus debit.
 */
package com.fenrotix.backOffice;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LedgerItem {

    public String strDate;
    public String TransactionType;
    public String DrAmt;
    public String CrAmt;
    public String VoucherNo;
    public String Code;
    public String Narration;
    public String ChqNo;
    public double RunningBal;
    public Boolean isExpand = false;
    private static SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat rf = new SimpleDateFormat("dd-MM-yyyy");

    LedgerItem() {
        strDate="";
        TransactionType="";
        DrAmt="";
        CrAmt="";
        VoucherNo="";
        Code="";
        Narration="";
        ChqNo="";
        RunningBal=(float) 0.0;
        isExpand=false;
    }
    /**
     * When s is empty, sDate is used with its slashes turned into dashes, so dd/MM/yyyy becomes
     * dd-MM-yyyy. Otherwise only the text before the first whitespace is kept and reparsed from
     * yyyy-MM-dd. Text that fails to parse is kept as it is.
     */
    public LedgerItem(String s, String t, String dr, String cr, String v, String c, String n, String cheq,
                      String sDate)
    {
        strDate=s;
        TransactionType=t;
        DrAmt=dr;
        CrAmt=cr;
        VoucherNo=v;
        Code=c;
        Narration=n;
        ChqNo=cheq;
        if(strDate.equals(""))
        {
            strDate=sDate;
            strDate=sDate.replace("/","-");
        }
        else
        {

            // keep only the date part, then convert yyyy-MM-dd to dd-MM-yyyy
            String sss[]=strDate.split("\\s+");
            if(sss.length>0)
                strDate=sss[0].trim();
            try
            {
                Date date = df.parse(strDate);
                strDate=rf.format(date);
            }
            catch (Exception ex)
            {

            }

        }

    }
    /**
     * Returns credit minus debit, counting a blank amount as zero: Cr 150.5 with a blank Dr gives
     * 150.5, and a blank Cr with Dr 40 gives -40. A null or unparsable amount makes the whole
     * result 0.
     */
    public float net()
    {
        float b=(float) 0.0;
        try
        {
            b=(CrAmt.trim().isEmpty()?0:Float.parseFloat(CrAmt))-(DrAmt.trim().isEmpty()?0:Float.parseFloat(DrAmt));
        }
        catch (Exception ex)
        {

        }
        return b;
    }
    public Boolean getExpand() {
        return isExpand;
    }

    public void setExpand(Boolean expand) {
        isExpand = expand;
    }
}
