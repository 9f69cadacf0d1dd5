/*
 * Keeps app state in a local SQLite database with three tables: a scrip master keyed by token, a
 * key/value table of numbered global parameters, and rows recording which scrip sits at which
 * position in each named price view. Writes to GlobalParameters go through replaceGlobalParameter,
 * which also copies the value into MyGlobal.globals. readGlobalParameters reloads that map from
 * disk and copies known parameter numbers into MyGlobal fields. readPriceViews rebuilds
 * MyGlobal.priceViews from the stored rows and needs MyGlobal.scripMaster filled first, because
 * rows whose scrip is not found are skipped. savePriceViewRowOrders rewrites a view's rows so that
 * their Idx values follow the current item order.
 */
package com.velvidex.exchangeprotocols.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.charting.ChartStudy;
import com.velvidex.exchangeprotocols.components.OrderDefault;
import com.velvidex.exchangeprotocols.components.PriceDisplayItem;
import com.velvidex.exchangeprotocols.components.PriceView;
import com.velvidex.exchangeprotocols.protocols.Enums;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class Helper extends SQLiteOpenHelper {
	private static final String DB_NAME = "fenroTix";
	private static final int DB_VERSION = 1;

	public Helper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Token is the primary key, so a second insert with the same token is rejected;
		// SQLiteDatabase.insert reports that by returning -1 rather than throwing.
		db.execSQL("CREATE TABLE NseCmScripMaster (Token INTEGER PRIMARY KEY,Label1 TEXT,Line TEXT);");
		db.execSQL("CREATE TABLE GlobalParameters (Parameter INTEGER PRIMARY KEY,Value TEXT);");
		// This table has no key, so the same view, exchange and token can appear in more than one
		// row; savePriceViewRowOrders deletes a view's rows before writing them again.
		db.execSQL("CREATE TABLE priceViews (Name TEXT,Exchange INTEGER,Token INTEGER,Idx INTEGER);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void readPriceViews() {
		try {
			SQLiteDatabase db = getReadableDatabase();
			Cursor res = db.query("priceViews", new String[] { "Name", "Exchange", "Token", "Idx" }, null, null, null, null, null);
			while (res.moveToNext()) {
				String Name = res.getString(0);
				short exchange = (short) res.getInt(1);
				int token = res.getInt(2);
				int idx = res.getInt(3);

				// The key joins the exchange's string form and the token with no separator, and it
				// must match the keys used in scripMaster.scrips.
				String scripID = Enums.Exchange.toString(exchange) + token;
				PriceView view;
				// The first row with a given name creates its PriceView and later rows reuse it,
				// so each name yields one view whatever order the rows come in.
				if (MyGlobal.priceViews.containsKey(Name))
					view = MyGlobal.priceViews.get(Name);
				else {
					view = new PriceView(Name);
					MyGlobal.priceViews.put(Name, view);
				}
				// Rows whose scrip is not in the master are skipped here but stay in the table.
				if (MyGlobal.scripMaster.scrips.containsKey(scripID)) {
					MyGlobal.addToPriceView(MyGlobal.scripMaster.scrips.get(scripID), view, false, false).index = idx;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void insertNseCmScrip(int token, String label1, String line) {
		SQLiteDatabase db = this.getReadableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("Token", token);
		cv.put("Label1", label1);
		cv.put("Line", line);
		db.insert("NseCmScripMaster", null, cv);
	}

	public void deleteAllNseCmScrips() {
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			db.delete("NseCmScripMaster", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the database, writes through the overload below, then closes it. Any failure gives
	 * false.
	 */
	public synchronized boolean replaceGlobalParameter(int parameter, String value) {
		boolean res = false;
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			res = replaceGlobalParameter(parameter, value, db);
			db.close();
		} catch (Exception e) {
		}
		return res;
	}

	/**
	 * This overload writes through the caller's database and leaves it open. A null value is
	 * stored as "", so keys written here never hold null on disk or in MyGlobal.globals.
	 */
	public boolean replaceGlobalParameter(int parameter, String value, SQLiteDatabase db) {
		boolean res = false;
		try {
			if (value == null)
				value = "";
			ContentValues cv = new ContentValues();
			cv.put("Parameter", parameter);
			cv.put("Value", value);
			// replace inserts the row or overwrites the existing row with the same Parameter key.
			db.replace("GlobalParameters", null, cv);
			MyGlobal.globals.put(parameter, value);
			res = true;
		} catch (Exception e) {
		}
		return res;
	}

	public void replaceIndices(String indices, int size) {

		// The size goes into parameter 2 only when parameter 1 was saved.
		if (replaceGlobalParameter(1, indices))
			replaceGlobalParameter(2, Integer.toString(size));
	}

	/**
	 * Ports are stored as decimal strings so that readGlobalParameters can parse them back with
	 * Integer.valueOf.
	 */
	public void replaceIps() {
		try {
			replaceGlobalParameter(3, MyGlobal.opsIP);
			replaceGlobalParameter(4, Integer.toString(MyGlobal.opsPort));
			replaceGlobalParameter(5, MyGlobal.hubIP);
			replaceGlobalParameter(6, Integer.toString(MyGlobal.hubPort));

			replaceGlobalParameter(21, MyGlobal.chartServerIP);
			replaceGlobalParameter(22, Integer.toString(MyGlobal.chartServerPort));

			replaceGlobalParameter(24, MyGlobal.guestHubIP);
			replaceGlobalParameter(25, Integer.toString(MyGlobal.guestHubPort));
		} catch (Exception e) {
		}
	}

	public void readGlobalParameters() {
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor res = db.query("GlobalParameters", new String[] { "Parameter", "Value" }, null, null, null, null, null);
			// Clearing first makes the map hold exactly the rows on disk, and rows with a null
			// column are left out.
			MyGlobal.globals.clear();
			while (res.moveToNext()) {
				if (res.isNull(0) || res.isNull(1))
					continue;
				int parameter = res.getInt(0);
				String value = res.getString(1);
				MyGlobal.globals.put(parameter, value);
				switch (parameter) {
				case 1:
					// fillIndices reads parameter 1 back from MyGlobal.globals, so it relies on
					// the put just above.
					fillIndices();
					break;
				case 2:
					break;
				case 3:
					MyGlobal.opsIP = value;
					break;
				case 4:
					// Port values must be plain integers; a value that does not parse throws to
					// the outer catch, and no later rows are read.
					MyGlobal.opsPort = Integer.valueOf(value);
					break;
				case 5:
					MyGlobal.hubIP = value;
					break;
				case 6:
					MyGlobal.hubPort = Integer.valueOf(value);
					break;
				case 8:
					MyGlobal.priceViewSettings.fromString(value);
					break;
				case 9:
					OrderDefault.fillFromCsv(value, MyGlobal.orderDefaults);
					break;
				case 16:
					MyGlobal.currentProfile = value;
					break;
				case 18:
					try {
						// A value that does not parse leaves LineSpacing unchanged.
						MyGlobal.LineSpacing = Integer.parseInt(value);
					} catch (Exception e) {
					}
					break;
				case 19:
					try {
						MyGlobal.LineBorder = Integer.parseInt(value);
					} catch (NumberFormatException e) {
						// A value that does not parse falls back to the UI's LineBorder default.
						MyGlobal.LineBorder = MyGlobal.ui.LineBorder();
					}
					break;
				case 21:
					MyGlobal.chartServerIP = value;
					break;
				case 22:
					MyGlobal.chartServerPort = Integer.valueOf(value);
					break;
				case 23:
					ChartStudy s = ChartStudy.fromString(value);

					// If parsing yields null, the current study is kept.
					if (s != null)
						MyGlobal.MyChartStudy = s;

					break;

				case 24:
					MyGlobal.guestHubIP = value;
					break;
				case 25:
					MyGlobal.guestHubPort = Integer.valueOf(value);
					break;
				case 26:
					MyGlobal.userID = value;
					break;
				case 27:
					MyGlobal.password = value;
					break;
				case 28:
					MyGlobal.verificationCode = value;
					break;
				case 29:
					int loginSecurity;
					try {
						loginSecurity = Integer.parseInt(value);
					} catch (NumberFormatException ex) {
						// A value that does not parse sets login security to 3.
						loginSecurity = 3;
					}
					MyGlobal._loginSecurity = loginSecurity;
					break;
				case 30:
					MyGlobal.userFullName = value;
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces scripMaster.token_indices with a new token-to-last-price map built from parameter
	 * 1. For example, "101|2500|0|102|3000|1" yields {101: 2500, 102: 3000}.
	 */
	private void fillIndices() {
		String indicesString = MyGlobal.globals.get(1);
		if (indicesString != null) {
			SparseArray<Long> token_indices = new SparseArray<Long>();

			// stored as "|"-separated triples: token|lastPrice|short value
			String[] nums = indicesString.split(Pattern.quote("|"));

			// Steps three fields at a time, so the string must hold whole triples.
			for (int i = 0; i < nums.length; i = i + 3) {
				int token = Integer.valueOf(nums[i]);
				long lastPrice = Long.valueOf(nums[i + 1]);
				short bid = Short.valueOf(nums[i + 2]);
				token_indices.put(token, lastPrice);
			}
			MyGlobal.scripMaster.token_indices = token_indices;
		}
	}

	/**
	 * Adds one row; the exchange and token are taken from the item's scrip.
	 */
	public void insertPriceViewItem(PriceDisplayItem item, PriceView view, int idx) {
		SQLiteDatabase db = this.getReadableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("Name", view.Name());
		cv.put("Exchange", item.instrument.scrip.Exchange());
		cv.put("Token", item.instrument.scrip.Token());
		cv.put("Idx", idx);
		db.insert("priceViews", null, cv);
	}

	/**
	 * Removes the same eight parameters that replaceIps writes. Only the database rows go; the
	 * MyGlobal fields and MyGlobal.globals are not changed.
	 */
	public void deleteAllSavedConnections() {
		deleteGlobalParameter(3);
		deleteGlobalParameter(4);
		deleteGlobalParameter(5);
		deleteGlobalParameter(6);
		deleteGlobalParameter(21);
		deleteGlobalParameter(22);
		deleteGlobalParameter(24);
		deleteGlobalParameter(25);
	}

	/**
	 * Returns the number of rows deleted, which is 0 when the parameter was absent or the delete
	 * failed.
	 */
	public int deleteGlobalParameter(int parameter) {
		int res = 0;
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			res = db.delete("GlobalParameters", "Parameter=?", new String[] { Integer.toString(parameter) });
			db.close();
		} catch (Exception e) {
		}
		return res;
	}

	public void deletePriceViewItem(PriceDisplayItem item, PriceView view, int idx) {
		SQLiteDatabase db = this.getReadableDatabase();
		// Matches on view name, exchange and token but not Idx, so every row for that scrip in the
		// view is removed.
		db.delete("priceViews", "Name=? and Exchange=? and Token=?", new String[] { view.Name(), Short.toString(item.instrument.scrip.Exchange()), Integer.toString(item.instrument.scrip.Token()) });
	}

	public void deletePriceView(PriceView view) {
		SQLiteDatabase db = this.getReadableDatabase();
		db.delete("priceViews", "Name=?", new String[] { view.Name() });
	}

	/**
	 * Deletes the view's rows, then inserts one row per item with Idx set to its position, so
	 * stored indices run 0 to n-1. It then marks the view as having no unsaved changes.
	 */
	public void savePriceViewRowOrders(PriceView view) {
		deletePriceView(view);
		ArrayList<PriceDisplayItem> row = view.get_items();
		for (int i = 0; i < row.size(); i++) {
			insertPriceViewItem(row.get(i), view, i);
		}
		view._hasChanges = false;
	}
}
