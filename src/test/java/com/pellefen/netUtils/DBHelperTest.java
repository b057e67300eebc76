/*
 * Robolectric tests of DBHelper. They cover cart rows in CUSTOMER_CART, the JSON form of
 * SALESEXECUTIVE_TRACKING rows, and a backup that is exported, encrypted and imported back. Each
 * test starts from a new DBHelper on which createDataBase has already been called.
 */
package com.pellefen.netUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.pellefen.GlobalElements;
import com.pellefen.model.ProductModel;
import com.pellefen.model.ProductPriceModel;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    DBHelper db;

    @Before
    public void seed() throws Exception {
        db = new DBHelper(RuntimeEnvironment.getApplication());
        db.createDataBase();
    }

    @Test
    public void cartRowsSumUpdateListAndDelete() throws Exception {
        ProductModel product = new ProductModel();
        product.setPid(7);
        product.setP_name("Steel Hinge");
        product.setImage_path("");
        ArrayList<ProductModel> products = new ArrayList<>();
        products.add(product);

        // The first two calls share pid 7 and weight_id 21, so they merge into one row: 1 + 2
        // gives 3 boxes and 12 + 24 gives 36 pieces. Weight 22 makes the second row.
        db.addproducts(products, 0, "7", "21", 12, "4 inch", "2.5", 1, 12, "3", "10");
        db.addproducts(products, 0, "7", "21", 12, "4 inch", "2.5", 2, 24, "3", "10");
        db.addproducts(products, 0, "7", "22", 6, "6 inch", "4", 1, 6, "5", "10");
        ArrayList<ProductPriceModel> rows = db.getProducts();
        assertEquals(2, rows.size());
        assertEquals("Steel Hinge", rows.get(0).getName());
        assertEquals(3, rows.get(0).getBox_qty(), 0);
        assertEquals(36, rows.get(0).getPices(), 0);
        // Calling createDataBase a second time must keep the rows already there.
        db.createDataBase();
        assertEquals(2, db.getProducts().size());

        // Update replaces the counts rather than adding to them, so pieces becomes 60, not 96.
        db.updateproducts("7", "21", 12, "4 inch", "2.5", 5, 60, "3", "10");
        assertEquals(60, db.getProducts().get(0).getPices(), 0);

        // The delete matches both pid and weight_id, so only the 6 inch row goes.
        assertTrue(db.DeleteRow(DBHelper.CUSTOMER_CART, "pid", "7", "weight_id", "22"));
        assertEquals(1, db.getProducts().size());
        assertTrue(db.DeleteTable(DBHelper.CUSTOMER_CART));
        assertEquals(0, db.getProducts().size());
    }

    @Test
    public void encryptedBackupIsImportedBack() throws Exception {
        // The export writes under this folder on external storage, so the folder must exist first.
        File backups = new File(Environment.getExternalStorageDirectory(), GlobalElements.database_directory);
        backups.mkdirs();
        db.AddSalesTracking("2026-12-17 10:00", "19.07", "72.87", "visit");
        db.exportDB(RuntimeEnvironment.getApplication());
        // This assumes the folder holds only this one export.
        File exported = backups.listFiles()[0];
        // The plain export must be gone afterwards, and the encrypted copy is read from the same
        // path plus ".crypt".
        DBHelper.encryptfile(exported.getPath(), "154", RuntimeEnvironment.getApplication());
        assertFalse(exported.exists());
        File notABackup = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        Files.write(notABackup.toPath(), "not a backup".getBytes());
        // A file that is not a backup must leave the existing tracking row in place.
        db.importDB(notABackup, "restore.db");
        assertEquals(1, db.GetSalesTracking().length());

        // An emptied table reads as null, so a value found after the next import can only have
        // come from the backup.
        db.DeleteTable(DBHelper.SALESEXECUTIVE_TRACKING);
        assertNull(db.GetSalesTracking());
        db.importDB(new File(exported.getPath() + ".crypt"), "restore.db");
        assertEquals("72.87", db.GetSalesTracking().getJSONObject(0).getString("long"));
    }

    @Test
    public void salesTrackingComesBackAsJsonAndNoneGivesNull() throws Exception {
        // With no rows the result is null, not an empty array.
        assertNull(db.GetSalesTracking());
        db.AddSalesTracking("2026-12-17 10:00", "19.07", "72.87", "visit");
        JSONArray tracking = db.GetSalesTracking();
        assertEquals(1, tracking.length());
        assertEquals("19.07", tracking.getJSONObject(0).getString("lat"));
        assertEquals("visit", tracking.getJSONObject(0).getString("type"));
    }
}
