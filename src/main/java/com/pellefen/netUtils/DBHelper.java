/*
 * Manages a prebuilt SQLite file that is copied from the app assets on first use, along with the
 * sales tracking and customer cart tables inside it. createDataBase has to run before any query,
 * because onCreate builds no tables and getData opens the file by path. Reads go through getData,
 * which keeps its own read-write handle in the db field, while inserts, updates and deletes use
 * the SQLiteOpenHelper writable handle, so two connections can be open on one file. The class also
 * copies the database file to and from external storage, and it encrypts or decrypts files with an
 * AES key derived from a password.
 */
package com.pellefen.netUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.pellefen.GlobalElements;
import com.pellefen.model.ProductModel;
import com.pellefen.model.ProductPriceModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBHelper extends SQLiteOpenHelper {
    /**
     * Serves both as the asset name that copyDataBase reads and as the file name under DB_PATH, so
     * the asset and the live file must share this name.
     */
    private static String DB_NAME = "neon.db";
    /**
     * getData opens this connection lazily and reuses it while it stays open; it is separate from
     * the handle returned by getWritableDatabase.
     */
    private SQLiteDatabase db;
    private final Context context;
    MyPreferences myPreferences;
    /**
     * Table names are joined directly into SQL strings and passed to insert, update and delete.
     */
    public static String SALESEXECUTIVE_TRACKING = "salesexecutive_tracking";
    public static String CUSTOMER_CART = "customer_cart";
    private String DB_PATH;
    DecimalFormat doubleFormat;


    public DBHelper(Context context) {
        // The version is fixed at 1, and the helper compares it with the version stored in the
        // file to decide whether to call onUpgrade.
        super(context, DB_NAME, null, 1);
        this.context = context;
        myPreferences = new MyPreferences(context);
        // The directory that holds the database file, with a trailing slash so that DB_NAME can be
        // appended directly.
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
        doubleFormat = new DecimalFormat("#");
        doubleFormat.setMinimumFractionDigits(0);
    }

    /**
     * Left empty because the tables come from the copied asset file, so a database created by the
     * helper alone has no tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Inserts one tracking row. Prefixing each value with an empty string turns a null argument
     * into the text "null" rather than SQL NULL. Exceptions are only printed, and insert returns
     * -1 without throwing when a row is rejected, so callers get no signal either way.
     */
    public void AddSalesTracking(String date, String latitude, String longitude, String type) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();


            ContentValues contentValues = new ContentValues();
            contentValues.put("latitude", "" + latitude);

            contentValues.put("longitude", "" + longitude);
            contentValues.put("date", "" + date);
            contentValues.put("type", "" + type);
            long id = db.insert(SALESEXECUTIVE_TRACKING, null, contentValues);
            Log.d("=>", "AddSalesTracking: " + id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns all tracking rows as JSON objects with the keys date, lat, long and type; lat and
     * long differ from the column names latitude and longitude. For example, a row with latitude
     * 12.5 and longitude 77.1 becomes {"lat":"12.5","long":"77.1",...}. When the table is empty or
     * anything throws, it returns null, not an empty array.
     */
    public JSONArray GetSalesTracking() {
        JSONArray jsonArray = new JSONArray();
        try {


            Cursor cursor = getData("select * from " + SALESEXECUTIVE_TRACKING);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    JSONObject data = new JSONObject();
                    data.put("date", cursor.getString(cursor.getColumnIndex("date")));
                    data.put("lat", cursor.getString(cursor.getColumnIndex("latitude")));
                    data.put("long", cursor.getString(cursor.getColumnIndex("longitude")));
                    data.put("type", cursor.getString(cursor.getColumnIndex("type")));
                    jsonArray.put(data);
                }
                cursor.close();
                return jsonArray;
            } else {
                cursor.close();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies the raw, unencrypted database file to external storage under
     * GlobalElements.database_directory. The copy is named with DB_NAME, a space, and the
     * day-month-year, followed by the 12-hour time with a semicolon between hour and minute and an
     * AM/PM marker. Two exports within the same minute get the same name, so the later one
     * overwrites the earlier. The toast shows only on success, and an IOException is just printed.
     */
    public void exportDB(Context context) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh;mm a");
        String currentDateandTime = sdf.format(cal.getTime());
        File sd = Environment.getExternalStorageDirectory();
        FileChannel source = null;
        FileChannel destination = null;
        String backupDBPath = GlobalElements.database_directory + DB_NAME + " " + currentDateandTime;
        File currentDB = new File(DB_PATH + DB_NAME);
        File backupDB = new File(sd, backupDBPath);
        try {
            source = new FileInputStream(currentDB).getChannel();
            destination = new FileOutputStream(backupDB).getChannel();
            // transferFrom writes source.size() bytes starting at position 0 of the destination,
            // giving a byte-for-byte copy of the file.
            destination.transferFrom(source, 0, source.size());
            source.close();
            destination.close();
            Toast.makeText(context, "DB Exported in Sdcard or Inter Storage!", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs in two steps. First it decrypts the given file with a fixed password into
     * Backup/database on external storage, and it returns early on any crypto or IO error so the
     * live database is left untouched. Then, only if external storage is writable, it copies the
     * file named fileName under GlobalElements.database_directory over the live database file and
     * deletes that source file.
     */
    public void importDB(File from, String fileName) {
        try {
            decrypt("" + from, "154", Environment.getExternalStorageDirectory().getAbsolutePath() + "/Backup/database/" + fileName);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return;
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
            return;
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            return;
        }
        try {
            File sd = Environment.getExternalStorageDirectory();
            FileChannel source = null;
            FileChannel destination = null;
            // When external storage is not writable, nothing is copied and no message is shown.
            if (sd.canWrite()) {
                String backupDBPath = GlobalElements.database_directory + fileName;
                File currentDB = new File(DB_PATH + DB_NAME);
                File backupDB = new File(sd, backupDBPath);
                source = new FileInputStream(backupDB).getChannel();
                destination = new FileOutputStream(currentDB).getChannel();
                destination.transferFrom(source, 0, source.size());
                source.close();
                destination.close();
                // The imported file is deleted only after the transfer has finished; if any
                // earlier step throws, the file stays and the exception text is shown in a toast.
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + GlobalElements.database_directory + fileName);
                file.delete();
                Toast.makeText(context, "Import successfully", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Encrypts the file at path into a new file named path plus ".crypt". The original is deleted
     * only after the cipher stream has been closed, so a failure part way through leaves the
     * original in place. Any exception, including a missing input file, is rethrown wrapped in an
     * IOException.
     */
    public static void encryptfile(String path, String password, Context context) throws
            IOException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
        try {
            FileInputStream fis = new FileInputStream(path);
            FileOutputStream fos = new FileOutputStream(path + ".crypt");
            // The UTF-8 bytes of a fixed prefix plus the password are hashed with SHA-1, which
            // gives 20 bytes, and cut to the first 16 to form an AES-128 key. decrypt repeats
            // these exact steps, so both must keep the same prefix, hash and length.
            byte[] key = ("t784" + password).getBytes("UTF-8");
            MessageDigest sha = MessageDigest.getInstance("SHA-1");

            key = sha.digest(key);
            key = Arrays.copyOf(key, 16);
            SecretKeySpec sks = new SecretKeySpec(key, "AES");
            // Asking for plain "AES" with no mode or padding takes the provider's default
            // transformation; decrypt requests the same string, so the two match only under the
            // same default.
            Cipher c = Cipher.getInstance("AES");
            c.init(Cipher.ENCRYPT_MODE, sks);
            CipherOutputStream cos = new CipherOutputStream(fos, c);
            int b;
            byte[] d = new byte[8];
            while ((b = fis.read(d)) != -1) {
                cos.write(d, 0, b);
            }
            cos.flush();
            // Closing the cipher stream runs the cipher's final step and writes the last padded
            // block, so the .crypt file is complete only after this call.
            cos.close();
            fis.close();
            new File(path).delete();


        } catch (Exception e) {
            throw new IOException(e);
        }

    }

    /**
     * Reverses encryptfile with the same key derivation and writes the plaintext to outPath.
     * Unlike encryptfile, it does not wrap exceptions and it keeps the input file.
     */
    public static void decrypt(String path, String password, String outPath) throws
            IOException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
        FileInputStream fis = new FileInputStream(path);
        FileOutputStream fos = new FileOutputStream(outPath);
        byte[] key = ("t784" + password).getBytes("UTF-8");
        MessageDigest sha = MessageDigest.getInstance("SHA-1");

        key = sha.digest(key);
        key = Arrays.copyOf(key, 16);
        SecretKeySpec sks = new SecretKeySpec(key, "AES");
        Cipher c = Cipher.getInstance("AES");
        c.init(Cipher.DECRYPT_MODE, sks);
        CipherInputStream cis = new CipherInputStream(fis, c);
        int b;
        byte[] d = new byte[8];
        // The loop ends only when the cipher stream reports end of input, which comes after the
        // final block has been decrypted and its padding removed.
        while ((b = cis.read(d)) != -1) {
            fos.write(d, 0, b);
        }
        fos.flush();
        fos.close();
        cis.close();


    }


    /**
     * Must be called before any query. On the first run, getReadableDatabase creates the databases
     * directory and an empty file at DB_PATH, which lets copyDataBase open its FileOutputStream
     * there; the copy then overwrites that file with the asset. If the file already exists, it is
     * only opened.
     */
    public void createDataBase() throws IOException {
        if (!checkDataBase()) {
            this.getReadableDatabase();
            copyDataBase();
        } else {
            this.getReadableDatabase();
            System.out.print("");
        }
    }

    /**
     * Only checks that the file exists, so a file that is present but empty or damaged still
     * counts as ready and is never replaced from the asset.
     */
    private boolean checkDataBase() {
        File file = new File(DB_PATH + DB_NAME);
        return file.exists();
    }

    /**
     * Streams the asset in 1024-byte chunks; read returns -1 at the end, which stops the > 0 loop.
     */
    private void copyDataBase() throws IOException {
        InputStream mInput = context.getAssets().open(DB_NAME);
        String outFileName = DB_PATH + DB_NAME;
        OutputStream mOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int mLength;
        while ((mLength = mInput.read(buffer)) > 0) {
            mOutput.write(buffer, 0, mLength);
        }
        mOutput.flush();
        mOutput.close();
        mInput.close();
    }

    /**
     * Runs a raw query with no bound arguments, so callers must write any values into the SQL
     * text.
     */
    public Cursor getData(String Query) {
        return getData(Query, null);
    }

    /**
     * Opens the database file by path on first use, or after the handle has been closed, with
     * write-ahead logging turned off, and runs the query with selectionArgs bound. If opening or
     * querying throws, the error is printed and null is returned.
     */
    private Cursor getData(String Query, String[] selectionArgs) {
        Cursor c = null;
        String myPath = DB_PATH + DB_NAME;
        try {
            if (db == null || !db.isOpen()) {
                db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
                db.disableWriteAheadLogging();
            }
            c = db.rawQuery(Query, selectionArgs);
            return c;
        } catch (Exception e) {
            e.printStackTrace();
            return c;

        }
    }


    /**
     * The where clause "1" matches every row, so this empties the table but keeps its definition.
     * It returns false both on error and when the table was already empty, since delete then
     * reports 0 rows.
     */
    public boolean DeleteTable(String tableName) {
        int deleteRows = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String where = "1";
            deleteRows = db.delete(tableName, where, null);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return deleteRows > 0;
    }


    /**
     * Deletes the rows where both columns equal the given values; the column names go into the SQL
     * text, while the values are bound as arguments. It returns true when at least one row was
     * removed.
     */
    public boolean DeleteRow(String tableName, String column1, String where1, String column2, String where2) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String where = column1 + " = ? AND " + column2 + " = ?";
            int deleteRows = db.delete(tableName, where, new String[]{where1, "" + where2});
            if (deleteRows > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Adds a product variant to the cart, keyed by the product's pid and w_id. If no row matches,
     * it inserts one; otherwise it adds the new quantities to the stored ones and overwrites every
     * other column with the new values. For example, a row holding 2 boxes and 5 pieces, given
     * box_qty 1 and pices 3, ends with 3 boxes and 8 pieces.
     */
    public void addproducts(ArrayList<ProductModel> productModels, int pos, String p_id, String w_id, double box_packing, String size, String price, double box_qty, double pices, String origanal, String discount) {
        SQLiteDatabase db = this.getWritableDatabase();

        String Query = "select * from " + CUSTOMER_CART + " where pid= ? AND weight_id= ?";
        // This lookup runs on getData's own connection, while the writes below use the helper's
        // writable handle.
        Cursor cursor = getData(Query, new String[]{String.valueOf(productModels.get(pos).getPid()), String.valueOf(w_id)});
        if (cursor.getCount() <= 0) {
            ContentValues contentValues = new ContentValues();
            try {
                ProductModel productModel = productModels.get(pos);
                contentValues.put("pid", "" + productModel.getPid());
                contentValues.put("name", "" + productModel.getP_name());
                contentValues.put("descr", "" + productModel.getDescr());
                // The product's gst, not its weight, is stored in the weight column, and
                // getProducts reads it back as gst.
                contentValues.put("weight", "" + productModel.getGst());
                contentValues.put("image_path", "" + productModel.getImage_path());
                contentValues.put("price_id", p_id);
                contentValues.put("weight_id", w_id);
                contentValues.put("box_packing", box_packing);
                contentValues.put("price_size", size);
                contentValues.put("price_mrp", price);
                contentValues.put("box_qty", box_qty);
                contentValues.put("per_pices_qty", pices);
                contentValues.put("sell_price", discount);
                contentValues.put("max_price", origanal);
                long id = db.insert(CUSTOMER_CART, null, contentValues);
                if (id == -1)
                    System.out.print("nodata");
                else
                    System.out.print("data");
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ContentValues contentValues = new ContentValues();
            try {
                // Only the first matching row's quantities are summed, and the update then writes
                // the same totals to every row that matches pid and weight_id.
                cursor.moveToFirst();
                ProductModel productModel = productModels.get(pos);
                double cart_box_qty = cursor.getDouble(cursor.getColumnIndex("box_qty"));
                double per_pices_qty = cursor.getDouble(cursor.getColumnIndex("per_pices_qty"));
                double totalbox_qty = cart_box_qty + box_qty;
                double totalper_pices_qty = per_pices_qty + pices;
                contentValues.put("pid", "" + productModel.getPid());
                contentValues.put("name", "" + productModel.getP_name());
                contentValues.put("descr", "" + productModel.getDescr());
                contentValues.put("weight", "" + productModel.getGst());
                contentValues.put("image_path", "" + productModel.getImage_path());
                contentValues.put("price_id", p_id);
                contentValues.put("weight_id", w_id);
                contentValues.put("box_packing", box_packing);
                contentValues.put("price_size", size);
                contentValues.put("price_mrp", price);
                contentValues.put("box_qty", totalbox_qty);
                contentValues.put("per_pices_qty", totalper_pices_qty);
                contentValues.put("sell_price", discount);
                contentValues.put("max_price", origanal);
                // update returns the number of rows changed rather than a row id, so the result is
                // 0 when nothing matched.
                long id = db.update(CUSTOMER_CART, contentValues, "pid= ? AND weight_id= ?", new String[]{String.valueOf(productModel.getPid()), String.valueOf(w_id)});
                if (id == -1)
                    System.out.print("nodata");
                else
                    System.out.print("data");
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
    }

    /**
     * Sets the cart row matched by price_id and weight_id, not by pid, to the given values. Unlike
     * addproducts, the quantities replace the stored ones instead of being added to them. For
     * example, a row with 2 boxes, given box_qty 1, ends with 1 box.
     */
    public void updateproducts(String p_id, String w_id, double box_packing, String size, String price, double box_qty, double pices, String origanal, String discount) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor;
        String Query = "select * from " + CUSTOMER_CART + " where price_id= ? AND weight_id= ?";
        cursor = getData(Query, new String[]{String.valueOf(p_id), String.valueOf(w_id)});
        ContentValues contentValues = new ContentValues();
        try {
            cursor.moveToFirst();
            // throws when no cart row matches, which skips the update
            cursor.getDouble(cursor.getColumnIndex("per_pices_qty"));
            contentValues.put("box_packing", box_packing);
            contentValues.put("price_size", size);
            contentValues.put("price_mrp", price);
            contentValues.put("box_qty", box_qty);
            contentValues.put("per_pices_qty", pices);
            contentValues.put("sell_price", discount);
            contentValues.put("max_price", origanal);
            long id = db.update(CUSTOMER_CART, contentValues, "price_id= ? AND weight_id= ?", new String[]{String.valueOf(p_id), String.valueOf(w_id)});
            if (id == -1)
                System.out.print("nodata");
            else
                System.out.print("data");
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
    }

    /**
     * Turns each cart row into a ProductPriceModel and renames columns along the way: price_id to
     * id, price_size to size, price_mrp to price, max_price to origanal_price, sell_price to
     * discount and weight to gst. An empty table gives an empty list, not null, and if a row fails
     * to map, the rows read before it are still returned.
     */
    public ArrayList<ProductPriceModel> getProducts() {

        ArrayList<ProductPriceModel> productModels = new ArrayList<>();
        String Query = "select * from " + CUSTOMER_CART;
        Cursor cursor = getData(Query);

        if (cursor.getCount() > 0) {
            try {
                while (cursor.moveToNext()) {
                    ProductPriceModel productModel = new ProductPriceModel();
                    productModel.setName(cursor.getString(cursor.getColumnIndex("name")));
                    productModel.setId(cursor.getString(cursor.getColumnIndex("price_id")));
                    productModel.setSize(cursor.getString(cursor.getColumnIndex("price_size")));
                    productModel.setBox_packing(cursor.getDouble(cursor.getColumnIndex("box_packing")));
                    // Appending an empty string turns a NULL weight_id into the text "null".
                    productModel.setWeight_id(cursor.getString(cursor.getColumnIndex("weight_id")) + "");
                    productModel.setPrice(cursor.getString(cursor.getColumnIndex("price_mrp")));
                    productModel.setBox_qty(cursor.getDouble(cursor.getColumnIndex("box_qty")));
                    productModel.setPices(cursor.getDouble(cursor.getColumnIndex("per_pices_qty")));
                    productModel.setOriganal_price(cursor.getString(cursor.getColumnIndex("max_price")));
                    productModel.setDiscount(cursor.getString(cursor.getColumnIndex("sell_price")));
                    productModel.setGst(cursor.getString(cursor.getColumnIndex("weight")));

                    productModels.add(productModel);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.close();
            return productModels;
        } else {
            cursor.close();
            return productModels;

        }
    }

    /**
     * Left empty, so raising the version in the constructor would change the stored version number
     * without altering any table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
