/*
 * Keeps records in a single table tbl_resi inside the database file cekjne.db at schema version 1.
 * SQLiteOpenHelper calls onCreate when the file is first opened and onUpgrade when the version
 * number rises. The other methods each open a writable connection and delete, insert or update one
 * row by its generated id.
 */
package com.pelrorix.bestproceknpwp;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper {
	

	private static final String nama_database = "cekjne.db";
	private static final int versi_database = 1;

	public static final String KEY_ID = "id";
	public static final String KEY_NO_RESI = "no_resi";
	public static final String KEY_NAMA_PENGIRIM = "nama_pengirim";
	public static final String KEY_NAMA_PENERIMA = "nama_penerima";
	public static final String KEY_TANGGAL_KIRIM = "tanggal_kirim";
	public static final String KEY_STATUS = "status";
	public static final String KEY_KURIR = "kurir";
	
	/**
	 * Only id is constrained; every other column is nullable text. AUTOINCREMENT keeps deleted ids
	 * from being handed out again.
	 */
	private static final String query_buat_tabel="CREATE TABLE IF NOT EXISTS tbl_resi(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,no_resi text null, nama_pengirim text null, nama_penerima text null, tanggal_kirim text null, status text null,kurir text null)";
	private static final String query_hapus_tabel="DROP TABLE IF EXISTS tbl_resi"; 

	
	public SQLiteHelper(Context context) {
		super(context, nama_database, null, versi_database);
		
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
	    db.execSQL(query_buat_tabel);
		System.out.println("tabel_biodata sudah dibuat");
	}


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops the table with all its rows before recreating it empty.
		db.execSQL(query_hapus_tabel);
		onCreate(db);
	}
	
	public void hapus_data(int id){
		SQLiteDatabase db = this.getWritableDatabase(); 
		// id is compared as quoted text such as '5'; SQLite applies the column's integer affinity,
		// so it matches row 5.
		db.execSQL("DELETE FROM  tbl_resi WHERE id='"+id+"'");
		db.close();
		}

	//tambah record
	public void tambah_data(String no_resi, String nama_pengirim, String nama_penerima, String tanggal_kirim,String status,String kurir){				
		SQLiteDatabase db=this.getWritableDatabase();
		//id otomatis
		ContentValues values = new ContentValues();
		// id is left out of the values, so SQLite assigns the next one.
		values.put(KEY_NO_RESI, no_resi);
		values.put(KEY_NAMA_PENGIRIM, nama_pengirim); 
		values.put(KEY_NAMA_PENERIMA, nama_penerima);
		values.put(KEY_TANGGAL_KIRIM, tanggal_kirim);
		values.put(KEY_STATUS, status);
		values.put(KEY_KURIR, kurir);
		 
		//proses simpan data
		db.insert("tbl_resi", null, values);
		db.close();
	}
	
	//edit data
	public int update_data(int id_data,String no_resi, String nama_pengirim, String nama_penerima, String tanggal_kirim,String status,String kurir){
		SQLiteDatabase db=this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_NO_RESI, no_resi);
		values.put(KEY_NAMA_PENGIRIM, nama_pengirim); 
		values.put(KEY_NAMA_PENERIMA, nama_penerima);
		values.put(KEY_TANGGAL_KIRIM, tanggal_kirim);
		values.put(KEY_STATUS, status);
		values.put(KEY_KURIR, kurir);
		// Returns the number of rows changed, which is 0 when no row has id_data.
		return db.update("tbl_resi", values, KEY_ID + "=" + id_data, null);
	}
	


}
