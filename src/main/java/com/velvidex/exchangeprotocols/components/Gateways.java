/*
 * Keeps client-wide payment gateway state in static fields: cached bank lists per client, the Yes
 * bank list, Atom payment requests and responses, the next payment number, charge settings and
 * display names. Initialize clears that state, loads settings from the logged-in user and sends
 * download requests. The replies come in through the callback methods here, which parse fixed-size
 * or ^^^-separated records into the maps. Readers such as GetBanks, GetYesBanks and
 * GetAllTransactions build their results from those maps under the shared _lock, and some of them
 * send a fresh download request. Most methods catch and ignore runtime exceptions, so a failed
 * step leaves the earlier state in place.
 */
package com.velvidex.exchangeprotocols.components;

import android.content.Intent;
import android.net.Uri;

import com.velvidex.exchangeprotocols.General.AtomFirstResponse;
import com.velvidex.exchangeprotocols.General.AtomRequest;
import com.velvidex.exchangeprotocols.General.AtomSecondResponse;
import com.velvidex.exchangeprotocols.General.AtomTransaction;
import com.velvidex.exchangeprotocols.General.BankDetail;
import com.velvidex.exchangeprotocols.General.DownloadBannerExtended;
import com.velvidex.exchangeprotocols.General.MessageHeader;
import com.velvidex.exchangeprotocols.General.MessageSource;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.protocols.Packet;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.regex.Pattern;

public class Gateways {

	public static boolean ShowPayments()
	{
		// True if either gateway is available; Yes bank counts only once its bank list has been
		// stored.
		return Gateways.IsYesEnabled() || Gateways.IsAtomEnabled();
	}

	public static boolean IsAtomEnabled() {
		// Both null checks cover the time before login details exist; either one gives false.
		if (MyGlobal.userDetails == null) return false;
		if (MyGlobal.userDetails.User == null) return false;
		return MyGlobal.userDetails.User.IsAtomEnabled();

	}

	public static boolean IsYesEnabled() {
		
		if (MyGlobal.userDetails == null) return false;
		if (MyGlobal.userDetails.User == null) return false;
		if (!MyGlobal.userDetails.User.IsYesBankEnabled()) return false;
		
		// Counts client entries in the map, not banks. YesBanksDownloaded stores one entry for the
		// current user even when no bank is valid, and that is enough to return true.
		return _yesBanks.size()>0;
	}

	
	/**
	 * Set only when TransactionsDownloaded parses every record without an exception, and cleared
	 * by Initialize; while it is false, GetAllTransactions asks for a download.
	 */
	private static boolean _isTransactionsDownloaded = false;
	public static boolean getIsTransactionsDownloaded() {
		return _isTransactionsDownloaded;
	}
	public static void setIsTransactionsDownloaded(boolean value) {
		_isTransactionsDownloaded = value;
	}




	
	public static String[] getAllGateways()
	{
		ArrayList<String> gateways = new ArrayList<String>();
		// The order is fixed, with Atom first and then Yes bank; an empty array means no gateway
		// is available.
		if (Gateways.IsAtomEnabled())
		{
			gateways.add("ATOM");
		}
		if (Gateways.IsYesEnabled())
		{
			gateways.add("YES BANK");
		}
		
		String[] out = (String[])gateways.toArray(new String[gateways.size()]);
		return out;
	}

	
	/**
	 * Bank details per client ID, filled by ClientBanksDownloaded or set to an empty list by
	 * ClientBanksMissing.
	 */
	private static HashMap<String,ArrayList<BankDetail>> _banks = new HashMap<String,ArrayList<BankDetail>>();
	/**
	 * Yes bank masters keyed by the user ID that was logged in when the list arrived.
	 */
	private static HashMap<String,ArrayList<YesBankMaster>> _yesBanks = new HashMap<String,ArrayList<YesBankMaster>>();
	/**
	 * Atom requests grouped by user ID, then by user payment number; logging a request again with
	 * the same pair replaces the earlier one.
	 */
	private static HashMap<String,HashMap<Short,AtomRequest>> _requests = new HashMap<String, HashMap<Short,AtomRequest>>();
	/**
	 * Second responses keyed by merchant transaction ID, which GetAllTransactions matches to
	 * requests.
	 */
	private static HashMap<Integer,AtomSecondResponse> _responses = new HashMap<Integer, AtomSecondResponse>();
	/**
	 * Next payment number to hand out; Initialize seeds it from the user and LogRequest raises it.
	 */
	private static short _nextUserPaymentNo = 1;
	
	
	public static ArrayList<AtomTransaction> GetAllTransactions()
	{
		// This only sends the request; the list below is built from whatever requests are logged
		// at this point.
		if (!_isTransactionsDownloaded)
		{
			Gateways.DownloadTransactions();
		}
		
		ArrayList<AtomTransaction> out = new ArrayList<AtomTransaction>();
		synchronized (_lock)
		{
			try
			{
				Collection<HashMap<Short,AtomRequest>> allHashMaps = _requests.values();
				for (HashMap<Short, AtomRequest>hmap : allHashMaps)
				{
					Collection<AtomRequest> theseRequests = hmap.values();
					for (AtomRequest req : theseRequests)
					{
						if (req == null) continue;
						AtomTransaction atom = new AtomTransaction(req);
						// A request with no matching response still appears, just without a
						// response set.
						if (_responses.containsKey(req.MerchantTransactionID()))
						{
							atom.setResponse(_responses.get(req.MerchantTransactionID()));
						}
						out.add(atom);
					}
				}
			}
			catch(RuntimeException re)
			{
			}
		}
		// If iteration throws, the transactions gathered up to that point are still returned.
		return out;
	}
	
	public static void DownloadTransactions()
	{
	  try
	  {
		  DownloadBannerExtended dbe = new DownloadBannerExtended((short)1,(short)54,(short)0,0);
		  dbe.setClientID(MyGlobal.userDetails.UserID);
		  dbe.setUser(MyGlobal.userDetails.UserID);
		  dbe.setIsAdmin(false);
		  
		  MyGlobal.downloadManager.NewRequest(dbe, MyGlobal.downloadManager, false, "", false);
	  }
	  catch(RuntimeException re)
	  {
	  }
	}
	public static void TransactionsDownloaded(DownloadHandler dlHandler)
	{
		// Replies to any other request type are ignored, and OnTransactionsDownloaded is not
		// called for them.
		if (!(dlHandler.OriginalRequest() instanceof DownloadBannerExtended)) return;
		DownloadBannerExtended req = (DownloadBannerExtended)dlHandler.OriginalRequest();
		
		try
		{
			// Records is the total count and Remarks the number of responses, so the difference is
			// the number of requests; e.g. Records 10 and Remarks "4" give 6 requests.
			int clientTransactions = dlHandler.getHeader().Records();
			// A non-numeric Remarks throws here, so nothing is logged and the downloaded flag
			// stays false.
			int responseTransaction = Integer.parseInt(dlHandler.getHeader().Remarks());
			
			clientTransactions = clientTransactions - responseTransaction;
			ArrayList<byte[]> allBuffers = Packet.Split(dlHandler.getBuffer(), 0, clientTransactions, 278);
			for (byte[] buffer : allBuffers)
			{
				LogRequest(new AtomRequest(buffer));
			}
			
			// Responses start right after the request records: 6 requests of 278 bytes put the
			// first 356-byte response at offset 1668.
			int offset = clientTransactions * 278;
			allBuffers = Packet.Split(dlHandler.getBuffer(), offset, responseTransaction, 356);
			for (byte[] buffer : allBuffers)
			{
				LogResponse(new AtomSecondResponse(buffer));
			}
			_isTransactionsDownloaded = true;
			
		}
		catch(RuntimeException re)
		{
		}
		
		// Runs even when parsing failed.
		OnTransactionsDownloaded();
	}

	public static void ClientBanksDownloaded(DownloadHandler dlHandler)
	{
		if (!(dlHandler.OriginalRequest() instanceof DownloadBannerExtended)) return;
		DownloadBannerExtended req = (DownloadBannerExtended)dlHandler.OriginalRequest();
		
		synchronized(_lock)
		{
			try
			{
				// Integer division drops a partial trailing record: 500 bytes give 3 records of
				// 158 bytes, and the last 26 bytes are ignored.
				int total = dlHandler.getBuffer().length / 158;
				
				ArrayList<byte[]> buffers = Packet.Split(dlHandler.getBuffer(),0,total, 158);
				ArrayList<BankDetail> banks = new ArrayList<BankDetail>();
				for (byte[] buffer : buffers)
				{
					banks.add(new BankDetail(buffer));
				}
				// Replaces any earlier list for this client.
				_banks.put(req.ClientID(), banks);
					
			}
			catch(RuntimeException re)
			{
			}
		}
		
		// Called outside the lock, and also when parsing threw.
		OnBanksDownloaded(req.ClientID());
		
	}

	public static void YesBanksDownloaded(byte[] buffer)
	{
		synchronized(_lock)
		{
			try
			{
				// Returning here also skips OnBanksDownloaded.
				if (buffer.length < 4) return;

				// Skips the 4-byte header and decodes the rest with the platform default charset.
				String txt = new String(buffer, 4, buffer.length - 4);
				String[] lines = txt.split("\\r?\\n");
				
				// Clears the entries of every client, so only the current user's list remains.
				_yesBanks.clear();
				ArrayList<YesBankMaster> banks = new ArrayList<YesBankMaster>();
				for (String line : lines)
				{
					//must have been spited by sep.
					String[] parts = line.split("\\^\\^\\^");
					// Lines without a ^^^ separator, including blank ones, are skipped; parts
					// after the second are ignored.
					if (parts.length <= 1) continue;
					
					YesBankMaster master = new YesBankMaster(); 
					master.Name = parts[0].trim();
					master.Url = parts[1].trim();
					if (master.IsValid())
					{
						banks.add(master);
					}
						
				}
				// Keyed by the logged-in user, not by any ID taken from the reply.
				_yesBanks.put(MyGlobal.userDetails.UserID,banks);
					
			}
			catch(RuntimeException re)
			{
			}
		}
		
		OnBanksDownloaded(MyGlobal.userDetails.UserID);
		
	}
	
	public static short getNextUserPaymentNo()
	{
		synchronized(_lock)
		{
			short no = _nextUserPaymentNo;
			// Returns the current number and then advances it; the short cast wraps 32767 to
			// -32768.
			_nextUserPaymentNo = (short)(no + 1);
			return no;
		}
	}

	/**
	 * Most readers and writers of the four maps and the payment counter synchronize on this
	 * object.
	 */
	private static Object _lock = new Object();
	
	public static void Initialize()
	{

		synchronized(_lock)
		{
			try
			{
				_banks.clear();
				_yesBanks.clear();
				_requests.clear();
				_responses.clear();
				_isTransactionsDownloaded = false;
				// If userDetails itself is null, the exception is caught after the maps are
				// cleared, so no downloads are sent.
				if (MyGlobal.userDetails.User != null) 
				{
					// Without a user, the counter and the charge settings keep their previous
					// values.
					_nextUserPaymentNo = MyGlobal.userDetails.User.NextUserPaymentNo(); 
					_isShowPaymentCharges = MyGlobal.userDetails.User.IsShowTransactionCharges();
					_paymentCharges = MyGlobal.userDetails.User.PaymentTransactionCharges();
				}
				// The requests are sent in this order while the lock is held; an exception from
				// one call skips the calls after it.
				Gateways.DownloadDisplayNames();
				Gateways.DownloadBanks();
				Gateways.DownloadYesBanks();
				Gateways.DownloadTransactions();
			}
			catch(RuntimeException re)
			{
			}
		}

	}

	private static boolean _isShowPaymentCharges = false;
	public static boolean IsShowPaymentCharges()
	{
		// Needs both the user flag and a nonzero charge; compareTo ignores scale, so 0.00 also
		// counts as zero.
		if (!_isShowPaymentCharges) return false;
		if (_paymentCharges.compareTo(BigDecimal.ZERO) == 0) return false;
		return true;
	}
	private static BigDecimal _paymentCharges = new BigDecimal(0);
	public static BigDecimal getPaymentCharges()
	{
		return Gateways._paymentCharges;
	}

	public static BankDetail getBankDetail(String clientID, String bankName)
	{
		synchronized(_lock)
		{
			try
			{
				if (_banks.containsKey(clientID))
				{
					ArrayList<BankDetail> banks = _banks.get(clientID);
					for (BankDetail bank : banks)
					{
						// The first exact, case-sensitive name match wins; the result is null if
						// the client is not cached or no name matches.
						if (bank.BankName().equals(bankName)) return bank;
					}
				}
			}
			catch(Exception ex)
			{
			}
		}
		return null;
	}
	public static HashMap<String,BankDetail> GetBanksAndAccounts(String clientID)
	{
		synchronized(_lock)
		{
			try
			{
				if (_banks.containsKey(clientID))
				{
					ArrayList<BankDetail> banks = _banks.get(clientID);
					HashMap<String,BankDetail> bankNames = new HashMap<String, BankDetail>();
					for (int i=0;i<banks.size();i++) {
						BankDetail b = banks.get(i);
						// Keys look like "Name (AccountNo)"; two entries with the same name and
						// account leave only the later one.
						bankNames.put(b.BankName() + " (" + b.CustomerAccountNo() + ")", b);
					}
					
					
					
					
					return bankNames;
				}
			}
			catch(RuntimeException re)
			{
			}
		}
		
		// Reached when the client has no cached list or the lookup threw; the caller gets an empty
		// map for now.
		Gateways.DownloadBanks();

		return new HashMap<String,BankDetail>();
	}

	
	public static String[] GetBanks(String clientID)
	{
		synchronized(_lock)
		{
			try
			{
				if (_banks.containsKey(clientID))
				{
					ArrayList<BankDetail> banks = _banks.get(clientID);
					String[] bankNames = new String[banks.size()];
					for (int i=0;i<banks.size();i++) {
						bankNames[i] = banks.get(i).BankName(); 
					}
					return bankNames;
				}
			}
			catch(RuntimeException re)
			{
			}
		}
		
		// Same fallback as GetBanksAndAccounts: request the banks and return an empty array.
		Gateways.DownloadBanks();

		return new String[0];
	}

	public static HashMap<String,YesBankMaster> GetYesBanks(String clientID)
	{
		HashMap<String,YesBankMaster> out = new HashMap<String, YesBankMaster>();
		synchronized(_lock)
		{
			try
			{
				if (_yesBanks.containsKey(clientID))
				{
					ArrayList<YesBankMaster> banks = _yesBanks.get(clientID);
					for (int i=0;i<banks.size();i++) {
						YesBankMaster m = banks.get(i); 
						// Keyed by name, so a later bank with the same name replaces an earlier
						// one.
						out.put(m.Name, m);
					}
				}
			}
			catch(RuntimeException re)
			{
			}
		}
		
		// Runs on every call, even when a cached list was found.
		DownloadYesBanks();
		return out;
	}

	private static void DownloadBanks() 
	{
	  try
	  {
		  DownloadBannerExtended dbe = new DownloadBannerExtended((short)1,(short)53,(short)0,0);
		  dbe.setClientID(MyGlobal.userDetails.UserID);
		  dbe.setUser(MyGlobal.userDetails.UserID);
		  dbe.setIsAdmin(false);
		  
		  MyGlobal.downloadManager.NewRequest(dbe, MyGlobal.downloadManager, false, "", false);
	  }
	  catch(RuntimeException re)
	  {
	  }
		
	}
	private static void DownloadYesBanks()
	{
		try
		{
			MessageHeader hdr_f = new MessageHeader((short)197);
			MyGlobal.sendToOps(hdr_f.getBytes());
		}
		catch(RuntimeException re)
		{
		}
	}
	
	
	public static void ClientBanksMissing(DownloadHandler dlHandler)
	{
		if (!(dlHandler.OriginalRequest() instanceof DownloadBannerExtended)) return;
		DownloadBannerExtended req = (DownloadBannerExtended)dlHandler.OriginalRequest();
		
		synchronized(_lock)
		{
			try
			{
				// An empty list marks the client as cached, so GetBanks returns an empty array
				// instead of asking for the banks again.
				_banks.put(req.ClientID(), new ArrayList<BankDetail>());
			}
			catch(RuntimeException re)
			{
			}
		}
		OnBanksDownloaded(req.ClientID());
	}
	
	public static void LogRequest(AtomRequest request)
	{
		synchronized(_lock)
		{
			try
			{
				if (!_requests.containsKey(request.UserID()))
				{
					_requests.put(request.UserID(), new HashMap<Short,AtomRequest>());
				}
				_requests.get(request.UserID()).put(request.UserPaymentNo(),request);
				
				// The counter only moves upward: logging payment 7 while the counter is 5 sets it
				// to 8, while logging 3 leaves it at 5.
				short nxt = (short)(request.UserPaymentNo() + 1); 
				if (_nextUserPaymentNo < nxt)
				{
					_nextUserPaymentNo = nxt;
				}
			}
			catch(RuntimeException re)
			{
			}
		}
	}
	
	public static void LogResponse(AtomSecondResponse response)
	{
		synchronized(_lock)
		{
			try
			{
				// A later response with the same merchant transaction ID replaces the earlier one.
				_responses.put(response.MerchantTransactionID(),response);
			}
			catch(RuntimeException re)
			{
			}
		}
	}
	
	
	
	public static void OnFirstResponseReceived(byte[] response)
	{
		 try
		 {
			 AtomFirstResponse res = new AtomFirstResponse(response);
			 Intent intent = new Intent(Intent.ACTION_VIEW);
			 // Opens the URL carried in the first response with whatever handles ACTION_VIEW for
			 // it.
			 intent.setData(Uri.parse(res.Url()));
			 MyGlobal.context.startActivity(intent);
		 }
		 catch(RuntimeException re)
		 {
		 }
	}
	
	/**
	 * Scans every user's requests without taking _lock and returns the first one whose merchant
	 * transaction ID equals the response's, or null if none does.
	 */
	private static AtomRequest FindRequest(AtomSecondResponse res)
	{
		 try
		 {
			 Collection<HashMap<Short,AtomRequest>> values = _requests.values();
			 for (HashMap<Short,AtomRequest> value : values)
			 {
				 Collection<AtomRequest> allRequests = value.values();
				 for (AtomRequest request : allRequests)
				 {
					 if (request.MerchantTransactionID() == res.MerchantTransactionID()) return request;
				 }
			 }
		 }
		 catch(RuntimeException re)
		 {
		 }
		 return null;
		 
	}

	public static void OnFailureReceived(byte[] response)
	{
		 try
		 {
			 // A failure reply is parsed with the request layout and logged like any request, so
			 // it shows up in GetAllTransactions.
			 AtomRequest req = new AtomRequest(response);
			 Gateways.LogRequest(req);
			 
			 String txt = "Funds Transafer failed: " + req.ErrorText() + " for Amount Rs. " + req.Amount();
			 MyGlobal.showToast(txt, MessageSource.FUNDS, null);
		 }
		 catch(RuntimeException re)
		 {
		 }
	}
	public static void OnSecondResponseReceived(byte[] response)
	{
		 try
		 {
			AtomSecondResponse res = new AtomSecondResponse(response);
			// Logged first so that GetAllTransactions can attach it to its request; it is then
			// shown as a toast.
			Gateways.LogResponse(res);
			
			MyGlobal.showToast(res.toString(), MessageSource.FUNDS, null);
		 }
		 catch(RuntimeException re)
		 {
		 }
	}
	
    
    /**
     * Empty until a reply arrives; OnDisplayNamesReceived replaces it only with a non-empty split
     * result.
     */
    private static String[] _displayNames = new String[0];

    public static void OnDisplayNamesReceived(byte[] response)
    {
  	  try
  	  {
  		  // payload follows the 4-byte message header
  		  int payloadSize = response.length - 4;
  		  // A reply made of the header alone, or shorter, keeps the current names.
  		  if (payloadSize < 1) return;
  		  
  		  byte[] payload = new byte[payloadSize];
  		  System.arraycopy(response, 4, payload, 0, payloadSize);
  		  
  		  String text = new String(payload, "UTF-8");
  			
  		  // Pattern.quote makes ^^^ a literal separator, and split drops trailing empty names.
  		  String[] names = text.split(Pattern.quote("^^^"));
    	  
    	  if (names.length > 0)
    	  {
    		  _displayNames = names;
    	  }
  	  }
  	  catch(Exception ex)
  	  {
  	  }
    }
      
    public static void DownloadDisplayNames()
    {
    	MessageHeader hdr_f = new MessageHeader((short)196);
    	// Unlike the other download methods, this one has no catch, so its exceptions reach the
    	// caller.
    	MyGlobal.sendToOps(hdr_f.getBytes());
    }
    public static String[] DisplayNames()
    {
    	return _displayNames;
    }



	/**
	 * Empty hook, called after each transaction download attempt.
	 */
	private static void OnTransactionsDownloaded()
	{
	}
	/**
	 * Empty hook, called with the affected client ID after a bank list is stored or marked
	 * missing.
	 */
	private static void OnBanksDownloaded(String clientID)
	{
	}

}
