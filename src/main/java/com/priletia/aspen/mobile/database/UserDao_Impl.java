/*
 * Keeps one user record in a Room database and reads it back as an observable value. insert writes
 * a whole UserData as a single 80-column row through a replace-on-conflict statement. The nested
 * photo, onboarding, property and home-notification objects are spread over their own column
 * ranges, and list or object fields are turned into strings by converter classes. getUser returns
 * LiveData that runs a SELECT for the row whose saveId is "0" and rebuilds a UserData from it,
 * undoing the same conversions. The LiveData watches the UserData table, so writes such as insert
 * make observers receive a freshly read value. The insertion adapter, built once in the
 * constructor, is the only write path here, and its bind order must match its column list.
 */
package com.priletia.aspen.mobile.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.priletia.aspen.mobile.model.AmenityData;
import com.priletia.aspen.mobile.model.CompanyData;
import com.priletia.aspen.mobile.model.Notification;
import com.priletia.aspen.mobile.model.NotificationType;
import com.priletia.aspen.mobile.model.PhotoData;
import com.priletia.aspen.mobile.model.Pivot;
import com.priletia.aspen.mobile.model.Property;
import com.priletia.aspen.mobile.model.SignatureData;
import com.priletia.aspen.mobile.model.UserData;
import com.priletia.aspen.mobile.model.UserOnBoarding;
import com.priletia.aspen.mobile.model.UserRole;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements UserDao on the RoomDatabase passed to the constructor; transactions, queries and
 * change tracking all go through that one database object.
 */
public final class UserDao_Impl extends UserDao {
  /**
   * Used by insert for its transaction and by getUser for the invalidation tracker and the query
   * itself.
   */
  private final RoomDatabase db;

  /**
   * Built once per DAO instance, so each insert call reuses the same statement text and bind logic
   * instead of building them again.
   */
  private final EntityInsertionAdapter<UserData> __insertionAdapterOfUserData;

  public UserDao_Impl(RoomDatabase __db) {
    this.db = __db;
    // The anonymous adapter supplies two things: the SQL from createQuery and bind, which copies
    // one UserData into its placeholders; EntityInsertionAdapter.insert runs them together for
    // each call.
    this.__insertionAdapterOfUserData = new EntityInsertionAdapter<UserData>(__db) {
      @Override
      public String createQuery() {
        // The column list and the placeholder count must both stay at 80, and each column's
        // 1-based position is the index bind uses, so saveId is 1 and pdfNotification is 80. With
        // OR REPLACE, a new row that clashes with an existing one on a uniqueness constraint
        // replaces that row instead of making the insert fail.
        return "INSERT OR REPLACE INTO `UserData` (`saveId`,`id`,`firstName`,`lastName`,`email`,`workEmail`,`emailVerifiedAt`,`ageGroupId`,`genderId`,`properties`,`propertySubscriptions`,`bio`,`linkedInUrl`,`status`,`roles`,`notificationTypes`,`company`,`phone`,`hidden`,`unreadNotifications`,`isManagementTeamUI`,`needToSeeTutorial`,`signedWaiver`,`signature`,`onOffOverride`,`vacationUntilDate`,`vacationFromDate`,`workHoursStartMonday`,`workHoursEndMonday`,`workHoursStartTuesday`,`workHoursEndTuesday`,`workHoursStartWednesday`,`workHoursEndWednesday`,`workHoursStartThursday`,`workHoursEndThursday`,`workHoursStartFriday`,`workHoursEndFriday`,`workHoursStartSaturday`,`workHoursEndSaturday`,`workHoursStartSunday`,`workHoursEndSunday`,`isCurrentlyAvailable`,`isVacationOn`,`addedToGlobalProxyGroup`,`photoId`,`fileUrl`,`createdAt`,`directory`,`filename`,`mime`,`name`,`thumbnail`,`updatedAt`,`setPassword`,`profileData`,`propertyId`,`active`,`propertyName`,`propertyWebsite`,`lat`,`lng`,`photoUrl`,`numberOfFloors`,`propertyAmenities`,`pivot`,`tenantContacts`,`tenants`,`securityPhone`,`notificationCreatedAt`,`notificationId`,`readAt`,`notificationUpdatedAt`,`title`,`message`,`type`,`typeId`,`details`,`unreadCount`,`url`,`pdfNotification`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills all 80 placeholders from one UserData in createQuery order. On every branch each
      // index from 1 to 80 receives either a value or NULL, including the embedded blocks when
      // their object is null.
      @Override
      public void bind(SupportSQLiteStatement stmt, UserData value) {
        // Nullable fields all follow one pattern: a null getter result binds SQL NULL, otherwise
        // the value is bound with the matching type; saveId is a String, and getUser selects on
        // it.
        if (value.getSaveId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSaveId());
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          // Integer fields are widened to long for bindLong; getUser reads them back with getInt,
          // so values outside the int range would not come back intact.
          stmt.bindLong(2, value.getId());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLastName());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEmail());
        }
        if (value.getWorkEmail() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getWorkEmail());
        }
        if (value.getEmailVerifiedAt() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEmailVerifiedAt());
        }
        if (value.getAgeGroupId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getAgeGroupId());
        }
        if (value.getGenderId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getGenderId());
        }
        // The properties list goes through ListPropertyToJsonConverter.fromListUserRole, and
        // whatever String it returns is stored. A null return, for any input, becomes SQL NULL.
        // getUser turns it back with toListUserRole on the same converter.
        final String _tmp = ListPropertyToJsonConverter.fromListUserRole(value.getProperties());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
        // Subscriptions use the same converter as properties, so the two columns hold strings of
        // the same form and decode the same way.
        final String _tmp_1 = ListPropertyToJsonConverter.fromListUserRole(value.getPropertySubscriptions());
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_1);
        }
        if (value.getBio() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getBio());
        }
        if (value.getLinkedInUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLinkedInUrl());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getStatus());
        }
        // Roles use their own converter pair; changing the string form in fromListUserRole needs a
        // matching change in toListUserRole, or rows already stored will no longer decode.
        final String _tmp_2 = ListRoleToJsonConverter.fromListUserRole(value.getRoles());
        if (_tmp_2 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_2);
        }
        // Notification types are stored as one string column; the list itself is never split
        // across rows.
        final String _tmp_3 = ListNotificationsTypesJsonConverter.fromListUserRole(value.getNotificationTypes());
        if (_tmp_3 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_3);
        }
        // Company is a single object rather than a list, but it is stored through the same from/to
        // converter pattern under the same method names.
        final String _tmp_4 = CompanyToJsonConverter.fromListUserRole(value.getCompany());
        if (_tmp_4 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_4);
        }
        if (value.getPhone() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPhone());
        }
        // hidden is a nullable Integer; NULL here reads back as a null Integer, not 0.
        if (value.getHidden() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getHidden());
        }
        // unreadNotifications is bound without a null check and read back as a plain int, so this
        // adapter never writes NULL into column 20.
        stmt.bindLong(20, value.getUnreadNotifications());
        // A nullable Boolean is stored as 1 for true, 0 for false and NULL for null. getUser
        // treats any nonzero integer as true, so a value of 2 written by other SQL would also read
        // as true.
        final Integer _tmp_5;
        if (value.isManagementTeamUI() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.isManagementTeamUI() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp_5);
        }
        // needToSeeTutorial and signedWaiver are bound directly like unreadNotifications and are
        // read back as plain ints without a null check.
        stmt.bindLong(22, value.getNeedToSeeTutorial());
        stmt.bindLong(23, value.getSignedWaiver());
        // The signature object is stored as the converter's string form in column 24 and decoded
        // with toListUserRole on read.
        final String _tmp_6 = SignatureToJsonConverter.fromListUserRole(value.getSignature());
        if (_tmp_6 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_6);
        }
        // onOffOverride is an Integer rather than a Boolean, so it is stored as given and not
        // reduced to 1 or 0.
        if (value.getOnOffOverride() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getOnOffOverride());
        }
        // Both vacation dates are stored as the strings supplied; nothing here parses them or
        // checks that the from date comes before the until date.
        if (value.getVacationUntilDate() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getVacationUntilDate());
        }
        if (value.getVacationFromDate() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getVacationFromDate());
        }
        // The work hours are fourteen String columns, a start and an end for each weekday, running
        // from Monday at 28 to Sunday at 41. Each is stored as given, with no parsing and no check
        // that the start comes before the end.
        if (value.getWorkHoursStartMonday() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getWorkHoursStartMonday());
        }
        if (value.getWorkHoursEndMonday() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getWorkHoursEndMonday());
        }
        if (value.getWorkHoursStartTuesday() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getWorkHoursStartTuesday());
        }
        if (value.getWorkHoursEndTuesday() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getWorkHoursEndTuesday());
        }
        if (value.getWorkHoursStartWednesday() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getWorkHoursStartWednesday());
        }
        if (value.getWorkHoursEndWednesday() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getWorkHoursEndWednesday());
        }
        if (value.getWorkHoursStartThursday() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getWorkHoursStartThursday());
        }
        if (value.getWorkHoursEndThursday() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getWorkHoursEndThursday());
        }
        if (value.getWorkHoursStartFriday() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getWorkHoursStartFriday());
        }
        if (value.getWorkHoursEndFriday() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getWorkHoursEndFriday());
        }
        if (value.getWorkHoursStartSaturday() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getWorkHoursStartSaturday());
        }
        if (value.getWorkHoursEndSaturday() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getWorkHoursEndSaturday());
        }
        if (value.getWorkHoursStartSunday() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getWorkHoursStartSunday());
        }
        if (value.getWorkHoursEndSunday() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getWorkHoursEndSunday());
        }
        // isCurrentlyAvailable uses the same 1, 0 or NULL encoding as isManagementTeamUI.
        final Integer _tmp_7;
        if (value.isCurrentlyAvailable() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = value.isCurrentlyAvailable() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindLong(42, _tmp_7);
        }
        // isVacationOn uses the same encoding; it is stored apart from the two vacation date
        // strings and is not derived from them.
        final Integer _tmp_8;
        if (value.isVacationOn() == null) {
          _tmp_8 = null;
        } else {
          _tmp_8 = value.isVacationOn() ? 1 : 0;
        }
        if (_tmp_8 == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindLong(43, _tmp_8);
        }
        // addedToGlobalProxyGroup is an Integer stored as given, with NULL for null.
        if (value.getAddedToGlobalProxyGroup() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindLong(44, value.getAddedToGlobalProxyGroup());
        }
        // The photo is embedded: its nine fields take columns 45 to 53 of the same row instead of
        // a separate table.
        final PhotoData _tmpPhoto = value.getPhoto();
        if (_tmpPhoto != null) {
          if (_tmpPhoto.getPhotoId() == null) {
            stmt.bindNull(45);
          } else {
            stmt.bindLong(45, _tmpPhoto.getPhotoId());
          }
          if (_tmpPhoto.getFileUrl() == null) {
            stmt.bindNull(46);
          } else {
            stmt.bindString(46, _tmpPhoto.getFileUrl());
          }
          if (_tmpPhoto.getCreatedAt() == null) {
            stmt.bindNull(47);
          } else {
            stmt.bindString(47, _tmpPhoto.getCreatedAt());
          }
          if (_tmpPhoto.getDirectory() == null) {
            stmt.bindNull(48);
          } else {
            stmt.bindString(48, _tmpPhoto.getDirectory());
          }
          if (_tmpPhoto.getFilename() == null) {
            stmt.bindNull(49);
          } else {
            stmt.bindString(49, _tmpPhoto.getFilename());
          }
          if (_tmpPhoto.getMime() == null) {
            stmt.bindNull(50);
          } else {
            stmt.bindString(50, _tmpPhoto.getMime());
          }
          if (_tmpPhoto.getName() == null) {
            stmt.bindNull(51);
          } else {
            stmt.bindString(51, _tmpPhoto.getName());
          }
          if (_tmpPhoto.getThumbnail() == null) {
            stmt.bindNull(52);
          } else {
            stmt.bindString(52, _tmpPhoto.getThumbnail());
          }
          if (_tmpPhoto.getUpdatedAt() == null) {
            stmt.bindNull(53);
          } else {
            stmt.bindString(53, _tmpPhoto.getUpdatedAt());
          }
        } else {
          // A null photo sets all nine columns to NULL. getUser then finds them all NULL and
          // returns a null photo. A photo whose every field is null is stored the same way, so it
          // also comes back as null rather than as an empty PhotoData.
          stmt.bindNull(45);
          stmt.bindNull(46);
          stmt.bindNull(47);
          stmt.bindNull(48);
          stmt.bindNull(49);
          stmt.bindNull(50);
          stmt.bindNull(51);
          stmt.bindNull(52);
          stmt.bindNull(53);
        }
        // Onboarding fills columns 54 and 55, and the same all-NULL rule applies:
        // UserOnBoarding(null, null) is stored like a null onboarding and reads back as null.
        final UserOnBoarding _tmpOnBoarding = value.getOnBoarding();
        if (_tmpOnBoarding != null) {
          if (_tmpOnBoarding.getSetPassword() == null) {
            stmt.bindNull(54);
          } else {
            stmt.bindLong(54, _tmpOnBoarding.getSetPassword());
          }
          if (_tmpOnBoarding.getProfileData() == null) {
            stmt.bindNull(55);
          } else {
            stmt.bindLong(55, _tmpOnBoarding.getProfileData());
          }
        } else {
          stmt.bindNull(54);
          stmt.bindNull(55);
        }
        // The property is embedded in columns 56 to 68. Its scalar fields are bound directly,
        // while amenities, pivot, tenantContacts and tenants are first turned into strings by
        // their converters.
        final Property _tmpProperty = value.getProperty();
        if (_tmpProperty != null) {
          if (_tmpProperty.getPropertyId() == null) {
            stmt.bindNull(56);
          } else {
            stmt.bindLong(56, _tmpProperty.getPropertyId());
          }
          if (_tmpProperty.getActive() == null) {
            stmt.bindNull(57);
          } else {
            stmt.bindLong(57, _tmpProperty.getActive());
          }
          if (_tmpProperty.getPropertyName() == null) {
            stmt.bindNull(58);
          } else {
            stmt.bindString(58, _tmpProperty.getPropertyName());
          }
          if (_tmpProperty.getPropertyWebsite() == null) {
            stmt.bindNull(59);
          } else {
            stmt.bindString(59, _tmpProperty.getPropertyWebsite());
          }
          if (_tmpProperty.getLat() == null) {
            stmt.bindNull(60);
          } else {
            // lat and lng are bound as doubles and read back with getDouble, with NULL kept for
            // null.
            stmt.bindDouble(60, _tmpProperty.getLat());
          }
          if (_tmpProperty.getLng() == null) {
            stmt.bindNull(61);
          } else {
            stmt.bindDouble(61, _tmpProperty.getLng());
          }
          if (_tmpProperty.getPhotoUrl() == null) {
            stmt.bindNull(62);
          } else {
            stmt.bindString(62, _tmpProperty.getPhotoUrl());
          }
          if (_tmpProperty.getNumberOfFloors() == null) {
            stmt.bindNull(63);
          } else {
            stmt.bindLong(63, _tmpProperty.getNumberOfFloors());
          }
          final String _tmp_9 = ListAmenityDataJsonConverter.fromListUserRole(_tmpProperty.getPropertyAmenities());
          if (_tmp_9 == null) {
            stmt.bindNull(64);
          } else {
            stmt.bindString(64, _tmp_9);
          }
          final String _tmp_10 = PivotToJsonConverter.fromListUserRole(_tmpProperty.getPivot());
          if (_tmp_10 == null) {
            stmt.bindNull(65);
          } else {
            stmt.bindString(65, _tmp_10);
          }
          // Tenant contacts and tenants are lists of UserData nested inside this user's property.
          // Each list is stored as one string through ListUserDataJsonConverter, not as further
          // rows of this table.
          final String _tmp_11 = ListUserDataJsonConverter.fromListUserRole(_tmpProperty.getTenantContacts());
          if (_tmp_11 == null) {
            stmt.bindNull(66);
          } else {
            stmt.bindString(66, _tmp_11);
          }
          final String _tmp_12 = ListUserDataJsonConverter.fromListUserRole(_tmpProperty.getTenants());
          if (_tmp_12 == null) {
            stmt.bindNull(67);
          } else {
            stmt.bindString(67, _tmp_12);
          }
          if (_tmpProperty.getSecurityPhone() == null) {
            stmt.bindNull(68);
          } else {
            stmt.bindString(68, _tmpProperty.getSecurityPhone());
          }
        } else {
          // A null property sets all thirteen of its columns to NULL, the same pattern used for
          // the photo.
          stmt.bindNull(56);
          stmt.bindNull(57);
          stmt.bindNull(58);
          stmt.bindNull(59);
          stmt.bindNull(60);
          stmt.bindNull(61);
          stmt.bindNull(62);
          stmt.bindNull(63);
          stmt.bindNull(64);
          stmt.bindNull(65);
          stmt.bindNull(66);
          stmt.bindNull(67);
          stmt.bindNull(68);
        }
        // The home notification is embedded in columns 69 to 80; all its fields are nullable
        // except pdfNotification.
        final Notification _tmpHomeNotification = value.getHomeNotification();
        if (_tmpHomeNotification != null) {
          if (_tmpHomeNotification.getNotificationCreatedAt() == null) {
            stmt.bindNull(69);
          } else {
            stmt.bindString(69, _tmpHomeNotification.getNotificationCreatedAt());
          }
          if (_tmpHomeNotification.getNotificationId() == null) {
            stmt.bindNull(70);
          } else {
            stmt.bindString(70, _tmpHomeNotification.getNotificationId());
          }
          if (_tmpHomeNotification.getReadAt() == null) {
            stmt.bindNull(71);
          } else {
            stmt.bindString(71, _tmpHomeNotification.getReadAt());
          }
          if (_tmpHomeNotification.getNotificationUpdatedAt() == null) {
            stmt.bindNull(72);
          } else {
            stmt.bindString(72, _tmpHomeNotification.getNotificationUpdatedAt());
          }
          if (_tmpHomeNotification.getTitle() == null) {
            stmt.bindNull(73);
          } else {
            stmt.bindString(73, _tmpHomeNotification.getTitle());
          }
          if (_tmpHomeNotification.getMessage() == null) {
            stmt.bindNull(74);
          } else {
            stmt.bindString(74, _tmpHomeNotification.getMessage());
          }
          if (_tmpHomeNotification.getType() == null) {
            stmt.bindNull(75);
          } else {
            stmt.bindString(75, _tmpHomeNotification.getType());
          }
          // typeId and notificationId are Strings here, unlike the numeric ids elsewhere in the
          // row.
          if (_tmpHomeNotification.getTypeId() == null) {
            stmt.bindNull(76);
          } else {
            stmt.bindString(76, _tmpHomeNotification.getTypeId());
          }
          if (_tmpHomeNotification.getDetails() == null) {
            stmt.bindNull(77);
          } else {
            stmt.bindString(77, _tmpHomeNotification.getDetails());
          }
          // unreadCount belongs to the notification and is stored separately from the user's own
          // unreadNotifications in column 20.
          if (_tmpHomeNotification.getUnreadCount() == null) {
            stmt.bindNull(78);
          } else {
            stmt.bindLong(78, _tmpHomeNotification.getUnreadCount());
          }
          if (_tmpHomeNotification.getUrl() == null) {
            stmt.bindNull(79);
          } else {
            stmt.bindString(79, _tmpHomeNotification.getUrl());
          }
          // pdfNotification is bound as 1 or 0 with no null check, so any non-null notification
          // puts a non-NULL value in column 80. On read this means such a notification is never
          // turned into null, even if all its other fields are null.
          stmt.bindLong(80, _tmpHomeNotification.getPdfNotification() ? 1 : 0);
        } else {
          // A null notification sets all twelve columns to NULL, including column 80, which is how
          // getUser tells it apart from a notification whose other fields are empty.
          stmt.bindNull(69);
          stmt.bindNull(70);
          stmt.bindNull(71);
          stmt.bindNull(72);
          stmt.bindNull(73);
          stmt.bindNull(74);
          stmt.bindNull(75);
          stmt.bindNull(76);
          stmt.bindNull(77);
          stmt.bindNull(78);
          stmt.bindNull(79);
          stmt.bindNull(80);
        }
      }
    };
  }

  /**
   * Writes or replaces one user row inside a transaction. It first checks that it is not being
   * called from a context Room rejects for blocking calls inside a suspending transaction, and
   * only then begins its own transaction.
   */
  @Override
  public void insert(final UserData user) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __insertionAdapterOfUserData.insert(user);
      // Success is marked only after the insert returns; if the adapter throws, this line is
      // skipped and endTransaction rolls the write back.
      db.setTransactionSuccessful();
    } finally {
      // Runs on every path so the transaction is always closed; it commits only when
      // setTransactionSuccessful was reached.
      db.endTransaction();
    }
  }

  /**
   * Returns the stored user as LiveData. The saveId to match is fixed in the SQL and there are no
   * parameters, so rows with any other saveId are never read by this method.
   */
  @Override
  public LiveData<UserData> getUser() {
    final String _sql = "SELECT * FROM UserData WHERE saveId = \"0\"";
    // Takes a pooled statement with zero bind arguments. It stays held while the callable exists
    // and is released only in finalize below, not after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches only the UserData table. The false flag means the query does not run inside a
    // transaction. Room calls the callable on its query executor, off the main thread, when the
    // LiveData becomes active and again after the UserData table is invalidated.
    return db.getInvalidationTracker().createLiveData(new String[]{"UserData"}, false, new Callable<UserData>() {
      @Override
      public UserData call() throws Exception {
        // Runs the query with no cursor copy (false) and no cancellation signal (null).
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Column positions are looked up by name, so the code does not depend on the column
          // order SELECT * returns. getColumnIndexOrThrow throws if any named column is missing,
          // so a table without one of these columns makes every read fail instead of producing a
          // partly filled user.
          final int _cursorIndexOfSaveId = CursorUtil.getColumnIndexOrThrow(_cursor, "saveId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfWorkEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "workEmail");
          final int _cursorIndexOfEmailVerifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "emailVerifiedAt");
          final int _cursorIndexOfAgeGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "ageGroupId");
          final int _cursorIndexOfGenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "genderId");
          final int _cursorIndexOfProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "properties");
          final int _cursorIndexOfPropertySubscriptions = CursorUtil.getColumnIndexOrThrow(_cursor, "propertySubscriptions");
          final int _cursorIndexOfBio = CursorUtil.getColumnIndexOrThrow(_cursor, "bio");
          final int _cursorIndexOfLinkedInUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedInUrl");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfRoles = CursorUtil.getColumnIndexOrThrow(_cursor, "roles");
          final int _cursorIndexOfNotificationTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationTypes");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
          final int _cursorIndexOfUnreadNotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadNotifications");
          final int _cursorIndexOfIsManagementTeamUI = CursorUtil.getColumnIndexOrThrow(_cursor, "isManagementTeamUI");
          final int _cursorIndexOfNeedToSeeTutorial = CursorUtil.getColumnIndexOrThrow(_cursor, "needToSeeTutorial");
          final int _cursorIndexOfSignedWaiver = CursorUtil.getColumnIndexOrThrow(_cursor, "signedWaiver");
          final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
          final int _cursorIndexOfOnOffOverride = CursorUtil.getColumnIndexOrThrow(_cursor, "onOffOverride");
          final int _cursorIndexOfVacationUntilDate = CursorUtil.getColumnIndexOrThrow(_cursor, "vacationUntilDate");
          final int _cursorIndexOfVacationFromDate = CursorUtil.getColumnIndexOrThrow(_cursor, "vacationFromDate");
          final int _cursorIndexOfWorkHoursStartMonday = CursorUtil.getColumnIndexOrThrow(_cursor, "workHoursStartMonday");
          final int _cursorIndexOfWorkHoursEndMonday = CursorUtil.getColumnIndexOrThrow(_cursor, "workHoursEndMonday");
          final int _cursorIndexOfWorkHoursStartTuesday = CursorUtil.getColumnIndexOrThrow(_cursor, "workHoursStartTuesday");
          final int _cursorIndexOfWorkHoursEndTuesday = CursorUtil.getColumnIndexOrThrow(_cursor, "workHoursEndTuesday");
          final int _cursorIndexOfWorkHoursStartWednesday = CursorUtil.getColumnIndexOrThrow(_cursor, "workHoursStartWednesday");
          final int _cursorIndexOfWorkHoursEndWednesday = CursorUtil.getColumnIndexOrThrow(_cursor, "workHoursEndWednesday");
          final int _cursorIndexOfWorkHoursStartThursday = CursorUtil.getColumnIndexOrThrow(_cursor, "workHoursStartThursday");
          final int _cursorIndexOfWorkHoursEndThursday = CursorUtil.getColumnIndexOrThrow(_cursor, "workHoursEndThursday");
          final int _cursorIndexOfWorkHoursStartFriday = CursorUtil.getColumnIndexOrThrow(_cursor, "workHoursStartFriday");
          final int _cursorIndexOfWorkHoursEndFriday = CursorUtil.getColumnIndexOrThrow(_cursor, "workHoursEndFriday");
          final int _cursorIndexOfWorkHoursStartSaturday = CursorUtil.getColumnIndexOrThrow(_cursor, "workHoursStartSaturday");
          final int _cursorIndexOfWorkHoursEndSaturday = CursorUtil.getColumnIndexOrThrow(_cursor, "workHoursEndSaturday");
          final int _cursorIndexOfWorkHoursStartSunday = CursorUtil.getColumnIndexOrThrow(_cursor, "workHoursStartSunday");
          final int _cursorIndexOfWorkHoursEndSunday = CursorUtil.getColumnIndexOrThrow(_cursor, "workHoursEndSunday");
          final int _cursorIndexOfIsCurrentlyAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrentlyAvailable");
          final int _cursorIndexOfIsVacationOn = CursorUtil.getColumnIndexOrThrow(_cursor, "isVacationOn");
          final int _cursorIndexOfAddedToGlobalProxyGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "addedToGlobalProxyGroup");
          // These nine indexes belong to the embedded photo. The next two are onboarding, then
          // thirteen for the property and twelve for the home notification, in the same blocks as
          // in bind.
          final int _cursorIndexOfPhotoId = CursorUtil.getColumnIndexOrThrow(_cursor, "photoId");
          final int _cursorIndexOfFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "fileUrl");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfDirectory = CursorUtil.getColumnIndexOrThrow(_cursor, "directory");
          final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
          final int _cursorIndexOfMime = CursorUtil.getColumnIndexOrThrow(_cursor, "mime");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfSetPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "setPassword");
          final int _cursorIndexOfProfileData = CursorUtil.getColumnIndexOrThrow(_cursor, "profileData");
          final int _cursorIndexOfPropertyId = CursorUtil.getColumnIndexOrThrow(_cursor, "propertyId");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          final int _cursorIndexOfPropertyName = CursorUtil.getColumnIndexOrThrow(_cursor, "propertyName");
          final int _cursorIndexOfPropertyWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "propertyWebsite");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUrl");
          final int _cursorIndexOfNumberOfFloors = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfFloors");
          final int _cursorIndexOfPropertyAmenities = CursorUtil.getColumnIndexOrThrow(_cursor, "propertyAmenities");
          final int _cursorIndexOfPivot = CursorUtil.getColumnIndexOrThrow(_cursor, "pivot");
          final int _cursorIndexOfTenantContacts = CursorUtil.getColumnIndexOrThrow(_cursor, "tenantContacts");
          final int _cursorIndexOfTenants = CursorUtil.getColumnIndexOrThrow(_cursor, "tenants");
          final int _cursorIndexOfSecurityPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "securityPhone");
          final int _cursorIndexOfNotificationCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationCreatedAt");
          final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
          final int _cursorIndexOfReadAt = CursorUtil.getColumnIndexOrThrow(_cursor, "readAt");
          final int _cursorIndexOfNotificationUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationUpdatedAt");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeId");
          final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
          final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfPdfNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "pdfNotification");
          final UserData _result;
          // Only the first matching row is used. With no matching row the result is null, which is
          // what observers receive before any user has been inserted.
          if(_cursor.moveToFirst()) {
            final String _tmpSaveId;
            // getString returns null for a NULL column, so String fields need no isNull check.
            // Numeric fields do need one, because getInt cannot represent NULL.
            _tmpSaveId = _cursor.getString(_cursorIndexOfSaveId);
            final Integer _tmpId;
            // An id is rebuilt as an Integer: null when the column is NULL, otherwise the getInt
            // value.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final String _tmpFirstName;
            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            final String _tmpLastName;
            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            final String _tmpWorkEmail;
            _tmpWorkEmail = _cursor.getString(_cursorIndexOfWorkEmail);
            final String _tmpEmailVerifiedAt;
            _tmpEmailVerifiedAt = _cursor.getString(_cursorIndexOfEmailVerifiedAt);
            final Integer _tmpAgeGroupId;
            if (_cursor.isNull(_cursorIndexOfAgeGroupId)) {
              _tmpAgeGroupId = null;
            } else {
              _tmpAgeGroupId = _cursor.getInt(_cursorIndexOfAgeGroupId);
            }
            final Integer _tmpGenderId;
            if (_cursor.isNull(_cursorIndexOfGenderId)) {
              _tmpGenderId = null;
            } else {
              _tmpGenderId = _cursor.getInt(_cursorIndexOfGenderId);
            }
            final List<Property> _tmpProperties;
            // The converter is called even when the column is NULL, in which case it receives
            // null; what it returns then is up to the converter.
            _tmpProperties = ListPropertyToJsonConverter.toListUserRole(_cursor.getString(_cursorIndexOfProperties));
            final List<Property> _tmpPropertySubscriptions;
            _tmpPropertySubscriptions = ListPropertyToJsonConverter.toListUserRole(_cursor.getString(_cursorIndexOfPropertySubscriptions));
            final String _tmpBio;
            _tmpBio = _cursor.getString(_cursorIndexOfBio);
            final String _tmpLinkedInUrl;
            _tmpLinkedInUrl = _cursor.getString(_cursorIndexOfLinkedInUrl);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final List<UserRole> _tmpRoles;
            _tmpRoles = ListRoleToJsonConverter.toListUserRole(_cursor.getString(_cursorIndexOfRoles));
            final List<NotificationType> _tmpNotificationTypes;
            _tmpNotificationTypes = ListNotificationsTypesJsonConverter.toListUserRole(_cursor.getString(_cursorIndexOfNotificationTypes));
            final CompanyData _tmpCompany;
            _tmpCompany = CompanyToJsonConverter.toListUserRole(_cursor.getString(_cursorIndexOfCompany));
            final String _tmpPhone;
            _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            final Integer _tmpHidden;
            if (_cursor.isNull(_cursorIndexOfHidden)) {
              _tmpHidden = null;
            } else {
              _tmpHidden = _cursor.getInt(_cursorIndexOfHidden);
            }
            final int _tmpUnreadNotifications;
            // Read as a plain int with no isNull check, matching the unchecked bind in column 20.
            _tmpUnreadNotifications = _cursor.getInt(_cursorIndexOfUnreadNotifications);
            final Boolean _tmpIsManagementTeamUI;
            // The Boolean is decoded in two steps: the column first becomes a nullable Integer,
            // then NULL stays null and any nonzero value becomes true. For example 1 gives true, 0
            // gives false and NULL gives null.
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsManagementTeamUI)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsManagementTeamUI);
            }
            if (_tmp == null) {
              _tmpIsManagementTeamUI = null;
            } else {
              _tmpIsManagementTeamUI = _tmp != 0;
            }
            final int _tmpNeedToSeeTutorial;
            _tmpNeedToSeeTutorial = _cursor.getInt(_cursorIndexOfNeedToSeeTutorial);
            final int _tmpSignedWaiver;
            _tmpSignedWaiver = _cursor.getInt(_cursorIndexOfSignedWaiver);
            final SignatureData _tmpSignature;
            // The signature is decoded through the same converter class that encoded it for column
            // 24.
            _tmpSignature = SignatureToJsonConverter.toListUserRole(_cursor.getString(_cursorIndexOfSignature));
            final Integer _tmpOnOffOverride;
            if (_cursor.isNull(_cursorIndexOfOnOffOverride)) {
              _tmpOnOffOverride = null;
            } else {
              _tmpOnOffOverride = _cursor.getInt(_cursorIndexOfOnOffOverride);
            }
            final String _tmpVacationUntilDate;
            _tmpVacationUntilDate = _cursor.getString(_cursorIndexOfVacationUntilDate);
            final String _tmpVacationFromDate;
            _tmpVacationFromDate = _cursor.getString(_cursorIndexOfVacationFromDate);
            final String _tmpWorkHoursStartMonday;
            _tmpWorkHoursStartMonday = _cursor.getString(_cursorIndexOfWorkHoursStartMonday);
            final String _tmpWorkHoursEndMonday;
            _tmpWorkHoursEndMonday = _cursor.getString(_cursorIndexOfWorkHoursEndMonday);
            final String _tmpWorkHoursStartTuesday;
            _tmpWorkHoursStartTuesday = _cursor.getString(_cursorIndexOfWorkHoursStartTuesday);
            final String _tmpWorkHoursEndTuesday;
            _tmpWorkHoursEndTuesday = _cursor.getString(_cursorIndexOfWorkHoursEndTuesday);
            final String _tmpWorkHoursStartWednesday;
            _tmpWorkHoursStartWednesday = _cursor.getString(_cursorIndexOfWorkHoursStartWednesday);
            final String _tmpWorkHoursEndWednesday;
            _tmpWorkHoursEndWednesday = _cursor.getString(_cursorIndexOfWorkHoursEndWednesday);
            final String _tmpWorkHoursStartThursday;
            _tmpWorkHoursStartThursday = _cursor.getString(_cursorIndexOfWorkHoursStartThursday);
            final String _tmpWorkHoursEndThursday;
            _tmpWorkHoursEndThursday = _cursor.getString(_cursorIndexOfWorkHoursEndThursday);
            final String _tmpWorkHoursStartFriday;
            _tmpWorkHoursStartFriday = _cursor.getString(_cursorIndexOfWorkHoursStartFriday);
            final String _tmpWorkHoursEndFriday;
            _tmpWorkHoursEndFriday = _cursor.getString(_cursorIndexOfWorkHoursEndFriday);
            final String _tmpWorkHoursStartSaturday;
            _tmpWorkHoursStartSaturday = _cursor.getString(_cursorIndexOfWorkHoursStartSaturday);
            final String _tmpWorkHoursEndSaturday;
            _tmpWorkHoursEndSaturday = _cursor.getString(_cursorIndexOfWorkHoursEndSaturday);
            final String _tmpWorkHoursStartSunday;
            _tmpWorkHoursStartSunday = _cursor.getString(_cursorIndexOfWorkHoursStartSunday);
            final String _tmpWorkHoursEndSunday;
            _tmpWorkHoursEndSunday = _cursor.getString(_cursorIndexOfWorkHoursEndSunday);
            // Same two-step decoding as isManagementTeamUI, for column 42.
            final Boolean _tmpIsCurrentlyAvailable;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsCurrentlyAvailable)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsCurrentlyAvailable);
            }
            if (_tmp_1 == null) {
              _tmpIsCurrentlyAvailable = null;
            } else {
              _tmpIsCurrentlyAvailable = _tmp_1 != 0;
            }
            final Boolean _tmpIsVacationOn;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfIsVacationOn)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsVacationOn);
            }
            if (_tmp_2 == null) {
              _tmpIsVacationOn = null;
            } else {
              _tmpIsVacationOn = _tmp_2 != 0;
            }
            final Integer _tmpAddedToGlobalProxyGroup;
            if (_cursor.isNull(_cursorIndexOfAddedToGlobalProxyGroup)) {
              _tmpAddedToGlobalProxyGroup = null;
            } else {
              _tmpAddedToGlobalProxyGroup = _cursor.getInt(_cursorIndexOfAddedToGlobalProxyGroup);
            }
            final PhotoData _tmpPhoto;
            // A PhotoData is created only if at least one of its nine columns is non-NULL. For
            // example, a photo written with only fileUrl set reads back as a PhotoData with that
            // fileUrl and eight null fields, while a photo with every field null reads back as
            // null.
            if (!(_cursor.isNull(_cursorIndexOfPhotoId) && _cursor.isNull(_cursorIndexOfFileUrl) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfDirectory) && _cursor.isNull(_cursorIndexOfFilename) && _cursor.isNull(_cursorIndexOfMime) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfThumbnail) && _cursor.isNull(_cursorIndexOfUpdatedAt))) {
              // Built with the no-argument constructor and filled through setters, unlike
              // UserOnBoarding and Property, which take all their values in their constructors.
              _tmpPhoto = new PhotoData();
              final Integer _tmpPhotoId;
              if (_cursor.isNull(_cursorIndexOfPhotoId)) {
                _tmpPhotoId = null;
              } else {
                _tmpPhotoId = _cursor.getInt(_cursorIndexOfPhotoId);
              }
              _tmpPhoto.setPhotoId(_tmpPhotoId);
              final String _tmpFileUrl;
              _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
              _tmpPhoto.setFileUrl(_tmpFileUrl);
              final String _tmpCreatedAt;
              _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
              _tmpPhoto.setCreatedAt(_tmpCreatedAt);
              final String _tmpDirectory;
              _tmpDirectory = _cursor.getString(_cursorIndexOfDirectory);
              _tmpPhoto.setDirectory(_tmpDirectory);
              final String _tmpFilename;
              _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
              _tmpPhoto.setFilename(_tmpFilename);
              final String _tmpMime;
              _tmpMime = _cursor.getString(_cursorIndexOfMime);
              _tmpPhoto.setMime(_tmpMime);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              _tmpPhoto.setName(_tmpName);
              final String _tmpThumbnail;
              _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
              _tmpPhoto.setThumbnail(_tmpThumbnail);
              final String _tmpUpdatedAt;
              _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
              _tmpPhoto.setUpdatedAt(_tmpUpdatedAt);
            }  else  {
              _tmpPhoto = null;
            }
            final UserOnBoarding _tmpOnBoarding;
            // Onboarding is rebuilt unless both of its columns are NULL. If setPassword was stored
            // as 1 and profileData as NULL, the result is UserOnBoarding(1, null).
            if (!(_cursor.isNull(_cursorIndexOfSetPassword) && _cursor.isNull(_cursorIndexOfProfileData))) {
              final Integer _tmpSetPassword;
              if (_cursor.isNull(_cursorIndexOfSetPassword)) {
                _tmpSetPassword = null;
              } else {
                _tmpSetPassword = _cursor.getInt(_cursorIndexOfSetPassword);
              }
              final Integer _tmpProfileData;
              if (_cursor.isNull(_cursorIndexOfProfileData)) {
                _tmpProfileData = null;
              } else {
                _tmpProfileData = _cursor.getInt(_cursorIndexOfProfileData);
              }
              _tmpOnBoarding = new UserOnBoarding(_tmpSetPassword,_tmpProfileData);
            }  else  {
              _tmpOnBoarding = null;
            }
            final Property _tmpProperty;
            // The property is rebuilt if any one of its thirteen columns is non-NULL, including
            // the four converter-backed string columns.
            if (!(_cursor.isNull(_cursorIndexOfPropertyId) && _cursor.isNull(_cursorIndexOfActive) && _cursor.isNull(_cursorIndexOfPropertyName) && _cursor.isNull(_cursorIndexOfPropertyWebsite) && _cursor.isNull(_cursorIndexOfLat) && _cursor.isNull(_cursorIndexOfLng) && _cursor.isNull(_cursorIndexOfPhotoUrl) && _cursor.isNull(_cursorIndexOfNumberOfFloors) && _cursor.isNull(_cursorIndexOfPropertyAmenities) && _cursor.isNull(_cursorIndexOfPivot) && _cursor.isNull(_cursorIndexOfTenantContacts) && _cursor.isNull(_cursorIndexOfTenants) && _cursor.isNull(_cursorIndexOfSecurityPhone))) {
              final Integer _tmpPropertyId;
              if (_cursor.isNull(_cursorIndexOfPropertyId)) {
                _tmpPropertyId = null;
              } else {
                _tmpPropertyId = _cursor.getInt(_cursorIndexOfPropertyId);
              }
              final Integer _tmpActive;
              if (_cursor.isNull(_cursorIndexOfActive)) {
                _tmpActive = null;
              } else {
                _tmpActive = _cursor.getInt(_cursorIndexOfActive);
              }
              final String _tmpPropertyName;
              _tmpPropertyName = _cursor.getString(_cursorIndexOfPropertyName);
              final String _tmpPropertyWebsite;
              _tmpPropertyWebsite = _cursor.getString(_cursorIndexOfPropertyWebsite);
              final Double _tmpLat;
              if (_cursor.isNull(_cursorIndexOfLat)) {
                _tmpLat = null;
              } else {
                _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
              }
              final Double _tmpLng;
              if (_cursor.isNull(_cursorIndexOfLng)) {
                _tmpLng = null;
              } else {
                _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
              }
              final String _tmpPhotoUrl;
              _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
              final Integer _tmpNumberOfFloors;
              if (_cursor.isNull(_cursorIndexOfNumberOfFloors)) {
                _tmpNumberOfFloors = null;
              } else {
                _tmpNumberOfFloors = _cursor.getInt(_cursorIndexOfNumberOfFloors);
              }
              final List<AmenityData> _tmpPropertyAmenities;
              // Amenities, pivot, tenantContacts and tenants are decoded by the same converters
              // bind used, each called with null when its column is NULL.
              _tmpPropertyAmenities = ListAmenityDataJsonConverter.toListUserRole(_cursor.getString(_cursorIndexOfPropertyAmenities));
              final Pivot _tmpPivot;
              _tmpPivot = PivotToJsonConverter.toListUserRole(_cursor.getString(_cursorIndexOfPivot));
              final List<UserData> _tmpTenantContacts;
              // Each decoded tenant is a full UserData nested inside this one; none of them is
              // linked to a row of this table.
              _tmpTenantContacts = ListUserDataJsonConverter.toListUserRole(_cursor.getString(_cursorIndexOfTenantContacts));
              final List<UserData> _tmpTenants;
              _tmpTenants = ListUserDataJsonConverter.toListUserRole(_cursor.getString(_cursorIndexOfTenants));
              final String _tmpSecurityPhone;
              _tmpSecurityPhone = _cursor.getString(_cursorIndexOfSecurityPhone);
              // The constructor arguments follow column order 56 to 68; any change to Property's
              // constructor must be matched here.
              _tmpProperty = new Property(_tmpPropertyId,_tmpActive,_tmpPropertyName,_tmpPropertyWebsite,_tmpLat,_tmpLng,_tmpPhotoUrl,_tmpNumberOfFloors,_tmpPropertyAmenities,_tmpPivot,_tmpTenantContacts,_tmpTenants,_tmpSecurityPhone);
            }  else  {
              _tmpProperty = null;
            }
            final Notification _tmpHomeNotification;
            // The condition includes pdfNotification. A notification is therefore rebuilt whenever
            // one was written, because bind always stores 1 or 0 in column 80 for a non-null
            // notification.
            if (!(_cursor.isNull(_cursorIndexOfNotificationCreatedAt) && _cursor.isNull(_cursorIndexOfNotificationId) && _cursor.isNull(_cursorIndexOfReadAt) && _cursor.isNull(_cursorIndexOfNotificationUpdatedAt) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfMessage) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfTypeId) && _cursor.isNull(_cursorIndexOfDetails) && _cursor.isNull(_cursorIndexOfUnreadCount) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfPdfNotification))) {
              _tmpHomeNotification = new Notification();
              final String _tmpNotificationCreatedAt;
              _tmpNotificationCreatedAt = _cursor.getString(_cursorIndexOfNotificationCreatedAt);
              _tmpHomeNotification.setNotificationCreatedAt(_tmpNotificationCreatedAt);
              final String _tmpNotificationId;
              _tmpNotificationId = _cursor.getString(_cursorIndexOfNotificationId);
              _tmpHomeNotification.setNotificationId(_tmpNotificationId);
              final String _tmpReadAt;
              _tmpReadAt = _cursor.getString(_cursorIndexOfReadAt);
              _tmpHomeNotification.setReadAt(_tmpReadAt);
              final String _tmpNotificationUpdatedAt;
              _tmpNotificationUpdatedAt = _cursor.getString(_cursorIndexOfNotificationUpdatedAt);
              _tmpHomeNotification.setNotificationUpdatedAt(_tmpNotificationUpdatedAt);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              _tmpHomeNotification.setTitle(_tmpTitle);
              final String _tmpMessage;
              _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
              _tmpHomeNotification.setMessage(_tmpMessage);
              final String _tmpType;
              _tmpType = _cursor.getString(_cursorIndexOfType);
              _tmpHomeNotification.setType(_tmpType);
              final String _tmpTypeId;
              _tmpTypeId = _cursor.getString(_cursorIndexOfTypeId);
              _tmpHomeNotification.setTypeId(_tmpTypeId);
              final String _tmpDetails;
              _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
              _tmpHomeNotification.setDetails(_tmpDetails);
              final Integer _tmpUnreadCount;
              if (_cursor.isNull(_cursorIndexOfUnreadCount)) {
                _tmpUnreadCount = null;
              } else {
                _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
              }
              _tmpHomeNotification.setUnreadCount(_tmpUnreadCount);
              final String _tmpUrl;
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
              _tmpHomeNotification.setUrl(_tmpUrl);
              // Read with no isNull check; column 80 is NULL only when the notification was null,
              // and then this branch is not reached.
              final boolean _tmpPdfNotification;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfPdfNotification);
              _tmpPdfNotification = _tmp_3 != 0;
              _tmpHomeNotification.setPdfNotification(_tmpPdfNotification);
            }  else  {
              _tmpHomeNotification = null;
            }
            // The constructor order differs from the column order: photo and onboarding come after
            // emailVerifiedAt, property comes after genderId, and homeNotification comes after
            // signature. Reordering UserData's constructor parameters would require this call to
            // be changed to match.
            _result = new UserData(_tmpSaveId,_tmpId,_tmpFirstName,_tmpLastName,_tmpEmail,_tmpWorkEmail,_tmpEmailVerifiedAt,_tmpPhoto,_tmpOnBoarding,_tmpAgeGroupId,_tmpGenderId,_tmpProperty,_tmpProperties,_tmpPropertySubscriptions,_tmpBio,_tmpLinkedInUrl,_tmpStatus,_tmpRoles,_tmpNotificationTypes,_tmpCompany,_tmpPhone,_tmpHidden,_tmpUnreadNotifications,_tmpIsManagementTeamUI,_tmpNeedToSeeTutorial,_tmpSignedWaiver,_tmpSignature,_tmpHomeNotification,_tmpOnOffOverride,_tmpVacationUntilDate,_tmpVacationFromDate,_tmpWorkHoursStartMonday,_tmpWorkHoursEndMonday,_tmpWorkHoursStartTuesday,_tmpWorkHoursEndTuesday,_tmpWorkHoursStartWednesday,_tmpWorkHoursEndWednesday,_tmpWorkHoursStartThursday,_tmpWorkHoursEndThursday,_tmpWorkHoursStartFriday,_tmpWorkHoursEndFriday,_tmpWorkHoursStartSaturday,_tmpWorkHoursEndSaturday,_tmpWorkHoursStartSunday,_tmpWorkHoursEndSunday,_tmpIsCurrentlyAvailable,_tmpIsVacationOn,_tmpAddedToGlobalProxyGroup);
          } else {
            _result = null;
          }
          // The built user, or null when no row matched, becomes the LiveData's next value.
          return _result;
        } finally {
          // The cursor is closed on every path, including when getColumnIndexOrThrow or a
          // converter throws, so no cursor is left open after a refresh.
          _cursor.close();
        }
      }

      // Returns the pooled statement when the callable is garbage-collected. Its release is tied
      // to the callable's lifetime, not to observers being removed.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Reports no converter instances for the database to supply. Every converter here is called
   * through its class name, as a static method, so no instance is needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
