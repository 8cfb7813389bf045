/*
 * Copies a bundled SQLite database from the assets into the app's database directory, opens it,
 * and maps rows of the content, ticket, favorite-collection and category tables into value
 * objects. The required order is: construct, then getOpener().createDataBase(), then
 * getOpener().openDatabase(). The db field stays null until openDatabase assigns it, and every
 * query method uses it. Content rows hold both languages side by side, and the EN and IN methods
 * read them by column position. Photos are decoded from the "picture/" assets into bitmaps on each
 * item.
 */
package com.dranoria.nationalmuseum;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import com.dranoria.nationalmuseum.base.BaseActivity;
import com.dranoria.nationalmuseum.base.BaseApplication;
import com.dranoria.nationalmuseum.model.vo.CategoryItem;
import com.dranoria.nationalmuseum.model.vo.Content;
import com.dranoria.nationalmuseum.model.vo.Content_EN;
import com.dranoria.nationalmuseum.model.vo.Content_IN;
import com.dranoria.nationalmuseum.model.vo.ExhibitionItem;
import com.dranoria.nationalmuseum.model.vo.TicketItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DBManagerR {

    /**
     * The same name is used for the file in the database directory and for the asset under
     * "database/".
     */
    private static final String DB_NAME = "Museum Nasional Indonesia.sqlite";
    private final String DB_PATH;

    /**
     * onCreate and onUpgrade are empty, so the schema comes only from the copied file and not from
     * this version.
     */
    public static final int dbVersion = 1;
    	
	/**
	 * When true at the time createDataBase runs, the existing file is deleted so the asset copy is
	 * written again.
	 */
	boolean isChangeArchitecture = false;
    private OpenHelper opener;
    private SQLiteDatabase db;

	/**
	 * One toast is reused. Insert and delete methods change its text, and
	 * insertMyFavoriteCollection is the one method here that calls show().
	 */
	private Toast alramToast;
	private Context context;
    public DBManagerR(Context context) {
    	this.context = context;
        // The parent of getDatabasePath plus a trailing slash, so appending DB_NAME gives the full
        // file path.
        this.DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
        this.opener = new OpenHelper(context, DB_NAME, null, dbVersion);
        this.alramToast = Toast.makeText(context, "alram", Toast.LENGTH_SHORT);
    }
	
	public OpenHelper getOpener() {
		return opener;
	}


	public SQLiteDatabase getDb() {
		return db;
	}

	/**
	 * An inner class, so it reads the outer DB_PATH and isChangeArchitecture and assigns the outer
	 * db field.
	 */
	public class OpenHelper extends SQLiteOpenHelper {

		Context context;

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
		
		public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, null, version);
			this.context = context;
		}
		
		/**
		 * Probes for the database by opening it. If the open fails, the bundled asset is copied to
		 * DB_PATH + DB_NAME.
		 */
		public void createDataBase() {

			if (isChangeArchitecture == true) {
				new File(DB_PATH + DB_NAME).delete();
			}

			SQLiteDatabase checkDB = null;
			try {
				String checkDB_path = DB_PATH + DB_NAME;
				// Opening succeeds only if the file exists and is a readable database, and a
				// SQLiteException here means it does not.
				checkDB = SQLiteDatabase.openDatabase(checkDB_path, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
				Log.d("ticketbuystep", "checkDB_path = " + DB_PATH + DB_NAME);
			} catch (SQLiteException e) {
				// database does't exist yet.
			e.printStackTrace();
			}
			Log.d("ticketbuystep", "checkDB_path2 = " + DB_PATH + DB_NAME);
			if (checkDB != null) {
				// The probe handle is closed right away, because only whether it is non-null
				// matters.
				checkDB.close();
			}

			boolean dbExist = checkDB != null ? true : false;
			if (!dbExist) {
				// database does't exist yet.
				this.getReadableDatabase();
				// try-with-resources closes both streams even when the copy throws an IOException.
				try (InputStream myInput = this.context.getResources().getAssets().open("database/" + DB_NAME);
						OutputStream myOutput = new FileOutputStream(DB_PATH + DB_NAME)) {
					byte[] buffer = new byte[1024];
					int length;
					// Copies in 1024-byte chunks until read returns -1. For example, a 2500-byte
					// asset is written as 1024, 1024 and 452 bytes.
					while ((length = myInput.read(buffer)) > 0) {
						myOutput.write(buffer, 0, length);
					}
					myOutput.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		public void openDatabase() {
			String myPath = DB_PATH + DB_NAME;
			// NO_LOCALIZED_COLLATORS opens the file read-write without creating the locale
			// metadata table. The open throws if the file is absent, so createDataBase must run
			// first.
			db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		}
	}


	/**
	 * 영어 리스트를 반환
	 * 
	 * @return List<Content>
	 */
	public List<Content> selectAllContentEN() {
		// Any exception is caught below, so the list is returned holding the rows read before the
		// failure.
		final List<Content> list = new ArrayList<Content>();
		try {
			// After _id at column 0, the columns alternate Indonesian and English (English at 2, 4
			// … 14), and the photo file name is at 15.
			Cursor c = db.rawQuery("select * from content", null);
			// On an empty table moveToFirst leaves the cursor after the last row, so the loop is
			// skipped and an empty list is returned.
			c.moveToFirst();

			while (!c.isAfterLast()) {

				final Content_EN item = new Content_EN();
				
				item.set_id(c.getInt(0));
				item.setExhibitName(c.getString(2));
				item.setMaterial(c.getString(4));
				item.setOrigin(c.getString(6));
				item.setDescription(c.getString(8));
				item.setCategory(c.getString(10));
				item.setLocation(c.getString(12));
				item.setCollection(c.getString(14));
				item.setPhotos(c.getString(15));

				InputStream is = null;
				// If the asset is missing, is stays null and is still handed to the decoder
				// thread.
				try {
		
					is = context.getAssets().open("picture/" + item.getPhotos());
					Log.d("picture2", "picture/" + item.getPhotos());
					
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				final InputStream finalIs = is;
				// Each row starts its own decoding thread. The method returns without waiting, so
				// items may get their bitmap after the list is returned.
				new Thread(new Runnable() {
					@Override
					public void run() {
						// The target size comes from the req_width and req_height dimension
						// resources.
						Bitmap bitmap = BaseActivity.decodeSampledBitmap(finalIs, context.getResources().getDimensionPixelOffset(R.dimen.req_width),
								context.getResources().getDimensionPixelOffset(R.dimen.req_height));
						item.setBitmapPhoto(bitmap);
					}
				}).start();
				
				list.add(item);
				
				c.moveToNext();
			}
			
			c.close();
			
		} catch (Exception e) {
			Log.d("DBManagerR", "get exception", e);
		}
		
		return list;
	}
	
	/**
	 * 인도네시아어 리스트를 반환
	 * 
	 * @return List<Content>
	 */
	public List<Content> selectAllContentIN() {
		// There is no try/catch here, unlike the EN variant, so query and cursor exceptions
		// propagate to the caller.
		final List<Content> list = new ArrayList<Content>();
		Cursor c = db.rawQuery("select * from content", null);
		c.moveToFirst();
		
		while (!c.isAfterLast()) {

			final Content_IN item = new Content_IN();
			
			item.set_id(c.getInt(0));
			// Indonesian values sit at the odd columns 1 to 13, and the photo is again at 15.
			item.setExhibitName(c.getString(1));
			item.setMaterial(c.getString(3));
			item.setOrigin(c.getString(5));
			item.setDescription(c.getString(7));
			item.setCategory(c.getString(9));
			item.setLocation(c.getString(11));
			item.setCollection(c.getString(13));
			item.setPhotos(c.getString(15));
			
			InputStream is = null;
			try {
	
				is = context.getAssets().open("picture/" + item.getPhotos());
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			final InputStream finalIs = is;
			new Thread(new Runnable() {
				@Override
				public void run() {
					Bitmap bitmap = BaseActivity.decodeSampledBitmap(finalIs, context.getResources().getDimensionPixelOffset(R.dimen.req_width),
							context.getResources().getDimensionPixelOffset(R.dimen.req_height));
					item.setBitmapPhoto(bitmap);
				}
			}).start();
			
			list.add(item);

			c.moveToNext();
		}
		
		c.close();

		return list;
	}
	
	/**
	 * 내가 구매한 티켓을 반환
	 * 
	 * @return List<TicketItem><TicketItem>
	 */
	public List<TicketItem> selectAllMyTicket() {
		List<TicketItem> list = new ArrayList<TicketItem>();

		// TICKET_INFO columns in order are _id, name, date, hours and quantity.
		Cursor c = db.rawQuery("select * from TICKET_INFO ", null);
		c.moveToFirst();
		
		while (!c.isAfterLast()) {

			TicketItem item = new TicketItem();
			
			item.set_id(c.getInt(0));
			item.set_ticket_name(c.getString(1));
			item.set_date(c.getString(2));
			item.setHours(c.getString(3));
			item.setticketQuantity(c.getInt(4));
			
			list.add(item);

			c.moveToNext();
		}
		
		c.close();

		return list;
	}
	
	/**
	 * 내가 구매한 티켓을 반환
	 * 
	 * @return List<TicketItem><TicketItem>
	 */
	public List<TicketItem> selectMyTicket(int buy_id) {
		List<TicketItem> list = new ArrayList<TicketItem>();

		// Returns every row whose _id equals buy_id, and an empty list when none match.
		String sql = "select * from TICKET_INFO where _id=" + buy_id;
		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();
		
		while (!c.isAfterLast()) {

			TicketItem item = new TicketItem();
			
			item.set_id(c.getInt(0));
			item.set_ticket_name(c.getString(1));
			item.set_date(c.getString(2));
			item.setHours(c.getString(3));
			item.setticketQuantity(c.getInt(4));

			list.add(item);

			c.moveToNext();
		}
		
		c.close();

		return list;
	}
	
	/**
	 * 영어 리스트를 반환 - 관심컬렉션
	 * 
	 * @return List<Content_EN><Content>
	 */
	public List<Content> selectAllMyFavoriteCollectionsEN() {
		final List<Content> list = new ArrayList<Content>();
		
		// The join puts the two MY_FAVORITE_COLLECTIONS columns first, so content columns are
		// shifted by 2: content _id at 2, English text at 4 to 16, photo at 17. The newest
		// favorites come first.
		Cursor c = db.rawQuery("select * from MY_FAVORITE_COLLECTIONS inner join Content on MY_FAVORITE_COLLECTIONS.collection_id = Content._id order by MY_FAVORITE_COLLECTIONS._id desc", null);
		c.moveToFirst();

		while (!c.isAfterLast()) {

			final Content_EN item = new Content_EN();

			item.set_id(c.getInt(2));
			item.setExhibitName(c.getString(4));
			item.setMaterial(c.getString(6));
			item.setOrigin(c.getString(8));
			item.setDescription(c.getString(10));
			item.setCategory(c.getString(12));
			item.setLocation(c.getString(14));
			item.setCollection(c.getString(16));
			item.setPhotos(c.getString(17));

			InputStream is = null;
			try {
				is = context.getAssets().open("picture/" + c.getString(17));
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Decoded on the calling thread, so each bitmap is already set when the list is
			// returned.
			Bitmap bitmap = BaseActivity.decodeSampledBitmap(is, context.getResources().getDimensionPixelOffset(R.dimen.req_width),
					context.getResources().getDimensionPixelOffset(R.dimen.req_height));
			item.setBitmapPhoto(bitmap);

			list.add(item);
			c.moveToNext();
		}

		c.close();

		return list;
	}
	
	/**
	 * 인도네시아어 리스트를 반환 - 관심컬렉션
	 * 
	 * @return List<Content_EN><Content>
	 */
	public List<Content> selectAllMyFavoriteCollectionsIN() {
		final List<Content> list = new ArrayList<Content>();
		
		// Same join and order as the EN variant, but reads the Indonesian columns at 3 to 15.
		Cursor c = db.rawQuery("select * from MY_FAVORITE_COLLECTIONS inner join Content on MY_FAVORITE_COLLECTIONS.collection_id = Content._id order by MY_FAVORITE_COLLECTIONS._id desc", null);
		c.moveToFirst();

		while (!c.isAfterLast()) {

			final Content_EN item = new Content_EN();

			item.set_id(c.getInt(2));
			item.setExhibitName(c.getString(3));
			item.setMaterial(c.getString(5));
			item.setOrigin(c.getString(7));
			item.setDescription(c.getString(9));
			item.setCategory(c.getString(11));
			item.setLocation(c.getString(13));
			item.setCollection(c.getString(15));
			item.setPhotos(c.getString(17));

			InputStream is = null;
			try {
				is = context.getAssets().open("picture/" + c.getString(17));
			} catch (IOException e) {
				e.printStackTrace();
			}

			Bitmap bitmap = BaseActivity.decodeSampledBitmap(is, context.getResources().getDimensionPixelOffset(R.dimen.req_width),
					context.getResources().getDimensionPixelOffset(R.dimen.req_height));
			item.setBitmapPhoto(bitmap);

			list.add(item);
			c.moveToNext();
		}

		c.close();

		return list;
	}
	
	/**
	 * 특정 관심 컬렉션 조회
	 * 
	 * @return 등록 여부
	 */
	public boolean selectMyFavoriteCollectionByCollectionId(int c_id) {
		String query = "select * from MY_FAVORITE_COLLECTIONS where collection_id=" + c_id + ";";
		Cursor c = db.rawQuery(query, null);
		// Existence test: any row count other than zero returns true.
		int count = c.getCount();
		c.close();

		if(count == 0)
			return false;
		else if(count == -1)
			return true;
		else
			return true;
	}
	
	/**
	 * 티켓 내용 넣기
	 */
	public void inserData(String ticket_name, String date, String hours, Integer quantity) {
		// The first value is null and the rest are bound as arguments. The quantity is bound as
		// its string form.
		if (db.isOpen() == true) {
			String sql = "insert into TICKET_INFO values(null, ?, ?, ?, ?);";
			db.execSQL(sql, new Object[] { ticket_name, date, hours, String.valueOf(quantity) });
		} else {
			// Only the toast text is updated here.
			alramToast.setText("INSERT ERROR");
		}
	}
	
	/**
	 * 티켓 내용 삭제
	 */
	public void delData(Integer id) {
		if (db.isOpen() == true) {
			// Removes the ticket whose _id equals id.
			String sql = "delete from TICKET_INFO where _id=" + id + ";";
			db.execSQL(sql);
			alramToast.setText("DELETE SUCCESS");
		} else {
			alramToast.setText("DELETE FAILED");
		}
	}

	/**
	 * 내 관심 전시회 데이터 반환 메서드
	 * 
	 * @return List<ExhibitionItem><ExhibitionItem>
	 */
	public List<ExhibitionItem> selectAllMyFavoriteExhibitions() {

		// Returns an empty list without querying the database.
		return new ArrayList<ExhibitionItem>();
	}
	
	/**
	 * 카테고리 정보를 반환하는 메서드
	 * 
	 * @return List<CategoryItem>
	 */
	public List<CategoryItem> selectCategory() {
		// One row per non-null English category with its row count. kategori and photos come from
		// a row of each group that SQLite picks.
		String sql = "select kategori, category,photos, count(_id) as cnt from content where category is not null group by category ";

		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();
		BaseApplication base_application = (BaseApplication) context.getApplicationContext();

		List<CategoryItem> list = new ArrayList<CategoryItem>();
		
		while (!c.isAfterLast()) {
			CategoryItem item = new CategoryItem();

			// The application's chosen language selects the English or the Indonesian name. Any
			// other value leaves the category unset.
			if(base_application.getChooseLanguage().equals("English"))
				item.setCategory(c.getString(1));
			else if(base_application.getChooseLanguage().equals("Indonesian"))
				item.setCategory(c.getString(0));

			item.setPhotos(c.getString(2));
			item.setCnt(c.getInt(3));

			list.add(item);
			c.moveToNext();
		}
		c.close();
		return list;
	}
	
	/**
	 * 컬렉션 정보를 MY_FAVORITE_COLLECTIONS 에 넣는 메서드
	 * 
	 */
	public void insertMyFavoriteCollection(int c_id) {
		// The existence check keeps a collection from being added twice, and the toast is shown in
		// both cases.
		if(selectMyFavoriteCollectionByCollectionId(c_id) == false) {
			// null for the first column and c_id for the second.
			String sql = "insert into MY_FAVORITE_COLLECTIONS values(null, " + c_id + ");";
			db.execSQL(sql);
			alramToast.setText("Collection, Added Your Favorites");
		} else {
			alramToast.setText("Collection, Already Added Your Favorites");
		}
		
		alramToast.show();
	}
	
	public void deleteMyFavoriteCollectionByCollectionId(int c_id) {
		// Removes every favorite row for this collection id and shows no toast.
		String sql = "delete from MY_FAVORITE_COLLECTIONS where collection_id=" + c_id + ";";
		db.execSQL(sql);
	}
}
