/*
 * Checks that the Room user table stores one user together with its nested parts (photo,
 * onboarding, property with tenants, roles, signature, home notification). It also checks that a
 * second insert replaces the first user, leaving a single row. Reads go through the DAO's
 * LiveData, which the stored helper activates and drains on the main looper.
 */
package com.priletia.aspen.mobile.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.room.Room;

import com.priletia.aspen.mobile.model.Notification;
import com.priletia.aspen.mobile.model.PhotoData;
import com.priletia.aspen.mobile.model.Property;
import com.priletia.aspen.mobile.model.SignatureData;
import com.priletia.aspen.mobile.model.UserData;
import com.priletia.aspen.mobile.model.UserOnBoarding;
import com.priletia.aspen.mobile.model.UserRole;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserStoreTest {
    /**
     * A fresh in-memory database for each test instance. Main-thread queries and an inline
     * executor let LiveData queries finish during the test.
     */
    private final AppDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
            .allowMainThreadQueries().setQueryExecutor(Runnable::run).build();

    /**
     * Closes the database so each test starts from an empty store.
     */
    @After
    public void close() {
        db.close();
    }

    /**
     * Room only runs a LiveData query while it is observed. The no-op observer starts the query,
     * and idling the main looper delivers the result. Returns null when the table is empty.
     */
    private UserData stored() {
        LiveData<UserData> user = db.userDao().getUser();
        user.observeForever(u -> { });
        shadowOf(Looper.getMainLooper()).idle();
        return user.getValue();
    }

    @Test
    public void storesOneUserWithItsNestedPartsAndReplacesIt() {
        // An empty table reads back as null.
        assertNull(stored());

        UserData user = new UserData();
        user.setId(7);
        user.setFirstName("Ann");
        user.setPhoto(new PhotoData(3, "https://files.example/3", null, null, null, null, null, null, null, null));
        user.setOnBoarding(new UserOnBoarding(1, null));
        Property property = new Property();
        property.setPropertyId(11);
        // A tenant list with one empty user must come back with size 1, so nested lists survive
        // storage.
        property.setTenants(List.of(new UserData()));
        user.setProperty(property);
        user.setRoles(List.of(new UserRole("tenant", List.of(new UserRole.Permission("view-chat")))));
        user.setSignature(new SignatureData("data:image/png;base64,AAAA"));
        Notification home = new Notification();
        home.setTitle("Pool closed");
        user.setHomeNotification(home);
        db.userDao().insert(user);

        UserData back = stored();
        assertEquals(Integer.valueOf(7), back.getId());
        assertEquals("https://files.example/3", back.getPhoto().getFileUrl());
        assertEquals(Integer.valueOf(1), back.getOnBoarding().getSetPassword());
        assertNull(back.getOnBoarding().getProfileData());
        assertEquals(Integer.valueOf(11), back.getProperty().getPropertyId());
        assertEquals(1, back.getProperty().getTenants().size());
        // Roles and signature are compared with equals, so their element and field values must
        // round-trip exactly.
        assertEquals(user.getRoles(), back.getRoles());
        assertEquals(user.getSignature(), back.getSignature());
        assertEquals("Pool closed", back.getHomeNotification().getTitle());

        UserData other = new UserData();
        other.setId(8);
        // A user with a different id still replaces the stored one.
        db.userDao().insert(other);
        UserData replaced = stored();
        assertEquals(Integer.valueOf(8), replaced.getId());
        // Nested parts of the earlier user do not carry over to the new row.
        assertNull(replaced.getPhoto());
        assertNull(replaced.getHomeNotification());
        // Exactly one row remains after both inserts.
        try (Cursor count = db.query("SELECT COUNT(*) FROM UserData", null)) {
            assertTrue(count.moveToFirst());
            assertEquals(1, count.getInt(0));
        }
    }
}
