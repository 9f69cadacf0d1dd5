/*
 * Extends the download header to a 66-byte request naming an entity. A 10-byte entity ID sits at
 * bytes 16-25, a little-endian entity type at 26-27 and a 10-byte branch ID at 28-37, and the rest
 * of the buffer stays zero.
 */
package com.velvidex.exchangeprotocols.General;

public class DownloadBannerEntity extends DownloadBanner{
	public static final int PacketSize = 66;
	
	public String EntityID() {
		return getString(16, 10);
	}
	public void setEntityID(String value) {
		putString(16, value, 10);
	}
	public short TypeOfEntity() {
		return shortFromLittleEndian(26);
	}
	public void setTypeOfEntity(short value) {
		shortToLittleEndian(value, 26);
	}
	public String BranchID() {
		return getString(28, 10);
	}
	public void setBranchID(String value) {
		putString(28, value,10);
	}
	
	/**
	 * The entity type is always set to 1, and the exchange and tag are left at zero; the message
	 * length becomes 66.
	 */
	public DownloadBannerEntity(short transactionCode, short downLoadRequestType, String entityID, String branchID) {
		this(new byte[PacketSize]);
		setTransactionCode(transactionCode);
		setDownloadRequestType(downLoadRequestType);
		setEntityID(entityID);
		setBranchID(branchID);
		setTypeOfEntity((short)1);
		setMessageLength((short)length());
	}
	
	public DownloadBannerEntity(byte[] buffer) {
		super(buffer);
		if (buffer.length < PacketSize)
			throw new RuntimeException("Invalid length for DownloadBannerEntity");
	}
	@Override
	public int length() {
		return PacketSize;
	}
}
