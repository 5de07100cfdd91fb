/*
 * Creates and upgrades the app's local SQLite schema: the chat message centre, demands, merchants,
 * system and dynamic messages, consult goods, order counts and an areas table seeded from a raw
 * resource. onCreate builds every table on a fresh install, while onUpgrade only adds the dynamic
 * message table when coming from version 4. Each table is created with IF NOT EXISTS, so rerunning
 * a step leaves existing tables and their data alone.
 */
package com.qualarel.didi.client.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qualarel.didi.client.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Callers choose the file name and version; raising the version triggers onUpgrade on the next
 * open.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	//数据库处理
	private Context context;
	/**
	 * A null cursor factory is passed, so SQLite's default cursors are used; the context is kept
	 * for reading the raw areas script.
	 */
	public DatabaseHelper(Context context, String name, int version) {
		super(context, name,null, version);
		this.context = context;
	}

	/**
	 * SQLiteOpenHelper calls this once, inside a transaction, when the database has no schema yet,
	 * so a statement that throws rolls back the whole creation.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//创建本地消息中心
		db.execSQL(
				"CREATE TABLE IF NOT EXISTS tb_msgcenter(" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"msgcenterid NVARCHAR," +
				"sendtime NVARCHAR," +
				"title NVARCHAR," +
				"content NVARCHAR," +
				"photo NVARCHAR, " +
				"type INTEGER ," +
				"unreadcount NVARCHAR," +
				"requesttypeid NVARCHAR," +
				"mid_ding NVARCHAR," +
				"userid NVARCHAR," +
				"lon NVARCHAR," +
				"lat NVARCHAR," +
				"mid NVARCHAR," +
				"isonetoone NVARCHAR," +
				"sid NVARCHAR," +
				"msgtype NVARCHAR" +
				")"
				);
		//创建需求表
		db.execSQL(
				"CREATE TABLE IF NOT EXISTS tb_requestment(" +
				"msgid NVARCHAR  ," +
				"msgtime NVARCHAR ," +
				" type INTEGER ," +
				"status INTEGER," +
				"sid INTEGER," +
				"userid NVARCHAR," +
				"brandid NVARCHAR," +
				"modelid NVARCHAR," +
				"detailid NVARCHAR," +
				"mileage NVARCHAR," +
				"city NVARCHAR," +
				"location NVARCHAR," +
				"longitude NVARCHAR," +
				"latitude NVARCHAR," +
				"demandtime NVARCHAR," +
				"endcity NVARCHAR," +
				"endlocation NVARCHAR," +
				"endlongitude NVARCHAR," +
				"endlatitude NVARCHAR," +
				"endtime NVARCHAR," +
				"ishandling NVARCHAR," +
				"istodoor NVARCHAR," +
				"isdriver NVARCHAR," +
				"cartype NVARCHAR," +
				"budget NVARCHAR," +
				"image text," +
				"category NVARCHAR," +
				"remark NVARCHAR," +
				"voice NVARCHAR," +
				"payment NVARCHAR," +
				"pass NVARCHAR," +
				"truck NVARCHAR," +
				"insure NVARCHAR," +
				"belong NVARCHAR," +
				"times NVARCHAR," +
				"label NVARCHAR," +
				"ispush NVARCHAR," +
				"brandname NVARCHAR," +
				"modelname NVARCHAR," +
				"detailname NVARCHAR," +
				"servicename NVARCHAR," +
				"isonetoonedemand NVARCHAR" +
				")"
				);
		//创建商铺列表
		db.execSQL(
				"CREATE TABLE IF NOT EXISTS tb_requestment_merchant_item(" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"mid INTEGER," +//商铺id
				" status INTEGER," +
				"createdate NVARCHAR," +
				"businessname NVARCHAR," +
				"photo NVARCHAR," +
				"longitude NVARCHAR," +
				"latitude NVARCHAR," +
				"address NVARCHAR," +
				"rid INTEGER," +
				"mobile NVARCHAR," +
				"stars NVARCHAR," +
				"servicequality NVARCHAR," +
				"integrityindex NVARCHAR," +
				"attitude NVARCHAR," +
				"auth NVARCHAR," +
				"isenterprise NVARCHAR" +
				")"
				);

		// 系统消息
		db.execSQL("CREATE TABLE IF NOT EXISTS tb_system_msg(" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"userid NVARCHAR," +
				"title NVARCHAR," +
				" content NVARCHAR," +
				"msgtime NVARCHAR," +
				"pic NVARCHAR," +
				"type INTEGER ," +
				"readstate INTEGER," +
				"systemtype INTEGER," +
				"redpointstatus INTEGER," +
				"id NVARCHAR," +
				"url NVARCHAR," +
				"extcontent NVARCHAR," +
				"extid NVARCHAR," +
				"data NVARCHAR" +
				")"
		);

		//聊天消息中心
		db.execSQL("CREATE TABLE IF NOT EXISTS tb_merchant_xmpp_msg(" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"msgid VARCHAR(30)," +
				" content NVARCHAR," +
				"msgtime NVARCHAR," +
				"readstate INTEGER," +
				"type INTEGER," +
				"status INTEGER," +
				"userlogo NVARCHAR," +
				"fromSubJid NVARCHAR," +
				"toSubJid NVARCHAR," +
				"fromname NVARCHAR," +
				"mid NVARCHAR," +
				"uid NVARCHAR," +
				"contentType INTEGER," +
				"isplayaudio NVARCHAR," +
				"isdownloadover NVARCHAR," +
				"did NVARCHAR," +
				"isreaddemand NVARCHAR," +
				"sid NVARCHAR" +
				")"
		);
		//聊天界面的商品详情
		db.execSQL("CREATE TABLE IF NOT EXISTS tb_consult(" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"msgid VARCHAR(30)," +
				"goodname NVARCHAR," +
				"content NVARCHAR," +
				"goodicon NVARCHAR," +
				"goodprice NVARCHAR," +
				"goodoriginal NVARCHAR," +
				"goodtype NVARCHAR" +
				")"
		);
        //聊天界面订单数量设置
        db.execSQL("CREATE TABLE IF NOT EXISTS tb_order(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "uid NVARCHAR," +
                "sid NVARCHAR," +
                "number INTEGER" +
                ")"
    );
		// The areas table is filled only here, from R.raw.areas, so a fresh install runs every
		// statement in that file and upgrades never rerun it.
		createAreasTable(db);

		//创建动态消息中心
		createDynamicMsgTable(db);
	}

	/**
	 * The branch depends only on oldVersion, not newVersion: from 4 the dynamic message table is
	 * added, from any other version nothing runs, and existing tables keep their current columns.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		switch (oldVersion){
			case 4:
				createDynamicMsgTable(db);
				break;
			default:
				break;
		}
	}

	/**
	 * Creates the areas table and then replays the raw areas script into it one line at a time.
	 */
	private void createAreasTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS areas(" +
				"area_id integer primary key autoincrement not null," +
				"parent_id integer," +
				"area_name text," +
				"sort INTEGER" + ")");
		// Each line is run as a separate statement, so the raw file must keep exactly one complete
		// SQL statement per line.
		BufferedReader br = new BufferedReader(new InputStreamReader(this.context.getResources().openRawResource(R.raw.areas)));
		String s = "";
		try {
			while ((s = br.readLine()) != null) {
				db.execSQL(s);
			}
		} catch (IOException e) {
			// A read error stops the seeding partway: statements already executed stay applied,
			// and onCreate carries on with the next table.
			e.printStackTrace();
		} finally {
			try {
				// Closing in finally releases the resource stream even when reading failed.
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * Shared by onCreate and the upgrade from version 4, so the same column list serves both new
     * and upgraded installs; IF NOT EXISTS leaves an existing table untouched.
     */
    private void createDynamicMsgTable(SQLiteDatabase db){
        db.execSQL("CREATE TABLE IF NOT EXISTS tb_dynamic_msg(" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "userid NVARCHAR," +
                        "title NVARCHAR," +
                        " content NVARCHAR," +
                        "msgtime NVARCHAR," +
                        "pic NVARCHAR," +
                        "type INTEGER ," +
                        "readstate INTEGER," +
                        "systemtype INTEGER," +
                        "id NVARCHAR," +
                        "exturl NVARCHAR," +
                        "extcontent NVARCHAR," +
                        "extid NVARCHAR," +
                        "extdata NVARCHAR," +
                        "extnote NVARCHAR," +
                        "extgift NVARCHAR," +
                        " extmoney NVARCHAR" +
                        ")"
        );
    }
}
