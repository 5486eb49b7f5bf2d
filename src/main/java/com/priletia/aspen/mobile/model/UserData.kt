/*
 * Holds one user's profile as a single model that is decoded from JSON through Moshi (snake_case
 * keys mapped by @Json), stored as a Room row keyed by saveId, and passed between Android
 * components as a Parcelable. Computed properties turn the 0/1 integer flags into Booleans, build
 * display names and initials, and read role and permission from the first entry in roles.
 * updateUserData copies the editable profile fields into a request object. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in exactly the same order and with the same
 * presence flags, so a field added to the constructor needs a matching write and read at the same
 * position.
 */
package com.priletia.aspen.mobile.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.priletia.aspen.mobile.model.requests.UpdateUserData
import com.priletia.aspen.mobile.utils.enums.RoleType
import com.priletia.aspen.mobile.utils.enums.UserPermissionType
import com.priletia.aspen.mobile.utils.enums.UserStatus
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Entity
@JsonClass(generateAdapter = true)
data class UserData(
    @PrimaryKey val saveId: String = "0",
    var id: Int? = null,
    @Json(name = "first_name")
    var firstName: String? = null,
    @Json(name = "last_name")
    var lastName: String? = null,
    var email: String? = null,
    @Json(name = "work_email")
    var workEmail: String? = null,
    @Json(name = "email_verified_at")
    var emailVerifiedAt: String? = null,
    @Embedded var photo: PhotoData? = null,
    @Json(name = "onboarding")
    @Embedded var onBoarding: UserOnBoarding? = null,
    @Json(name = "age_group_id")
    var ageGroupId: Int? = null,
    @Json(name = "gender_id")
    var genderId: Int? = null,
    @Embedded var property: Property? = null,
    var properties: List<Property>? = null,
    @Json(name = "property_subscriptions")
    var propertySubscriptions: List<Property>? = null,
    var bio: String? = null,
    @Json(name = "linkedin")
    var linkedInUrl: String? = null,
    var status: String? = null,
    var roles: List<UserRole>? = null,
    @Json(name = "notification_types")
    var notificationTypes: List<NotificationType>? = null,
    var company: CompanyData? = null,
    var phone: String? = null,
    var hidden: Int? = null,
    @Json(name = "unread_notifications_count")
    var unreadNotifications: Int = 0,
    var isManagementTeamUI: Boolean? = false,
    @Json(name = "needs_to_see_tutorial")
    var needToSeeTutorial: Int = 0,
    @Json(name = "signed_waiver")
    var signedWaiver: Int = 0,
    @Json(name = "signature")
    var signature: SignatureData? = null,

    @Json(name = "home_notification")
    @Embedded var homeNotification: Notification? = null,

    @Json(name = "on_off_override")
    var onOffOverride: Int? = null,

    @Json(name = "vacation_until_date")
    var vacationUntilDate: String? = null,

    @Json(name = "vacation_from_date")
    var vacationFromDate: String? = null,

    @Json(name = "work_hours_start_monday")
    var workHoursStartMonday: String? = null,

    @Json(name = "work_hours_end_monday")
    var workHoursEndMonday: String? = null,

    @Json(name = "work_hours_start_tuesday")
    var workHoursStartTuesday: String? = null,

    @Json(name = "work_hours_end_tuesday")
    var workHoursEndTuesday: String? = null,

    @Json(name = "work_hours_start_wednesday")
    var workHoursStartWednesday: String? = null,

    @Json(name = "work_hours_end_wednesday")
    var workHoursEndWednesday: String? = null,

    @Json(name = "work_hours_start_thursday")
    var workHoursStartThursday: String? = null,

    @Json(name = "work_hours_end_thursday")
    var workHoursEndThursday: String? = null,

    @Json(name = "work_hours_start_friday")
    var workHoursStartFriday: String? = null,

    @Json(name = "work_hours_end_friday")
    var workHoursEndFriday: String? = null,

    @Json(name = "work_hours_start_saturday")
    var workHoursStartSaturday: String? = null,

    @Json(name = "work_hours_end_saturday")
    var workHoursEndSaturday: String? = null,

    @Json(name = "work_hours_start_sunday")
    var workHoursStartSunday: String? = null,

    @Json(name = "work_hours_end_sunday")
    var workHoursEndSunday: String? = null,

    @Json(name = "is_currently_available")
    var isCurrentlyAvailable: Boolean? = null,

    @Json(name = "is_vacation_on")
    var isVacationOn: Boolean? = null,

    @Json(name = "added_to_global_proxy_group")
    var addedToGlobalProxyGroup: Int? = null

) : Parcelable {

    // Null or any value other than 1 in hidden reads as false; the setter only ever stores 1 or 0,
    // the Int form that updateUserData passes on.
    var hideInDirectory: Boolean
        get() = hidden == 1
        set(value) {
            hidden = if (value) 1 else 0
        }

    // Same 0/1 mapping over needToSeeTutorial, which defaults to 0, so a freshly built user
    // reports false.
    var showTutorial: Boolean
        get() = needToSeeTutorial == 1
        set(value) {
            needToSeeTutorial = if (value) 1 else 0
        }

    // Missing parts become empty strings and trim drops the leftover space: first "Sam" with last
    // null gives "Sam " trimmed to "Sam", and both null gives an empty result.
    val fullName: String
        get() = "${firstName ?: ""} ${lastName ?: ""}".trim()

    // Takes the first character of each non-null name, so "Sam" and "Reed" give "SR"; a non-null
    // name must hold at least one character, since it[0] has nothing to read otherwise.
    val userInitials: String
        get() {
            var str = ""
            this.firstName?.let {
                str += it[0]
            }
            this.lastName?.let {
                str += it[0]
            }
            return str
        }

    // Keeps the first name whole and shortens the last name to its initial plus a period: "Sam"
    // and "Reed" give "Sam R."; with no first name the space is skipped, giving "R.".
    val shortFullName: String
        get() {
            var str = firstName ?: ""
            this.lastName?.let {
                if (str.isNotEmpty())
                    str += " "
                str += "${it.first()}."
            }
            return str
        }

    // Gives the same result as userInitials in one expression; first() likewise needs each
    // non-null name to hold at least one character.
    val initials: String
        get() = "${firstName?.first() ?: ""}${lastName?.first() ?: ""}"

    // Only the first role's permissions are searched, matched by name against the enum's value; no
    // roles, an empty list, or a first role whose permissions are null all give false.
    fun hasPermission(permission: UserPermissionType): Boolean {
        return if (roles.isNullOrEmpty()) {
            false
        } else roles?.get(0)?.permissions?.find { it.name == permission.value } != null
    }

    // As in hasPermission, only the first role counts; its name is handed to RoleType.getRoleType,
    // and no roles yields null.
    val role: RoleType?
        get() = if (roles.isNullOrEmpty()) {
            null
        } else RoleType.getRoleType(roles?.first()?.name)

    // status is compared as a raw string with the enum's value, as isInvited does below.
    fun isActive(): Boolean
        = status == UserStatus.Active.value

    val isInvited: Boolean
        get() = status == UserStatus.Invited.value

    // Resolves role up to three times, each time going through the first role again; a null role
    // matches none of the three.
    fun isTenantOrTenantContactOrDistrictManager(): Boolean
        = role == RoleType.Tenant || role == RoleType.TenantContact || role == RoleType.DistrictManager

    // Each access builds a new request holding name, phone, email, age group, gender, bio,
    // LinkedIn, hidden and the fourteen work-hour fields; workEmail, vacation dates, photo and the
    // remaining fields are not copied, so changes to them do not travel through this object.
    val updateUserData: UpdateUserData
        get() = UpdateUserData().apply {
            firstName = this@UserData.firstName
            lastName = this@UserData.lastName
            phone = this@UserData.phone
            ageGroupId = this@UserData.ageGroupId
            genderId = this@UserData.genderId
            bio = this@UserData.bio
            linkedInUrl = this@UserData.linkedInUrl
            hidden = this@UserData.hidden
            email = this@UserData.email
            work_hours_start_sunday = this@UserData.workHoursStartSunday
            work_hours_end_sunday = this@UserData.workHoursEndSunday
            work_hours_start_monday = this@UserData.workHoursStartMonday
            work_hours_end_monday = this@UserData.workHoursEndMonday
            work_hours_start_tuesday = this@UserData.workHoursStartTuesday
            work_hours_end_tuesday = this@UserData.workHoursEndTuesday
            work_hours_start_wednesday = this@UserData.workHoursStartWednesday
            work_hours_end_wednesday = this@UserData.workHoursEndWednesday
            work_hours_start_thursday = this@UserData.workHoursStartThursday
            work_hours_end_thursday = this@UserData.workHoursEndThursday
            work_hours_start_friday = this@UserData.workHoursStartFriday
            work_hours_end_friday = this@UserData.workHoursEndFriday
            work_hours_start_saturday = this@UserData.workHoursStartSaturday
            work_hours_end_saturday = this@UserData.workHoursEndSaturday
        }

    // Reads fields back in the order writeToParcel wrote them; for nullable numbers and Booleans
    // the presence Int is read first, and the inner readInt runs only when that flag is non-zero,
    // so the flag must precede the value on the wire.
    companion object CREATOR : Parcelable.Creator<UserData> {
        override fun createFromParcel(parcel: Parcel): UserData {
            // Arguments are positional and follow the constructor order; saveId uses !! because
            // writeToParcel always writes the non-null key, and Booleans such as
            // isManagementTeamUI come back by comparing the stored 1 or 0 with zero.
            return UserData(
                parcel.readString()!!,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) PhotoData.CREATOR.createFromParcel(parcel) else null,
                parcel.readParcelable(UserData::class.java.classLoader),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) Property.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) {
                    // List layout is flag, size, then each element written inline by
                    // Property.writeToParcel, so size decides how many Property records are
                    // consumed; a list written with size 0 comes back empty, not null.
                    val size = parcel.readInt()
                    ArrayList<Property>(size).apply {
                        repeat(size) {
                            add(Property.CREATOR.createFromParcel(parcel))
                        }
                    }
                } else null,
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    ArrayList<Property>(size).apply {
                        repeat(size) {
                            add(Property.CREATOR.createFromParcel(parcel))
                        }
                    }
                } else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) {
                    // Roles were written with writeParcelable, which records the class name, so
                    // they are read with readParcelable and UserData's class loader instead of a
                    // CREATOR.
                    val size = parcel.readInt()
                    ArrayList<UserRole>(size).apply {
                        repeat(size) {
                            add(parcel.readParcelable<UserRole>(UserData::class.java.classLoader)!!)
                        }
                    }
                } else null,
                if (parcel.readInt() != 0) {
                    // Notification types were written inline with writeToParcel, so they are read
                    // through NotificationType.CREATOR after the same flag and size prefix.
                    val size = parcel.readInt()
                    ArrayList<NotificationType>(size).apply {
                        repeat(size) {
                            add(NotificationType.CREATOR.createFromParcel(parcel))
                        }
                    }
                } else null,
                if (parcel.readInt() != 0) {
                    // Company data is written inline after a presence flag and read back with its
                    // CREATOR.
                    CompanyData.CREATOR.createFromParcel(parcel)
                } else null,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readInt(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readParcelable(UserData::class.java.classLoader),
                parcel.readParcelable(UserData::class.java.classLoader),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        /**
         * Parcelable.Creator needs this for typed arrays; every slot starts null.
         */
        override fun newArray(size: Int): Array<UserData?> {
            return arrayOfNulls(size)
        }
    }

    // No file descriptors are written, so no content flags are reported.
    override fun describeContents(): Int {
        return 0
    }

    // Write order is the wire format that createFromParcel replays; each nullable number or
    // Boolean gets a 1 flag plus its value, or a lone 0 when null.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(saveId)
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeInt(id!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(email)
        parcel.writeString(workEmail)
        parcel.writeString(emailVerifiedAt)
        // Nested objects written through writeToParcel directly carry no class name, so the reader
        // must know the type and use its CREATOR; flags are passed as 0 for them.
        if (photo != null) {
            parcel.writeInt(1)
            photo!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // writeParcelable encodes null by itself, so onBoarding, signature and homeNotification
        // need no separate presence flag.
        parcel.writeParcelable(onBoarding, flags)
        if (ageGroupId != null) {
            parcel.writeInt(1)
            parcel.writeInt(ageGroupId!!)
        } else {
            parcel.writeInt(0)
        }
        if (genderId != null) {
            parcel.writeInt(1)
            parcel.writeInt(genderId!!)
        } else {
            parcel.writeInt(0)
        }
        if (property != null) {
            parcel.writeInt(1)
            property!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // The elvis branch runs only when properties is null, because let returns the forEach
        // result, Unit, for a non-null list.
        properties?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                it.writeToParcel(parcel, 0)
            }
        } ?: parcel.writeInt(0)

        propertySubscriptions?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                it.writeToParcel(parcel, 0)
            }
        } ?: parcel.writeInt(0)
        parcel.writeString(bio)
        parcel.writeString(linkedInUrl)
        parcel.writeString(status)

        // Unlike the other lists, each role goes through writeParcelable with the caller's flags,
        // matching the readParcelable calls on the read side.
        roles?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                parcel.writeParcelable(it, flags)
            }
        } ?: parcel.writeInt(0)

        notificationTypes?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                it.writeToParcel(parcel, 0)
            }
        } ?: parcel.writeInt(0)

        if (company != null) {
            parcel.writeInt(1)
            company!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(phone)

        if (hidden != null) {
            parcel.writeInt(1)
            parcel.writeInt(hidden!!)
        } else {
            parcel.writeInt(0)
        }
        // unreadNotifications, needToSeeTutorial and signedWaiver are non-null Ints and go out
        // bare, with no flag.
        parcel.writeInt(unreadNotifications)

        // Stored as a flag then 1 or 0, which the reader turns back into a Boolean by comparing
        // with zero.
        if (isManagementTeamUI != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isManagementTeamUI!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(needToSeeTutorial)
        parcel.writeInt(signedWaiver)
        parcel.writeParcelable(signature, flags)
        parcel.writeParcelable(homeNotification, flags)

        if (onOffOverride != null) {
            parcel.writeInt(1)
            parcel.writeInt(onOffOverride!!)
        } else {
            parcel.writeInt(0)
        }
        // Sixteen strings follow in constructor order: vacation until, vacation from, then start
        // and end for Monday through Sunday; writeString accepts null, so these need no flag.
        parcel.writeString(vacationUntilDate)
        parcel.writeString(vacationFromDate)
        parcel.writeString(workHoursStartMonday)
        parcel.writeString(workHoursEndMonday)
        parcel.writeString(workHoursStartTuesday)
        parcel.writeString(workHoursEndTuesday)
        parcel.writeString(workHoursStartWednesday)
        parcel.writeString(workHoursEndWednesday)
        parcel.writeString(workHoursStartThursday)
        parcel.writeString(workHoursEndThursday)
        parcel.writeString(workHoursStartFriday)
        parcel.writeString(workHoursEndFriday)
        parcel.writeString(workHoursStartSaturday)
        parcel.writeString(workHoursEndSaturday)

        parcel.writeString(workHoursStartSunday)
        parcel.writeString(workHoursEndSunday)
        if (isCurrentlyAvailable != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isCurrentlyAvailable!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (isVacationOn != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isVacationOn!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        // Last field on the wire; a new field goes after it here and after the matching read in
        // createFromParcel.
        if (addedToGlobalProxyGroup != null) {
            parcel.writeInt(1)
            parcel.writeInt(addedToGlobalProxyGroup!!)
        } else {
            parcel.writeInt(0)
        }

    }
}
