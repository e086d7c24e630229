/*
 * Stores and reads a user's saved navigation routes (USER_NAVI rows) and their waypoints
 * (USER_NAVI_POINT rows) in the local SQLite database. Each public method follows the same
 * pattern: take the shared lock, open the database, do the work, then close the database and
 * release the lock in finally. Most public methods return -1 or null when an exception is caught
 * and logged. A route's local row id (LUN_ID) is copied into each waypoint and stored in the point
 * table's UN_ID column, which is how points are linked to routes. Points are hidden by setting
 * LUNP_STATE to -1, and routes by setting UN_STATUS to 0, so rows are kept rather than deleted.
 */
package com.prirevan.gooddriver.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.LogHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserNaviOperation extends DatabaseAccess {

	/**
	 * cursorToNavi reads columns by position, so this order must stay in step with the indices 0
	 * to 14 used there.
	 */
	private static String[] getNaviColumns() {
		return new String[] { "LUN_ID", "UN_ID", "U_ID", "UN_TYPE", "UN_NAME", "UN_STRATEGY", "UN_AUTO", "UN_AUTO_START", "UN_AUTO_END", "UN_REPEAT", "UN_STATUS", "UN_TRAFFIC",
				"UN_BROADCAST", "UN_ADD_TIME", "UN_UPDATE_TIME" };
	}

	/**
	 * cursorToPoint reads these by index 0 to 9. LUNP_ID is not selected, so beans built from it
	 * never carry their local row id.
	 */
	public static String[] getPointColumns() {
		return new String[] { "UNP_ID", "UN_ID", "U_ID", "UNP_NAME", "UNP_ADDRESS", "UNP_LAT", "UNP_LNG", "UNP_TYPE", "UNP_SORT", "LUNP_STATE" };
	}

	/**
	 * Upserts a history point (type 0) for the session user. It matches an existing row by user,
	 * type, name and address, and rewrites it. It returns the new row id when nothing matched, 0
	 * when a row was updated, and -1 on error.
	 */
	public static int addPoint(USER_NAVI_POINT point) {
		lockDatabase();

		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();

			int userId = UserHelper.getUserId();
			point.setU_ID(userId);
			point.setUNP_TYPE(0);
			int count = db.update("USER_NAVI_POINT", toPointValues(point), "U_ID=? and UNP_TYPE=? and UNP_NAME=? and UNP_ADDRESS=?",
					new String[] { "" + userId, "0", point.getUNP_NAME(), point.getUNP_ADDRESS() });
			if (count <= 0)
				return insertPoint(db, point);
			return 0;
		} catch (Exception e) {
			LogHelper.write("UserNaviOperation addPoint " + e);
			e.printStackTrace();
		} finally {
			closeDatabase(db);
			unlockDatabase();
		}

		return -1;
	}

	/**
	 * Lists the session user's visible history points (type 0, LUNP_STATE 0), newest local row
	 * first. Returns null on error.
	 */
	public static List<USER_NAVI_POINT> getHistoryPoints() {
		lockDatabase();

		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = getReadableDatabase();
			int userId = UserHelper.getUserId();
			c = db.query("USER_NAVI_POINT", getPointColumns(), "U_ID=?  and UNP_TYPE=? and LUNP_STATE=?", new String[] { "" + userId, "0", "0" }, null, null, "LUNP_ID desc");
			List<USER_NAVI_POINT> points = new ArrayList<USER_NAVI_POINT>();
			while (c.moveToNext()) {
				points.add(cursorToPoint(c));
			}
			return points;
		} catch (Exception e) {
			LogHelper.write("UserNaviOperation getHistoryPoints " + e);
			e.printStackTrace();
		} finally {
			closeCursor(c);
			closeDatabase(db);
			unlockDatabase();
		}

		return null;
	}

	/**
	 * Hides rather than deletes. It sets LUNP_STATE to -1 on every type 0 point of the user, so
	 * getHistoryPoints stops returning them. Returns the number of rows changed, or -1 on error.
	 */
	public static int clearHistoryPoints() {
		lockDatabase();

		SQLiteDatabase db = null;
		int count = -1;
		try {
			db = getWritableDatabase();

			int userId = UserHelper.getUserId();
			ContentValues values = new ContentValues();
			values.put("LUNP_STATE", -1);
			count = db.update("USER_NAVI_POINT", values, "U_ID=? and UNP_TYPE=?", new String[] { "" + userId, "0" });
		} catch (Exception e) {
			LogHelper.write("UserNaviOperation clearHistoryPoints " + e);
			e.printStackTrace();
		} finally {
			closeDatabase(db);
			unlockDatabase();
		}

		return count;
	}

	/**
	 * Syncs a batch of routes. Returns how many of them already existed and were updated; inserted
	 * ones are not counted.
	 */
	public static int addNavis(List<USER_NAVI> navis) {
		lockDatabase();

		SQLiteDatabase db = null;
		int count = 0;
		try {
			db = getWritableDatabase();

			int userId = UserHelper.getUserId();
			ContentValues values = new ContentValues();
			// Disables every non-history route of the user first. A route that is missing from the
			// list keeps status 0, while each listed route gets whatever UN_STATUS its bean
			// carries through toNaviValues.
			values.put("UN_STATUS", 0);
			db.update("USER_NAVI", values, "U_ID=? and UN_TYPE<>-1", new String[] { "" + userId });

			for (USER_NAVI navi : navis) {
				// The lookup is by UN_ID alone, with no U_ID filter.
				USER_NAVI originalNavi = queryNaviById(db, navi.getUN_ID());
				if (originalNavi == null) {
					// 没有，插入
					int id = insertNavi(db, navi);
					// The new local row id must be set on the bean before the points are written,
					// because toPointValues stores the point's LUN_ID as its link.
					navi.setLUN_ID(id);
					List<USER_NAVI_POINT> points = navi.getUSER_NAVI_POINTs();
					if (points != null) {
						for (USER_NAVI_POINT point : points) {
							// A point with a latitude or longitude of exactly 0 is skipped here,
							// and queryPointsByNaviId filters such rows out as well.
							if (point.getUNP_LAT() == 0 || point.getUNP_LNG() == 0) {
								continue;
							}
							point.setLUN_ID(id);
							// U_ID comes from the route bean, which this method does not set from
							// the session, unlike addNavi.
							point.setU_ID(navi.getU_ID());
							insertPoint(db, point);
						}
					}
				} else {
					//同一个ID，更新
					count++;
					navi.setLUN_ID(originalNavi.getLUN_ID());
					updateNavi(db, navi);
					values = new ContentValues();
					// Hides all existing points of the route. Each incoming point then either
					// revives its row through updatePoint, which rewrites LUNP_STATE from the
					// bean, or is inserted. Old points that are absent from the list stay at -1.
					values.put("LUNP_STATE", -1);
					db.update("USER_NAVI_POINT", values, "UN_ID=?", new String[] { "" + navi.getLUN_ID() });
					List<USER_NAVI_POINT> points = navi.getUSER_NAVI_POINTs();
					if (points != null) {
						for (USER_NAVI_POINT point : points) {
							if (point.getUNP_LAT() == 0 || point.getUNP_LNG() == 0) {
								continue;
							}
							point.setLUN_ID(navi.getLUN_ID());
							point.setU_ID(navi.getU_ID());
							int count2 = updatePoint(db, point);
							if (count2 == 0) {
								insertPoint(db, point);
							}
						}
					}
				}
			}

			return count;
		} catch (Exception e) {
			LogHelper.write("UserNaviOperation addNavis " + e);
			e.printStackTrace();
		} finally {
			closeDatabase(db);
			unlockDatabase();
		}

		return -1;
	}

	/**
	 * Single-route version of addNavis, without disabling the other routes and with U_ID taken
	 * from the session. Returns 1 when inserted, 0 when an existing UN_ID was updated, and -1 on
	 * error.
	 */
	public static int addNavi(USER_NAVI navi) {
		lockDatabase();

		SQLiteDatabase db = null;
		int count = 0;
		try {
			db = getWritableDatabase();

			navi.setU_ID(UserHelper.getUserId());
			USER_NAVI originalNavi = queryNaviById(db, navi.getUN_ID());
			if (originalNavi == null) {
				// 没有，插入
				int id = insertNavi(db, navi);
				navi.setLUN_ID(id);
				List<USER_NAVI_POINT> points = navi.getUSER_NAVI_POINTs();
				if (points != null) {
					for (USER_NAVI_POINT point : points) {
						if (point.getUNP_LAT() == 0 || point.getUNP_LNG() == 0) {
							continue;
						}
						point.setLUN_ID(id);
						point.setU_ID(navi.getU_ID());
						insertPoint(db, point);
					}
				}
				count = 1;
			} else {
				count = 0;
				navi.setLUN_ID(originalNavi.getLUN_ID());
				updateNavi(db, navi);

				ContentValues values = new ContentValues();
				values.put("LUNP_STATE", -1);
				db.update("USER_NAVI_POINT", values, "UN_ID=?", new String[] { "" + navi.getLUN_ID() });
				List<USER_NAVI_POINT> points = navi.getUSER_NAVI_POINTs();
				if (points != null) {
					for (USER_NAVI_POINT point : points) {
						if (point.getUNP_LAT() == 0 || point.getUNP_LNG() == 0) {
							continue;
						}
						point.setLUN_ID(navi.getLUN_ID());
						point.setU_ID(navi.getU_ID());
						int count2 = updatePoint(db, point);
						if (count2 == 0) {
							insertPoint(db, point);
						}
					}
				}
			}

			return count;
		} catch (Exception e) {
			LogHelper.write("UserNaviOperation addNavi " + e);
			e.printStackTrace();
		} finally {
			closeDatabase(db);
			unlockDatabase();
		}

		return -1;
	}

	/**
	 * Returns the active routes (UN_STATUS 1) of the given user, highest UN_ID first, each with
	 * its visible points. Returns null on error.
	 */
	public static List<USER_NAVI> getNavis(int userId) {
		lockDatabase();
		SQLiteDatabase db = null;
		try {
			db = getReadableDatabase();

			List<USER_NAVI> navis = new ArrayList<USER_NAVI>();
			// The cursor is closed in its own finally before the per-route point queries, so only
			// one cursor is open at a time.
			Cursor c = null;
			try {
				c = db.query("USER_NAVI", getNaviColumns(), "U_ID=? and UN_STATUS=?", new String[] { "" + userId, "1" }, null, null, "UN_ID desc");
				while (c.moveToNext()) {
					navis.add(cursorToNavi(c));
				}
			} finally {
				if (c != null) {
					try {
						c.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			for (USER_NAVI navi : navis) {
				// 获取对应的点
				navi.setUSER_NAVI_POINTs(queryPointsByNaviId(db, navi.getLUN_ID()));
			}
			return navis;
		} catch (Exception e) {
			LogHelper.write("UserNaviOperation getNavis " + e);
			e.printStackTrace();
		} finally {
			closeDatabase(db);
			unlockDatabase();
		}

		return null;
	}

	/**
	 * Routes of type 1 or 2 whose status is not 0, in no fixed order, each with its points.
	 */
	public static List<USER_NAVI> getNaviHomeCompany() {
		lockDatabase();
		SQLiteDatabase db = null;
		try {
			db = getReadableDatabase();

			List<USER_NAVI> navis = queryNavis(db, "U_ID=? and UN_STATUS<>? and (UN_TYPE=? or UN_TYPE=?)", new String[] { "" + UserHelper.getUserId(), "0", "1", "2" }, null, null);
			for (USER_NAVI navi : navis) {
				navi.setUSER_NAVI_POINTs(queryPointsByNaviId(db, navi.getLUN_ID()));
			}
			return navis;
		} catch (Exception e) {
			LogHelper.write("UserNaviOperation getNaviHomeCompany " + e);
			e.printStackTrace();
		} finally {
			closeDatabase(db);
			unlockDatabase();
		}

		return null;
	}

	/**
	 * The limit "0,1" means offset 0 and count 1, so at most one row comes back: the non-disabled
	 * route of this type with the highest UN_ID. Returns null when there is none or on error.
	 */
	public static USER_NAVI getNaviByType(int type) {
		lockDatabase();
		SQLiteDatabase db = null;
		try {
			db = getReadableDatabase();
			List<USER_NAVI> navis = queryNavis(db, "U_ID=? and UN_STATUS<>? and UN_TYPE=?", new String[] { "" + UserHelper.getUserId(), "0", "" + type }, "UN_ID desc", "0,1");
			if (navis.isEmpty()) {
				return null;
			}

			USER_NAVI navi = navis.get(0);
			navi.setUSER_NAVI_POINTs(queryPointsByNaviId(db, navi.getLUN_ID()));
			return navi;
		} catch (Exception e) {
			LogHelper.write("UserNaviOperation getNaviByType " + e);
			e.printStackTrace();
		} finally {
			closeDatabase(db);
			unlockDatabase();
		}

		return null;
	}

	/**
	 * Active history routes (type -1), newest local row first. For example, limit 5 builds "0,5",
	 * which returns at most five routes.
	 */
	public static List<USER_NAVI> getNavisWithTypeHistoryByLimit(int limit) {
		lockDatabase();
		SQLiteDatabase db = null;
		try {
			db = getReadableDatabase();
			List<USER_NAVI> navis = queryNavis(db, "U_ID=? and UN_STATUS=? and UN_TYPE=?", new String[] { "" + UserHelper.getUserId(), "1", "-1" }, "LUN_ID desc", "0," + limit);
			for (USER_NAVI navi : navis) {
				navi.setUSER_NAVI_POINTs(queryPointsByNaviId(db, navi.getLUN_ID()));
			}
			return navis;
		} catch (Exception e) {
			LogHelper.write("UserNaviOperation getNavisWithTypeHistoryByLimit " + e);
			e.printStackTrace();
		} finally {
			closeDatabase(db);
			unlockDatabase();
		}
		return null;
	}

	/**
	 * Active routes of type 3 or 4. Because of the order "UN_TYPE desc", all type 4 routes come
	 * before type 3 ones, and within each type the highest UN_ID comes first.
	 */
	public static List<USER_NAVI> getNavisWithTypeOftenPre() {
		lockDatabase();
		SQLiteDatabase db = null;
		try {
			db = getReadableDatabase();
			List<USER_NAVI> navis = queryNavis(db, "U_ID=? and UN_STATUS=? and (UN_TYPE=? or UN_TYPE=?)", new String[] { "" + UserHelper.getUserId(), "1", "3",
					"4" }, "UN_TYPE desc, UN_ID desc", null);
			for (USER_NAVI navi : navis) {
				navi.setUSER_NAVI_POINTs(queryPointsByNaviId(db, navi.getLUN_ID()));
			}
			return navis;
		} catch (Exception e) {
			LogHelper.write("UserNaviOperation getNavisWithTypeOftenPre " + e);
			e.printStackTrace();
		} finally {
			closeDatabase(db);
			unlockDatabase();
		}
		return null;
	}

	/**
	 * Disables history routes (type -1) by setting UN_STATUS to 0; their point rows are left
	 * unchanged.
	 */
	public static int clearHistoryNavis() {
		lockDatabase();
		SQLiteDatabase db = null;
		int count = -1;
		try {
			db = getWritableDatabase();

			int userId = UserHelper.getUserId();
			ContentValues values = new ContentValues();
			values.put("UN_STATUS", 0);
			count = db.update("USER_NAVI", values, "U_ID=? and UN_TYPE=?", new String[] { "" + userId, "-1" });
		} catch (Exception e) {
			LogHelper.write("UserNaviOperation clearHistoryNavis " + e);
			e.printStackTrace();
		} finally {
			closeDatabase(db);
			unlockDatabase();
		}

		return count;
	}

	/**
	 * With a non-zero id, every type 4 route of the user is disabled but keeps type 4. The given
	 * UN_ID is then made type 4 and active, and the returned count is that second update's row
	 * count.
	 */
	public static int setPreNavi(int naviId) {
		lockDatabase();
		SQLiteDatabase db = null;
		int count = -1;
		try {
			db = getWritableDatabase();

			int userId = UserHelper.getUserId();
			if (naviId != 0) {
				ContentValues values = new ContentValues();
				values.put("UN_STATUS", 0);
				db.update("USER_NAVI", values, "U_ID=? and UN_TYPE=?", new String[] { "" + userId, "4" });

				values = new ContentValues();
				values.put("UN_TYPE", 4);
				values.put("UN_STATUS", 1);
				count = db.update("USER_NAVI", values, "U_ID=? and UN_ID=?", new String[] { "" + userId, "" + naviId });
			} else {
				ContentValues values = new ContentValues();
				values.put("UN_AUTO", 0);
				count = db.update("USER_NAVI", values, "U_ID=? and UN_TYPE=?", new String[] { "" + userId, "4" });
			}
		} catch (Exception e) {
			LogHelper.write("UserNaviOperation setPreNavi " + e);
			e.printStackTrace();
		} finally {
			closeDatabase(db);
			unlockDatabase();
		}

		return count;
	}

	/**
	 * Records a route in history unless an equal one exists. Returns 1 when inserted, 0 when a
	 * match was found, and -1 when there is no type 3 point or an error occurs. A null point list
	 * throws a NullPointerException in the loop, which is caught and yields -1.
	 */
	public static int addNaviHistory(USER_NAVI navi) {
		lockDatabase();
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = getWritableDatabase();

			String name1 = null, name2 = null;
			// If several points share type 1 or type 3, the last one in the list decides that
			// name.
			for (USER_NAVI_POINT point : navi.getUSER_NAVI_POINTs()) {
				if (point.getUNP_TYPE() == 1) {
					name1 = point.getUNP_NAME();
				} else if (point.getUNP_TYPE() == 3) {
					name2 = point.getUNP_NAME();
				}
			}
			if (name2 == null) {
				return -1;
			}

			if (name1 != null) {
				// Self-join on the point table. It finds any non-disabled route of this user that
				// has a visible type 1 point named name1 and a visible type 3 point named name2 on
				// the same route, whatever the route's type.
				c = db.query("USER_NAVI_POINT p1,USER_NAVI_POINT p2,USER_NAVI n", new String[] { "p1.LUNP_ID" }, "p1.LUNP_STATE=? and p2.LUNP_STATE=? "
						+ "and p1.UN_ID = p2.UN_ID and n.LUN_ID = p1.UN_ID and n.U_ID=? and n.UN_STATUS<>? and (p1.UNP_TYPE=? and p1.UNP_NAME =?) and (p2.UNP_TYPE=? and p2.UNP_NAME=?)",
						new String[] { "0", "0", "" + navi.getU_ID(), "0", "1", name1, "3", name2 }, null, null, null);
				if (!c.moveToNext()) {
					int id = insertNavi(db, navi);
					navi.setLUN_ID(id);
					List<USER_NAVI_POINT> points = navi.getUSER_NAVI_POINTs();
					if (points != null) {
						for (USER_NAVI_POINT point : points) {
							if (point.getUNP_LAT() == 0 || point.getUNP_LNG() == 0) {
								continue;
							}
							point.setLUN_ID(id);
							point.setU_ID(navi.getU_ID());
							// Inserted points are forced visible regardless of the state in the
							// incoming bean.
							point.setLUNP_STATE(0);
							insertPoint(db, point);
						}
					}

					return 1;
				}
			} else {
				// Without a type 1 name, duplicates are judged only by an active history route
				// whose UN_NAME equals the type 3 point's name.
				c = db.query("USER_NAVI", getNaviColumns(), "U_ID=? and UN_TYPE=? and UN_STATUS=? and UN_NAME=?", new String[] { "" + navi.getU_ID(), "-1", "1", name2 }, null, null, null);
				if (!c.moveToNext()) {
					int id = insertNavi(db, navi);
					navi.setLUN_ID(id);
					List<USER_NAVI_POINT> points = navi.getUSER_NAVI_POINTs();
					if (points != null) {
						for (USER_NAVI_POINT point : points) {
							if (point.getUNP_LAT() == 0 || point.getUNP_LNG() == 0) {
								continue;
							}
							point.setLUN_ID(id);
							point.setU_ID(navi.getU_ID());
							point.setLUNP_STATE(0);
							insertPoint(db, point);
						}
					}

					return 1;
				}
			}

			return 0;
		} catch (Exception e) {
			LogHelper.write("UserNaviOperation addNaviHistory " + e);
			e.printStackTrace();
		} finally {
			closeCursor(c);
			closeDatabase(db);
			unlockDatabase();
		}

		return -1;
	}

	/**
	 * Booleans are stored as 1 or 0, and dates as epoch milliseconds with 0 standing for null.
	 * cursorToNavi reverses this, so a Date of exactly epoch 0 comes back as null.
	 */
	private static ContentValues toNaviValues(USER_NAVI navi) {
		ContentValues values = new ContentValues();
		values.put("UN_ID", navi.getUN_ID());
		values.put("U_ID", navi.getU_ID());
		values.put("UN_TYPE", navi.getUN_TYPE());
		values.put("UN_NAME", navi.getUN_NAME());
		values.put("UN_STRATEGY", navi.getUN_STRATEGY());
		values.put("UN_AUTO", navi.getUN_AUTO() ? 1 : 0);
		values.put("UN_AUTO_START", navi.getUN_AUTO_START());
		values.put("UN_AUTO_END", navi.getUN_AUTO_END());
		values.put("UN_REPEAT", navi.getUN_REPEAT());
		values.put("UN_STATUS", navi.getUN_STATUS());
		values.put("UN_TRAFFIC", navi.getUN_TRAFFIC() ? 1 : 0);
		values.put("UN_BROADCAST", navi.getUN_BROADCAST());
		values.put("UN_ADD_TIME", navi.getUN_ADD_TIME() == null ? 0 : navi.getUN_ADD_TIME().getTime());
		values.put("UN_UPDATE_TIME", navi.getUN_UPDATE_TIME() == null ? 0 : navi.getUN_UPDATE_TIME().getTime());
		return values;
	}

	private static ContentValues toPointValues(USER_NAVI_POINT point) {
		ContentValues values = new ContentValues();
		values.put("UNP_ID", point.getUNP_ID());
		// The point's LUN_ID, not any remote route id, is written to the UN_ID column. This is the
		// link that queryPointsByNaviId and the "UN_ID=?" point updates rely on.
		values.put("UN_ID", point.getLUN_ID());
		values.put("U_ID", point.getU_ID());
		values.put("UNP_NAME", point.getUNP_NAME());
		values.put("UNP_ADDRESS", point.getUNP_ADDRESS());
		values.put("UNP_LAT", point.getUNP_LAT());
		values.put("UNP_LNG", point.getUNP_LNG());
		values.put("UNP_TYPE", point.getUNP_TYPE());
		values.put("UNP_SORT", point.getUNP_SORT());
		values.put("LUNP_STATE", point.getLUNP_STATE());
		return values;
	}

	private static int insertNavi(SQLiteDatabase db, USER_NAVI navi) {
		// insertOrThrow returns the new rowid as a long, which is narrowed to int for LUN_ID.
		// Unlike insert, it throws on failure, and the caller's catch turns that into -1.
		return (int) db.insertOrThrow("USER_NAVI", null, toNaviValues(navi));
	}

	private static int insertPoint(SQLiteDatabase db, USER_NAVI_POINT point) {
		return (int) db.insertOrThrow("USER_NAVI_POINT", null, toPointValues(point));
	}

	private static int updateNavi(SQLiteDatabase db, USER_NAVI navi) {
		// Matches by UN_ID, the same key that queryNaviById used to find the row.
		return db.update("USER_NAVI", toNaviValues(navi), "UN_ID=?", new String[] { "" + navi.getUN_ID() });
	}

	private static int updatePoint(SQLiteDatabase db, USER_NAVI_POINT point) {
		// A point is identified within its route by type and name. A null name is concatenated
		// into the string "null", so it only matches a stored "null" text.
		return db.update("USER_NAVI_POINT", toPointValues(point), "UN_ID=? and UNP_TYPE=? and UNP_NAME=?", new String[] { "" + point.getLUN_ID(), "" + point.getUNP_TYPE(),
				"" + point.getUNP_NAME() });
	}

	/**
	 * Returns the first route with this UN_ID, or null when there is none. The cursor is closed
	 * here, while the database stays open for the caller.
	 */
	private static USER_NAVI queryNaviById(SQLiteDatabase db, int id) {
		Cursor c = null;
		try {
			c = db.query("USER_NAVI", getNaviColumns(), "UN_ID=?", new String[] { "" + id }, null, null, null, "0,1");
			if (!c.moveToNext()) {
				return null;
			}
			return cursorToNavi(c);
		} finally {
			if (c != null) {
				try {
					c.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Shared query helper. The limit uses SQLite's "offset,count" form, and a null orderBy or
	 * limit applies no ordering or cap.
	 */
	private static ArrayList<USER_NAVI> queryNavis(SQLiteDatabase db, String selection, String[] selectionArgs, String orderBy, String limit) {
		Cursor c = null;
		try {
			c = db.query("USER_NAVI", getNaviColumns(), selection, selectionArgs, null, null, orderBy, limit);
			ArrayList<USER_NAVI> navis = new ArrayList<USER_NAVI>();
			while (c.moveToNext()) {
				navis.add(cursorToNavi(c));
			}
			return navis;
		} finally {
			if (c != null) {
				try {
					c.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static ArrayList<USER_NAVI_POINT> queryPointsByNaviId(SQLiteDatabase db, int id) {
		Cursor c = null;
		try {
			// Returns only visible points with non-zero coordinates, in ascending UNP_ID order.
			// The id is the route's local LUN_ID.
			c = db.query("USER_NAVI_POINT", getPointColumns(), "UN_ID=? and LUNP_STATE=? and UNP_LAT<>0 and UNP_LNG<>0", new String[] { "" + id, "0" }, null, null, "UNP_ID asc");
			ArrayList<USER_NAVI_POINT> points = new ArrayList<USER_NAVI_POINT>();
			while (c.moveToNext()) {
				points.add(cursorToPoint(c));
			}
			return points;
		} finally {
			if (c != null) {
				try {
					c.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Column indices follow getNaviColumns. Stored times of 0 become null dates, and integer flags
	 * become true only when equal to 1.
	 */
	private static USER_NAVI cursorToNavi(Cursor c) {

		USER_NAVI navi = new USER_NAVI();
		navi.setLUN_ID(c.getInt(0));
		navi.setUN_ID(c.getInt(1));
		navi.setU_ID(c.getInt(2));
		navi.setUN_TYPE(c.getInt(3));
		navi.setUN_NAME(c.getString(4));
		navi.setUN_STRATEGY(c.getInt(5));
		navi.setUN_AUTO(c.getInt(6) == 1);
		navi.setUN_AUTO_START(c.getString(7));
		navi.setUN_AUTO_END(c.getString(8));
		navi.setUN_REPEAT(c.getString(9));
		navi.setUN_STATUS(c.getInt(10));
		navi.setUN_TRAFFIC(c.getInt(11) == 1);
		navi.setUN_BROADCAST(c.getInt(12));
		long addTime = c.getLong(13);
		navi.setUN_ADD_TIME(addTime == 0 ? null : new Date(addTime));
		long updateTime = c.getLong(14);
		navi.setUN_UPDATE_TIME(updateTime == 0 ? null : new Date(updateTime));

		return navi;
	}

	/**
	 * Column indices follow getPointColumns. Column 1, UN_ID, holds the owning route's local row
	 * id and is loaded into LUN_ID.
	 */
	private static USER_NAVI_POINT cursorToPoint(Cursor c) {

		USER_NAVI_POINT point = new USER_NAVI_POINT();
		point.setUNP_ID(c.getInt(0));
		point.setLUN_ID(c.getInt(1));
		point.setU_ID(c.getInt(2));
		point.setUNP_NAME(c.getString(3));
		point.setUNP_ADDRESS(c.getString(4));
		point.setUNP_LAT(c.getDouble(5));
		point.setUNP_LNG(c.getDouble(6));
		point.setUNP_TYPE(c.getInt(7));
		point.setUNP_SORT(c.getInt(8));
		point.setLUNP_STATE(c.getInt(9));

		return point;
	}
}
