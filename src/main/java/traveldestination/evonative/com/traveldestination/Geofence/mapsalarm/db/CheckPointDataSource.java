/*
 * SQLite store for checkpoints, one table of id, name, latitude and longitude. All reads go
 * through the private query helper, which maps cursor rows to CheckPoint objects in ascending id
 * order. Writes open the writable database per call, and the returned ids are the ones proximity
 * alerts are keyed by.
 */
package traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the checkpoints in SQLite. The app shares one instance (see ApplicationModule).
 */
public class CheckPointDataSource extends SQLiteOpenHelper {

    private static final String TABLE = "checkpoints";

    public CheckPointDataSource(Context context) {
        // Database file "checkpoints.db", schema version 1; the table is created the first time a
        // database is opened.
        super(context, "checkpoints.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " name TEXT NOT NULL, latitude REAL NOT NULL, longitude REAL NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }

    public List<CheckPoint> getAllCheckPoints() {
        // A null selection returns every row.
        return query(null, null);
    }

    /**
     * Returns null when no checkpoint has this id.
     */
    public CheckPoint getCheckPoint(long id) {
        // _id is the primary key, so the list holds at most one entry.
        List<CheckPoint> checkPoints = query("_id = ?", new String[]{String.valueOf(id)});
        return checkPoints.isEmpty() ? null : checkPoints.get(0);
    }

    public CheckPoint addCheckPoint(String name, double latitude, double longitude) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        // SQLiteDatabase.insert returns the new row id, or -1 on error, and that value becomes the
        // CheckPoint's id.
        long id = getWritableDatabase().insert(TABLE, null, values);
        return new CheckPoint(id, name, latitude, longitude);
    }

    public void deleteCheckPoint(long id) {
        // Deleting an id with no row changes nothing.
        getWritableDatabase().delete(TABLE, "_id = ?", new String[]{String.valueOf(id)});
    }

    private List<CheckPoint> query(String selection, String[] selectionArgs) {
        List<CheckPoint> checkPoints = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE,
                new String[]{"_id", "name", "latitude", "longitude"}, selection, selectionArgs, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                // Column indexes 0 to 3 follow the projection order above.
                checkPoints.add(new CheckPoint(cursor.getLong(0), cursor.getString(1), cursor.getDouble(2), cursor.getDouble(3)));
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            cursor.close();
        }
        return checkPoints;
    }
}
