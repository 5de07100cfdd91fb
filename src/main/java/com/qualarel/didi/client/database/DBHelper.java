/*
 * Creates and upgrades the app's SQLite schema through the SQLiteOpenHelper callbacks. onCreate
 * builds five message and requirement tables, then calls insertAreasData, which creates the areas
 * table and runs each line of a raw resource as an SQL statement. onUpgrade brings an older file
 * forward by adding columns that onCreate already declares, then loads the area data the same way.
 * The stored Context is needed only to reach that raw resource.
 */
package com.qualarel.didi.client.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qualarel.didi.client.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 数据库帮助类
 */
public class DBHelper extends SQLiteOpenHelper {

	/**
	 * Kept so insertAreasData can open the raw areas resource; it is set once, in the constructor.
	 */
	private Context _context;


	public static final String TB_MSG_CENTER = "tb_msgcenter";
	public static final String TB_REQUESTMENT = "tb_requestment";
	public static final String TB_REQUESTMENT_MERCHANT_ITEM = "tb_requestment_merchant_item";
	public static final String TB_MERCHANT_XMPP_MSG = "tb_merchant_xmpp_msg";
	public static final String TB_SYSTEM_MSG = "tb_system_msg";

	public static final String TB_AREAS = "tb_areas";


	/** 违章路况 */
	public static final String TB_VIOLATION = "tb_violation";
	/**
	 * 构造方法
	 * 
	 * @param dbName
	 *            数据库名称
	 */
	public DBHelper(Context context, String dbName, int version) {
		// The null factory makes SQLite use its default cursor factory, and version is compared
		// with the file's stored version to choose between onCreate and onUpgrade.
		super(context, dbName, null,version);
		_context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every statement uses IF NOT EXISTS, so a table that is already present is left as it is,
		// rows included.
		db.execSQL("CREATE TABLE IF NOT EXISTS "+TB_MSG_CENTER+"(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		+"msgcenterid NVARCHAR,sendtime NVARCHAR,title NVARCHAR,content NVARCHAR,"
		+"photo NVARCHAR, type INTEGER ,unreadcount NVARCHAR,requesttypeid NVARCHAR,"
		+"mid_ding NVARCHAR,userid NVARCHAR,lon NVARCHAR,lat NVARCHAR,mid NVARCHAR,isonetoone NVARCHAR)");
		
		// Unlike the other tables created here, this one declares no _id autoincrement key.
		db.execSQL("CREATE TABLE IF NOT EXISTS "+TB_REQUESTMENT+"(msgid NVARCHAR  ,msgtime NVARCHAR , type INTEGER ,"
		+"status INTEGER,sid INTEGER,userid NVARCHAR,brandid NVARCHAR,modelid NVARCHAR,detailid NVARCHAR,mileage NVARCHAR,city NVARCHAR,location NVARCHAR,longitude NVARCHAR,latitude NVARCHAR,demandtime NVARCHAR,"
		+"endcity NVARCHAR,endlocation NVARCHAR,endlongitude NVARCHAR,endlatitude NVARCHAR,endtime NVARCHAR,ishandling NVARCHAR,istodoor NVARCHAR,"
		+"isdriver NVARCHAR,cartype NVARCHAR,budget NVARCHAR,image text,category NVARCHAR,remark NVARCHAR,voice NVARCHAR,payment NVARCHAR,"
		+"pass NVARCHAR,truck NVARCHAR,insure NVARCHAR,belong NVARCHAR,times NVARCHAR,label NVARCHAR,ispush NVARCHAR,brandname NVARCHAR,"
		+"modelname NVARCHAR,detailname NVARCHAR,servicename NVARCHAR,isonetoonedemand NVARCHAR)");

		db.execSQL("CREATE TABLE IF NOT EXISTS "+TB_REQUESTMENT_MERCHANT_ITEM+"(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		+"mid INTEGER, status INTEGER,createdate NVARCHAR,businessname NVARCHAR,photo NVARCHAR,longitude NVARCHAR,latitude NVARCHAR,"
		+"address NVARCHAR,rid INTEGER,mobile NVARCHAR,stars NVARCHAR,servicequality NVARCHAR,integrityindex NVARCHAR,"
		+"attitude NVARCHAR,auth NVARCHAR,isenterprise NVARCHAR)");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS "+TB_SYSTEM_MSG+"(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		+"userid NVARCHAR,title NVARCHAR, content NVARCHAR,msgtime NVARCHAR,"
		+"pic NVARCHAR,type INTEGER ,readstate INTEGER,systemtype INTEGER,redpointstatus INTEGER,id NVARCHAR,url NVARCHAR, order_id NVARCHAR)");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS "+TB_MERCHANT_XMPP_MSG+"(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+"msgid VARCHAR(30), content NVARCHAR,msgtime NVARCHAR,"
				+"readstate INTEGER,type INTEGER,status INTEGER,"
				+"userlogo NVARCHAR,fromSubJid NVARCHAR,toSubJid NVARCHAR,"
				+"fromname NVARCHAR,mid NVARCHAR,uid NVARCHAR,contentType INTEGER,isplayaudio NVARCHAR,isdownloadover NVARCHAR,did NVARCHAR)");
		
		// 创建地址表
		insertAreasData(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each case is handled alone and ends in break, so only one case runs per upgrade. Any
		// other old version changes nothing. Example: a version 2 file gets uid, url, did,
		// isonetoone and isonetoonedemand, but not isplayaudio or isdownloadover.
		switch(oldVersion){ 
		case 1:
			db.execSQL("ALTER TABLE " + TB_MERCHANT_XMPP_MSG+" ADD uid NVARCHAR");
			db.execSQL("ALTER TABLE " + TB_MERCHANT_XMPP_MSG + " ADD isplayaudio NVARCHAR");
			db.execSQL("ALTER TABLE " + TB_MERCHANT_XMPP_MSG + " ADD isdownloadover NVARCHAR");
			db.execSQL("ALTER TABLE " + TB_SYSTEM_MSG+" ADD url NVARCHAR");
			db.execSQL("ALTER TABLE " + TB_MERCHANT_XMPP_MSG + " ADD did NVARCHAR");
			
			db.execSQL("ALTER TABLE " + TB_MSG_CENTER + " ADD isonetoone NVARCHAR");
			
			db.execSQL("ALTER TABLE " + TB_REQUESTMENT + " ADD isonetoonedemand NVARCHAR");
			// The area data is loaded during upgrades too, because an upgraded file never passes
			// through onCreate.
			insertAreasData(db);
			break;
		case 2:
			db.execSQL("ALTER TABLE " + TB_MERCHANT_XMPP_MSG+" ADD uid NVARCHAR");
			db.execSQL("ALTER TABLE " + TB_SYSTEM_MSG+" ADD url NVARCHAR");
			db.execSQL("ALTER TABLE " + TB_MERCHANT_XMPP_MSG + " ADD did NVARCHAR");
			db.execSQL("ALTER TABLE " + TB_MSG_CENTER + " ADD isonetoone NVARCHAR");
			db.execSQL("ALTER TABLE " + TB_REQUESTMENT + " ADD isonetoonedemand NVARCHAR");
			insertAreasData(db);
			break;
		case 3:
			db.execSQL("ALTER TABLE " + TB_MERCHANT_XMPP_MSG+" ADD uid NVARCHAR");
			db.execSQL("ALTER TABLE " + TB_REQUESTMENT + " ADD isonetoonedemand NVARCHAR");
			db.execSQL("ALTER TABLE " + TB_SYSTEM_MSG+" ADD url NVARCHAR");
			db.execSQL("ALTER TABLE " + TB_MERCHANT_XMPP_MSG + " ADD did NVARCHAR");
			insertAreasData(db);
			break;
		default:
			break;
		}
        
	}

	// 初始化城市数据
	private void insertAreasData(SQLiteDatabase db) {
		// This table is named areas, and IF NOT EXISTS lets it be created again on upgrade without
		// failing when it already exists.
		String areaTable = "CREATE TABLE IF NOT EXISTS areas(area_id integer primary key autoincrement not null,"
				+ "parent_id integer,area_name text,sort INTEGER)";
		db.execSQL(areaTable);
		// The raw resource is read as text in the platform default charset, and every line must
		// hold one complete SQL statement.
		BufferedReader buffer = new BufferedReader(new InputStreamReader(
				_context.getResources().openRawResource(R.raw.areas)));
		try {
			String line_str = "";
			// An empty line also reaches execSQL. An SQL error is not caught here, so it stops the
			// loop and passes out of onCreate or onUpgrade.
			while ((line_str = buffer.readLine()) != null) {
				db.execSQL(line_str);
			}
		} catch (IOException e) {
			// A read failure is only logged, and the statements that already ran stay in the
			// database.
			e.printStackTrace();
		} finally {
			try {
				// Closing in finally releases the resource stream whether reading finished, failed
				// on IO, or stopped on an SQL error.
				buffer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
