/*
 * Computes pivot levels for one instrument. GetPoints takes the open, high, low and close of the
 * requested period from a TechFixedValues record and creates nine PPCItem rows keyed by PointType.
 * Four fill methods then each compute a central pivot P and write their own column into every row.
 * The method string chooses how P is averaged, and under Default each system picks its own
 * formula. Period and method arrive as display strings and are mapped to ints, falling back to 1
 * Day and Default.
 */
package com.velvidex.exchangeprotocols.Technicals;

import com.velvidex.exchangeprotocols.protocols.Packet;

import java.util.HashMap;

/*
 * Support and resistance levels (R4..S4) for the Classic, Woodie,
 * Camarilla and Fibonacci pivot systems, computed from the open, high,
 * low and close of the chosen period.
 */
public class PivotPointCalculator {
	/**
	 * The strings must match the display strings exactly; for example "5 Days" with "(H+L+C)/3"
	 * reads items 6 to 9 and averages H, L and C. A null period or method throws
	 * NullPointerException in the string switch.
	 */
	public static HashMap<Integer, PPCItem> GetPoints(String period, String method, TechFixedValues tfValues, float ltp){
		HashMap<Integer, PPCItem> retValue = new HashMap<Integer, PPCItem>();
		// One format string, chosen by the exchange, is shared by all nine rows.
		String format = Packet.GetPriceFormat(tfValues.Exchange());

		// All nine rows must exist before the fill methods run, because they fetch rows by these
		// keys and assign fields without checks.
		retValue.put(PointType.R4, new PPCItem("R4", format, ltp)); 
		retValue.put(PointType.R3, new PPCItem("R3", format, ltp));
		retValue.put(PointType.R2, new PPCItem("R2", format, ltp));
		retValue.put(PointType.R1, new PPCItem("R1", format, ltp));
		retValue.put(PointType.PP, new PPCItem("PP", format, ltp));
		retValue.put(PointType.S1, new PPCItem("S1", format, ltp));
		retValue.put(PointType.S2, new PPCItem("S2", format, ltp));
		retValue.put(PointType.S3, new PPCItem("S3", format, ltp));
		retValue.put(PointType.S4, new PPCItem("S4", format, ltp));
		
		int pointValueMethod = Method.fromString(method);
		int pointValuePeriod = Period.fromString(period);
		
		// Period.fromString returns only 0 to 6, so one case below always replaces these zero
		// defaults.
		float O = 0, H = 0, L = 0, C = 0;
		
		// open, high, low and close of each period are stored at consecutive item indexes
		switch (pointValuePeriod) {
			case Period.Days1:
				O = tfValues.Item((short)0);
				H = tfValues.Item((short)1);
				L = tfValues.Item((short)2);
				C = tfValues.Item((short)3);
				break;

			case Period.Days5:
				O = tfValues.Item((short)6);
				H = tfValues.Item((short)7);
				L = tfValues.Item((short)8);
				C = tfValues.Item((short)9);
				break;
	
			case Period.Days10:
				O = tfValues.Item((short)13);
				H = tfValues.Item((short)14);
				L = tfValues.Item((short)15);
				C = tfValues.Item((short)16);
				break;
	
			case Period.Days20:
				O = tfValues.Item((short)20);
				H = tfValues.Item((short)21);
				L = tfValues.Item((short)22);
				C = tfValues.Item((short)23);
				break;
	
			case Period.Days50:
				O = tfValues.Item((short)27);
				H = tfValues.Item((short)28);
				L = tfValues.Item((short)29);
				C = tfValues.Item((short)30);
				break;
	
			case Period.Days100:
				O = tfValues.Item((short)34);
				H = tfValues.Item((short)35);
				L = tfValues.Item((short)36);
				C = tfValues.Item((short)37);
				break;
	
			case Period.Days200:
				O = tfValues.Item((short)41);
				H = tfValues.Item((short)42);
				L = tfValues.Item((short)43);
				C = tfValues.Item((short)44);
				break;
	
		}
		
		// Each fill writes a separate field of the same rows, so their order does not change the
		// result.
		FillClassic(pointValueMethod, O, H, L, C, retValue);
		FillWoodie(pointValueMethod, O, H, L, C, retValue);
		FillCamilla(pointValueMethod, O, H, L, C, retValue);
		FillFibonnaci(pointValueMethod, O, H, L, C, retValue);
		
		return retValue;
	}
	
	/**
	 * Ids 0 to 8 match the positions in GetAllMethods, so a list index equals the method id.
	 */
	public static class Method{
		public static final int Default = 0,
				HLC = 1,
				HLO = 2,
				HLCO = 3,
				HLCC = 4,
				HLOO = 5,
				HL = 6,
				HC = 7,
				HO = 8;

		static final public String strDefault = "Default",
				strHLC = "(H+L+C)/3",
				strHLO = "(H+L+O)/3",
				strHLCO = "(H+L+C+O)/4",
				strHLCC = "(H+L+C+C)/4",
				strHLOO = "(H+L+O+O)/4",
				strHL = "(H+L)/2",
				strHC = "(H+C)/2",
				strHO = "(H+O)/2";
		
		public static String[] GetAllMethods (){
			return new String[] 
					{ strDefault,
					strHLC,
					strHLO,
					strHLCO,
					strHLCC,
					strHLOO,
					strHL,
					strHC,
					strHO };
		}
		
		public static String toString(int methodID) {
			switch (methodID) {
			case Default: return strDefault;
			case HLC: return strHLC;
			case HLO: return strHLO;
			case HLCO: return strHLCO;
			case HLCC: return strHLCC;
			case HLOO: return strHLOO;
			case HL: return strHL;
			case HC: return strHC;
			case HO: return strHO;

			default: return "";
			}
		}
		
		/**
		 * strDefault and any unknown text both fall through to Default.
		 */
		public static int fromString(String method){
			switch(method){
			case strHLC: return HLC;
			case strHLO: return HLO;
			case strHLCO: return HLCO;
			case strHLCC: return HLCC;
			case strHLOO: return HLOO;
			case strHL: return HL;
			case strHC: return HC;
			case strHO: return HO;
			default: return Default;
			}
		}
	}

	/**
	 * Passed to GetPivotPoint so that, under the Default method, GetDefaultPivotPoint can give
	 * Woodie its own formula while the other fills get the HLC average.
	 */
	static public class PivotType {
		public static final int Classic = 0, Woodie = 1, Carmilla = 2, Fibonacci = 3, Demark = 4;
	}

	static public class Period {
		public static final int Days1 = 0, Days5 = 1, Days10 = 2, Days20 = 3, Days50 = 4, Days100 = 5, Days200 = 6;
		
		/**
		 * Positions 0 to 6 match the Days constants, and the strings match those accepted by
		 * fromString.
		 */
		public static String[] GetAllPeriods (){
			return new String[] 
					{ "1 Day",
					"5 Days", 
					"10 Days", 
					"20 Days", 
					"50 Days", 
					"100 Days", 
					"200 Days",
					};
		}

		/**
		 * "1 Day" and any unknown text both give Days1.
		 */
		public static int fromString(String period) {
			switch(period){
			case "5 Days": return Days5;
			case "10 Days": return Days10;
			case "20 Days": return Days20;
			case "50 Days": return Days50;
			case "100 Days": return Days100;
			case "200 Days": return Days200;
			default: return Days1;
			}
		}
		
		public static String toString(int period) {
			switch (period){
			case Days5: return "5 Days";
			case Days10: return "10 Days";
			case Days20: return "20 Days";
			case Days50: return "50 Days";
			case Days100: return "100 Days";
			case Days200: return "200 Days";
			default: return "1 Day";
			}
		}
	}

	/**
	 * Keys of the map returned by GetPoints, ordered from the highest resistance R4 through PP
	 * down to the lowest support S4.
	 */
	static public class PointType {
		public static int	R4 = 0, 
				R3 = 1, 
				R2 = 2, 
				R1 = 3, 
				PP = 4, 
				S1 = 5,
				S2 = 6, 
				S3 = 7, 
				S4 = 8;
	}
	
	/**
	 * Differs from the five-argument overload by its pivotType parameter. Any method other than
	 * Default overrides the system's own choice, so all four systems then share the same P.
	 */
	static private float GetPivotPoint(int pivotType, int pointValueMethod, float O, float H, float L, float C){
		
		if(pointValueMethod == 0)
			return GetDefaultPivotPoint(pivotType, O, H, L, C);
		
		return GetPivotPoint(pointValueMethod, O, H, L, C);
	}
	
	/**
	 * With H=110, L=90 and C=106, Woodie gets (110+90+106+106)/4 = 103, while the others get
	 * (110+90+106)/3 = 102.
	 */
	static private float GetDefaultPivotPoint(int pivotType, float O, float H, float L, float C){
		float pivotPoint = 0;
		
		switch(pivotType){
		case PivotType.Woodie:
			pivotPoint = GetPivotPoint(Method.HLCC, O, H, L, C);
			break;
			
		case PivotType.Demark:
			if (C == H)
				pivotPoint = H + L + C + C;
			else
				if (C > H)
					pivotPoint = H + H + L + C;
				else
					pivotPoint = H + L + L + C;
			
			pivotPoint *= 0.25;
			
			break;
			
		default:
			pivotPoint = GetPivotPoint(Method.HLC, O, H, L, C);
			break;
		}
		
		return pivotPoint;
	}
	
	/**
	 * Worked through with H=110, L=90, C=100 and P=100: D=20 gives R4=160, R3=130, R2=120, R1=110,
	 * S1=90, S2=80, S3=70 and S4=40.
	 */
	static private void FillClassic(int pointValueMethod, float O, float H, float L, float C, HashMap<Integer, PPCItem> values){
		float P = GetPivotPoint(PivotType.Classic, pointValueMethod, O, H, L, C);
		float D = H - L;
		
		values.get(PointType.R4).Classic = P + 3 * D;  // R4
		values.get(PointType.R3).Classic = H + 2 * (P - L);  // R3
		values.get(PointType.R2).Classic = P + D;              // R2
		values.get(PointType.R1).Classic = 2 * P - L;          // R1
		values.get(PointType.PP).Classic = P;                    // PP
		values.get(PointType.S1).Classic = 2 * P - H;          // S1
		values.get(PointType.S2).Classic = P - D;
		values.get(PointType.S3).Classic = L - 2 * (H - P);
		values.get(PointType.S4).Classic = P - 3 * D;  // S4
	}
	
	/**
	 * Uses the same level formulas as Classic; only P differs, and only when the Default method
	 * gives Woodie its HLCC average.
	 */
	static private void FillWoodie(int pointValueMethod, float O, float H, float L, float C, HashMap<Integer, PPCItem> values){
		float P = GetPivotPoint(PivotType.Woodie, pointValueMethod, O, H, L, C);
		
		float D = H - L;
		
		values.get(PointType.R4).Woodie = P + 3 * D;  // R4
		values.get(PointType.R3).Woodie = H + 2 * (P - L);  // R3
		values.get(PointType.R2).Woodie = P + D;              // R2
		values.get(PointType.R1).Woodie = 2 * P - L;          // R1
		values.get(PointType.PP).Woodie = P;                    // PP
		values.get(PointType.S1).Woodie = 2 * P - H;          // S1
		values.get(PointType.S2).Woodie = P - D;
		values.get(PointType.S3).Woodie = L - 2 * (H - P);
		values.get(PointType.S4).Woodie = P - 3 * D;  // S4
	}
	
	/**
	 * Levels are spaced around the close C, not around P, which fills only the PP row. With H=110,
	 * L=90 and C=100, D=22 gives R4=111, R3=105.5, R2≈103.67 and R1≈101.83, with mirror-image
	 * supports below C.
	 */
	static private void FillCamilla(int pointValueMethod, float O, float H, float L, float C, HashMap<Integer, PPCItem> values){
		float P = GetPivotPoint(PivotType.Carmilla, pointValueMethod, O, H, L, C);
		float D = 1.1f * (H - L);
		
		values.get(PointType.R4).Camilla = C + (D / 2); // R4  (C + RANGE * 1.1/2)
		values.get(PointType.R3).Camilla = C + (D / 4); // R3
		values.get(PointType.R2).Camilla = C + (D / 6); // R2
		values.get(PointType.R1).Camilla = C + (D / 12); // R1
		values.get(PointType.PP).Camilla = P;          // PP
		values.get(PointType.S1).Camilla = C - (D / 12); // S1
		values.get(PointType.S2).Camilla = C - (D / 6); // S2
		values.get(PointType.S3).Camilla = C - (D / 4); // S3
		values.get(PointType.S4).Camilla = C - (D / 2); // S4
	}
	
	/**
	 * Levels are P plus or minus the range times fixed ratios. With P=100 and D=20, R1=107.64,
	 * R2=112.36, R3=120 and R4=125.44, and the supports mirror these below P.
	 */
	static private void FillFibonnaci(int pointValueMethod, float O, float H, float L, float C, HashMap<Integer, PPCItem> values){
		float P = GetPivotPoint(PivotType.Fibonacci, pointValueMethod, O, H, L, C);
		float D = H - L;

		values.get(PointType.R4).Fibonacci = P + 1.272f * (D);  // R4  R4 = PP + 1.272(H -L)
		values.get(PointType.R3).Fibonacci = P + D;                  // R3
		values.get(PointType.R2).Fibonacci = P + 0.618f * (D);  // R2
		values.get(PointType.R1).Fibonacci = P + 0.382f * (D);  // R1
		values.get(PointType.PP).Fibonacci = P;
		values.get(PointType.S1).Fibonacci = P - 0.382f * (D);  // S1
		values.get(PointType.S2).Fibonacci = P - 0.618f * (D);  // S2
		values.get(PointType.S3).Fibonacci = P - D;
		values.get(PointType.S4).Fibonacci = P - 1.272f * (D);  // S4
	}

	/**
	 * Any method id other than the eight listed, including Default, falls back to the HLC average.
	 * Dividing by a float constant keeps the result a float.
	 */
	static private float GetPivotPoint(int methodValue, float O, float H, float L, float C){
		
		switch(methodValue){
		case Method.HLC: return (H + L +C) / (float)3;
		case Method.HLO: return (H + L + O) / (float)3;
		case Method.HLCO: return (H + L + C + O) / (float)4;
		case Method.HLCC: return (H + L + C + C) / (float)4;
		case Method.HLOO: return (H + L + O + O) / (float)4;
		case Method.HL: return (H + L) / (float)2;
		case Method.HC: return (H + C) / (float)2;
		case Method.HO: return (H + O) / (float)2;
		default:
			return (H + L +C) / (float)3;

		}

	};
}
