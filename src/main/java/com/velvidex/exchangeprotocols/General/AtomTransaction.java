/*
 * Pairs a payment request with the second response that may arrive later. Its display values fall
 * back to empty text until the response is set. Status() derives None, Success or Failed from the
 * request's error code when no response exists. Otherwise it uses the response's F-code, source
 * and admin action.
 */
package com.velvidex.exchangeprotocols.General;

import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Packet;

import java.util.HashMap;

public class AtomTransaction
{
	private AtomRequest _request = null;
	private AtomSecondResponse _response = null;

	public AtomTransaction(AtomRequest request)
	{
		_request = request;
	}

	public final AtomRequest Request()
	{
		return _request;
	}

	public final AtomSecondResponse Response()
	{
		return _response;
	}

	public final void setResponse(AtomSecondResponse value)
	{
		_response = value;
	}

	public final String AtomTransactionID()
	{
		if (_response == null)
		{
			return "";
		}
		else
		{
			return _response.AtomTransactionID();
		}
	}

	public final String BankTransactionID()
	{
		if (_response == null)
		{
			return "";
		}
		else
		{
			return _response.BankTransactionID();
		}
	}

	public final String BankName()
	{
		if (_response == null)
		{
			return "";
		}
		else
		{
			return _response.BankName();
		}
	}

	public final String TransactionTime()
	{
		if (_response == null)
		{
			return "";
		}
		else
		{
			return Packet.msgTime(_response.intTransactionTime());
		}
	}

	public final String Source()
	{
		if (_response == null)
		{
			return "";
		}
		else
		{
			return Enums.AtomResponseSource.toString(_response.Source());
		}
	}

	public final String AdminAction()
	{
		if (_response == null)
		{
			return "";
		}
		else
		{
			return Enums.AtomAdminAction.toString(_response.AdminAction());
		}
	}

	public final String AdminID()
	{
		if (_response == null)
		{
			return "";
		}
		else
		{
			return _response.AdminID();
		}
	}

	public final StatusEnum Status()
	{
		// Without a response the request must be non-null, and its error code alone decides
		// between None and Failed.
		if (_response == null)
		{
			if (_request.ErrorCode() == 0)
			{
				return StatusEnum.None;
			}
			else
			{
				return StatusEnum.Failed;
			}
		}
		else
		{
			if (_response.IsSucess())
			{
				return StatusEnum.Success;
			}
			else
			{
				// source 4 with admin action 1 counts as accepted
				if (_response.Source() == 4 && _response.AdminAction() == 1)
				{
					return StatusEnum.Success;
				}
				else
				{
					// Reached only when the code is not OK and the source/admin-action override
					// did not apply; an unrecognised code stays None.
					if (_response.IsFailed())
					{
						return StatusEnum.Failed;
					}
					else
					{
						return StatusEnum.None;
					}
				}
			}
		}
	}

	public static enum StatusEnum
	{
		None(0),
		Success(1),
		Failed(2);

		/**
		 * Filled from the constructor. It has no initializer because enum constants are built
		 * before ordinary static initializers run, and an initializer would replace the filled map
		 * with an empty one.
		 */
		private static HashMap<Integer, StatusEnum> mappings;

		private static HashMap<Integer, StatusEnum> getMappings()
		{
			if (mappings == null)
			{
				synchronized (StatusEnum.class)
				{
					if (mappings == null)
					{
						mappings = new HashMap<>();
					}
				}
			}
			return mappings;
		}

		private int intValue;
		private StatusEnum(int value)
		{
			intValue = value;
			StatusEnum.getMappings().put(value, this);
		}

		public int getValue()
		{
			return intValue;
		}

		/**
		 * Returns null for a value with no constant: forValue(2) is Failed, but forValue(3) is
		 * null.
		 */
		public static StatusEnum forValue(int value)
		{
			return getMappings().get(value);
		}
	}
}
