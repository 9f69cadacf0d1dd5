package com.velvidex.exchangeprotocols.components;

import com.velvidex.exchangeprotocols.General.DownloadBanner;
import com.velvidex.exchangeprotocols.General.GeneralDownloadHeader2;

import java.util.TreeMap;

/**
 * Rebuilds one download from a header, numbered data packets and a trailer, which may arrive in
 * any order. Each arrival retries completion, which succeeds only once all three are present.
 */
public class DownloadHandler 
{
	private GeneralDownloadHeader2 _header;
	private DownloadBanner _trailer;
	private TreeMap<Integer, byte[]> _packets = new TreeMap<Integer, byte[]>();
	/**
	 * Starts true so processDownload does nothing until ProcessHeader sees data. Packets and a
	 * trailer received earlier are kept and used at that point.
	 */
	private boolean _isFinished = true;
	private boolean _cancelled = false;
	private byte[] _buffer = new byte[0];
	/**
	 * Each data packet begins with a 16-byte banner, which is skipped when the payloads are
	 * joined.
	 */
	private int _bannerLength = 16;
	private int _requestNo = 0;
	private String _error = "";
	private String _decription = "";
	private Object _tag = null;
	
	private DownloadBanner _originalRequest;
	
	private DownloadHandlerCallback _downloaded;
	private DownloadHandlerCallback _finished;
	private DownloadHandlerCallback _errored;
	private DownloadHandlerCallback _missed;
	
	public static interface DownloadHandlerCallback 
	{
		void onDownloaded(DownloadHandler handler);
		
		void onFinished(DownloadHandler handler);
		
		void onError(DownloadHandler handler);
		
		void onMissing(DownloadHandler handler);
	}
	
	public DownloadHandler(int requestNo, 
			DownloadBanner orginalRequest,
			DownloadHandlerCallback downloaded, 
			DownloadHandlerCallback finished, 
			DownloadHandlerCallback errored,
			DownloadHandlerCallback missed, 
			String description)
	{
		_requestNo = requestNo;
		_originalRequest = orginalRequest;
		_downloaded = downloaded;
		_finished = finished;
		_errored = errored;
		_missed = missed;
		_decription = description;
	}
	
	public int RequestNo()
	{
		return _requestNo;
	}
	
	public byte[] getBuffer()
	{
		return _buffer;
	}
	
	public boolean IsEqual(DownloadBanner banner)
	{
		return _originalRequest.IsEqual(banner);
	}
	
	public boolean getIsFinished()
	{
		return _isFinished;
	}
	
	public GeneralDownloadHeader2 getHeader()
	{
		return _header;
	}
	
	public String getError()
	{
		return _error;
	}
	
	public void Cancel()
	{
		// This only stops completion. Later packets are still stored, and no callback fires.
		_cancelled = true;
	}
	
	private void OnDownloaded()
	{
		if(_downloaded == null) return;
		
		_downloaded.onDownloaded(this);
	}
	
	private void OnFinished()
	{
		if(_finished == null) return;
		_finished.onFinished(this);
	}
	
	private void OnError()
	{
		if(_errored == null) return;
		_errored.onError(this);
	}
	
	private void OnMissing()
	{
		if(_missed == null) return;
		_missed.onMissing(this);
	}
	
	/// Process the Header Packet of this Request
	public void ProcessHeader(GeneralDownloadHeader2 header)
	{
		// A length of zero or less ends the request at once with onMissing only; onFinished is not
		// raised.
		if (header.CompressedLength() > 0)
		{
			_buffer = new byte[header.CompressedLength()];
			_isFinished = false;
			_header = header;
			this.processDownload();
		}
		else
		{
			_isFinished = true; //Note that there is no data.
			this.OnMissing(); //Notify the callback that there is no data.
		}
	}

	/// Process a Data packet of this Request
	public void ProcessData(byte[] data, DownloadBanner banner)
	{
		synchronized (_packets)
		{ //All received download packets must go in sequence, only one at a time is accepted.
			// Tags start at 1, so the keys run from 0 to n-1, as the join loop reads them. A
			// repeated tag replaces the earlier packet without raising the count.
			_packets.put(banner.Tag() - 1, data); //the -1 is the offset in indexes between the tag and data packet arrays				
			processDownload();
			
		}
	}

	/// Process the Trailer Packet of this Request
	public void ProcessTrailer(DownloadBanner banner)
	{
		_trailer = banner;
		processDownload();
	}

	/// Compile downloaded packets into one block of data and notify the callbacks
	private void processDownload()
	{
		//Header is first packet
		if (_header == null) return;
		//Trailer is last packet
		if (_trailer == null) return;
		//If already finished
		if (_isFinished) return;
		
		if(_cancelled) return;
		//If all packets are not yet received
		if (_trailer.Tag() != _packets.size()) return;
		
		// Reached only when the stored packet count equals the trailer's tag; for example, tag 3
		// needs keys 0, 1 and 2.
		int i = 0;
		int offset = 0;
		
		try
		{
			//Combine all the packets into _buffer
			for (i = 0; i < _packets.size(); i++)
			{
				// With a header length of 100, two 66-byte packets fill the buffer with 50 + 50
				// bytes. A gap in the keys or more payload than the buffer holds throws and takes
				// the error path. Less payload leaves the tail zero.
				System.arraycopy(_packets.get(i), _bannerLength, _buffer, offset, _packets.get(i).length - _bannerLength);
				offset += _packets.get(i).length - _bannerLength;
			}
			
			this.OnDownloaded();
		}
		catch (RuntimeException ex)
		{
			// A RuntimeException thrown by the onDownloaded callback also lands here.
			_error = ex.getMessage();
			_buffer = new byte[0]; //Buffer should be discarded
			_packets.clear();
			
			this.OnError();
		}
		
		// Reached on both success and error, so onFinished always follows onDownloaded or onError.
		_isFinished = true;
		this.OnFinished();
	}

	@Override
	public String toString()
	{
		if(_originalRequest == null) return "";
		
		String s = _originalRequest.toString();
		
		if(_decription.equals("")) return s;
		
		return s + " " + _decription;
	}

	public Object getTag() {
		return _tag;
	}

	public void setTag(Object _tag) {
		this._tag = _tag;
	}
	
	public DownloadBanner OriginalRequest() {
		return _originalRequest;
	}
}
